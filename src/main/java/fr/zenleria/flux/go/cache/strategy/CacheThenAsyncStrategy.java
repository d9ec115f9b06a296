/*
 * Posts cached data first if there is any, then always fetches and posts the fresh result, so
 * observers may see two Success values.
 */
package fr.zenleria.flux.go.cache.strategy;

import timber.log.Timber;

import androidx.lifecycle.MutableLiveData;

import fr.zenleria.flux.go.core.rest.exception.MobileDataNotAuthorizedException;
import fr.zenleria.flux.go.cache.storage.CacheStorage;
import fr.zenleria.flux.go.result.Result;

import java.net.UnknownHostException;

import kotlin.jvm.functions.Function0;

public final class CacheThenAsyncStrategy extends CacheStrategy {
    @Override
    public <T> void load(MutableLiveData<Result<T>> data, Function0<? extends T> asyncBlock, String key, CacheStorage storage) {
        try {
            Timber.d("Using 'cache then async' strategy for " + key);
            boolean cacheDataNotNull = this.loadFromCache(storage, key, data);

            try {
                this.loadAsync(asyncBlock, storage, key, data);
            } catch (Exception error) {
                // An error is posted unless it is one of the two listed types and cache was shown.
                // For example, UnknownHostException after a cache hit is only logged, while the
                // same exception on a miss, or any other exception, posts Error after a 500 ms
                // sleep.
                if (!(error instanceof UnknownHostException) && !(error instanceof MobileDataNotAuthorizedException) || !cacheDataNotNull) {
                    Thread.sleep(500L);
                    data.postValue(new Result.Error(error));
                    return;
                }

                Timber.e("Catch but don't do anything else", error);
            }
        } catch (Throwable throwable) {
            // Checked exceptions, such as InterruptedException from the sleep, escape unwrapped
            // through rethrow.
            throw rethrow(throwable);
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
