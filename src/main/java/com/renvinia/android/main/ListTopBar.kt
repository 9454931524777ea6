/*
 * A top bar for list screens that inflates its own layout into itself, keeps references to its
 * buttons, breadcrumb and text view, and turns each button press into a call on an optional
 * ListTopBarListener. The owning screen controls what the bar shows through setters that show or
 * hide buttons, fill the folder and breadcrumb content, and swap the view-mode icon. Every
 * constructor runs init after super, so the child references exist before any setter or click can
 * use them.
 */
package com.renvinia.android.main

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import com.renvinia.R
import com.renvinia.android.activity.BreadCrumbData
import com.renvinia.android.fragment.CollectibleListFragment

class ListTopBar : TopBar {

    private lateinit var backButton: AppCompatImageButton
    private lateinit var folderButton: FolderButton
    private lateinit var breadCrumbView: BreadCrumbView
    private lateinit var textView: TextView
    private lateinit var sortButton: AppCompatImageButton
    private lateinit var jumpToButton: AppCompatImageButton
    private lateinit var changeViewButton: AppCompatImageButton

    /**
     * Optional receiver of button presses; while it is null, presses are ignored because each
     * click handler calls it with a safe call.
     */
    var listTopBarListener: ListTopBarListener? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        init()
    }

    private fun init() {
        // Passing true attaches the inflated children directly to this bar, which the findViewById
        // calls below depend on.
        LayoutInflater.from(context).inflate(R.layout.list_top_bar, this, true)

        backButton = findViewById(R.id.backButton)
        folderButton = findViewById(R.id.folderButton)
        breadCrumbView = findViewById(R.id.breadCrumbView)
        textView = findViewById(R.id.singleLineTextView)
        sortButton = findViewById(R.id.sortButton)
        jumpToButton = findViewById(R.id.jumpToButton)
        changeViewButton = findViewById(R.id.changeViewButton)

        backButton.setOnClickListener { listTopBarListener?.onListTopBarBackButtonPushed() }
        folderButton.setOnClickListener { listTopBarListener?.onListTopBarFolderButtonPushed() }
        sortButton.setOnClickListener { listTopBarListener?.onListTopBarSortButtonPushed() }
        changeViewButton.setOnClickListener {
            // Passes the button itself, so the listener gets the pressed view along with the
            // event.
            listTopBarListener?.onListTopBarChangeViewButtonPushed(
                changeViewButton
            )
        }
        jumpToButton.setOnClickListener { listTopBarListener?.onListTopBarJumpToButtonPushed() }
    }

    fun setBackButtonVisible(isVisible: Boolean) {
        // GONE rather than INVISIBLE takes the button out of layout, so neighbouring views can use
        // its space; the other visibility setters work the same way.
        backButton.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun setBreadCrumbData(breadCrumbData: BreadCrumbData) {
        breadCrumbView.setBreadCrumbData(breadCrumbData)
    }

    fun setFolderButtonVisible(isVisible: Boolean) {
        folderButton.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun setFolderCountText(text: String?) {
        folderButton.setFolderCountText(text)
    }

    fun setFolderText(text: String?) {
        folderButton.setFolderText(text)
    }

    fun setJumpToButtonVisible(isVisible: Boolean) {
        jumpToButton.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun setSortButtonVisible(isVisible: Boolean) {
        sortButton.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun setTextViewText(text: CharSequence?) {
        textView.text = text
    }

    fun setViewMode(viewMode: CollectibleListFragment.ViewMode) {
        // Shows the icon resource that the given view mode carries; nothing else on the bar
        // changes with the mode.
        changeViewButton.setImageResource(viewMode.iconResourceId)
    }
}
