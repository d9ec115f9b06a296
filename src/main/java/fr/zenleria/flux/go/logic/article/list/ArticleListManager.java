/*
 * Builds cached, observable article lists for a menu section or a search query. Each public method
 * picks a cache key and gives the cache layer a fetcher lambda that calls ApiClient. It then sets
 * the caller's cache strategy and returns the LiveData the builder produces. The section's
 * sub-section type drives both the cache key and the API call, through two parallel switches that
 * must stay in step. On the first page of the home section, articles for the user's nearest region
 * are mixed in.
 */
package fr.zenleria.flux.go.logic.article.list;

import timber.log.Timber;

import android.content.Context;

import androidx.lifecycle.LiveData;

import fr.zenleria.flux.go.VMApplication;
import fr.zenleria.flux.go.app.RegionLocator;
import fr.zenleria.flux.go.api.ApiClient;
import fr.zenleria.flux.go.cache.CacheManager;
import fr.zenleria.flux.go.cache.strategy.CacheStrategy;
import fr.zenleria.flux.go.result.Result;
import fr.zenleria.flux.go.logic.city.ZenleRiaRegion;
import fr.zenleria.flux.go.logic.menu.SectionEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import kotlin.collections.CollectionsKt;

final public class ArticleListManager {
    private final ApiClient restManager;

    final public Context getContext() {
        return context;
    }

    /**
     * Keys are formatted with Locale.ENGLISH so page numbers and ids always use ASCII digits. For
     * example, the home section's page 1 gives "articles_une_1_".
     */
    private static final String
            CACHE_KEY_ARTICLES_FROM_UNE = "articles_une_%d_",
            CACHE_KEY_ARTICLES_FROM_CATEGORY = "articles_category_%d_%d",
            CACHE_KEY_ARTICLES_LATEST = "articles_latest_%d",
            CACHE_KEY_ARTICLES_MOST_READ = "articles_mostRead_%d",
            CACHE_KEY_DIAPORAMA = "diaporama_%d",
            CACHE_KEY_TV = "tv_%d",
            CACHE_KEY_SEARCH = "article_search_%s_%d";

    /**
     * Empty companion holder; its private constructor leaves this field as its only instance.
     */
    public static final Companion Companion = new Companion();

    /**
     * The context field is assigned first because the ApiClient lookup on the next line reads it.
     */
    public ArticleListManager(Context context) {
        this.context = context;
        this.restManager = ApiClient.Companion.get(this.context);
    }

    final public LiveData<Result<List<ArticleListEntity>>> retrieveArticlesForSection(final SectionEntity section, final int page, CacheStrategy cacheStrategy) {
        Timber.i("Loading articles for section %s from page %d", section, page);

        String cacheKey = this.getCacheKeyForSection(section, page);
        CacheManager.StrategyBuilder builder = CacheManager.Companion.requireInstance().build(cacheKey);

        // Only a lambda is registered here, so building the request makes no network call;
        // getAsyncCall runs only if the cache layer invokes the fetcher.
        builder.withFetcher(() -> getAsyncCall(section, page));
        builder.withStrategy(cacheStrategy);

        return builder.build();
    }

    final public LiveData<Result<List<ArticleListEntity>>> retrieveArticlesWithSearch(final String search, final int page, CacheStrategy cacheStrategy) {
        Timber.i("Loading articles with search %s from page %d", search, page);

        // The search text goes into the key as typed. For example, "paris" on page 2 gives
        // "article_search_paris_2". The builder formats the key once, so a '%' typed in a search
        // stays text.
        CacheManager.StrategyBuilder builder = CacheManager.Companion.requireInstance().build(CACHE_KEY_SEARCH, search, page);

        // The result is converted with toEntity inside the lambda, so the cache stores entity
        // lists rather than raw API responses.
        builder.withFetcher(() -> this.restManager.searchArticles(search, page).toEntity());
        builder.withStrategy(cacheStrategy);

        return builder.build();
    }

    //region [Privates]
    private List<ArticleListEntity> getAsyncCall(final SectionEntity section, final int page) {
        // Sub-section types without their own case, including CLASSIC, READ_LIST, IMAGES, TV and
        // MAGAZINES, load the section's own page from the API.
        switch (section.getSubSectionType()) {
            case HOME:
                return this.getHome(page);

            case LIVE:
                return this.restManager.getLatestArticles(page).toEntity();

            case MOST_READ:
                // Only page 1 calls the API, using the most-read endpoint. Later pages never
                // reach the network.
                return (page == 1) ? this.restManager.getMostReadArticles().toEntity() : CollectionsKt.emptyList();

            default:
                return this.restManager.getSectionArticles(section, page).toEntity();
        }
    }

    /**
     * Mirrors the types in getAsyncCall, so each request is cached under a key that includes the
     * page where one is formatted. A classic section with id 42 on page 3 gives
     * "articles_category_42_3".
     */
    private String getCacheKeyForSection(final SectionEntity section, final int page) {
        switch (section.getSubSectionType()) {
            case LIVE:
                return String.format(Locale.ENGLISH, CACHE_KEY_ARTICLES_LATEST, page);
            case HOME:
                return String.format(Locale.ENGLISH, CACHE_KEY_ARTICLES_FROM_UNE, page);
            case MOST_READ:
                return String.format(Locale.ENGLISH, CACHE_KEY_ARTICLES_MOST_READ, page);
            case READ_LIST:
                // READ_LIST and MAGAZINES return fixed keys without the page, so every page of
                // these sections shares one cache entry.
                return "READ_LIST";
            case IMAGES:
                return String.format(Locale.ENGLISH, CACHE_KEY_DIAPORAMA, page);
            case TV:
                return String.format(Locale.ENGLISH, CACHE_KEY_TV, page);
            case MAGAZINES:
                return "MAGAZINES";
            case CLASSIC:
                return String.format(Locale.ENGLISH, CACHE_KEY_ARTICLES_FROM_CATEGORY, section.getId(), page);

            default:
                return String.format(Locale.ENGLISH, CACHE_KEY_ARTICLES_FROM_CATEGORY, section.getId(), page);
        }
    }

    /**
     * Only page 1 is mixed with articles for the user's nearest region. Other pages return the
     * homepage articles unchanged.
     */
    private List<ArticleListEntity> getHome(final int page) {
        // The homepage articles are fetched for every page; the steps below can only add to page
        // 1.
        List<ArticleListEntity> news = this.restManager.getHomepageArticles(page).toEntity();

        if (page == 1) {
            VMApplication application = VMApplication.Companion.getInstance();
            // The region comes from the application's last known location. If no region is found,
            // page 1 is returned without local articles.
            ZenleRiaRegion region = RegionLocator.instance.findNearestRegion(application.getLastLocation());

            if (region != null) {
                SectionEntity entity = region.toSection();
                // The region is turned into a section, and its first page supplies the local
                // candidates.
                List<ArticleListEntity> localNews = this.restManager.getSectionArticles(entity, 1).toEntity();

                if (!localNews.isEmpty()) {
                    // Local articles already present in the homepage list, as judged by equals,
                    // are dropped to avoid duplicates.
                    Collection newLocalNews = new ArrayList();
                    for (ArticleListEntity item : localNews)
                        if (!news.contains(item))
                            newLocalNews.add(item);

                    // At most two local articles are kept. The next line only sizes the list
                    // capacity, which falls back to 10 when the size is unknown.
                    Iterable<ArticleListEntity> iterable = CollectionsKt.take(newLocalNews, 2);
                    List<ArticleListEntity> results = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));

                    for (ArticleListEntity item : iterable) {
                        // The flag is set on the article objects themselves, which marks them as
                        // local for display.
                        item.setLocal(true);
                        results.add(item);
                    }

                    // Local articles are inserted after the first three articles
                    news = CollectionsKt.flatten(CollectionsKt.listOf(CollectionsKt.take(news, 3), results, CollectionsKt.drop(news, 3)));
                }
            }
        }

        return news;
    }
    //endregion

    public static final class Companion {
        private Companion() {
        }
    }

    //region [Fields]
    private final Context context;
    //endregion
}
