/*
 * Runs the app from its launcher intent under Robolectric with native graphics and records each
 * screen it passes through. `run` builds the splash activity, takes the intent the splash starts
 * next, builds that activity by the class name the intent carries, and waits until three article
 * titles are listed. `show` gives each screen a fixed 480 by 800 layout. It prints every visible
 * non-empty text, then draws the same view tree into a PNG named after the screen.
 */
package fr.zenleria.flux.go;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import fr.zenleria.flux.go.ui.splashscreen.SplashscreenActivity;
import fr.zenleria.lite.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): runs the app from its launcher against stubs/news-server, prints
 * what each screen shows and writes one PNG a screen to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {

    @Test
    public void run() throws Exception {
        TestSupport.host();
        // Starting from the launcher intent makes the splash screen receive exactly what a
        // home-screen tap would deliver.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // `visible()` attaches the activity's window so its decor view can later be measured and
        // drawn.
        Activity splash = Robolectric.buildActivity(SplashscreenActivity.class, launcher).setup().visible().get();
        show("splashscreen", splash);
        Intent next = TestSupport.awaitNextActivity(splash);
        // The class is looked up from the intent rather than written in, so the run follows
        // whichever screen the splash chose to open.
        Activity home = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().visible().get();
        TestSupport.awaitTexts(home.findViewById(R.id.homeRecyclerView), R.id.articleTitle, 3);
        show("home", home);
    }

    private static void show(String name, Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Measuring and laying out at a fixed size lets the printed texts and the bitmap describe
        // the same 480 by 800 frame on any host.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ")\n" + texts);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        // Creates target/screens on the first run; on later runs the directory already exists and
        // the result is ignored.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // `compress` returns false when encoding fails, so asserting it stops the run instead
            // of leaving an empty file behind.
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        System.out.println("   -> " + file);
    }

    /**
     * Walks the tree depth first in child order. Each text line is indented three spaces, so the
     * printed block sits under its `==` header.
     */
    private static void collectTexts(View view, StringBuilder texts) {
        // GONE and INVISIBLE views are both skipped, together with their whole subtree, so hidden
        // screens add no text.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and edit fields are TextView subclasses, so their labels are collected too;
        // empty texts are dropped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("   ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
