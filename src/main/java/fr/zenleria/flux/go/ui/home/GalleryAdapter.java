/*
 * Binds gallery entries into article list rows of a RecyclerView: onCreateViewHolder inflates the
 * row, onBindViewHolder hands the entry at a position to GalleryViewHolder.bind, and bind loads
 * the picture with Picasso and fills the title, section and relative update time. Clicks go
 * through each row's view listener to onItemClickListener, which starts as the no-op
 * EmptyItemClickListener until setOnItemClickListener replaces it. The useLargePictures flag, set
 * by setLargePictures, is negated and passed to applyNetworkPolicy for every picture load.
 * onViewRecycled cancels pending loads so a reused row does not receive a picture meant for its
 * previous item.
 */
package fr.zenleria.flux.go.ui.home;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import fr.zenleria.flux.go.app.DateFormatter;
import fr.zenleria.flux.go.app.NetworkPolicyKt;
import fr.zenleria.flux.go.logic.gallery.GalleryListEntity;
import fr.zenleria.flux.go.search.font.MinutesIcon;
import fr.zenleria.flux.go.search.recycler.SelectableListAdapter;
import fr.zenleria.lite.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

public final class GalleryAdapter extends SelectableListAdapter<GalleryListEntity, GalleryAdapter.GalleryViewHolder> {

	/**
	 * Starts as the shared no-op listener, so a click that happens before setOnItemClickListener
	 * is called does nothing instead of failing.
	 */
	private Function1<? super GalleryListEntity, Unit> onItemClickListener = EmptyItemClickListener.INSTANCE;

	private boolean useLargePictures;

	public GalleryAdapter(Context context) {
		super(context);
	}

	@Override
	public void onBindViewHolder(GalleryViewHolder viewHolder, int position) {
		// A null item skips bind, so the holder keeps whatever it showed before.
		GalleryListEntity gallery = getItem(position);
		if (gallery != null) {
			viewHolder.bind(gallery);
		}
	}

	@Override
	public GalleryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflated with attachToRoot false because RecyclerView adds the row to its parent itself.
		View listItemView = getInflater().inflate(R.layout.article_list_item, parent, false);
		return new GalleryViewHolder(listItemView);
	}

	@Override
	public void onViewRecycled(GalleryViewHolder holder) {
		super.onViewRecycled(holder);
		// Stop loading a picture into a recycled view.
		Picasso.get().cancelRequest(holder.getImageView());
	}

	@SuppressWarnings("unchecked")
	public Function1<GalleryListEntity, Unit> getClickListener() {
		// The field accepts listeners typed on any supertype of GalleryListEntity; the unchecked
		// narrowing holds because such a listener accepts every GalleryListEntity.
		return (Function1<GalleryListEntity, Unit>) onItemClickListener;
	}

	/**
	 * Set when the network may be used; otherwise pictures come from the cache only.
	 */
	public boolean isLargePictures() {
		return useLargePictures;
	}

	public void setOnItemClickListener(Function1<? super GalleryListEntity, Unit> onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public void setLargePictures(boolean largePictures) {
		this.useLargePictures = largePictures;
	}

	@Override
	public long getItemId(int position) {
		GalleryListEntity gallery = getItem(position);
		// The entity id serves as the item id; a position with a null item maps to 0.
		return gallery != null ? gallery.getId() : 0;
	}

	public final class GalleryViewHolder extends RecyclerView.ViewHolder {

		private final ImageView imageView;
		private final TextView titleView;
		private final TextView summaryView;
		private final TextView sectionView;
		private final TextView infosView;

		public GalleryViewHolder(View itemView) {
			super(itemView);

			imageView = itemView.findViewById(R.id.articleImage);
			titleView = itemView.findViewById(R.id.articleTitle);
			summaryView = itemView.findViewById(R.id.articleSummary);
			sectionView = itemView.findViewById(R.id.articleSection);
			infosView = itemView.findViewById(R.id.articleInfosSupText);

			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public final void onClick(View it) {
					// The entity is looked up at click time from the holder's current adapter
					// position rather than captured at bind, so the click follows the row's
					// current item; a null item is ignored.
					GalleryListEntity gallery = getItem(getAdapterPosition());
					if (gallery != null) {
						// The listener is read on every click, so a listener set after the holder
						// was created still takes effect.
						getClickListener().invoke(gallery);
					}
				}
			});
		}

		/**
		 * Format a {@link GalleryListEntity} to prepare a display and assign views content.
		 *
		 * @param gallery {@link GalleryListEntity} to display.
		 */
		public void bind(GalleryListEntity gallery) {
			// Every %format placeholder in the picture URL is replaced case-sensitively, for
			// example .../%format/a.jpg becomes .../diaporama_ipad/a.jpg.
			RequestCreator request = Picasso.get()
					.load(StringsKt.replace(gallery.getPictureUrl(), "%format", "diaporama_ipad", false));
			// Receives the negated flag: after setLargePictures(true) the policy is applied with
			// false, and with the default flag it gets true.
			NetworkPolicyKt.applyNetworkPolicy(request, !isLargePictures());
			request.into(imageView);

			titleView.setText(gallery.getTitle());
			sectionView.setText(gallery.getRubrique());
			// The shared article row has a summary view, which is hidden on every gallery bind.
			summaryView.setVisibility(View.GONE);
			infosView.setText(formatInfos(gallery));

			Resources res = getContext().getResources();
			// Colours are reapplied on every bind, so a recycled row cannot keep colours from
			// earlier use.
			titleView.setTextColor(ResourcesCompat.getColor(res, R.color.colorE, null));
			sectionView.setTextColor(ResourcesCompat.getColor(res, R.color.main_color, null));
		}

		/**
		 * Generate a string formatting a {@link GalleryListEntity} update date.
		 *
		 * @param gallery Gallery to display.
		 * @return String with formatted update date.
		 */
		private String formatInfos(GalleryListEntity gallery) {
			Context context = GalleryAdapter.this.getContext();

			StringBuilder stringBuilder = new StringBuilder();
			// The result is the clock icon key, two spaces, then the update date as formatted by
			// DateFormatter.formatRelative.
			stringBuilder.append(MinutesIcon.vm_clock.wrapKey()).append("  ");
			stringBuilder.append(DateFormatter.INSTANCE.formatRelative(gallery.getUpdatedAt(), context));

			return stringBuilder.toString();
		}

		public ImageView getImageView() {
			return imageView;
		}

	}

}
