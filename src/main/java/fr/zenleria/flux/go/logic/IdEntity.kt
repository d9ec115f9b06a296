package fr.zenleria.flux.go.logic

import org.threeten.bp.OffsetDateTime

/**
 * What the entities that extend BaseIdEntity override: their id and, for those that have one,
 * the time they were last updated.
 */
interface IdEntity {
    val id: Long
    val updatedAt: OffsetDateTime?
        get() = null
}
