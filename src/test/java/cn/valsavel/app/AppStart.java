package cn.valsavel.app;

import android.app.Activity;

import java.io.File;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: Robolectric hosts the app (Application, then the launcher activity)
 * until it reaches its first screen, prints which activity shows and saves a picture of it.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppHost {

    @Test
    public void start() throws Exception {
        Activity shown = launch();
        File picture = new File("target/start-screen.png");
        savePicture(shown, picture);
        System.out.println("Showing " + shown.getClass().getSimpleName() + ", picture saved to " + picture.getAbsolutePath());
    }
}
