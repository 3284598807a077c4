/*
 * Shows the current user's stored signature image and lets the user delete it, replace it with a
 * gallery photo, or draw a new one in DrawActivity. loadSign fetches the image with the signed-in
 * user's token. It runs from onCreate, from onResume and after a successful photo upload, so the
 * view refreshes whenever the user comes back from drawing. Delete and upload go through the
 * shared mHttpUtil, and their listeners change the ImageView only when the server reports success.
 */
package cn.valsavel.app.contacts.subfunctions.sign;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.valsavel.app.R;
import cn.valsavel.utils.baseactivity.GJBaseActivity;
import cn.valsavel.utils.http.MyHttpListener;
import cn.valsavel.utils.http.entity.ResultBean;
import cn.valsavel.utils.http.header.GJNetworkHeader;
import cn.valsavel.utils.util.MyUtil;
import cn.valsavel.utils.view.photoview.GlideEngine;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_sign_setting)
public class SignSettingActivity extends GJBaseActivity {

    @ViewInject(R.id.icon_iv)
    private ImageView icon_iv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loadSign();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadSign();
    }

    private void loadSign() {
        // The ?t= timestamp makes every URL unique; Glide keys its cache on the URL, so without it
        // an earlier signature could still be shown after a change. The Authorization header joins
        // the stored user's token_type and access_token with a space.
        GlideUrl url = new GlideUrl(
                GJNetworkHeader.getInstance().URL_GLOBAL + "business/api-a/sysUser" + "?t=" + System.currentTimeMillis(),
                new LazyHeaders.Builder().addHeader("Authorization", MyUtil.getUserBeanInDb().token_type + " " + MyUtil.getUserBeanInDb().access_token).build()
        );

        Glide.with(mContext).load(url).into(icon_iv);
    }

    @Event(R.id.delete_btn)
    private void deleteSign(View v) {
        mHttpUtil.delete("business/api-a/sysUser", new HashMap<String, Object>(), new MyHttpListener(mContext, true) {
            @Override
            public void onRes(ResultBean bean) {
                if (bean.success) {
                    // Clearing the drawable is the only local change; the image is not fetched
                    // again after deletion.
                    icon_iv.setImageDrawable(null);
                } else {
                    showError(bean.msg);
                }
            }
        });
    }

    @Event(R.id.photo_btn)
    private void selectPhoto(View v) {
        //选择照片
        PictureSelector.create((Activity) mContext)
                .openGallery(PictureMimeType.ofImage()) //照片或者是视频，这里只选照片
                .loadImageEngine(GlideEngine.createGlideEngine())
                .selectionMode(PictureConfig.SINGLE)  // 单选，设置PictureConfig.MULTIPLE为多选
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .compress(true)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        // 结果回调
                        if (result.size() > 0) {
                            LocalMedia m = result.get(0);

                            // The picker's compressed copy is used when one was made, otherwise
                            // the original file path.
                            File file = new File(m.isCompressed() ? m.getCompressPath() : m.getRealPath());
                            mHttpUtil.postFile(file, new MyHttpListener(mContext, true) {
                                @Override
                                public void onRes(ResultBean bean) {
                                    if (bean.success) {
                                        // Reloading shows the new image; a failed upload gives no
                                        // message here.
                                        loadSign();
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onCancel() {
                        // 取消
                    }
                });
    }

    @Event(R.id.sign_btn)
    private void sign(View v) {
        // Drawing happens in a separate activity, and its result shows up through the reload in
        // onResume.
        startActivity(new Intent(mContext, DrawActivity.class));
    }
}
