/*
 * Serves cached data when present and fetches only on a miss, so exactly one Success is posted on
 * the normal path.
 */
package fr.zenleria.flux.go.cache.strategy;

import androidx.lifecycle.MutableLiveData;

import fr.zenleria.flux.go.cache.storage.CacheStorage;
import fr.zenleria.flux.go.result.Result;

import kotlin.jvm.functions.Function0;

public final class CacheOrAsyncStrategy extends CacheStrategy {
    @Override
    public <T> void load(MutableLiveData<Result<T>> data, Function0<? extends T> asyncBlock, String key, CacheStorage storage) {
        try {
            // loadFromCache returns false for a missing wrapper or null data, and only then is
            // asyncBlock invoked.
            if (!this.loadFromCache(storage, key, data)) {
                this.loadAsync(asyncBlock, storage, key, data);
            }
        } catch (Exception error) {
            // A failed fetch becomes an Error result, as in the other strategies.
            data.postValue(new Result.Error(error));
        }
    }
}
