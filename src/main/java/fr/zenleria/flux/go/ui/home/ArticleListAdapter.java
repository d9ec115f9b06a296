/*
 * Binds each ArticleListEntity to an article_list_item row. The inner holder calls the adapter's
 * getItem, getOnItemClick, getShowImage and getSelectable, so it reads the adapter's current
 * settings on each bind and click.
 */
package fr.zenleria.flux.go.ui.home;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import fr.zenleria.flux.go.app.DateFormatter;
import fr.zenleria.flux.go.app.NetworkPolicyKt;
import fr.zenleria.flux.go.logic.article.detail.ArticleMediaFormatEnum;
import fr.zenleria.flux.go.logic.article.list.ArticleListEntity;
import fr.zenleria.flux.go.search.font.MinutesIcon;
import fr.zenleria.lite.R;

/**
 * The standard article row: picture, section, title, summary and relative date.
 */
public class ArticleListAdapter extends ArticleAdapterBase<ArticleListAdapter.ArticleViewHolder> {

	public ArticleListAdapter(Context context) {
		super(context);
	}

	@Override
	public ArticleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ArticleViewHolder(getInflater().inflate(R.layout.article_list_item, parent, false));
	}

	@Override
	public void onBindViewHolder(ArticleViewHolder holder, int position) {
		ArticleListEntity article = getItem(position);
		if (article != null) {
			holder.bind(article);
		}
	}

	public class ArticleViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
		private final ImageView imageView;
		private final TextView sectionView;
		private final TextView titleView;
		private final TextView summaryView;
		private final TextView infosView;

		public ArticleViewHolder(View itemView) {
			super(itemView);
			imageView = itemView.findViewById(R.id.articleImage);
			sectionView = itemView.findViewById(R.id.articleSection);
			titleView = itemView.findViewById(R.id.articleTitle);
			summaryView = itemView.findViewById(R.id.articleSummary);
			infosView = itemView.findViewById(R.id.articleInfosSupText);
			// The item is looked up when the row is clicked, not when it is bound, so a recycled
			// or moved row reports the article now at its position. A null item is ignored.
			itemView.setOnClickListener(view -> {
				ArticleListEntity article = getItem(getAdapterPosition());
				if (article != null) {
					getOnItemClick().invoke(article);
				}
			});
		}

		public void bind(ArticleListEntity article) {
			String pictureUrl = article.getMediaUrl(ArticleMediaFormatEnum.MOBILE_LIST_SMALL);
			// Both branches set the visibility because holders are recycled: a row bound without a
			// picture must hide the image that a previous article showed.
			if (getShowImage() && pictureUrl != null) {
				imageView.setVisibility(View.VISIBLE);
				RequestCreator request = Picasso.get().load(pictureUrl);
				// applyNetworkPolicy gets !selectable as its flag before the request loads into
				// the image.
				NetworkPolicyKt.applyNetworkPolicy(request, !getSelectable());
				request.into(imageView);
			} else {
				imageView.setVisibility(View.GONE);
			}

			sectionView.setText(article.getLabel());
			sectionView.setTextColor(article.getColor());
			titleView.setText(article.getTitle());
			summaryView.setText(article.getDescription());
			// The clock icon from MinutesIcon.wrapKey, then two spaces, then the publication date
			// as formatted by DateFormatter.formatRelative.
			infosView.setText(MinutesIcon.vm_clock.wrapKey() + "  "
					+ DateFormatter.INSTANCE.formatRelative(article.getPublicationDate().toOffsetDateTime(), getContext()));

			// Read articles use the alpha variant of the title colour.
			Resources res = getContext().getResources();
			// Set on every bind, unread articles included, so a recycled row does not keep the
			// faded colour of a read one.
			titleView.setTextColor(ResourcesCompat.getColor(res, article.getRead() ? R.color.colorEalpha : R.color.colorE, null));
		}
	}
}
