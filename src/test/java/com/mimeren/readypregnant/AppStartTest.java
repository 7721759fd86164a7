/*
 * Starts the app as a launcher would. The Application Robolectric created must be the one
 * getInstance returns and must hold the expected token. The launch intent from the package manager
 * names the activity, which is built through setup, drawn from its decor view into a bitmap and
 * written out as a PNG file.
 */
package com.mimeren.readypregnant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.Settings;
import android.view.View;

import com.mimeren.readypregnant.activity.LoginActivity;
import com.mimeren.readypregnant.config.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start (README): the stand-in server, then the app from its manifest — the
 * Application's onCreate and the launcher activity, whose screen is saved to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startsOnTheLoginScreen() throws Exception {
        StandIn.server();
        ReadyPregnantApplication app = (ReadyPregnantApplication) RuntimeEnvironment.getApplication();
        assertSame(app, ReadyPregnantApplication.getInstance());
        String id = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The token is "114" followed by ANDROID_ID, or "114" alone when no id is set.
        assertEquals("114" + (id == null ? "" : id), Preferences.getInstance(app).getToken());

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass throws ClassCastException if the manifest's launcher is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class);
        assertEquals(LoginActivity.class, launcher);
        // setup takes the activity through create, start and resume until visible, so its views
        // are measured before drawing.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        View screen = activity.getWindow().getDecorView();
        // Sized from the laid-out decor view; createBitmap refuses a zero width or height, so this
        // relies on setup having laid the screen out.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A non-empty file shows the PNG was written.
        assertTrue(png.length() > 0);
    }
}
