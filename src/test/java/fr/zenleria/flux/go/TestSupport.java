package fr.zenleria.flux.go;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.List;

import newsserver.NewsServer;

import org.robolectric.shadows.ShadowLooper;

/** Starts the news server once, and waits for values that the app posts from its background work. */
public final class TestSupport {
    private TestSupport() {
    }

    /**
     * The base URL of stubs/news-server, started on a free port at the first call; the app's URL
     * settings point at it before BuildConfig reads them.
     */
    public static synchronized String serverUrl() {
        String base = System.getProperty("zenleria.site.url");
        if (base == null) {
            try {
                base = NewsServer.start(0).baseUrl() + "/";
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
            System.setProperty("zenleria.api.url", base + "v1/");
            System.setProperty("zenleria.api.v2.url", base + "api/v2/");
            System.setProperty("zenleria.site.url", base);
        }
        return base;
    }

    /** The first count values that live receives, waiting up to ten seconds. */
    public static <T> List<T> await(LiveData<T> live, int count) {
        return await(live, count, 10_000);
    }

    public static <T> List<T> await(LiveData<T> live, int count, long timeoutMillis) {
        List<T> values = new ArrayList<>();
        Observer<T> observer = values::add;
        live.observeForever(observer);
        long end = System.currentTimeMillis() + timeoutMillis;
        while (values.size() < count && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        live.removeObserver(observer);
        return values;
    }

    /**
     * What a device gives the app before its screens run: the news server, and the content
     * provider through which Picasso takes its context (Robolectric does not create it).
     */
    public static void host() {
        serverUrl();
        // The database helper is a process-wide singleton; each test's app has its own files.
        fr.zenleria.flux.go.database.DatabaseHelper.setInstance(null);
        org.robolectric.Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
    }

    /** Starts the app from its launcher and returns Home, built from the intent the splash screen starts. */
    public static fr.zenleria.flux.go.ui.home.HomeActivity launchHome() {
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        android.content.Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        android.app.Activity splash = org.robolectric.Robolectric.buildActivity(
                fr.zenleria.flux.go.ui.splashscreen.SplashscreenActivity.class, launcher).setup().get();
        return org.robolectric.Robolectric.buildActivity(fr.zenleria.flux.go.ui.home.HomeActivity.class,
                awaitNextActivity(splash)).setup().get();
    }

    /** Runs the main looper until activity starts another one, and returns that intent. */
    public static android.content.Intent awaitNextActivity(android.app.Activity activity) {
        long end = System.currentTimeMillis() + 10_000;
        android.content.Intent next = null;
        while (next == null && System.currentTimeMillis() < end) {
            idle();
            next = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        }
        if (next == null) {
            throw new AssertionError("no activity started by " + activity);
        }
        return next;
    }

    /** The texts of the views with this id in list's rows, once it shows at least count rows. */
    public static List<String> awaitTexts(androidx.recyclerview.widget.RecyclerView list, int id, int count) {
        long end = System.currentTimeMillis() + 10_000;
        do {
            idle();
            list.measure(0, 0);
            list.layout(0, 0, 1080, 20000);
        } while (list.getChildCount() < count && System.currentTimeMillis() < end);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            android.widget.TextView text = list.getChildAt(i).findViewById(id);
            texts.add(text.getText().toString());
        }
        return texts;
    }

    /** Idles the main looper until done holds, ten seconds at most. */
    public static void until(java.util.function.BooleanSupplier done) {
        for (long end = System.currentTimeMillis() + 10_000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            idle();
        }
    }

    /** Taps the drawer entry with this label. */
    public static void tapDrawerEntry(fr.zenleria.flux.go.ui.home.HomeActivity home, String label) {
        androidx.recyclerview.widget.RecyclerView menu = home.findViewById(fr.zenleria.lite.R.id.menuRecyclerView);
        int row = awaitTexts(menu, fr.zenleria.lite.R.id.menuLabel, 4).indexOf(label);
        if (row < 0) {
            throw new AssertionError("no drawer entry " + label);
        }
        menu.getChildAt(row).performClick();
        idle();
    }

    public static void idle() {
        ShadowLooper.idleMainLooper();
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    public static <T> T await(LiveData<T> live) {
        List<T> values = await(live, 1);
        return values.isEmpty() ? null : values.get(0);
    }
}
