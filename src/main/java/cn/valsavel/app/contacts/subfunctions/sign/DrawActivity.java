/*
 * Captures a hand-drawn signature, rotates it a quarter turn, writes it as a JPEG into the public
 * DCIM folder and uploads that file. The save button handler takes the drawn bitmap from the
 * LinePathView and passes it through createPhotos, then saveImageToGallery. The upload starts only
 * after the file was written. A successful upload closes the activity one second later, and every
 * failure leaves the user on the drawing screen.
 */
package cn.valsavel.app.contacts.subfunctions.sign;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import cn.valsavel.app.R;
import cn.valsavel.utils.baseactivity.GJBaseActivity;
import cn.valsavel.utils.http.MyHttpListener;
import cn.valsavel.utils.http.entity.ResultBean;
import cn.valsavel.utils.view.LinePathView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_draw)
public class DrawActivity extends GJBaseActivity {
    @ViewInject(R.id.path_view)
    private LinePathView pathView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Event(R.id.save_btn)
    private void ok(View v) {
        // A null bitmap means nothing has been drawn yet, so nothing is saved or uploaded.
        Bitmap cache = pathView.getCachebBitmap();
        if (cache == null) {
            showError("未创建签名");
        } else {
            cache = createPhotos(cache);
            saveImageToGallery(cache);
        }

    }

    /**
     * Rotating by 270 degrees swaps width and height, so a 300 by 800 signature comes back as 800
     * by 300. On success the input bitmap is recycled and the caller must not use it again; on
     * null input or an exception the original is returned unchanged.
     */
    public static Bitmap createPhotos(Bitmap bitmaps) {
        // 旋转270度，失败时返回原图
        Bitmap bmps = bitmaps;
        if(null!=bitmaps){
            Matrix matrix = new Matrix();

            try{
                matrix.setRotate(270,bitmaps.getWidth()/2,bitmaps.getHeight()/2);
                Bitmap rotated = Bitmap.createBitmap(bitmaps,0,0,bitmaps.getWidth(), bitmaps.getHeight(), matrix, true);
                bitmaps.recycle();
                bmps = rotated;
            } catch (Exception e){
                System.out.print("创建图片失败！" + e);
            }
        }

        return bmps;
    }

    public void saveImageToGallery(Bitmap bmp) {
        // 首先保存图片
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            System.out.println("sdcard未使用");
            return;
        }

        File appDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM).getAbsoluteFile();
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // The millisecond timestamp gives each save its own file name, so earlier signatures are
        // not overwritten.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        // Try-with-resources closes the stream; both failure branches return, so nothing is
        // uploaded when writing fails.
        try (FileOutputStream fos = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            System.out.println("保存失败");
            return;
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println("保存失败");
            return;
        }

        // 其次上传签名文件
        mHttpUtil.postFile(file, new MyHttpListener(mContext, true) {
            @Override
            public void onRes(ResultBean bean) {
                if (bean.success) {
                    showSuccess("上传成功！");
                    // The one-second delay lets the success message show before the activity
                    // closes.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Log.i("gj_app", "go back!");
                            finish();
                        }
                    }, 1000);
                } else {
                    showError(bean.msg);
                }
            }
        });

    }
}
