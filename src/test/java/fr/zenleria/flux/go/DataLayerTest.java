/*
 * Checks the data layer against the stub news server that TestSupport starts. JSON is read over
 * HTTP and parsed with Gson into DTOs, and those DTOs are mapped to entities. The article and menu
 * database managers then store and query those entities. Each test first calls host, which starts
 * the server if needed and clears the database helper singleton so the test's app gets its own
 * database. Database queries return LiveData and are read through TestSupport.await, which idles
 * the main looper until a value arrives or ten seconds pass.
 */
package fr.zenleria.flux.go;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import fr.zenleria.flux.go.core.rest.dto.article.detail.ArticleDetailDTO;
import fr.zenleria.flux.go.core.rest.dto.article.list.PageArticleDTO;
import fr.zenleria.flux.go.logic.article.detail.ArticleDetailDBManager;
import fr.zenleria.flux.go.logic.article.detail.ArticleDetailEntity;
import fr.zenleria.flux.go.logic.article.list.ArticleListEntity;
import fr.zenleria.flux.go.logic.menu.MenuDBManager;
import fr.zenleria.flux.go.logic.menu.SectionEntity;
import fr.zenleria.flux.go.logic.menu.SubSectionTypeEnum;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.aaronhe.threetengson.ThreeTenGsonAdapter;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
    /**
     * The Robolectric application; both database managers are built on it.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void host() {
        TestSupport.host();
    }

    /**
     * Reads one response straight from the stub server, without the app's API client, so only the
     * DTO parsing and mapping are under test. serverUrl ends with a slash, so paths are given
     * without a leading one. The ThreeTen adapters let Gson build the DTOs' date-time fields.
     */
    private static <T> T fetch(String path, Class<T> type) throws Exception {
        GsonBuilder builder = new GsonBuilder();
        ThreeTenGsonAdapter.registerAll(builder);
        Gson gson = builder.create();
        // try-with-resources closes the HTTP stream even when Gson throws while parsing.
        try (InputStreamReader reader = new InputStreamReader(new URL(TestSupport.serverUrl() + path).openStream(), StandardCharsets.UTF_8)) {
            return gson.fromJson(reader, type);
        }
    }

    @Test
    public void apiJsonParsesAndMapsToEntities() throws Exception {
        // Page 1 of section 6743, ten per page; the checks below pin the first article the server
        // sends.
        List<ArticleListEntity> page = fetch("v1/sections/6743/articles?page=1&pageSize=10", PageArticleDTO.class).toEntity();
        assertEquals(10, page.size());
        assertEquals(101L, page.get(0).getId());
        assertEquals("Les tarifs des transports en commun baissent en janvier", page.get(0).getTitle());
        assertEquals(120, page.get(0).getShareCount());
        // The publication date arrives as a date object whose year can be read, not as raw text.
        assertEquals(2026, page.get(0).getPublicationDate().getYear());

        ArticleDetailEntity detail = fetch("v1/articles/101", ArticleDetailDTO.class).toEntity();
        assertEquals(101L, detail.getId());
        assertEquals(6743L, detail.getSection().getId());
        // The lead is put before the body, inside the section theme's summary block.
        assertTrue(detail.getBody().startsWith("<div class=\"summary summary-" + detail.getSection().getTheme()));
        assertEquals(1, detail.getTags().size());
        assertTrue(detail.getMedias().get(0).getSrc().endsWith("/images/a1.png"));
    }

    @Test
    public void savedArticleIsListedReadAndDeleted() throws Exception {
        // insert is called without waiting; the LiveData queries below are awaited, so they run
        // after it.
        ArticleDetailDBManager db = new ArticleDetailDBManager(context);
        ArticleDetailEntity detail = fetch("v1/articles/201", ArticleDetailDTO.class).toEntity();
        db.insert(detail);

        // isSaved, fetchList and fetchDetail return LiveData, while isRead is called directly and
        // returns its answer at once.
        assertTrue(TestSupport.await(db.isSaved(201L)));
        List<ArticleListEntity> saved = TestSupport.await(db.fetchList());
        assertEquals(1, saved.size());
        assertEquals(detail.getTitle().getContent(), saved.get(0).getTitle());
        // The list reads the colour from the section's theme column, as the API's list does.
        int listColor = fetch("v1/sections/16337/articles", PageArticleDTO.class).toEntity().get(0).getColor();
        assertEquals(listColor, saved.get(0).getColor());
        assertEquals(detail.getId(), TestSupport.await(db.fetchDetail(201L)).getId());

        assertFalse(db.isRead(201L));
        db.readArticle(201L);
        assertTrue(db.isRead(201L));

        // delete returns the number of rows removed, here the single article inserted above.
        assertEquals(1, db.delete(201L));
        assertFalse(TestSupport.await(db.isSaved(201L)));
    }

    @Test
    public void sectionsAreStoredOrderedUpdatedAndRemoved() {
        MenuDBManager menu = new MenuDBManager(context);
        // host cleared the database helper, so no sections exist until initDefault stores the six
        // defaults.
        assertFalse(TestSupport.await(menu.isInitialized()));
        assertEquals(6, TestSupport.await(menu.initDefault()).size());
        assertTrue(TestSupport.await(menu.isInitialized()));

        List<SectionEntity> sections = TestSupport.await(menu.fetchAll());
        assertEquals("Le direct", sections.get(0).getTitle());
        assertEquals(SubSectionTypeEnum.HOME, sections.get(1).getSubSectionType());

        // Sections are looked up by id, not by position, so the checks hold whatever order
        // fetchAll returns.
        SectionEntity societe = find(sections, 6743L);
        SectionEntity highTech = find(sections, 16337L);
        menu.setOffline(societe.getId(), false);
        assertFalse(find(menu.getAll(), 6743L).isOffline());

        // After the call, High-Tech holds order 3 and Société order 4, in the order of the list
        // passed.
        menu.updateOrder(Arrays.asList(highTech, societe));
        assertEquals(3, find(menu.getAll(), 16337L).getOrder());
        assertEquals(4, find(menu.getAll(), 6743L).getOrder());

        // removeAll answers through LiveData; the single removed section gives the list [1], and
        // five sections remain.
        assertEquals(Arrays.asList(1), TestSupport.await(menu.removeAll(Arrays.asList(highTech))));
        assertEquals(5, menu.getAll().size());
    }

    /**
     * Iterates over a copy of the list; a missing id fails the test with that id in the message
     * instead of returning null.
     */
    private static SectionEntity find(List<SectionEntity> sections, long id) {
        for (SectionEntity section : new ArrayList<>(sections)) {
            if (section.getId() == id) {
                return section;
            }
        }
        throw new AssertionError("no section " + id);
    }
}
