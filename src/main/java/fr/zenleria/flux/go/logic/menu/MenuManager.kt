/*
 * Loads the menu sections from the API through the cache layer, under the key section_all.
 * retrieveCategories picks a cache strategy and registers a fetcher that turns the API response
 * into section entities. It returns the LiveData that the cache builder produces.
 */
package fr.zenleria.flux.go.logic.menu

import android.content.Context
import androidx.lifecycle.LiveData
import fr.zenleria.flux.go.api.ApiClient
import fr.zenleria.flux.go.cache.CacheManager
import fr.zenleria.flux.go.cache.strategy.AsyncOnlyStrategy
import fr.zenleria.flux.go.cache.strategy.CacheOrAsyncStrategy
import fr.zenleria.flux.go.cache.strategy.CacheStrategy
import fr.zenleria.flux.go.result.Result

class MenuManager(val context: Context) {

    companion object {
        const val CACHE_KEY_MENU = "section_all"
    }

    private var restManager: ApiClient = ApiClient.get(context)

    fun retrieveCategories(cacheOrAsync: Boolean = false): LiveData<Result<List<SectionEntity>>> {

        // The flag only chooses which strategy class the cache builder receives.
        val strategy: CacheStrategy = if (cacheOrAsync) {
            CacheOrAsyncStrategy()
        } else {
            AsyncOnlyStrategy()
        }

        val builder = CacheManager.requireInstance().build<List<SectionEntity>>(CACHE_KEY_MENU)
        builder.withFetcher {
            val menuDTO = restManager.getMenu()

            val menu = ArrayList<SectionEntity>()
            menu.addAll(menuDTO.menus.map { dto -> dto.toEntity() })

            // Sub-menus come after all top-level entries and are built with toEntity(true). For
            // example, two menus where the first has three sub-menus give five entities: two
            // top-level ones, then three sub-menu ones. Menus with null or empty sub_menus add
            // nothing.
            val subMenus = menuDTO.menus.filter { dto -> !dto.sub_menus.isNullOrEmpty() }
                .flatMap { dto -> dto.sub_menus!! }
            menu.addAll(subMenus.map { dto -> dto.toEntity(true) })

            menu
        }
        builder.withStrategy(strategy)
        return builder.build()
    }

}
