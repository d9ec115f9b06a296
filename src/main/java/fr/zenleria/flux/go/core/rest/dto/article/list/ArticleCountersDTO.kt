/*
 * Holds an article's share and comment counts plus optional share details, and converts them into
 * an entity.
 */
package fr.zenleria.flux.go.core.rest.dto.article.list

import com.google.gson.annotations.SerializedName

import fr.zenleria.flux.go.logic.article.list.ArticleCountersEntity

data class ArticleCountersDTO(
  @SerializedName("shares_details")
  val sharesDetails: ArticleShareDetailsDTO?,
  val shares: Int = 0,
  val comments: Int = 0
) {
  /**
   * Null share details stay null in the entity, because the safe call skips their conversion.
   */
  fun toEntity() = ArticleCountersEntity(sharesDetails?.toEntity(), shares, comments)
}
