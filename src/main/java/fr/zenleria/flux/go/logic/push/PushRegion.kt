package fr.zenleria.flux.go.logic.push

/**
 * A region whose local news the user may receive; its name is the topic sent to the push service.
 */
data class PushRegion(val cityName: String)
