/*
 * Drives the signature screens under Robolectric against the in-process BackendServer, after
 * logging in as zhangwei, whose signature the backend stores under u1. One test feeds a generated
 * JPEG to the photo picker's result listener, then checks the upload, the shown bitmap, deletion
 * and the link to the drawing screen. The other draws a stroke on the pad and checks the saved
 * upload.
 */
package cn.valsavel.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import cn.valsavel.app.contacts.subfunctions.sign.DrawActivity;
import cn.valsavel.app.contacts.subfunctions.sign.SignSettingActivity;
import cn.valsavel.stub.server.BackendServer;
import cn.valsavel.utils.view.photoview.GlideEngine;

import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

/** Signature settings, drawing a signature. */
public class SignTest extends AppHost {

    /**
     * Short helper so the assertions can query the signatures the backend stores.
     */
    private static BackendServer server() {
        return BackendServer.start();
    }

    @Test
    public void signaturePhotoIsUploadedShownAndDeleted() throws Exception {
        loginAs("zhangwei", "123456");
        Activity sign = Robolectric.buildActivity(SignSettingActivity.class).setup().get();
        ImageView icon = sign.findViewById(R.id.icon_iv);

        tap(sign.findViewById(R.id.photo_btn));
        // Tapping the photo button must install the app's Glide engine as the picker's image
        // engine before the result is delivered.
        assertSame(GlideEngine.createGlideEngine(), PictureSelectionConfig.imageEngine);
        File photo = File.createTempFile("sign", ".jpg");
        // A solid 40 x 20 image compressed at quality 100 gives a file of known bytes and a 2:1
        // shape to recognise later.
        Bitmap red = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            red.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        LocalMedia chosen = new LocalMedia();
        chosen.setRealPath(photo.getPath());
        // The gallery hands the chosen photo back.
        PictureSelectionConfig.listener.onResult(List.of(chosen));
        // The upload is asynchronous, so the test polls until the backend holds a signature for
        // u1, then compares it byte for byte with the file, proving the file is sent unchanged.
        waitUntil(() -> server().signature("u1") != null);
        assertArrayEquals(Files.readAllBytes(photo.toPath()), server().signature("u1"));
        // The stand-in answers the signature only with the user's token.
        waitUntil(() -> icon.getDrawable() != null);
        // The cast expects the icon to hold a BitmapDrawable; any other drawable type fails here
        // with ClassCastException.
        Bitmap shown = ((BitmapDrawable) icon.getDrawable()).getBitmap();
        // The photo's shape (40 x 20), scaled to the view.
        assertEquals(shown.getWidth(), 2 * shown.getHeight());

        // Deleting must both clear the image view and remove the stored signature on the backend.
        tap(sign.findViewById(R.id.delete_btn));
        waitUntil(() -> icon.getDrawable() == null);
        assertNull(server().signature("u1"));

        // The screen started by the sign button is expected to be DrawActivity.
        tap(sign.findViewById(R.id.sign_btn));
        assertEquals(DrawActivity.class, next().getClass());
    }

    @Test
    public void drawnSignatureIsRotatedSavedAndUploaded() {
        loginAs("zhangwei", "123456");
        // The device's shared storage, where the signature is saved.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity draw = Robolectric.buildActivity(DrawActivity.class).setup().get();
        View save = draw.findViewById(R.id.save_btn);
        // Saving with nothing drawn shows the toast 未创建签名 (no signature created) and uploads
        // nothing.
        assertEquals("未创建签名", toastOf(() -> tap(save)));
        assertNull(server().signature("u1"));

        View pad = draw.findViewById(R.id.path_view);
        long t = SystemClock.uptimeMillis();
        // A down, move and up sequence from (10,10) through (120,60) to (200,90), 50 ms apart,
        // gives the pad a stroke so the save has something to store.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 120, 60, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 200, 90, 0));
        assertEquals("上传成功！", toastOf(() -> tap(save)));
        // After the success toast the activity finishes itself; the test waits for that before
        // reading the backend.
        waitUntil(draw::isFinishing);

        byte[] stored = server().signature("u1");
        // 0xFF 0xD8 is the JPEG start-of-image marker, so the stored upload is a JPEG.
        assertEquals(0xFF, stored[0] & 0xFF);
        assertEquals(0xD8, stored[1] & 0xFF);
        Bitmap saved = BitmapFactory.decodeByteArray(stored, 0, stored.length);
        // The pad must not be square, or the swapped sizes below could not show a rotation: the
        // saved width equals the pad's height and the saved height the pad's width, a quarter
        // turn.
        assertTrue(pad.getWidth() != pad.getHeight());
        assertEquals(pad.getHeight(), saved.getWidth());
        assertEquals(pad.getWidth(), saved.getHeight());
    }
}
