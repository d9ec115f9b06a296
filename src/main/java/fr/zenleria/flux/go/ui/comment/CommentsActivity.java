/*
 * Screen that lists the comments of one article, identified by an id and a comment count passed as
 * Intent extras built by Launcher. The adapter, the manager and both extras are created or read
 * lazily on first use, which happens in onCreate. onCreate sets the title, the list and
 * pull-to-refresh, then loads comments with a cache-then-async strategy. It then separately loads
 * the article content with a cache-or-async strategy, only so that a tracking event is sent.
 * Comment results are flattened so each top-level comment is followed by its replies, and they
 * also switch between the list, an empty prompt and an error view. An error also shows a dialog
 * whose OK closes the screen.
 */
package fr.zenleria.flux.go.ui.comment;

import timber.log.Timber;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import fr.zenleria.flux.go.app.ErrorDialogHelper;
import fr.zenleria.flux.go.binding.CommentsBinding;
import fr.zenleria.flux.go.cache.strategy.CacheOrAsyncStrategy;
import fr.zenleria.flux.go.cache.strategy.CacheThenAsyncStrategy;
import fr.zenleria.flux.go.result.Result;
import fr.zenleria.flux.go.logic.article.detail.ArticleDetailManager;
import fr.zenleria.flux.go.logic.comment.CommentEntity;
import fr.zenleria.flux.go.ui.ToolbarActivity;
import fr.zenleria.flux.go.ui.WebviewActivity;
import fr.zenleria.lite.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CommentsActivity extends ToolbarActivity {

    /**
     * Callers use this to build the Intent that starts the screen, so the extras keys stay in one
     * place.
     */
    public static final Launcher launcher = new Launcher();

    /**
     * Each Lazy runs its factory on the first getValue and caches the result. The id and count
     * readers call getIntent, so their first read happens in onCreate.
     */
    private final Lazy /* CommentAdapter */ adapter = LazyKt.lazy(new AdapterFactory());
    private final Lazy /* ArticleDetailManager */ articleDetailManager = LazyKt.lazy(new ArticleDetailManagerFactory());
    private final Lazy /* long */ articleId = LazyKt.lazy(new ArticleIdReader());
    private final Lazy /* int */ commentsCount = LazyKt.lazy(new CommentsCountReader());

    /**
     * Assigned in onCreate and null before it; every view access below goes through it.
     */
    public CommentsBinding binding;

    @Override
    protected void onCreate(Bundle instanceState) {
        super.onCreate(instanceState);

        binding = CommentsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setHomeAsUpEnabled(true, null);
        // For example, a count of 3 picks the plural string for 3. A count of 0, or the -1 default
        // when the extra is missing, falls back to the generic title.
        setTitle(
                (getCommentsCount() > 0)
                        ? getResources().getQuantityString(R.plurals.article_comments_count, getCommentsCount(), getCommentsCount())
                        : getString(R.string.comments_activity)
        );

        // The spinner is shown and the swipe indicator hidden until the first comments result
        // clears both.
        setSwipeRefreshing(binding.swipeLayout, false);
        setProgressVisible(binding.progressBar, true);
        binding.rvComments.setLayoutManager(new LinearLayoutManager(this));
        binding.rvComments.setAdapter(getAdapter());

        binding.swipeLayout.setEnabled(true);
        binding.swipeLayout.setColorSchemeResources(R.color.main_color);
        // Each refresh calls loadComments again, which requests and observes a new LiveData.
        binding.swipeLayout.setOnRefreshListener(() -> loadComments());

        loadComments();

        // The send button opens a web view whose page address is formatted from the article id.
        binding.tvSend.setOnClickListener(v -> startActivity(WebviewActivity.Companion.createIntent(
                CommentsActivity.this, getString(R.string.comments_activity),
                String.format(Locale.getDefault(), "https://www.news.example/article/%d/commentaires/1", getArticleId())
        )));

        // The content result is used only by ArticleDetailObserver, to dispatch the tracking
        // event; nothing on this screen displays it.
        loadArticleContent();
    }

    public final CommentsBinding getBinding() {
        return binding;
    }

    private CommentAdapter getAdapter() {
        return (CommentAdapter) adapter.getValue();
    }

    private ArticleDetailManager getArticleDetailManager() {
        return ((ArticleDetailManager) articleDetailManager.getValue());
    }

    private long getArticleId() {
        // Unboxes the cached Long; the value is -1 when the Intent carried no id.
        return ((long) articleId.getValue());
    }

    private int getCommentsCount() {
        return ((int) commentsCount.getValue());
    }

    private void loadComments() {
        // The observer runs for each value the returned LiveData emits while this activity is
        // active. Each value resets the indicators and replaces the adapter's list.
        getArticleDetailManager().retrieveArticleComments(getArticleId(), new CacheThenAsyncStrategy())
                .observe(this, new Observer() {
                    @Override
                    public void onChanged(Object data) {
                        onCommentsResult((Result) data);
                    }

                    public final void onCommentsResult(Result<? extends List<CommentEntity>> result) {

                        // Both indicators are cleared for any result, including one that is
                        // neither a success nor an error.
                        setSwipeRefreshing(binding.swipeLayout, false);
                        setProgressVisible(binding.progressBar, false);

                        if (result instanceof Result.Success) {
                            final List<CommentEntity> data = ((Result.Success<? extends List<CommentEntity>>) result).getData();

                            // Each top-level comment is followed by its replies
                            final List<CommentEntity> sortedComments = new ArrayList<>();
                            // Only one level is flattened, and replies of replies are not added.
                            // For example, [A with replies a1 and a2, B] becomes [A, a1, a2, B],
                            // the order the adapter's isChild view types expect.
                            for (CommentEntity comment : data) {
                                sortedComments.add(comment);
                                if (!comment.getChildren().isEmpty()) {
                                    sortedComments.addAll(comment.getChildren());
                                }
                            }

                            Timber.d("Retrieved comments for article %s: %s", getArticleId(), sortedComments);

                            // An empty result shows the first-comment prompt in place of the list.
                            if (sortedComments.isEmpty()) {
                                binding.tvFirstComment.setVisibility(View.VISIBLE);
                                binding.rvComments.setVisibility(View.GONE);
                            } else {
                                binding.tvFirstComment.setVisibility(View.GONE);
                                binding.rvComments.setVisibility(View.VISIBLE);
                            }
                            // Hides any error view left from an earlier failed load.
                            binding.tvErrorLoadingComment.setVisibility(View.GONE);

                            getAdapter().setItems(sortedComments);
                        } else if (result instanceof Result.Error) {
                            final Result.Error errorResult = (Result.Error) result;
                            // On failure the list and the prompt are hidden and only the error
                            // text remains. OK on the dialog closes the screen.
                            Timber.e("Couldn't retrieve comments for article %s", errorResult.getException(), getArticleId());
                            binding.tvFirstComment.setVisibility(View.GONE);
                            binding.rvComments.setVisibility(View.GONE);
                            binding.tvErrorLoadingComment.setVisibility(View.VISIBLE);
                            ErrorDialogHelper.INSTANCE.showErrorDialog(CommentsActivity.this, errorResult.getException(), new OkClickListener());
                        }
                    }
                });
    }

    private void loadArticleContent() {
        // The shared stateless observer is bound to this activity's lifecycle, so it stops
        // receiving values when the activity is destroyed.
        getArticleDetailManager().retrieveArticleContent(getArticleId(), new CacheOrAsyncStrategy())
                .observe(CommentsActivity.this, ArticleDetailObserver.INSTANCE);
    }

    /**
     * Each of these Lambda subclasses is a zero-argument Function0, which is what LazyKt.lazy
     * takes; super(0) declares that arity.
     */
    private final class AdapterFactory extends Lambda<CommentAdapter>
            implements Function0<CommentAdapter> {

        AdapterFactory() {
            super(0);
        }

        @Override
        public final CommentAdapter invoke() {
            return new CommentAdapter(CommentsActivity.this);
        }
    }

    private final class ArticleDetailManagerFactory extends Lambda<ArticleDetailManager>
            implements Function0<ArticleDetailManager> {

        ArticleDetailManagerFactory() {
            super(0);
        }

        @Override
        public final ArticleDetailManager invoke() {
            return new ArticleDetailManager(CommentsActivity.this);
        }
    }

    private final class ArticleIdReader extends Lambda
            implements Function0 {

        ArticleIdReader() {
            super(0);
        }

        public final long readArticleId() {
            // -1 stands for a missing id, since the launcher always sets one.
            return getIntent().getLongExtra(CommentsActivity.Launcher.EXTRA_ARTICLE_ID, -1);
        }

        @Override
        public Object invoke() {
            return readArticleId();
        }
    }

    private final class CommentsCountReader extends Lambda
            implements Function0 {

        CommentsCountReader() {
            super(0);
        }

        public final int readCommentsCount() {
            // -1 when the extra is absent; onCreate's count > 0 check then shows the generic
            // title.
            return getIntent().getIntExtra(CommentsActivity.Launcher.EXTRA_COMMENTS_COUNT, -1);
        }

        @Override
        public Object invoke() {
            return readCommentsCount();
        }
    }

    /**
     * Callback for the error dialog's OK button. It finishes the activity and returns Unit as
     * Function0 requires.
     */
    private final class OkClickListener extends Lambda<Unit> implements Function0<Unit> {

        OkClickListener() {
            super(0);
        }

        private final void onOk() {
            finish();
        }

        @Override
        public final Unit invoke() {
            onOk();
            return Unit.INSTANCE;
        }
    }

    public static final class Launcher {

        /**
         * These keys must match between createIntent and the two readers, or the readers fall back
         * to -1.
         */
        static final String EXTRA_ARTICLE_ID = "CommentsActivity.EXTRA_ARTICLE_ID";
        static final String EXTRA_COMMENTS_COUNT = "CommentsActivity.EXTRA_COMMENTS_COUNT";

        private Launcher() {
        }

        /**
         * Packs the article id and the comment count under the keys the activity's lazy readers
         * look up.
         */
        public final Intent createIntent(Context context, long articleId, int commentCount) {
            return new Intent(context, CommentsActivity.class)
                    .putExtra(Launcher.EXTRA_ARTICLE_ID, articleId)
                    .putExtra(Launcher.EXTRA_COMMENTS_COUNT, commentCount);
        }
    }
}
