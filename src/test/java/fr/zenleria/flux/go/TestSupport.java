package fr.zenleria.flux.go;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowLooper;

/** Waits for values that the app posts from its background work. */
public final class TestSupport {
    private TestSupport() {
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

    public static <T> T await(LiveData<T> live) {
        List<T> values = await(live, 1);
        return values.isEmpty() ? null : values.get(0);
    }
}
