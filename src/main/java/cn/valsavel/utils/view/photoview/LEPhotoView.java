package cn.valsavel.utils.view.photoview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import cn.valsavel.app.R;
import cn.valsavel.utils.view.photoview.adapter.ImageGridViewAdapter;
import cn.valsavel.utils.view.photoview.adapter.PhotoViewAdapter;
import cn.valsavel.utils.view.photoview.listener.LEPhotoViewListener;
import cn.valsavel.utils.view.photoview.model.PhotoModel;

import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of photos (ImageGridViewAdapter). Outside display mode its trailing cell picks photos from
 * the gallery; tapping a photo previews the whole list, one page a photo.
 */
public class LEPhotoView extends GridView {
    private final ImageGridViewAdapter adapter;
    private LEPhotoViewListener listener;

    public LEPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumColumns(4);
        int spacing = (int) (8 * getResources().getDisplayMetrics().density);
        setHorizontalSpacing(spacing);
        setVerticalSpacing(spacing);
        adapter = new ImageGridViewAdapter(context);
        adapter.mList = new ArrayList<>();
        setAdapter(adapter);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == adapter.mList.size()) {
                    pickPhotos();
                } else {
                    preview(position);
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // As tall as all its rows: the grid sits in a scrolling list and does not scroll itself.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    /**
     * true shows the photos only: no add cell and no delete buttons.
     */
    public void setForDisplay(boolean forDisplay) {
        adapter.isForDisplay = forDisplay;
        adapter.notifyDataSetChanged();
    }

    /**
     * The view works on the given list itself, so additions and deletions show in it. null starts
     * an empty one.
     */
    public void setImageList(List<PhotoModel> list) {
        adapter.mList = list != null ? list : new ArrayList<>();
        adapter.notifyDataSetChanged();
    }

    public List<PhotoModel> getImageList() {
        return adapter.mList;
    }

    public void setListener(LEPhotoViewListener listener) {
        this.listener = listener;
    }

    private void pickPhotos() {
        PictureSelector.create((Activity) getContext())
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .selectionMode(PictureConfig.MULTIPLE)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        for (LocalMedia media : result) {
                            PhotoModel model = new PhotoModel();
                            model.isLocalImage = true;
                            model.localPath = media.getRealPath();
                            adapter.mList.add(model);
                        }
                        adapter.notifyDataSetChanged();
                        if (listener != null) {
                            listener.photoViewDidAddPhoto(LEPhotoView.this);
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * Full-screen pages of the photos through PhotoViewAdapter, opened at position; a tap closes it.
     */
    private void preview(int position) {
        Dialog dialog = new Dialog(getContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        RecyclerView pager = new RecyclerView(getContext());
        pager.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        new PagerSnapHelper().attachToRecyclerView(pager);
        PhotoViewAdapter photoAdapter = new PhotoViewAdapter(0, adapter.mList) {
            @Override
            public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // The page is built here rather than from a layout: the image and the hidden
                // delete area that the adapter looks up. convert reads mContext, set as the base does.
                mContext = parent.getContext();
                FrameLayout page = new FrameLayout(parent.getContext());
                page.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                page.setBackgroundColor(Color.BLACK);
                ImageView image = new ImageView(parent.getContext());
                image.setId(R.id.image_iv);
                page.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                FrameLayout delete = new FrameLayout(parent.getContext());
                delete.setId(R.id.delete_layout);
                page.addView(delete, new FrameLayout.LayoutParams(0, 0));
                page.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                return new BaseViewHolder(page);
            }
        };
        photoAdapter.isForDisplay = true;
        pager.setAdapter(photoAdapter);
        pager.scrollToPosition(position);
        dialog.setContentView(pager);
        dialog.show();
    }
}
