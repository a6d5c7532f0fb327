/*
 * Boots one activity under Robolectric against a local backend stub, prints its visible view tree
 * and can save a screenshot. launch starts the stub and points ApiConfig.BASE_URL at it before
 * building the activity, so the activity's requests reach it. System properties choose the
 * activity, its intent extras and the screenshot file, and the finally block stops the stub
 * whether the launch succeeds or throws.
 */
package com.mj.tv.appstore;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mj.sdk.net.ApiConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import stubs.server.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric, its host here, against the backend replacement:
 * mvn -q test -Dtest=AppLauncher [-Dactivity=com.mj.tv.appstore.activity.MainActivity]
 * [-Dextra.NAME=VALUE ...] [-Dscreenshot=main.png]
 * Its name does not end in Test, so the default test run skips it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        BackendServer server = BackendServer.start();
        ApiConfig.BASE_URL = server.url();
        try {
            // Class.forName throws when the class does not exist, and asSubclass throws
            // ClassCastException when it is not an Activity; either ends the run before setup.
            Class<? extends Activity> cls = Class.forName(System.getProperty("activity", "com.mj.tv.appstore.activity.MainActivity")).asSubclass(Activity.class);
            Intent intent = new Intent();
            for (String name : System.getProperties().stringPropertyNames()) {
                if (name.startsWith("extra.")) {
                    // 6 is the length of "extra.", so -Dextra.id=5 adds the String extra id = "5".
                    intent.putExtra(name.substring(6), System.getProperty(name));
                }
            }
            // setup drives the activity through create, start and resume and makes it visible.
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            // 等待网络线程和图片加载把结果送回主线程
            for (int i = 0; i < 30; i++) {
                // Thirty rounds of idling the main looper and then sleeping 100 ms give background
                // work about 3 s to post back.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(100);
            }
            View root = activity.getWindow().getDecorView();
            print(root, "");
            String file = System.getProperty("screenshot");
            if (file != null) {
                // The decor view needs a non-zero size by now, because createBitmap rejects a zero
                // width or height.
                Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bitmap));
                try (FileOutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("screenshot: " + file);
            }
        } finally {
            server.stop();
        }
    }

    private static void print(View view, String indent) {
        // INVISIBLE views are skipped as well, along with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only ids above 0 are named, since View.NO_ID is -1. A line reads like TextView #title
        // "Hi", indented two spaces per level.
        String id = view.getId() > 0 && view.getResources() != null ? idName(view) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }

    private static String idName(View view) {
        try {
            // Ids with no resource entry, such as generated ones, throw here and print without a
            // name.
            return " #" + view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            return "";
        }
    }
}
