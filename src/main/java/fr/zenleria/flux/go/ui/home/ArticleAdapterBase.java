package fr.zenleria.flux.go.ui.home;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import fr.zenleria.flux.go.logic.article.list.ArticleListEntity;
import fr.zenleria.flux.go.search.recycler.SelectableListAdapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Base of the article list adapters: the click handler, whether rows show their picture, and
 * whether pictures may come from the network (selectable, set when the network may be used).
 */
public abstract class ArticleAdapterBase<H extends RecyclerView.ViewHolder> extends SelectableListAdapter<ArticleListEntity, H> {
	private Function1<? super ArticleListEntity, Unit> onItemClick = article -> Unit.INSTANCE;
	private boolean showImage;
	private boolean selectable;

	public ArticleAdapterBase(Context context) {
		super(context);
	}

	public Function1<? super ArticleListEntity, Unit> getOnItemClick() {
		return onItemClick;
	}

	public void setOnItemClick(Function1<? super ArticleListEntity, Unit> onItemClick) {
		this.onItemClick = onItemClick;
	}

	public boolean getShowImage() {
		return showImage;
	}

	public void setShowImage(boolean showImage) {
		this.showImage = showImage;
	}

	public boolean getSelectable() {
		return selectable;
	}

	public void setSelectable(boolean selectable) {
		this.selectable = selectable;
	}
}
