package fr.zenleria.flux.go;

/**
 * Build settings, written by hand. The base URLs are settings: system properties, read once when
 * this class loads, so a run or a test can point them at another server.
 */
public final class BuildConfig {
    private BuildConfig() {
    }

    public static final boolean ENABLE_ADS = true;
    public static final boolean ADS_MODE = ENABLE_ADS;

    public static final String API_URL = System.getProperty("zenleria.api.url", "https://api.newsapp.example/v1/");
    public static final String API_V2_URL = System.getProperty("zenleria.api.v2.url", "https://www.newsapp.example/api/v2/");
    public static final String SITE_URL = System.getProperty("zenleria.site.url", "https://www.news-site.example/");
}
