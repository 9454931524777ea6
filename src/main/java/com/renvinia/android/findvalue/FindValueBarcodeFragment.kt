package com.renvinia.android.findvalue

import android.content.Context
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import com.renvinia.javamobile.android.comics.R
import com.renvinia.javamobile.android.comics.databinding.FragmentFindValueBarcodeBinding

/**
 * The "Barcode" tab: the same search, results and detail cards as the issue tab, with the search
 * bar taking a typed barcode.
 */
class FindValueBarcodeFragment : FindValueIssueFragment() {

    private var isActive = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflates the barcode tab's own layout, not the issue tab's. cardsHostId points the cards
        // at the container inside it.
        return FragmentFindValueBarcodeBinding.inflate(inflater, container, false).root
    }

    override val cardsHostId: Int
        get() = R.id.rootFrameLayout

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The search bar is created with the card; set it up for digits once its view exists.
        view.post {
            // If the search card or its bar is not there yet, the search bar keeps its default
            // input type and hint.
            val searchBar = searchFragment?.getSearchBar() ?: return@post
            searchBar.inputType = InputType.TYPE_CLASS_NUMBER
            searchBar.hint = "Barcode"
        }
    }

    fun fragmentWillBecomeActive() {
        isActive = true
    }

    /**
     * Hides the keyboard, so it does not stay up over another tab.
     */
    fun fragmentWillBecomeInactive() {
        isActive = false
        val view = view ?: return
        val inputMethodManager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Uses the window token of this fragment's view. When the view is already gone the
        // keyboard is left as it is.
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * The tab host calls these, and they are forwarded to the public methods above.
     */
    override fun willBecomeActivez() {
        fragmentWillBecomeActive()
    }

    override fun willBecomeInactivez() {
        fragmentWillBecomeInactive()
    }
}
