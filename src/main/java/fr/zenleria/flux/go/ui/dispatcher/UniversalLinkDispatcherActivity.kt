/*
 * Routes an incoming link to the right screens. With no URI, or a URI without path segments, it
 * only opens the home screen. Otherwise it builds an ordered list of intents: home first unless
 * the launch came from inside the app, then the article detail, and optionally its comments. It
 * starts them in one call, so the earlier ones form the back stack. The activity always finishes
 * itself.
 */
package fr.zenleria.flux.go.ui.dispatcher

import timber.log.Timber

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import fr.zenleria.flux.go.app.ArticleUrlParser
import fr.zenleria.flux.go.ui.article.ArticleDetailActivity
import fr.zenleria.flux.go.ui.comment.CommentsActivity
import fr.zenleria.flux.go.ui.home.HomeActivity
import fr.zenleria.lite.R

class UniversalLinkDispatcherActivity : AppCompatActivity() {

    /**
     * Read from the launching intent once, on first access; a missing extra counts as not from the
     * app.
     */
    private val fromAppLazy by lazy {
        intent
            .getBooleanExtra("UniversalLinkDispatcherActivity.EXTRA_FROM_APP", false)
    }

    private val isFromApp:Boolean
        get() = fromAppLazy

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dispatcher_activity)

        val intents  = mutableListOf<Intent>()
        val uri = this.intent?.data

        if (uri == null) {
            startActivity(HomeActivity.prepareIntent(this))
            finish()
            return
        }

        Timber.i("try to parse %s", uri.toString())

        if (uri.pathSegments.isEmpty()) {
            startActivity(HomeActivity.prepareIntent(this))
            finish()
            return
        }
        // From inside the app no home intent is queued, so the caller's existing stack stays below
        // the article.
        if (isFromApp) {
            return openArticleDetail(uri, intents)
        } else {
            intents.add(HomeActivity.prepareIntent(this))
        }
        openArticleDetail(uri, intents)
    }

    private fun openArticleDetail(uri:Uri, intents: MutableList<Intent>) {
        Timber.i("launch detail article for %s", uri.toString())

        // Nothing is added when no article id can be parsed. From the app the list is then empty,
        // nothing is started, and the activity only finishes.
        ArticleUrlParser.INSTANCE.getArticleId(uri)?.let { articleId ->
            intents.add(ArticleDetailActivity.companion.createIntent(this, articleId, false))

            // permettre l'ouverture directement sur les commentaires
            if (uri.pathSegments.size > 2) {
                // When the third path segment contains the comments keyword, comments open on top
                // of the article, so back from comments lands on it.
                uri.pathSegments[2].takeIf { it.contains("commentaires")}?.run {
                    intents.add(CommentsActivity.launcher.createIntent(this@UniversalLinkDispatcherActivity, articleId, -1))
                }
            }
        }
        if (intents.size > 0) startActivities(intents.toTypedArray())
        finish()
    }
}
