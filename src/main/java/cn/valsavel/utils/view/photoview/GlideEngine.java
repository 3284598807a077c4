/*
 * Lets the picture selector load its images with Glide. It offers plain loads, a preview load that
 * can send long images to a subsampling view, and fixed-size center-cropped thumbnails for folders
 * and grid cells. createGlideEngine returns one shared instance.
 */
package cn.valsavel.utils.view.photoview;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import cn.valsavel.app.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.tools.MediaUtils;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

/**
 * Loads the picture selector's images with Glide.
 */
public class GlideEngine implements ImageEngine {
    private static GlideEngine instance;

    private GlideEngine() {
    }

    public static GlideEngine createGlideEngine() {
        if (instance == null) {
            instance = new GlideEngine();
        }
        return instance;
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * Preview: a long image goes to longImageView (the selector shows that one instead), any other
     * to imageView.
     */
    @Override
    public void loadImage(Context context, String url, ImageView imageView,
                          SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
        // The callback is optional; when it is null, both loading calls are skipped.
        if (callback != null) {
            callback.onShowLoading();
        }
        // Loading as a bitmap gives the decoded width and height, which isLongImg needs to tell a
        // long image from an ordinary one.
        Glide.with(context).asBitmap().load(url).into(new BitmapImageViewTarget(imageView) {
            @Override
            protected void setResource(Bitmap resource) {
                if (callback != null) {
                    callback.onHideLoading();
                }
                // A null bitmap or a missing longImageView falls back to the ordinary image view.
                if (resource != null && longImageView != null
                        && MediaUtils.isLongImg(resource.getWidth(), resource.getHeight())) {
                    // The long-image view gets the bitmap that was already decoded, not the url.
                    longImageView.setImage(ImageSource.cachedBitmap(resource));
                } else {
                    super.setResource(resource);
                }
            }
        });
    }

    @Override
    public void loadFolderImage(Context context, String url, ImageView imageView) {
        // Folder covers are decoded at 180x180 px and center-cropped, and show a placeholder until
        // they load.
        Glide.with(context).load(url).override(180, 180).centerCrop()
                .placeholder(R.mipmap.default_placeholder).into(imageView);
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        // Grid cells work the same way at 200x200 px.
        Glide.with(context).load(url).override(200, 200).centerCrop()
                .placeholder(R.mipmap.default_placeholder).into(imageView);
    }
}
