/*
 * Takes its title and URL from the extras that IntentFactory.createIntent puts in the intent, then
 * loads that URL in the layout's web view.
 */
package fr.zenleria.flux.go.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import fr.zenleria.flux.go.binding.WebViewActivityBinding;

/**
 * Shows one web page (terms, legal notice, web comments) under a toolbar with its title.
 */
public final class WebviewActivity extends ToolbarActivity {
    /**
     * Static entry for building the intent; its private constructor makes this the only instance.
     */
    public static final IntentFactory Companion = new IntentFactory();

    private static final String EXTRA_TITLE = "WebviewActivity.EXTRA_TITLE";
    private static final String EXTRA_URL = "WebviewActivity.EXTRA_URL";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebViewActivityBinding binding = WebViewActivityBinding.inflate(getLayoutInflater());
        // setContentView triggers ToolbarActivity.onContentChanged, which installs the toolbar as
        // the action bar. The up arrow and title set below need that action bar to exist.
        setContentView(binding.getRoot());
        setHomeAsUpEnabled(true, null);
        setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        binding.webview.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    public static final class IntentFactory {
        private IntentFactory() {
        }

        public final Intent createIntent(Context context, String title, String url) {
            return new Intent(context, WebviewActivity.class).putExtra(EXTRA_TITLE, title).putExtra(EXTRA_URL, url);
        }
    }
}
