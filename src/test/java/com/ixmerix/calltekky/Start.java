/*
 * Launches the app the way the device launcher would, by asking the package manager for the launch
 * intent and building the activity it names. It then waits until the service list has rows and
 * lays the whole window out at 1080 by 1920. It draws the window into a bitmap of that size,
 * writes it as a PNG, and prints every non-empty text that is visible. launch is public and static
 * so other tests can open the same first screen.
 */
package com.ixmerix.calltekky;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start command: opens the launcher screen against the backend replacement, saves a
 * picture of it to target/home.png and prints the texts it shows.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends Harness {

    @Test
    public void start() throws Exception {
        Activity home = launch();
        final RecyclerView services = home.findViewById(R.id.rv_service);
        waitFor(() -> services.getAdapter() != null && services.getAdapter().getItemCount() > 0);
        View screen = home.getWindow().getDecorView();
        // Both measure specs are EXACTLY, so the window takes the full 1080 by 1920 whatever its
        // content asks for, and layout uses the same bounds.
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        Bitmap picture = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The target directory must already exist, or opening the stream throws.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        printTexts(screen);
        System.out.println("picture: target/home.png");
    }

    /** Opens the screen the manifest names as the launcher. */
    public static Activity launch() throws Exception {
        // getLaunchIntentForPackage gives null if the manifest declares no launcher activity, and
        // the next line would then fail.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE ends the walk for its whole subtree, children included,
        // whether it is INVISIBLE or GONE.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A text view prints before its children, so the output follows a depth-first walk of the
        // window from top to bottom.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
