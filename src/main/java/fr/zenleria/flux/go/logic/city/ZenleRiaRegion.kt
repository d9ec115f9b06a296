/*
 * Lists the known regions, each with an id, a city id, a display name, coordinates and an image
 * file name, plus NOT_RECOGNIZED as a fallback. fromId and fromIdCity scan values() in declaration
 * order and return the first region whose id or idCity matches, or NOT_RECOGNIZED if none does.
 * toSection turns a region into a SectionEntity built from its id and name with fixed remaining
 * values.
 */
package fr.zenleria.flux.go.logic.city

import fr.zenleria.flux.go.app.ColorResolver
import fr.zenleria.flux.go.logic.menu.SectionEntity
import fr.zenleria.flux.go.logic.menu.SectionTypeEnum
import fr.zenleria.flux.go.logic.menu.SubSectionTypeEnum
import fr.zenleria.lite.R
import java.util.Locale

/**
 * id and idCity are separate number spaces, so each lookup compares against only one of them.
 */
enum class ZenleRiaRegion(
        val id: Long,
        val idCity: Long,
        val readeableName: String,
        val latitude: Double,
        val longitude: Double,
        val imageFileName: String) {

    NANTES(
            id = 29295,
            idCity = 2551,
            readeableName = "Pays-de-la-Loire",
            latitude = 47.12873,
            longitude = -1.33103,
            imageFileName = "nantes"
    ),
    RENNES(
            id = 3409,
            idCity = 2053,
            readeableName = "Bretagne",
            latitude = 48.117266,
            longitude = -1.6777926,
            imageFileName = "rennes"
    ),
    BORDEAUX(
            id = 38000644,
            idCity = 1101,
            readeableName = "Nouvelle-Aquitaine",
            latitude = 44.50546,
            longitude = -0.35107,
            imageFileName = "bordeaux"
    ),
    TOULOUSE(
            id = 61520,
            idCity = 934,
            readeableName = "Midi-Pyrénées",
            latitude = 43.36199,
            longitude = 1.26563,
            imageFileName = "toulouse"
    ),
    MONTPELLIER(
            id = 26609,
            idCity = 1777,
            readeableName = "Languedoc-Roussillon",
            latitude = 43.36624,
            longitude = 3.52604,
            imageFileName = "montpellier"
    ),
    MARSEILLE(
            id = 15582,
            idCity = 1125,
            readeableName = "PACA",
            latitude = 43.17783,
            longitude = 5.22156,
            imageFileName = "marseille"
    ),
    NICE(
            id = 31277,
            idCity = 1669,
            readeableName = "Alpes-Maritimes",
            latitude = 43.4176,
            longitude = 7.15941,
            imageFileName = "nice"
    ),
    LYON(
            id = 38000312,
            idCity = 1099,
            readeableName = "Auvergne-Rhône-Alpes",
            latitude = 45.45808,
            longitude = 4.50200,
            imageFileName = "lyon"
    ),
    STRASBOURG(
            id = 38000640,
            idCity = 3863,
            readeableName = "Grand-Est",
            latitude = 48.34945,
            longitude = 7.44841,
            imageFileName = "strasbourg"
    ),
    LILLE(
            id = 38000048,
            idCity = 3691,
            readeableName = "Hauts-de-France",
            latitude = 50.37751,
            longitude = 3.34350,
            imageFileName = "lille"
    ),
    PARIS(
            id = 13363,
            idCity = 737,
            readeableName = "Ile-de-France",
            latitude = 48.51633,
            longitude = 2.20484,
            imageFileName = "paris"
    ),
    /**
     * NOT_RECOGNIZED uses -1 ids and empty strings. fromId(-1) matches it directly, and any other
     * unknown value reaches it through the final return, so both lookups always return a non-null
     * region.
     */
    NOT_RECOGNIZED(
            id = -1,
            idCity = -1,
            readeableName = "",
            latitude = 0.0,
            longitude = 0.0,
            imageFileName = ""
    );

    /**
     * The lowercased name is derived with the device's default locale and passed in two positions,
     * so "PACA" gives "paca". The colour always comes from the colorG resource, whatever the
     * region.
     */
    fun toSection(): SectionEntity =
            SectionEntity(
                    this.id,
                    this.readeableName,
                    readeableName.lowercase(Locale.getDefault()),
                    ColorResolver.INSTANCE.getResourceColor(R.color.colorG),
                    "",
                    readeableName.lowercase(Locale.getDefault()),
                    3,
                    true,
                    SectionTypeEnum.THEMES,
                    SubSectionTypeEnum.CLASSIC,
                    false,
                    false
    )

    companion object {
        // Matches on id only, for example fromId(13363) returns PARIS, while fromId(737) returns
        // NOT_RECOGNIZED because 737 is Paris's idCity.
        fun fromId(value: Long): ZenleRiaRegion {
            ZenleRiaRegion.values().forEach {
                if (value == it.id)
                    return it
            }

            return NOT_RECOGNIZED
        }

        // Matches on idCity only, for example fromIdCity(737) returns PARIS.
        fun fromIdCity(value: Long): ZenleRiaRegion {
            ZenleRiaRegion.values().forEach {
                if (value == it.idCity)
                    return it
            }

            return NOT_RECOGNIZED
        }
    }
}
