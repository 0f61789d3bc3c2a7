/*
 * Starts MainActivity against the stub server, lets posted work run, prints the content view tree
 * and saves a PNG of the whole window. The stub server runs only for this test and is stopped even
 * when a step throws.
 */
package com.garsario.agsdk;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * The program's start: Android (here Robolectric) creates MainActivity; prints its screen's views
 * and writes target/screen.png. Run with mvn -q test -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        StubServer.start();
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
            // Idling runs work posted to the main thread, such as callbacks after start-up, before
            // the screen is captured.
            shadowOf(Looper.getMainLooper()).idle();
            View decor = activity.getWindow().getDecorView();
            print(activity.findViewById(android.R.id.content), "");
            Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            // Native graphics mode lets the window draw into a real bitmap of its own size.
            decor.draw(new Canvas(bmp));
            // The path is relative to the working directory, which must have a target folder.
            FileOutputStream out = new FileOutputStream("target/screen.png");
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            System.out.println("screen written to target/screen.png");
        } finally {
            StubServer.stop();
        }
    }

    private static void print(View view, String indent) {
        // TextViews, buttons included, show their text in quotes; other views show only their
        // class name.
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Each level down indents two more spaces.
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
