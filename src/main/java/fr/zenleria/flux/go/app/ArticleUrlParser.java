package fr.zenleria.flux.go.app;

import android.net.Uri;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.text.StringsKt;

/**
 * Utility for extracting article IDs from a URL path.
 * <p>
 * Supported format: {@code /[segment/...]/[articleId]-[number]-[rest]}
 */
public final class ArticleUrlParser {

    public static final ArticleUrlParser INSTANCE = new ArticleUrlParser();

    /** Captures the article identifier: the leading number of the last path segment. */
    private static final Pattern ARTICLE_PATH_PATTERN = Pattern.compile("/?(?:[^/]+/)+([0-9]+)-[0-9]+-.*");

    private ArticleUrlParser() {
    }

    /**
     * Extracts a numeric ID using the provided pattern and group index.
     *
     * @return the extracted ID, or {@code null} if the path does not match
     */
    public Long extractId(String path, Pattern pattern, int groupIndex) {
        if (path == null) return null;
        Matcher matcher = pattern.matcher(path);
        // matches() needs the whole path to fit the pattern; an id too large for a Long yields
        // null rather than an exception.
        return matcher.matches() ? StringsKt.toLongOrNull(matcher.group(groupIndex)) : null;
    }

    /**
     * Extracts the article ID from an article URL.
     *
     * @return the article ID, or {@code null} if the URL is not a valid article path
     */
    public Long getArticleId(Uri uri) {
        // A null uri or a path-less uri becomes a null path, which extractId maps to null.
        String path = uri != null ? uri.getPath() : null;
        return extractId(path, ARTICLE_PATH_PATTERN, 1);
    }
}
