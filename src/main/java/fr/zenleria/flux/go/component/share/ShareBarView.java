/*
 * Builds a bar of share buttons for one article: save, comments, Facebook, Twitter, mail, SMS and
 * a generic share sheet. The constructor inflates the layout, draws the icons and wires each click
 * to a private handler. Those handlers read the article given later through `setArticle`, so until
 * then every button except save does nothing. Save calls a replaceable callback, and `setSaved`
 * swaps its icon between save and bin. The Facebook, Twitter and email shares also dispatch
 * tracking events.
 */
package fr.zenleria.flux.go.component.share;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.joanzapata.iconify.IconDrawable;

import fr.zenleria.flux.go.app.IntentHelper;
import fr.zenleria.flux.go.binding.ShareBarComponentBinding;
import fr.zenleria.flux.go.search.drawable.CircleIconDrawable;
import fr.zenleria.flux.go.search.font.MinutesIcon;
import fr.zenleria.flux.go.logic.article.detail.ArticleDetailEntity;
import fr.zenleria.flux.go.tracking.appender.TrackerDispatcher;
import fr.zenleria.flux.go.tracking.event.TrackedAction;
import fr.zenleria.flux.go.tracking.event.TrackedPage;
import fr.zenleria.flux.go.ui.comment.CommentsActivity;
import fr.zenleria.lite.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ShareBarView extends LinearLayout {
	
	private ShareBarComponentBinding binding;
	private ArticleDetailEntity article;
	/**
	 * This starts as the shared no-op instance, so tapping save before `setSaveClickListener` is
	 * called does nothing instead of failing.
	 */
	private Function0<Unit> saveClickListener = EmptySaveClickListener.INSTANCE;
	
	public ShareBarView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public ShareBarView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		
		binding = ShareBarComponentBinding.inflate(LayoutInflater.from(context), this, false);
		addView(binding.getRoot());
		
		// Icons and listeners are only set up outside the layout editor
		if (!isInEditMode()) {
			binding.shareSave.setImageDrawable(new IconDrawable(getContext(), MinutesIcon.vm_save)
				.colorRes(R.color.colorE)
				.sizeRes(R.dimen.share_icon_size));
			binding.shareComments.setImageDrawable(new IconDrawable(getContext(), MinutesIcon.vm_dialog)
				.colorRes(R.color.colorE)
				.sizeRes(R.dimen.share_icon_size));
			
			// The four social and message buttons use circular icons: a coloured fill with a white
			// glyph. Save, comments and the generic share use plain `IconDrawable` glyphs instead.
			binding.shareFacebook
				.setImageDrawable(CircleIconDrawable.Factory.createWithDefaults(
					CircleIconDrawable.FACTORY,
					getContext(),
					MinutesIcon.vm_facebook,
					R.color.facebook_color,
					android.R.color.white,
					R.dimen.share_icon_size,
					0,
					32,
					null));
			binding.shareTwitter
				.setImageDrawable(CircleIconDrawable.Factory.createWithDefaults(
					CircleIconDrawable.FACTORY,
					getContext(),
					MinutesIcon.vm_twitter,
					R.color.twitter_color,
					android.R.color.white,
					R.dimen.share_icon_size,
					0,
					32,
					null));
			binding.shareMail
				.setImageDrawable(CircleIconDrawable.Factory.createWithDefaults(
					CircleIconDrawable.FACTORY,
					getContext(),
					MinutesIcon.vm_mail,
					R.color.colorC,
					android.R.color.white,
					R.dimen.share_icon_size,
					0,
					32,
					null));
			binding.shareSms
				.setImageDrawable(CircleIconDrawable.Factory.createWithDefaults(
					CircleIconDrawable.FACTORY,
					getContext(),
					MinutesIcon.vm_sms,
					R.color.sms_color,
					android.R.color.white,
					R.dimen.share_icon_size,
					0,
					32,
					null));
			binding.shareDefault.setImageDrawable(new IconDrawable(getContext(), MinutesIcon.vm_share)
				.colorRes(R.color.colorE)
				.sizeRes(R.dimen.share_icon_size));
			
			// The listener is looked up at click time, not captured here, so a callback set after
			// construction still takes effect.
			binding.shareSave.setOnClickListener(v -> getSaveClickListener().invoke());
			binding.shareComments.setOnClickListener(v -> openComments());
			binding.shareFacebook.setOnClickListener(v -> shareFacebook());
			binding.shareTwitter.setOnClickListener(v -> shareTwitter());
			binding.shareMail.setOnClickListener(v -> shareEmail());
			binding.shareSms.setOnClickListener(v -> shareSms());
			binding.shareDefault.setOnClickListener(v -> shareMore());
		}
	}
	
	/**
	 * Without an article the tap is ignored. If the article has no counters, -1 is passed as the
	 * comment count.
	 */
	private void openComments() {
		if (article != null) {
			getContext().startActivity(CommentsActivity.launcher.createIntent(
				getContext(),
				article.getId(),
				article.getCounters() != null ? article.getCounters().getComments() : -1));
		}
	}
	
	/**
	 * Shares only the social URI as plain text. It is skipped when the article or its URI is
	 * missing.
	 */
	private void shareMore() {
		if (article != null && article.getUri() != null) {
			IntentHelper.instance.shareText(getContext(), article.getUri().getSocial());
		}
	}
	
	/**
	 * Unlike the email and SMS handlers, there is no URI check because the whole article goes to
	 * the helper. The tracking label names the network.
	 */
	private void shareFacebook() {
		if (article != null) {
			IntentHelper.instance.shareOnFacebook(getContext(), article);
			TrackerDispatcher.INSTANCE.dispatchGesture(
				TrackedAction.CLIC_SHARE_SOCIAL_NETWORK,
				TrackedPage.FACTORY.articleDetailPage(article),
				"Facebook");
		}
	}
	
	/**
	 * The email subject is the full title and the body is the social URI. The tracking event is
	 * dispatched after the send call returns.
	 */
	private void shareEmail() {
		if (article != null && article.getUri() != null) {
			IntentHelper.instance.sendEmail(
				getContext(),
				article.getTitle().getContent(),
				article.getUri().getSocial());
			
			TrackerDispatcher.INSTANCE.dispatchGesture(
				TrackedAction.CLIC_SHARE_EMAIL,
				TrackedPage.FACTORY.articleDetailPage(article));
		}
	}
	
	/**
	 * Fills the SMS body template with the short title and the social URI. This handler dispatches
	 * no tracking event.
	 */
	private void shareSms() {
		if (article != null && article.getUri() != null) {
			IntentHelper.instance.sendSms(
				getContext(),
				getContext().getString(
					R.string.share_sms_body_template,
					article.getTitle().getShortContent(),
					article.getUri().getSocial()));
		}
	}
	
	private void shareTwitter() {
		if (article != null) {
			IntentHelper.instance.shareOnTwitter(getContext(), article);
			TrackerDispatcher.INSTANCE.dispatchGesture(
				TrackedAction.CLIC_SHARE_SOCIAL_NETWORK,
				TrackedPage.FACTORY.articleDetailPage(article),
				"Twitter");
		}
	}
	
	/**
	 * Shows the bin icon when saved and the save icon otherwise. Only the drawable changes; the
	 * click callback stays the same.
	 */
	public void setSaved(boolean isSaved) {
		final MinutesIcon icon = isSaved ? MinutesIcon.vm_bin : MinutesIcon.vm_save;
		binding.shareSave.setImageDrawable(new IconDrawable(getContext(), icon)
			.colorRes(R.color.colorE)
			.sizeRes(R.dimen.share_icon_size));
	}
	
	public Function0<Unit> getSaveClickListener() {
		return saveClickListener;
	}
	
	/**
	 * Every share and comment handler reads this field at click time, so setting null turns them
	 * back into no-ops.
	 */
	public void setArticle(ArticleDetailEntity article) {
		this.article = article;
	}
	
	public void setSaveClickListener(Function0<Unit> saveClickListener) {
		this.saveClickListener = saveClickListener;
	}
}
