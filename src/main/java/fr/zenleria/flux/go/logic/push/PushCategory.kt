package fr.zenleria.flux.go.logic.push

/**
 * A push topic that the user may follow; slug is the topic sent to the push service.
 */
data class PushCategory(val slug: String, val title: String, var enabled: Boolean)
