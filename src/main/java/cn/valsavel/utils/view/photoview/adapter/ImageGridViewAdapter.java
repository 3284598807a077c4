/*
 * Backs a photo grid from the public mList, optionally followed by one trailing add slot whose
 * position equals the list size and which maps to a null model. getView reuses a ViewHolder, loads
 * each image with Glide from a local path or an authorized remote URL, and wires a delete button
 * that asks for confirmation before removing the photo. isForDisplay and showOnly are read on
 * every bind.
 */
package cn.valsavel.utils.view.photoview.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.valsavel.app.R;
import cn.valsavel.utils.dialog.listener.AlertListener;
import cn.valsavel.utils.util.MyUtil;
import cn.valsavel.utils.view.photoview.model.PhotoModel;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;

import java.util.List;

public class ImageGridViewAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Set directly by callers and shrunk on delete, so it must support remove.
     */
    public List<PhotoModel> mList;
    public boolean isForDisplay;
    public boolean showOnly = false;

    @Override
    public int getCount() {
        // Display mode counts only real photos; edit mode adds one add slot, e.g. 3 photos give 4
        // cells and a null list gives 1.
        if (isForDisplay) {
            if (mList == null) {
                return 0;
            } else {
                return mList.size();
            }
        }
        if (mList == null) {
            return 1;
        } else {
            return mList.size() + 1;
        }
    }

    public ImageGridViewAdapter(Context context) {
        mContext = context;
    }

    @Override
    public PhotoModel getItem(int position) {
        // The position equal to the list size is the add slot and has no model.
        if (mList == null || mList.size() == position)
            return null;
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        final PhotoModel entity = mList == null || position == mList.size() ? null : mList.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_qunyan_add_menu_item, null);
            holder.tipLayout = convertView.findViewById(R.id.tip_layout);
            holder.imageIv = convertView.findViewById(R.id.image_iv);
            holder.closeLayout = convertView.findViewById(R.id.close_layout);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (entity == null) {
            holder.tipLayout.setVisibility(View.VISIBLE);
            // Loading a null drawable clears any image left in a recycled cell.
            Glide.with(mContext).load((Drawable) null).into(holder.imageIv);

        } else {
            holder.tipLayout.setVisibility(View.GONE);
            // isLocalImage picks localPath; otherwise url goes through MyUtil.getImageUrlString
            // and is requested with an Authorization header of token_type, a space, then
            // access_token.
            if (entity.isLocalImage) {
                Glide.with(mContext).load(entity.localPath).into(holder.imageIv);
            } else {
                //第一步：创建一个LazyHeaders对象，用于包装token数据
                LazyHeaders lazyHeaders = new LazyHeaders.Builder()
                        .addHeader("Authorization", MyUtil.getUserBeanInDb().token_type + " " + MyUtil.getUserBeanInDb().access_token)
                        .build();
                //第二步：在加载对象是包装一层token的信息即可
                GlideUrl glideUrl = new GlideUrl(MyUtil.getImageUrlString(entity.url), lazyHeaders);

                Glide.with(mContext).load(glideUrl).into(holder.imageIv);
            }
        }

        if (isForDisplay) {
            holder.closeLayout.setVisibility(View.GONE);
            holder.closeLayout.setEnabled(false);
            holder.imageIv.setBackground(null);
        } else {
            // In edit mode the add slot gets no delete button.
            holder.closeLayout.setVisibility(entity == null ? View.GONE : View.VISIBLE);
            holder.closeLayout.setEnabled(true);
        }
        // Rebound on each bind because it captures this bind's position and entity; after
        // confirmation the entity is removed by equality and the grid redraws.
        holder.closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position != mList.size())
                    MyUtil.showSyjAlert(mContext, "确定删除吗？", new AlertListener() {
                        @Override
                        public void didClick() {
                            mList.remove(entity);
                            notifyDataSetChanged();
                        }
                    });
            }
        });
        // Applied last, so it overrides both the add tip and the delete button.
        if (showOnly) {
            holder.closeLayout.setVisibility(View.GONE);
            holder.tipLayout.setVisibility(View.GONE);
        }
        return convertView;
    }


    public class ViewHolder {
        public RelativeLayout tipLayout;
        public ImageView imageIv;
        public RelativeLayout closeLayout;
    }
}
