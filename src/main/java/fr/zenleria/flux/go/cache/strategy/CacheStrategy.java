/*
 * Base for loading strategies: subclasses combine loadFromCache and loadAsync to post Result
 * values into a LiveData for a given key.
 */
package fr.zenleria.flux.go.cache.strategy;

import timber.log.Timber;

import androidx.lifecycle.MutableLiveData;

import fr.zenleria.flux.go.cache.CacheWrapper;
import fr.zenleria.flux.go.cache.storage.CacheStorage;
import fr.zenleria.flux.go.result.Result;

import kotlin.jvm.functions.Function0;

public abstract class CacheStrategy {
    public abstract <T> void load(MutableLiveData<Result<T>> data, Function0<? extends T> asyncBlock, String key, CacheStorage storage);

    /**
     * Runs the fetch on the calling thread, then caches, then posts. If the fetch or the write
     * throws, nothing is posted and the exception reaches the subclass.
     */
    public final <T> void loadAsync(Function0<? extends T> asyncBlock, CacheStorage storage, String key, MutableLiveData<Result<T>> data) throws Exception {
        T result = asyncBlock.invoke();
        storage.write(key, new CacheWrapper<>(result));
        data.postValue(new Result.Success<>(result));
    }

    /**
     * Returns true only when a wrapper exists and holds non-null data, after posting that data as
     * Success.
     */
    public final <T> boolean loadFromCache(CacheStorage storage, String key, MutableLiveData<Result<T>> data) {
        CacheWrapper<T> readValue = storage.read(key);
        if (readValue != null) {
            T cachedData = readValue.getData();
            if (cachedData != null) {
                Timber.d("cache found with key: " + key + " : " + cachedData);
                data.postValue(new Result.Success<>(cachedData));
                return true;
            }
        }

        Timber.w("No cache for key : " + key);
        return false;
    }
}
