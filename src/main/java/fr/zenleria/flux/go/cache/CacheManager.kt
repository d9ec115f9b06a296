/*
 * Wraps a CacheStorage and hands out StrategyBuilder objects that pair a formatted key with a
 * fetcher and a CacheStrategy. A shared instance lives in the companion object and must be set
 * through init before requireInstance, clear, refresh or size is used. build starts the strategy
 * on Dispatchers.IO and returns the LiveData at once, so any Result arrives later through
 * strategy.load.
 */
package fr.zenleria.flux.go.cache

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import fr.zenleria.flux.go.cache.storage.CacheStorage
import fr.zenleria.flux.go.cache.strategy.CacheStrategy
import fr.zenleria.flux.go.result.Result
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * CacheManager is a simple class allowing to read and write data through a cache storage.
 * Call {@code init} once before using the shared instance.
 */
class CacheManager(
    protected val storage: CacheStorage
) {

    protected val duration: Long = 30
    protected val durationUnit: TimeUnit = TimeUnit.MINUTES

    fun <T> build(key: String, vararg args: Any) = StrategyBuilder<T>(
        this,
        key,
        *args
    )

    companion object {

        // Calling requireInstance, clear, refresh or size before init throws
        // UninitializedPropertyAccessException.
        private lateinit var instance: CacheManager

        fun requireInstance() = instance

        private fun replaceInstance(
            instance: CacheManager
        ) {
            this.instance = instance
        }

        // Each call replaces the shared instance, but builders made earlier keep the storage they
        // captured.
        fun init(storage: CacheStorage) {
            replaceInstance(
                CacheManager(storage)
            )
        }

        fun clear() {
            requireInstance().storage.clear()
        }

        fun refresh() {
            requireInstance().storage.trimOldFiles()
        }

        fun size() = requireInstance().storage.size()
    }

    class StrategyBuilder<T>(

        cache: CacheManager,
        key: String,
        vararg args: Any

    ) {
        private val key: String
        private val storage: CacheStorage

        private var strategy: CacheStrategy? = null
        private var fetcher: (() -> T)? = null

        init {
            // The key is a format pattern, so "user_%s" with args "42" becomes "user_42".
            this.key = String.format(key, *args)
            this.storage = cache.storage
            cache.duration
            cache.durationUnit
        }

        /**
         * Both setters return the builder for chaining, and a repeated call overwrites the earlier
         * value.
         */
        fun withStrategy(strategy: CacheStrategy) = apply { this.strategy = strategy }

        fun withFetcher(asyncBlock: () -> T) = apply { this.fetcher = asyncBlock }

        fun build(): LiveData<Result<T>> {
            val liveData: MutableLiveData<Result<T>> = MutableLiveData()
            GlobalScope.launch(Dispatchers.IO) {
                // If the fetcher or the strategy was never set, nothing runs and the returned
                // LiveData never gets a value.
                fetcher?.let { asyncBlock ->
                    strategy?.let { strategy ->
                        strategy.load(liveData, asyncBlock, key, storage)
                    }
                }
            }

            return liveData
        }
    }
}
