/*
 * Renders one activity's window at 720 by 1280 to a PNG and lists its visible views on standard
 * output; NATIVE graphics mode is what makes the drawn bitmap hold real pixels.
 */
package com.velsavex.mirrorselfie;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command: opens an activity (the launcher unless -Dstart.activity names
 * another) in Robolectric as the manifest declares it, writes a PNG of its window under target/
 * and prints the texts and buttons it shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        // Without the property, HomeActivity is started.
        String name = System.getProperty("start.activity", "com.velsavex.mirrorselfie.HomeActivity");
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        // The host is prepared before the activity is built, as in the job tests.
        AppTestSupport.prepareHost();
        Activity activity = Robolectric.buildActivity(cls).setup().get();
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        // Measuring and laying out at exactly the bitmap's 720 by 1280 makes the draw below fill
        // the whole bitmap.
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory; if target/ does not exist,
        // FileOutputStream throws FileNotFoundException.
        File png = new File("target/start-" + cls.getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Opened " + name + "; window written to " + png.getAbsolutePath());
        print(root, "");
    }

    private static void print(View view, String indent) {
        // Returning before the children are visited skips an invisible view's whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        // Views with no id print an empty id.
        String id = view.getId() != View.NO_ID ? view.getResources().getResourceEntryName(view.getId()) : "";
        // Any view with a click listener counts as a button; its text comes from the TextView or,
        // for other views, its content description, printed empty when null.
        if (view instanceof Button || view instanceof ImageButton || view.hasOnClickListeners()) {
            CharSequence text = view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription();
            System.out.println(indent + "[button " + id + "] " + (text == null ? "" : text));
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + "text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Each level of depth adds two spaces of indent.
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + "  ");
        }
    }
}
