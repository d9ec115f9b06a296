package fr.zenleria.flux.go.cache.strategy;

import androidx.lifecycle.x;

import fr.zenleria.flux.go.cache.storage.CacheStorage;
import fr.zenleria.flux.go.result.Result;

import kotlin.jvm.functions.Function0;

/**
 * Serves cached data when present and fetches only on a miss; this strategy never refreshes a
 * cached entry.
 */
public final class CacheOrAsyncStrategy extends CacheStrategy {
    @Override
    public <T> void load(x<Result<T>> data, Function0<? extends T> asyncBlock, String key, CacheStorage storage) {
        try {
            if (!this.loadFromCache(storage, key, data)) {
                this.loadAsync(asyncBlock, storage, key, data);
            }
        } catch (Throwable throwable) {
            // Failures from the async block reach the caller unwrapped.
            throw rethrow(throwable);
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
