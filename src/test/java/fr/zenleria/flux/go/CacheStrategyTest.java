/*
 * Tests the three cache strategies against a `PaperCacheStorage` that is initialised and cleared
 * before each test, so no entry survives from an earlier test. `load` builds a request for a key
 * with a strategy and a fetcher, then waits for a given number of Result values. `answer` and
 * `failure` make fetchers that count each of their calls in `fetches`; that counter is how the
 * tests check whether the network side actually ran.
 */
package fr.zenleria.flux.go;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import fr.zenleria.flux.go.cache.CacheManager;
import fr.zenleria.flux.go.cache.storage.PaperCacheStorage;
import fr.zenleria.flux.go.cache.strategy.AsyncOnlyStrategy;
import fr.zenleria.flux.go.cache.strategy.CacheOrAsyncStrategy;
import fr.zenleria.flux.go.cache.strategy.CacheStrategy;
import fr.zenleria.flux.go.cache.strategy.CacheThenAsyncStrategy;
import fr.zenleria.flux.go.result.Result;

import java.net.UnknownHostException;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.jvm.functions.Function0;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CacheStrategyTest {
    /**
     * JUnit creates a new instance for every test, so this counter starts at 0 in each one.
     */
    private final AtomicInteger fetches = new AtomicInteger();

    @Before
    public void initCache() {
        CacheManager.Companion.init(new PaperCacheStorage(RuntimeEnvironment.getApplication()));
        // Clearing after init means a key reused across tests, such as "k", starts with no cached
        // value.
        CacheManager.Companion.clear();
    }

    private List<Result<String>> load(CacheStrategy strategy, String key, Function0<String> fetcher, int values) {
        CacheManager.StrategyBuilder<String> builder = CacheManager.Companion.requireInstance().build(key);
        // Waits for `values` emissions from the built request and returns them in order.
        return TestSupport.await(builder.withStrategy(strategy).withFetcher(fetcher).build(), values);
    }

    private Function0<String> answer(String value) {
        return () -> {
            fetches.incrementAndGet();
            return value;
        };
    }

    private Function0<String> failure(Exception error) {
        return () -> {
            fetches.incrementAndGet();
            // `Function0` declares no checked exceptions. Throwing through the generic `sneaky`,
            // with E inferred as RuntimeException, lets a checked UnknownHostException leave the
            // fetcher unchanged.
            throw CacheStrategyTest.<RuntimeException>sneaky(error);
        };
    }

    @SuppressWarnings("unchecked")
    private static <E extends Exception> E sneaky(Exception error) throws E {
        // The cast is unchecked and erased at run time, so the original exception object is thrown
        // as it is.
        throw (E) error;
    }

    private static String data(Result<String> result) {
        // An Error result makes this cast throw, which fails the test with the wrong kind of
        // result.
        return ((Result.Success<String>) result).getData();
    }

    @Test
    public void cacheOrAsyncFetchesOnMissOnlyAndPostsFailures() {
        // The first load misses and stores "fresh". The second load finds it in the cache, so the
        // "other" fetcher never runs and the count stays at 1.
        assertEquals("fresh", data(load(new CacheOrAsyncStrategy(), "k1", answer("fresh"), 1).get(0)));
        assertEquals("fresh", data(load(new CacheOrAsyncStrategy(), "k1", answer("other"), 1).get(0)));
        assertEquals(1, fetches.get());

        // A fetch failure on a key with no cached value is returned as an Error.
        Result<String> failed = load(new CacheOrAsyncStrategy(), "k2", failure(new UnknownHostException()), 1).get(0);
        assertTrue(failed instanceof Result.Error);
    }

    @Test
    public void cacheThenAsyncServesCacheThenFreshAndHidesNetworkFailureAfterCache() {
        // Seeds the cache for "k" with "old"; this counts as the first fetch.
        load(new AsyncOnlyStrategy(), "k", answer("old"), 1);
        // The cached value goes out first; LiveData may merge it with the fresh one that follows.
        CacheManager.StrategyBuilder<String> refresh = CacheManager.Companion.requireInstance().build("k");
        refresh.withStrategy(new CacheThenAsyncStrategy()).withFetcher(answer("new"));
        List<Result<String>> values = TestSupport.await(refresh.build(), 2, 1500);
        // Only the last value is checked, because an earlier cached value may have been merged
        // away; two fetches in total means the fresh one did run.
        assertEquals("new", data(values.get(values.size() - 1)));
        assertEquals(2, fetches.get());

        // A network failure after a cached answer is not reported; another failure, or one
        // without a cache, is.
        CacheManager.StrategyBuilder<String> offline = CacheManager.Companion.requireInstance().build("k");
        offline.withStrategy(new CacheThenAsyncStrategy()).withFetcher(failure(new UnknownHostException()));
        List<Result<String>> cachedOnly = TestSupport.await(offline.build(), 2, 1500);
        // The network failure is hidden: only the cached "new" arrives, with no Error after it.
        assertEquals(1, cachedOnly.size());
        assertEquals("new", data(cachedOnly.get(0)));
        // A failure that is not a network failure is still reported, as the second value after the
        // cached one.
        assertTrue(load(new CacheThenAsyncStrategy(), "k", failure(new IllegalStateException()), 2).get(1) instanceof Result.Error);
        // Key "none" has no cached value, so even a network failure comes out as the only value,
        // an Error.
        assertTrue(load(new CacheThenAsyncStrategy(), "none", failure(new UnknownHostException()), 1).get(0) instanceof Result.Error);
    }

    @Test
    public void asyncOnlyAlwaysFetchesAndStores() {
        load(new AsyncOnlyStrategy(), "k", answer("a"), 1);
        // AsyncOnly fetches again even though "a" is cached, which makes two fetches, and it
        // stores "b".
        assertEquals("b", data(load(new AsyncOnlyStrategy(), "k", answer("b"), 1).get(0)));
        assertEquals(2, fetches.get());
        // CacheOrAsync then finds "b" already stored and returns it without running the "c"
        // fetcher.
        assertEquals("b", data(load(new CacheOrAsyncStrategy(), "k", answer("c"), 1).get(0)));
        // Unlike CacheThenAsync, AsyncOnly reports a network failure even when a cached value
        // exists.
        assertTrue(load(new AsyncOnlyStrategy(), "k", failure(new UnknownHostException()), 1).get(0) instanceof Result.Error);
    }
}
