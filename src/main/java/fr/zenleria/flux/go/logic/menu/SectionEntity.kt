/*
 * Holds one menu section as a mutable record. Type, subtype, removability and the offline flag
 * have defaults, so only the first eight values must be given. Identity rests on id alone through
 * equals and hashCode. A section therefore keeps its place in a hash set or map even after its
 * title, order or other fields change.
 */
package fr.zenleria.flux.go.logic.menu

import fr.zenleria.flux.go.logic.BaseEntity
import java.util.Locale

data class SectionEntity(var id: Long,
                         var title: String,
                         var theme: String,
                         var color: Int,
                         var link: String,
                         var slug: String,
                         var order: Int,
                         val isLocale:Boolean,
                         var sectionType: SectionTypeEnum = SectionTypeEnum.RUBRIQUE,
                         var subSectionType: SubSectionTypeEnum = SubSectionTypeEnum.CLASSIC,
                         var isRemovable: Boolean = true,
                         var isOffline: Boolean = false): BaseEntity() {

    companion object {
        const val GALLERY_SECTION_ID = 5L
    }

    /**
     * Equality looks only at id, so two sections with the same id but different titles or order
     * compare equal, and hash alike.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is SectionEntity) other.id == this.id else super.equals(other)
    }

    override fun hashCode() = id.hashCode()

    /**
     * Every section reports that it can be taken offline except the one whose id equals
     * GALLERY_SECTION_ID (5).
     */
    fun isOfflinable(): Boolean = id != GALLERY_SECTION_ID

    override fun toString() = String.format(Locale.getDefault(), "section{id:%d, title:%s, theme:%s}", id, title, theme)
}
