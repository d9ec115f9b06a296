/*
 * Stores menu sections in a local database table and returns each result as LiveData. Every call
 * goes through a DatabaseHelper instance and a SectionTable descriptor. Inserts, selects, deletes
 * and updates run on the calling thread and post their result, while initDefault and isInitialized
 * do their work in GlobalScope coroutines. isInitialized reports whether the table has any row,
 * and initDefault seeds it with fixed sections plus an optional regional one.
 */
package fr.zenleria.flux.go.logic.menu

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import fr.zenleria.flux.go.VMApplication
import fr.zenleria.flux.go.app.ColorResolver
import fr.zenleria.flux.go.app.RegionLocator
import fr.zenleria.flux.go.database.DatabaseHelper
import fr.zenleria.flux.go.database.DatabaseHelper.Companion as DatabaseHelperCompanion
import fr.zenleria.lite.R
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class MenuDBManager(context: Context) {

    companion object {

        /**
         * Shared section definitions that insertDefault reuses; their colors are resolved once,
         * when the companion object is first loaded.
         */
        val IMAGES_SECTION = SectionEntity(
                SectionEntity.GALLERY_SECTION_ID, "En Images", "media", ColorResolver.INSTANCE.getResourceColor(R.color.colorG), "images", "images", 4,
                isRemovable = false, sectionType = SectionTypeEnum.RUBRIQUE,
                subSectionType = SubSectionTypeEnum.CLASSIC, isOffline = true, isLocale = false)

        val HOME_SECTION = SectionEntity(
                1, "À la une", "HOME", ColorResolver.INSTANCE.getResourceColor(R.color.colorG), "", "home", 1,
                isRemovable = false, sectionType = SectionTypeEnum.THEMES,
                subSectionType = SubSectionTypeEnum.HOME, isOffline = false, isLocale = true)

    }

    private val dbManager: DatabaseHelper = DatabaseHelperCompanion.getInstance(context)
    private val sectionTable = SectionTable()

    /*
     * INSERT REQUESTS
     */

    fun add(sectionEntity: SectionEntity): MutableLiveData<Long> {
        // postValue hands the id to observers on the main thread later, so the insert has already
        // finished before anyone sees it.
        val result = MutableLiveData<Long>()

        val id = dbManager.insert(sectionTable, sectionEntity)
        result.postValue(id)

        return result
    }

    fun addAll(sections: List<SectionEntity>): MutableLiveData<List<Long>> {
        val result = MutableLiveData<List<Long>>()

        val ids = dbManager.insertAll(sectionTable, sections)
        result.postValue(ids)

        return result
    }

    /*
     * SELECT REQUESTS
     */

    fun fetchAll(): LiveData<List<SectionEntity>> {
        val result = MutableLiveData<List<SectionEntity>>()
        // Rows are sorted ascending by order, so the defaults at 0, 1 and 2 come first, and
        // sortedBy is stable, so equal order values keep their read order.
        result.postValue(getAll().sortedBy { it.order })
        return result
    }

    fun getAll() = dbManager.selectAll(sectionTable)

    fun initDefault(): MutableLiveData<List<Long>> {
        val result = MutableLiveData<List<Long>>()

        // The inserts run off the caller's thread, and the LiveData stays empty until they finish;
        // the coroutine is not tied to any lifecycle.
        GlobalScope.launch {
            val default = insertDefault()
            result.postValue(default)
        }

        return result
    }

    fun insertDefault(): List<Long> {
        // The fixed order values are Le direct 0, À la une 1, Les + Lus 2, Société and En Images
        // 4, and High-Tech 5.
        val sections = arrayListOf(
            SectionEntity(
                2, "Le direct", "LIVE",
                ColorResolver.INSTANCE.getResourceColor(R.color.colorG),
                "", "direct", 0, isRemovable = false,
                sectionType = SectionTypeEnum.THEMES,
                subSectionType = SubSectionTypeEnum.LIVE,
                isOffline = false,
                isLocale = false
            ),

            HOME_SECTION,

            SectionEntity(
                3, "Les + Lus", "MOST_READ",
                ColorResolver.INSTANCE.getResourceColor(R.color.colorG),
                "les_plus_lus", "mostread", 2, isRemovable = false,
                sectionType = SectionTypeEnum.RUBRIQUE,
                subSectionType = SubSectionTypeEnum.MOST_READ,
                isOffline = false,
                isLocale = false
            ),

            SectionEntity(
                6743, "Société", "societe",
                ColorResolver.INSTANCE.getResourceColor(R.color.colorG),
                "/societe/", "societe", 4, isRemovable = false,
                sectionType = SectionTypeEnum.RUBRIQUE,
                subSectionType = SubSectionTypeEnum.CLASSIC,
                isOffline = true,
                isLocale = false
            ),

            IMAGES_SECTION,

            SectionEntity(
                16337, "High-Tech", "hightech",
                ColorResolver.INSTANCE.getResourceColor(R.color.colorG),
                "/high-tech/", "high-tech", 5, isRemovable = false,
                sectionType = SectionTypeEnum.RUBRIQUE,
                subSectionType = SubSectionTypeEnum.CLASSIC,
                isOffline = true,
                isLocale = false
            )
        )

        // A regional section is added only when a nearest region is found for the last known
        // location and that region converts to a section; otherwise only the six fixed sections
        // are inserted.
        RegionLocator.instance.findNearestRegion(VMApplication.instance.lastLocation)?.let { region ->
            region.toSection()?.let { sections.add(it) }
        }

        return dbManager.insertAll(sectionTable, sections)
    }

    fun isInitialized(): LiveData<Boolean> {
        val result = MutableLiveData<Boolean>()

        GlobalScope.launch {
            // Posts true when the table holds at least one row and false when it is empty.
            val isEmpty = dbManager.isEmpty(sectionTable)
            result.postValue(!isEmpty)
        }
        return result
    }


    /*
     * DELETE REQUESTS
     */

    fun removeAll(sections: List<SectionEntity>): MutableLiveData<List<Int>> {
        val result = MutableLiveData<List<Int>>()

        // Retrieve all sections ID to remove.
        val sectionsId = sections.map { section -> section.id }

        // Deletes one row per id by the id column and returns one result per input, in the same
        // order; an empty input posts an empty list.
        val deletedItems = sectionsId.map { id -> dbManager.delete(sectionTable, id, "id") }

        result.postValue(deletedItems)

        return result
    }

    /*
     * UPDATE REQUESTS
     */

    fun setOffline(id: Long, isOffline: Boolean) {
        dbManager.update(sectionTable, id, arrayOf<Pair<String, Any>>("isOffline" to isOffline));
    }

    fun updateOrder(sections: List<SectionEntity>) {
        for ((idx, section) in sections.withIndex()) {
            // Positions are offset by 3 so that reordered sections sort after the fixed orders 0
            // to 2; for example, a list of two sections gets 3 and 4.
            dbManager.update(sectionTable, section.id, arrayOf<Pair<String, Any>>("section_order" to idx + 3))
        }
    }

}
