package fr.zenleria.flux.go.app

import java.util.Locale

object SlugUtils {
    /**
     * Return a valid string slug (max 64 chars and lowercase)
     */
    fun slugify(str: String?): String {
        // Null gives "". Example: " Le_Titre " becomes "le-titre", and inner spaces stay.
        val slug = (str ?: return "")
            .lowercase(Locale.getDefault())
            .trim { it <= ' ' }
            .replace("_", "-")

        return if (slug.length > 64)
            slug.substring(0, 64)
        else
            slug
    }
}
