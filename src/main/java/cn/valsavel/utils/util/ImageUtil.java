package cn.valsavel.utils.util;

import android.content.Context;
import android.widget.ImageView;

import cn.valsavel.utils.view.photoview.model.PhotoModel;

import com.bumptech.glide.Glide;

/**
 * Image loading with Glide.
 */
public class ImageUtil {

    /**
     * Shows the local file of a picked photo, else its served url (see MyUtil.getImageUrlString).
     */
    public static void showImage(Context context, PhotoModel model, ImageView imageView) {
        String source = model.localPath != null ? model.localPath : MyUtil.getImageUrlString(model.url);
        Glide.with(context).load(source).into(imageView);
    }
}
