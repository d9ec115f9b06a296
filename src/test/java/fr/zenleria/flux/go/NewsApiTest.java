/*
 * Runs the app's managers end to end against the stub server. It covers section pages and search,
 * article detail with comments, the menu, galleries, the asset manifest with a file download, and
 * the API client's Wi-Fi-only refusal. Before each test, the server is started through TestSupport
 * and the CacheManager is given Paper-backed storage. Each manager returns LiveData of a Result,
 * and data unwraps it so an Error result fails the test with its exception. Every fetch passes a
 * new AsyncOnlyStrategy.
 */
package fr.zenleria.flux.go;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import fr.zenleria.flux.go.api.ApiClient;
import fr.zenleria.flux.go.api.ApiClient.Companion.ClientFactory;
import fr.zenleria.flux.go.app.StorageUtils;
import fr.zenleria.flux.go.cache.CacheManager;
import fr.zenleria.flux.go.cache.storage.PaperCacheStorage;
import fr.zenleria.flux.go.cache.strategy.AsyncOnlyStrategy;
import fr.zenleria.flux.go.core.rest.exception.MobileDataNotAuthorizedException;
import fr.zenleria.flux.go.logic.article.detail.ArticleDetailManager;
import fr.zenleria.flux.go.logic.article.list.ArticleListEntity;
import fr.zenleria.flux.go.logic.article.list.ArticleListManager;
import fr.zenleria.flux.go.logic.comment.CommentEntity;
import fr.zenleria.flux.go.logic.file.AssetEntity;
import fr.zenleria.flux.go.logic.file.AssetManager;
import fr.zenleria.flux.go.logic.gallery.GalleryManager;
import fr.zenleria.flux.go.logic.menu.MenuManager;
import fr.zenleria.flux.go.logic.menu.SectionEntity;
import fr.zenleria.flux.go.logic.menu.SectionTypeEnum;
import fr.zenleria.flux.go.logic.menu.SubSectionTypeEnum;
import fr.zenleria.flux.go.result.Result;
import fr.zenleria.flux.go.settings.AppPreferences;

import androidx.lifecycle.LiveData;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

@RunWith(RobolectricTestRunner.class)
public class NewsApiTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() {
        TestSupport.host();
        // The managers below go through CacheManager, so it is given Paper storage on this test's
        // context before they run.
        CacheManager.Companion.init(new PaperCacheStorage(context));
    }

    /**
     * Waits for the first Result. An Error is rethrown as an AssertionError carrying its
     * exception, so the cause shows in the report. If nothing arrives within ten seconds, await
     * returns null; null fails the instanceof test, and getData on the null Success then throws
     * NullPointerException.
     */
    private static <T> T data(LiveData<Result<T>> live) {
        Result<T> result = TestSupport.await(live);
        if (result instanceof Result.Error) {
            throw new AssertionError(((Result.Error) result).getException());
        }
        return ((Result.Success<T>) result).getData();
    }

    @Test
    public void sectionPagesAndSearch() {
        ArticleListManager manager = new ArticleListManager(context);
        // A section matching the server's Société, id 6743; only the section given decides which
        // pages are fetched.
        SectionEntity societe = new SectionEntity(6743L, "Société", "societe", 0, "", "societe", 4, false,
                SectionTypeEnum.RUBRIQUE, SubSectionTypeEnum.CLASSIC, true, false);
        List<ArticleListEntity> first = data(manager.retrieveArticlesForSection(societe, 1, new AsyncOnlyStrategy()));
        List<ArticleListEntity> second = data(manager.retrieveArticlesForSection(societe, 2, new AsyncOnlyStrategy()));
        // Page 1 is full at ten articles and page 2 holds two more, so the section has twelve. The
        // contains check relies on the entities' equals to show the pages do not overlap.
        assertEquals(10, first.size());
        assertEquals(2, second.size());
        assertFalse(first.contains(second.get(0)));

        // The upper-case query finds the single article 603.
        List<ArticleListEntity> hits = data(manager.retrieveArticlesWithSearch("LYON", 1, new AsyncOnlyStrategy()));
        assertEquals(1, hits.size());
        assertEquals(603L, hits.get(0).getId());
        // A query with a percent sign and a space gives an empty list, not an Error result.
        assertTrue(data(manager.retrieveArticlesWithSearch("100% zzzz", 1, new AsyncOnlyStrategy())).isEmpty());
    }

    @Test
    public void articleDetailCommentsMenuAndGalleries() {
        ArticleDetailManager articles = new ArticleDetailManager(context);
        assertEquals(101L, data(articles.retrieveArticleContent(101L, new AsyncOnlyStrategy())).getId());
        // Three top-level comments; the first carries its replies as children.
        List<CommentEntity> comments = data(articles.retrieveArticleComments(101L, new AsyncOnlyStrategy()));
        assertEquals(3, comments.size());
        assertFalse(comments.get(0).getChildren().isEmpty());

        List<SectionEntity> menu = data(new MenuManager(context).retrieveCategories(false));
        // The gallery section is part of the menu under its fixed id.
        assertTrue(menu.stream().anyMatch(s -> s.getId() == SectionEntity.GALLERY_SECTION_ID));
        // Sub-menus (the regions) come last, marked as local.
        assertTrue(menu.get(menu.size() - 1).isLocale());

        GalleryManager galleries = new GalleryManager(context);
        // Page 1 holds at least two galleries, and gallery 801 has four pictures.
        assertTrue(data(galleries.retrieveGalleries(1, new AsyncOnlyStrategy())).size() >= 2);
        assertEquals(4, data(galleries.retrieveGalleryPictures(801L, new AsyncOnlyStrategy())).size());
    }

    @Test
    public void assetManifestAndFileDownload() throws Exception {
        AssetManager assets = new AssetManager(context);
        // The manifest gives the CSS path relative to the site; it is downloaded from SITE_URL
        // plus that path.
        AssetEntity mapping = data(assets.retrieveAssetsMapping());
        String path = mapping.getCssArticlePath();
        assets.downloadAssetFile(BuildConfig.SITE_URL + path);
        // The file is stored in the cache under the path's last segment; for example,
        // "/css/article.css" is stored as "article.css".
        File file = StorageUtils.INSTANCE.getCacheFile(context, path.substring(path.lastIndexOf('/') + 1));
        // A brace in the text is enough to show CSS content was written, not an empty file.
        assertTrue(new String(Files.readAllBytes(file.toPath())).contains("{"));
    }

    @Test
    public void wifiOnlyRefusesCallsOnMobileNetwork() {
        // Wi-Fi only is switched on, then the active network is made to report a cellular
        // transport through the Robolectric shadows.
        new AppPreferences(context).setWifiOnlyAuthorized(true);
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities cellular = ShadowNetworkCapabilities.newInstance();
        shadowOf(cellular).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), cellular);

        // The client is built directly from its factory, so the menu request throws at once
        // instead of going through a manager's LiveData.
        ApiClient client = ClientFactory.INSTANCE.invoke(context);
        assertThrows(MobileDataNotAuthorizedException.class, client::getMenu);
    }
}
