package fr.zenleria.flux.go.logic.menu

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.x
import fr.zenleria.flux.go.VMApplication
import fr.zenleria.flux.go.app.ColorResolver
import fr.zenleria.flux.go.app.LocationHelper2
import fr.zenleria.flux.go.database.DatabaseHelper
import fr.zenleria.lite.R
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class MenuDBManager(context: Context) {

    companion object {

        val IMAGES_SECTION = SectionEntity(
                5, "En Images", "media", ColorResolver.getResourceColor(R.color.colorG), "images", "images", 4,
                isFooter = false, type = SectionTypeEnum.RUBRIQUE,
                sectionType = SubSectionTypeEnum.CLASSIC, isOffline = true, isSelected = false)

        /**
         * HOME_SECTION is the only default section created with isSelected true.
         */
        val HOME_SECTION = SectionEntity(
                1, "À la une", "HOME", ColorResolver.getResourceColor(R.color.colorG), "", "home", 1,
                isFooter = false, type = SectionTypeEnum.THEMES,
                sectionType = SubSectionTypeEnum.HOME, isOffline = false, isSelected = true)

    }

    private val dbManager: DatabaseHelper = DatabaseHelper.getInstance(context)
    private val sectionTable = SectionTable()

    /*
     * INSERT REQUESTS
     */

    fun add(sectionEntity: SectionEntity): x<Long> {
        val result = x<Long>()

        val id = dbManager.insert(sectionTable, sectionEntity)
        result.l(id)

        return result
    }

    fun addAll(sections: List<SectionEntity>): x<List<Long>> {
        val result = x<List<Long>>()

        val ids = dbManager.insertAll(sectionTable, sections)
        result.l(ids)

        return result
    }

    /*
     * SELECT REQUESTS
     */

    fun fetchAll(): LiveData<List<SectionEntity>> {
        val result = x<List<SectionEntity>>()
        // sortedBy is stable, so sections sharing an order, like the two default sections at 4,
        // keep the order selectAll returned. The read runs on the calling thread.
        result.l(getAll().sortedBy { it.order })
        return result
    }

    fun getAll() = dbManager.selectAll(sectionTable)

    fun initDefault(): x<List<Long>> {
        val result = x<List<Long>>()

        // insertDefault runs in a GlobalScope coroutine, so it is not cancelled with any screen
        // and finishes on its own.
        GlobalScope.launch {
            val default = insertDefault()
            result.l(default)
        }

        return result
    }

    fun insertDefault(): List<Long> {
        val sections = arrayListOf(
            SectionEntity(
                2, "Le direct", "LIVE",
                ColorResolver.getResourceColor(R.color.colorG),
                "", "direct", 0, isFooter = false,
                type = SectionTypeEnum.THEMES,
                sectionType = SubSectionTypeEnum.LIVE,
                isOffline = false,
                isSelected = false
            ),

            HOME_SECTION,

            SectionEntity(
                3, "Les + Lus", "MOST_READ",
                ColorResolver.getResourceColor(R.color.colorG),
                "les_plus_lus", "mostread", 2, isFooter = false,
                type = SectionTypeEnum.RUBRIQUE,
                sectionType = SubSectionTypeEnum.MOST_READ,
                isOffline = false,
                isSelected = false
            ),

            SectionEntity(
                6743, "Société", "societe",
                ColorResolver.getResourceColor(R.color.colorG),
                "/societe/", "societe", 4, isFooter = false,
                type = SectionTypeEnum.RUBRIQUE,
                sectionType = SubSectionTypeEnum.CLASSIC,
                isOffline = true,
                isSelected = false
            ),

            IMAGES_SECTION,

            SectionEntity(
                16337, "High-Tech", "hightech",
                ColorResolver.getResourceColor(R.color.colorG),
                "/high-tech/", "high-tech", 5, isFooter = false,
                type = SectionTypeEnum.RUBRIQUE,
                sectionType = SubSectionTypeEnum.CLASSIC,
                isOffline = true,
                isSelected = false
            )
        )

        // The nearest region is appended only when one is found and converts to a section.
        // Otherwise only the six fixed sections are inserted.
        LocationHelper2.findNearestRegion(VMApplication.instance.lastLocation)?.let { region ->
            region.toSection()?.let { sections.add(it) }
        }

        return dbManager.insertAll(sectionTable, sections)
    }

    fun isInitialized(): LiveData<Boolean> {
        val result = x<Boolean>()

        GlobalScope.launch {
            // Any row in the section table counts as initialized, including rows from a partial
            // first insert.
            val isEmpty = dbManager.isEmpty(sectionTable)
            result.l(!isEmpty)
        }
        return result
    }


    /*
     * DELETE REQUESTS
     */

    fun removeAll(sections: List<SectionEntity>): x<List<Int>> {
        val result = x<List<Int>>()

        // Retrieve all sections ID to remove.
        val sectionsId = sections.map { section -> section.id }

        // One delete per id. The result lists each count in the same order as the input sections.
        val deletedItems = sectionsId.map { id -> dbManager.delete(sectionTable, id) }

        result.l(deletedItems)

        return result
    }

    /*
     * UPDATE REQUESTS
     */

    fun setOffline(id: Long, isOffline: Boolean) {
        // The column name must match the one SectionTable uses.
        dbManager.update(sectionTable, id, "isOffline" to isOffline);
    }

    fun updateOrder(sections: List<SectionEntity>) {
        for ((idx, section) in sections.withIndex()) {
            // Positions start at 3, after the defaults at orders 0 to 2 (live, home, most read). A
            // list of two sections gets orders 3 and 4.
            dbManager.update(sectionTable, section.id, "section_order" to idx + 3)
        }
    }

}
