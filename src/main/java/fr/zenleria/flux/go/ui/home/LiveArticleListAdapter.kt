/*
 * Binds article list entries to rows showing a title and a date-and-section line. The title
 * switches to another colour once the entry is marked read. The second line reads relative date, a
 * pipe, then the section label in sentence case, and only the date part is shrunk to 80% and
 * recoloured. Row taps go through getItem and onItemClick from the base adapter.
 */
package fr.zenleria.flux.go.ui.home

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import fr.zenleria.flux.go.app.DateFormatter
import fr.zenleria.flux.go.logic.article.list.ArticleListEntity
import fr.zenleria.lite.R
import java.util.Locale

class LiveArticleListAdapter(context: Context) : ArticleAdapterBase<LiveArticleListAdapter.ArticleViewHolder>(context) {

	inner class ArticleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
		private val titleView: TextView = itemView.findViewById(R.id.articleTitle)
		private val sectionView: TextView = itemView.findViewById(R.id.articleSection)

		init {
			itemView.setOnClickListener {
				// adapterPosition is read at tap time, so the item at the row's current position
				// is used; nothing happens when getItem returns null.
				getItem(adapterPosition)?.let {
					onItemClick(it)
				}
			}
		}

		fun bind(articleListEntity: ArticleListEntity) {
			titleView.text = articleListEntity.title
            val color = if(articleListEntity.read) R.color.colorEalpha else R.color.colorE
            titleView.setTextColor(ResourcesCompat.getColor(context.resources, color, null))
			val dateFormatted : String = DateFormatter.INSTANCE.formatRelative(articleListEntity.publicationDate.toOffsetDateTime(), context)
			val sectionLabel: String = articleListEntity.label.lowercase(Locale.getDefault())
			val labelDate = "$dateFormatted | ${sectionLabel.replaceFirstChar { it.titlecase(Locale.getDefault()) }}"
            val labelDateSpan = SpannableString(labelDate)
            // With a date text of X and a label of SPORT, the line is "X | Sport" and the pipe
            // sits at index 2. Both spans then cover only "X ", while the pipe and the label keep
            // the view's default style.
            val firstColorStop = labelDate.indexOf("|")

            labelDateSpan.setSpan(
                RelativeSizeSpan(0.80f),
                0,
                firstColorStop,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            val firstColor: Int = ResourcesCompat.getColor(context.resources, R.color.colorC, null)
            labelDateSpan.setSpan(ForegroundColorSpan(firstColor), 0, firstColorStop, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

			sectionView.text = labelDateSpan
		}
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ArticleViewHolder {
		val view = inflater.inflate(R.layout.article_list_live_item, parent, false)
		return ArticleViewHolder(view)
	}

	override fun onBindViewHolder(holder: ArticleViewHolder, position: Int) {
		getItem(position)?.let { holder.bind(it) }
	}
}
