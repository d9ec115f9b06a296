package fr.zenleria.flux.go;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import fr.zenleria.flux.go.logic.menu.MenuDBManager;
import fr.zenleria.flux.go.ui.home.HomeActivity;
import fr.zenleria.flux.go.ui.splashscreen.SplashscreenActivity;
import fr.zenleria.lite.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void host() {
        TestSupport.host();
    }

    @Test
    public void launcherCreatesDefaultSectionsAndOpensHomeWithServerArticles() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull(launcher);
        ActivityController<SplashscreenActivity> splash = Robolectric.buildActivity(SplashscreenActivity.class, launcher).setup();
        Intent home = TestSupport.awaitNextActivity(splash.get());
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(6, new MenuDBManager(splash.get()).getAll().size());

        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        RecyclerView list = activity.findViewById(R.id.homeRecyclerView);
        List<String> titles = TestSupport.awaitTexts(list, R.id.articleTitle, 3);
        assertTrue(titles.toString(), titles.contains("Les tarifs des transports en commun baissent en janvier"));
    }
}
