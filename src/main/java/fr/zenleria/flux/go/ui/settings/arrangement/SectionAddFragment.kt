/*
 * Shows a list of sections in a RecyclerView and gives the host access to the adapter's selection.
 * The list travels as a Serializable argument set by newInstance, is read in onAttach, handed to
 * the adapter in onViewCreated and read back through currentSections.
 */
package fr.zenleria.flux.go.ui.settings.arrangement

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import fr.zenleria.flux.go.app.FragmentArgsBuilder
import fr.zenleria.flux.go.logic.menu.SectionEntity
import fr.zenleria.flux.go.ui.ToolbarFragment
import fr.zenleria.lite.R
import java.io.Serializable

class SectionAddFragment : ToolbarFragment() {
    /**
     * Assigned only when arguments exist, so a fragment built without newInstance throws in
     * onViewCreated.
     */
    private lateinit var sections: List<SectionEntity>

    /**
     * Computed on first access and kept, including a null result if no context existed then.
     * onViewCreated reaches it only inside context?.let.
     */
    private val adapter: SectionAdapter? by lazy {
        context?.let {
            SectionAdapter(it)
        }
    }

    private lateinit var recyclerView: RecyclerView

    override fun onAttach(context: Context) {
        super.onAttach(context)
        arguments?.let { bundle ->
            sections = (bundle.getSerializable("EXTRA_SECTIONS") as List<SectionEntity>).toList()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.section_add_fragment, container, false)
        recyclerView = view.findViewById(R.id.saRecyclerView)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        context?.let {
            recyclerView.layoutManager = LinearLayoutManager(it)
            recyclerView.adapter = adapter
            adapter?.setItems(sections)
        }
    }

    fun currentSections(): List<SectionEntity> {
        // Returns an empty list whenever the adapter is null.
        return adapter?.getSelectedItems() ?: listOf()
    }

    companion object {
        fun newInstance(sections: List<SectionEntity>): SectionAddFragment {
            // The cast throws ClassCastException unless the list's runtime class implements
            // Serializable.
            return FragmentArgsBuilder.Companion.create(SectionAddFragment())
                .withSerializable("EXTRA_SECTIONS", sections as Serializable)
                .build()
        }
    }
}
