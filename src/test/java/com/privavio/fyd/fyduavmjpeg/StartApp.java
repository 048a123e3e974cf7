/*
 * Robolectric runs the launcher activity through its full setup while a DroneStandIn accepts the
 * command link on HNTCP.port. Native graphics mode lets screen.draw paint real pixels into the
 * bitmap.
 */
package com.privavio.fyd.fyduavmjpeg;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privavio.fyd.fyduavmjpeg.ui.activity.LauncherActivity;
import com.privavio.hnmjpeg.socket.HNTCP;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import drone.DroneStandIn;

/**
 * The README's start example, not part of the test run: opens the manifest's launcher screen with the
 * drone stand-in listening on this machine, prints what the screen shows and saves
 * target/start-screen.png. Run with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // This uses HNTCP.port as it stands rather than a free port, so the run fails to bind when
        // another process holds that port.
        try (DroneStandIn drone = new DroneStandIn(HNTCP.port)) {
            Application app = RuntimeEnvironment.getApplication();
            Activity activity = Robolectric.buildActivity(LauncherActivity.class,
                    app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
            // Waits at most 100 × 20 ms = 2 s for the two commands the launcher sends on start,
            // and goes on with fewer; the printed list shows what arrived.
            for (int i = 0; i < 100 && drone.commands.size() < 2; i++) {
                Thread.sleep(20);
            }
            View screen = activity.getWindow().getDecorView();
            print(screen);
            System.out.println("The drone stand-in received the commands " + drone.commands);

            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            // The path is relative to the working directory, which is the module root under Maven;
            // the PNG format ignores the quality value of 100.
            try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    private static void print(View view) {
        // Only visible TextViews print, Buttons among them as TextView subclasses; groups are
        // walked depth-first in child order.
        if (view instanceof TextView && view.isShown()) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
