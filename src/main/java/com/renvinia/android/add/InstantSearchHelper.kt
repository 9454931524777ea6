package com.renvinia.android.add

import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import com.renvinia.android.search.InstantSearchManager
import com.renvinia.android.search.InstantSearchResultSet
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Search-as-you-type for a search bar: every change of the typed text asks the manager for
 * suggestions off the main thread and shows them in the given list container, over the rest of
 * the screen. Tapping the dimming view or calling forceHide hides the list again.
 */
class InstantSearchHelper(private val instantSearchManager: InstantSearchManager) {

    /**
     * Extra values an edition may add to the suggestion request.
     */
    interface InstantSearchSettings

    interface InstantSearchSettingsProvider {
        fun getInstantSearchSettings(): InstantSearchSettings?
    }

    private var rootView: FrameLayout? = null
    private var searchBar: EditText? = null
    private var instantSearchRecyclerViewContainer: ViewGroup? = null
    private var adapter: InstantSearchAdapter<*, *>? = null
    private var dimmingView: View? = null
    private var instantSearchSettingsProvider: InstantSearchSettingsProvider? = null
    private var customWidthPx: Int? = null

    // One thread, so answers come back in the order the queries were typed.
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    /**
     * Views are only touched on the main thread, so answers from the executor are posted back
     * through this handler.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    // Raised by every new query and by forceHide, so an answer to an older query is dropped.
    private var queryGeneration = 0

    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            search(s?.toString() ?: "")
        }
    }

    @JvmOverloads
    fun attach(
        _rootView: FrameLayout?,
        _searchBar: EditText?,
        _instantSearchRecyclerViewContainer: ViewGroup?,
        _adapter: InstantSearchAdapter<*, *>,
        _dimmingView: View? = null
    ) {
        // Detaching first takes the watcher and click listener off any earlier search bar and
        // dimming view, so a second attach never leaves two bars triggering searches.
        detach()
        rootView = _rootView
        searchBar = _searchBar
        instantSearchRecyclerViewContainer = _instantSearchRecyclerViewContainer
        adapter = _adapter
        dimmingView = _dimmingView

        _searchBar?.addTextChangedListener(textWatcher)
        _dimmingView?.setOnClickListener { forceHide() }
        applyCustomWidth()
        setListVisible(false)
    }

    fun detach() {
        // Runs before the views are cleared, so the list and dimming view are still reachable to
        // hide, and any answer still in flight is dropped.
        forceHide()
        searchBar?.removeTextChangedListener(textWatcher)
        dimmingView?.setOnClickListener(null)
        rootView = null
        searchBar = null
        instantSearchRecyclerViewContainer = null
        adapter = null
        dimmingView = null
    }

    fun setInstantSearchSettingsProvider(provider: InstantSearchSettingsProvider?) {
        instantSearchSettingsProvider = provider
    }

    fun setCustomWidthPx(widthPx: Int) {
        customWidthPx = widthPx
        applyCustomWidth()
    }

    /**
     * Puts text into the search bar without asking for suggestions for it.
     */
    fun setTextOnSearchBarWithoutChangeTrigger(text: String) {
        val bar = searchBar ?: return
        // Without the watcher, setText fires no afterTextChanged and so starts no search; it is
        // added back right after.
        bar.removeTextChangedListener(textWatcher)
        bar.setText(text)
        bar.addTextChangedListener(textWatcher)
    }

    fun forceHide() {
        queryGeneration++
        setListVisible(false)
    }

    private fun search(query: String) {
        // Raised even for a blank query, so a late answer to an earlier non-blank query cannot
        // reopen the list after it was cleared.
        val generation = ++queryGeneration
        if (query.trim().isEmpty()) {
            setListVisible(false)
            return
        }
        // Read here on the calling thread, before the work moves to the executor.
        val settings = instantSearchSettingsProvider?.getInstantSearchSettings()
        executor.execute {
            val resultSet: InstantSearchResultSet = instantSearchManager.searchResultSet(query, settings)
            mainHandler.post {
                // Dropped when a newer query was typed, the list was hidden or the helper detached.
                if (generation != queryGeneration || adapter == null) {
                    return@post
                }
                adapter?.instantSearchResultSet = resultSet
                // An empty result set hides the list and the dimming view instead of showing an
                // empty list.
                setListVisible(resultSet.instantSearchResults.isNotEmpty())
            }
        }
    }

    private fun setListVisible(visible: Boolean) {
        val visibility = if (visible) View.VISIBLE else View.GONE
        instantSearchRecyclerViewContainer?.let {
            it.visibility = visibility
            if (visible) {
                // Raises the list above its siblings, so it draws over the rest of the screen.
                it.bringToFront()
            }
        }
        dimmingView?.visibility = visibility
    }

    private fun applyCustomWidth() {
        // Does nothing until both a width and a container with layout params exist; attach and
        // setCustomWidthPx both call this, so either may come first.
        val widthPx = customWidthPx ?: return
        val container = instantSearchRecyclerViewContainer ?: return
        val layoutParams = container.layoutParams ?: return
        layoutParams.width = widthPx
        // Assigning the params back makes the container lay out again with the new width.
        container.layoutParams = layoutParams
    }
}
