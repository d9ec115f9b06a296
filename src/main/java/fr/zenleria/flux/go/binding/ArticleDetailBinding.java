/*
 * Gives typed access to the views of the article detail screen, so callers do not look each one up
 * by id. inflate builds the view tree from R.layout.article_detail_activity and hands its root to
 * bind. bind checks every required id under that root in a fixed order and either throws at the
 * first absent one or passes all found views to the private constructor. The result exposes the
 * kept views as public final fields and the root through getRoot, so a binding is either fully
 * populated or never created.
 */
package fr.zenleria.flux.go.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;

import com.joanzapata.iconify.widget.IconTextView;
import com.outbrain.OBSDK.SFWebView.SFWebViewWidget;
import com.smartadserver.android.library.ui.SASBannerView;

import fr.zenleria.flux.go.component.share.ShareBarView;
import fr.zenleria.flux.go.component.webview.ArticleLiveWebView;
import fr.zenleria.flux.go.component.webview.ArticleWebView;
import fr.zenleria.lite.R;

/**
 * All fields are final and set once in the constructor, so a binding stays tied to the tree it was
 * built from; inflating the layout again needs a new binding.
 */
public final class ArticleDetailBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SASBannerView adBanner;

  @NonNull
  public final AppCompatImageView ivPicture;

  @NonNull
  public final IconTextView itvLiveRefresh;

  @NonNull
  public final IconTextView itvLiveSeeMore;

  @NonNull
  public final LinearLayout llCommentsCount;

  @NonNull
  public final LinearLayout llLastComment;

  @NonNull
  public final RelativeLayout rlContentLiveArticleContainer;

  @NonNull
  public final ScrollView scrollview;

  @NonNull
  public final ShareBarView shareBarBottom;

  @NonNull
  public final ShareBarView shareBarTop;

  @NonNull
  public final TextView tvAuthor;

  @NonNull
  public final TextView tvCommentAuthor;

  @NonNull
  public final TextView tvCommentBtn;

  @NonNull
  public final TextView tvCommentContent;

  @NonNull
  public final TextView tvCommentDate;

  @NonNull
  public final TextView tvCommentsCount;

  @NonNull
  public final TextView tvLabel;

  @NonNull
  public final TextView tvPictureCaption;

  @NonNull
  public final TextView tvShareCount;

  @NonNull
  public final TextView tvSummary;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUpdate;

  @NonNull
  public final ProgressBar webViewLiveProgressBar;

  @NonNull
  public final ProgressBar webViewProgressBar;

  @NonNull
  public final ArticleWebView wvContentArticle;

  @NonNull
  public final ArticleLiveWebView wvContentLiveArticle;

  @NonNull
  public final SFWebViewWidget wvOutbrain;

  /**
   * Takes every view bind checked, in bind's lookup order, which differs from the field order
   * above; arguments must follow this parameter list. Views without a matching field, such as
   * toolbar, are received here but not stored.
   */
  private ArticleDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull IconTextView itvLiveRefresh, @NonNull IconTextView itvLiveSeeMore,
      @NonNull IconTextView itvSeeMore, @NonNull AppCompatImageView ivPicture,
      @NonNull LinearLayoutCompat linearLayout, @NonNull LinearLayout llCommentsCount,
      @NonNull LinearLayout llLastComment,
      @NonNull RelativeLayout rlContentLiveArticleContainer, @NonNull SASBannerView adBanner,
      @NonNull ScrollView scrollview, @NonNull ShareBarView shareBarBottom,
      @NonNull ShareBarView shareBarTop, @NonNull Toolbar toolbar, @NonNull TextView tvAuthor,
      @NonNull TextView tvCommentAuthor, @NonNull TextView tvCommentBtn,
      @NonNull TextView tvCommentContent, @NonNull TextView tvCommentDate,
      @NonNull TextView tvCommentsCount, @NonNull TextView tvLabel,
      @NonNull TextView tvPictureCaption, @NonNull TextView tvShareCount,
      @NonNull TextView tvSummary, @NonNull TextView tvTitle, @NonNull TextView tvUpdate,
      @NonNull ProgressBar webViewLiveProgressBar, @NonNull ProgressBar webViewProgressBar,
      @NonNull ArticleWebView wvContentArticle,
      @NonNull ArticleLiveWebView wvContentLiveArticle, @NonNull SFWebViewWidget wvOutbrain) {
    this.rootView = rootView;
    this.adBanner = adBanner;
    this.ivPicture = ivPicture;
    this.itvLiveRefresh = itvLiveRefresh;
    this.itvLiveSeeMore = itvLiveSeeMore;
    this.llCommentsCount = llCommentsCount;
    this.llLastComment = llLastComment;
    this.rlContentLiveArticleContainer = rlContentLiveArticleContainer;
    this.scrollview = scrollview;
    this.shareBarBottom = shareBarBottom;
    this.shareBarTop = shareBarTop;
    this.tvAuthor = tvAuthor;
    this.tvCommentAuthor = tvCommentAuthor;
    this.tvCommentBtn = tvCommentBtn;
    this.tvCommentContent = tvCommentContent;
    this.tvCommentDate = tvCommentDate;
    this.tvCommentsCount = tvCommentsCount;
    this.tvLabel = tvLabel;
    this.tvPictureCaption = tvPictureCaption;
    this.tvShareCount = tvShareCount;
    this.tvSummary = tvSummary;
    this.tvTitle = tvTitle;
    this.tvUpdate = tvUpdate;
    this.webViewLiveProgressBar = webViewLiveProgressBar;
    this.webViewProgressBar = webViewProgressBar;
    this.wvContentArticle = wvContentArticle;
    this.wvContentLiveArticle = wvContentLiveArticle;
    this.wvOutbrain = wvOutbrain;
  }

  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same view that was inflated or passed to bind, not a wrapper around it.
    return rootView;
  }

  @NonNull
  public static ArticleDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater builds no layout params for the root, so layout_ attributes
    // on the layout's root element do not take effect.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can build matching layout params. Attach stays
    // false so inflate returns the layout's own root; with true it would return the parent, and
    // bind would then cast and search the wrong view.
    View root = inflater.inflate(R.layout.article_detail_activity, parent, false);
    if (attachToParent) {
      // When attachToParent is true the parent must be non-null, since addView is called on it
      // directly.
      parent.addView(root);
    }
    // Every inflate goes through bind, so a layout edit that drops any required id makes inflate
    // throw as well.
    return bind(root);
  }

  @NonNull
  public static ArticleDetailBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is not found.
    int id;
    // Reaching the return at the end of this block means every lookup succeeded. Order decides the
    // report: if both tvAuthor and tvTitle are missing, tvAuthor is checked first, so id holds it
    // when the block is left.
    missingId: {
      id = R.id.itvLiveRefresh;
      IconTextView itvLiveRefresh = rootView.findViewById(id);
      if (itvLiveRefresh == null) {
        break missingId;
      }

      id = R.id.itvLiveSeeMore;
      IconTextView itvLiveSeeMore = rootView.findViewById(id);
      if (itvLiveSeeMore == null) {
        break missingId;
      }

      // itvSeeMore, linearLayout and toolbar must be present like the rest, or bind throws, even
      // though no field exposes them afterwards.
      id = R.id.itvSeeMore;
      IconTextView itvSeeMore = rootView.findViewById(id);
      if (itvSeeMore == null) {
        break missingId;
      }

      id = R.id.ivPicture;
      AppCompatImageView ivPicture = rootView.findViewById(id);
      if (ivPicture == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayoutCompat linearLayout = rootView.findViewById(id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.llCommentsCount;
      LinearLayout llCommentsCount = rootView.findViewById(id);
      if (llCommentsCount == null) {
        break missingId;
      }

      id = R.id.llLastComment;
      LinearLayout llLastComment = rootView.findViewById(id);
      if (llLastComment == null) {
        break missingId;
      }

      id = R.id.rlContentLiveArticleContainer;
      RelativeLayout rlContentLiveArticleContainer = rootView.findViewById(id);
      if (rlContentLiveArticleContainer == null) {
        break missingId;
      }

      id = R.id.sasBannerView;
      SASBannerView adBanner = rootView.findViewById(id);
      if (adBanner == null) {
        break missingId;
      }

      id = R.id.scrollview;
      ScrollView scrollview = rootView.findViewById(id);
      if (scrollview == null) {
        break missingId;
      }

      id = R.id.shareBarBottom;
      ShareBarView shareBarBottom = rootView.findViewById(id);
      if (shareBarBottom == null) {
        break missingId;
      }

      id = R.id.shareBarTop;
      ShareBarView shareBarTop = rootView.findViewById(id);
      if (shareBarTop == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvAuthor;
      TextView tvAuthor = rootView.findViewById(id);
      if (tvAuthor == null) {
        break missingId;
      }

      id = R.id.tvCommentAuthor;
      TextView tvCommentAuthor = rootView.findViewById(id);
      if (tvCommentAuthor == null) {
        break missingId;
      }

      id = R.id.tvCommentBtn;
      TextView tvCommentBtn = rootView.findViewById(id);
      if (tvCommentBtn == null) {
        break missingId;
      }

      id = R.id.tvCommentContent;
      TextView tvCommentContent = rootView.findViewById(id);
      if (tvCommentContent == null) {
        break missingId;
      }

      id = R.id.tvCommentDate;
      TextView tvCommentDate = rootView.findViewById(id);
      if (tvCommentDate == null) {
        break missingId;
      }

      id = R.id.tvCommentsCount;
      TextView tvCommentsCount = rootView.findViewById(id);
      if (tvCommentsCount == null) {
        break missingId;
      }

      id = R.id.tvLabel;
      TextView tvLabel = rootView.findViewById(id);
      if (tvLabel == null) {
        break missingId;
      }

      id = R.id.tvPictureCaption;
      TextView tvPictureCaption = rootView.findViewById(id);
      if (tvPictureCaption == null) {
        break missingId;
      }

      id = R.id.tvShareCount;
      TextView tvShareCount = rootView.findViewById(id);
      if (tvShareCount == null) {
        break missingId;
      }

      id = R.id.tvSummary;
      TextView tvSummary = rootView.findViewById(id);
      if (tvSummary == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvUpdate;
      TextView tvUpdate = rootView.findViewById(id);
      if (tvUpdate == null) {
        break missingId;
      }

      id = R.id.webViewLiveProgressBar;
      ProgressBar webViewLiveProgressBar = rootView.findViewById(id);
      if (webViewLiveProgressBar == null) {
        break missingId;
      }

      id = R.id.webViewProgressBar;
      ProgressBar webViewProgressBar = rootView.findViewById(id);
      if (webViewProgressBar == null) {
        break missingId;
      }

      id = R.id.wvContentArticle;
      ArticleWebView wvContentArticle = rootView.findViewById(id);
      if (wvContentArticle == null) {
        break missingId;
      }

      id = R.id.wvContentLiveArticle;
      ArticleLiveWebView wvContentLiveArticle = rootView.findViewById(id);
      if (wvContentLiveArticle == null) {
        break missingId;
      }

      id = R.id.wvOutbrain;
      SFWebViewWidget wvOutbrain = rootView.findViewById(id);
      if (wvOutbrain == null) {
        break missingId;
      }

      // If the root is not a RelativeLayout, every lookup can pass and the cast then throws
      // ClassCastException instead of the missing-view error.
      return new ArticleDetailBinding((RelativeLayout) rootView, itvLiveRefresh, itvLiveSeeMore,
          itvSeeMore, ivPicture, linearLayout, llCommentsCount, llLastComment,
          rlContentLiveArticleContainer, adBanner, scrollview, shareBarBottom, shareBarTop, toolbar,
          tvAuthor, tvCommentAuthor, tvCommentBtn, tvCommentContent, tvCommentDate, tvCommentsCount,
          tvLabel, tvPictureCaption, tvShareCount, tvSummary, tvTitle, tvUpdate,
          webViewLiveProgressBar, webViewProgressBar, wvContentArticle, wvContentLiveArticle,
          wvOutbrain);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as NullPointerException, so a caller that wants to handle it must
    // catch that type; no partly built binding is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
