/*
 * Binds PhotoModel items into BaseQuickAdapter rows that have an image and a delete area. An item
 * with neither localPath nor id is treated as a placeholder, and its image and delete area are
 * hidden. Real items are drawn with ImageUtil.showImage.
 */
package cn.valsavel.utils.view.photoview.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.valsavel.app.R;
import cn.valsavel.utils.util.ImageUtil;
import cn.valsavel.utils.view.photoview.model.PhotoModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PhotoViewAdapter extends BaseQuickAdapter<PhotoModel, BaseViewHolder> {

    public boolean isForDisplay;

    public PhotoViewAdapter(int layoutResId, List<PhotoModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PhotoModel item) {
        ImageView imageIv = helper.getView(R.id.image_iv);
        ViewGroup deleteLy = helper.getView(R.id.delete_layout);
        if (item.localPath == null && item.id == null) {
            deleteLy.setVisibility(View.GONE);
            imageIv.setVisibility(View.GONE);
        } else {
            deleteLy.setVisibility(View.VISIBLE);
            imageIv.setVisibility(View.VISIBLE);
            ImageUtil.showImage(mContext, item, imageIv);
        }
        // Display mode always hides delete. In edit mode the delete area is registered as a child
        // click, so the adapter's child-click listener receives taps.
        if (isForDisplay) {
            deleteLy.setVisibility(View.GONE);
        } else {
            if (item.localPath == null && item.id == null) {
                deleteLy.setVisibility(View.GONE);
            } else {
                deleteLy.setVisibility(View.VISIBLE);
            }
            helper.addOnClickListener(R.id.delete_layout);
        }
    }
}
