/*
 * Fetches fresh data without consulting the cache, though loadAsync still writes the result to
 * storage. Any exception from the fetch or the write is posted as an Error result instead of being
 * thrown.
 */
package fr.zenleria.flux.go.cache.strategy;

import timber.log.Timber;

import androidx.lifecycle.MutableLiveData;

import fr.zenleria.flux.go.cache.storage.CacheStorage;
import fr.zenleria.flux.go.result.Result;

import kotlin.jvm.functions.Function0;

public final class AsyncOnlyStrategy extends CacheStrategy {
    @Override
    public <T> void load(MutableLiveData<Result<T>> data, Function0<? extends T> asyncBlock, String key, CacheStorage storage) {
        Timber.d("Using 'just async' strategy");

        try {
            this.loadAsync(asyncBlock, storage, key, data);
        } catch (Exception error) {
            data.postValue(new Result.Error(error));
        }

    }
}
