package cn.valsavel.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import cn.valsavel.app.application.MyApplication;
import cn.valsavel.stub.server.BackendServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/**
 * The host's part that Android plays for the app under Robolectric: it starts the backend stand-in,
 * starts the launcher activity, creates each activity that the app starts, and runs the main looper
 * while the app works. Each test class of the app extends it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHost {

    @BeforeClass
    public static void startBackend() {
        BackendServer.start();
    }

    /**
     * xUtils keeps its open database across Robolectric's tests, and the backend its data: each test
     * starts with no stored user and the backend's seed data.
     */
    @After
    public void resetStoredData() throws Exception {
        MyApplication.getInstance().getDaoConfig().dropDb();
        MyApplication.getInstance().getDaoConfig().close();
        BackendServer.start().reset();
    }

    /** Starts the launcher activity and follows the app until it settles on a screen. */
    public static Activity launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity current = start(intent);
        waitUntil(current::isFinishing);
        return next();
    }

    /** Starts the app and logs in on its login screen; returns the screen that the login opens. */
    public static Activity loginAs(String username, String password) {
        Activity login = launch();
        ((EditText) login.findViewById(R.id.username_et)).setText(username);
        ((EditText) login.findViewById(R.id.password_et)).setText(password);
        tap(login.findViewById(R.id.login_btn));
        return next();
    }

    /** Creates, starts and resumes the activity that the intent names, as Android would. */
    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits for the app to start an activity, then hosts it. */
    public static Activity next() {
        return start(started());
    }

    /** Waits for the app to start an activity and returns its intent, not hosted. */
    public static Intent started() {
        Intent[] started = new Intent[1];
        // Permission requests go to the system's permission screen, not to the app.
        waitUntil(() -> (started[0] = nextStarted()) != null && started[0].getComponent() != null);
        return started[0];
    }

    /** The next intent that the app started, or null; it does not wait. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The fragment of this type that the activity holds, or null. */
    public static <F extends Fragment> F fragment(Activity activity, Class<F> type) {
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** Lays the view out on a tall screen, so that every row of a list exists. */
    public static <V extends View> V laid(V view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1000, 20000);
        return view;
    }

    /** The visible TextViews under the view, in order; a list is first laid out tall enough for all its rows. */
    public static List<TextView> textViews(View view) {
        if (view instanceof RecyclerView) {
            laid(view);
        }
        List<TextView> out = new ArrayList<>();
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView) {
            out.add((TextView) view);
        } else if (view.getVisibility() == View.VISIBLE && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(textViews(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        textViews(view).forEach(v -> out.add(v.getText().toString()));
        return out;
    }

    /** The visible view showing exactly the text, or null. */
    public static TextView withText(View view, String text) {
        return textViews(view).stream().filter(v -> text.equals(v.getText().toString())).findFirst().orElse(null);
    }

    /** The list row showing the text. */
    public static View row(RecyclerView list, String text) {
        View view = withText(list, text);
        while (view.getParent() != list) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Taps the view as a person would, a moment after the last tap (xUtils drops taps closer than 300 ms of real time). */
    public static void tap(View view) {
        tapFound(() -> view);
    }

    /** Taps the view that the finder gives once the moment has passed and the work in flight has landed. */
    public static void tapFound(Supplier<View> finder) {
        try {
            Thread.sleep(310);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        ShadowLooper.idleMainLooper();
        finder.get().performClick();
    }

    /** Runs the action, waits for the toast that it shows and returns its text. */
    public static String toastOf(Runnable action) {
        int before = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().size();
        action.run();
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().size() > before);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // The app's clock goes on with the real one, so that its delayed work comes due.
            ShadowSystemClock.advanceBy(Duration.ofMillis(20));
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Draws the activity's window into a PNG file. */
    public static void savePicture(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
