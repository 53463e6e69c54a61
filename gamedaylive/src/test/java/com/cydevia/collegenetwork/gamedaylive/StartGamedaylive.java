/*
 * Launches the app as a device would. It builds SplashActivity and lets three simulated seconds
 * pass so that the splash screen starts its successor. It then builds MainActivity from that
 * captured intent and waits until the home fragment shows more than three texts. Last, it writes
 * the decor view's visible texts and a drawn bitmap into target/start.
 */
package com.cydevia.collegenetwork.gamedaylive;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubs.feeds.FeedServer;

/**
 * The start command (README "Start"): the launcher under Robolectric with the stand-in feed server;
 * writes what the screen shows to target/start/screen.txt and target/start/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartGamedaylive {

    @Test
    public void start() throws Exception {
        FeedServer.startOnce();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // idleFor moves the main looper's clock forward as well as running its queue, so work the
        // splash posted with a delay of up to three seconds runs here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Passing the captured intent to buildActivity gives MainActivity the same extras and data
        // the splash put on it.
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Screens.until(() -> Screens.current(main) != null && Screens.current(main).getView() != null
                && Screens.texts(Screens.current(main).getView()).size() > 3);

        View screen = main.getWindow().getDecorView();
        // The directory is created first because Files.write and FileOutputStream both fail when a
        // parent directory is missing.
        new File("target/start").mkdirs();
        Files.write(new File("target/start/screen.txt").toPath(),
                String.join("\n", Screens.texts(screen)).concat("\n").getBytes(StandardCharsets.UTF_8));
        // createBitmap throws on a zero width or height, so this relies on setup having laid the
        // decor view out to a real size.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // try-with-resources closes the stream even if compress fails; PNG is lossless, so the
        // quality argument of 100 has no effect.
        try (FileOutputStream out = new FileOutputStream("target/start/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
