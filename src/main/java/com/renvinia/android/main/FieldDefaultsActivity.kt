/*
 * Shows a field-defaults screen. It sets up the toolbar with an up arrow and a fixed title, then
 * puts the fragment supplied by the subclass into the root frame. If a FieldDefaultsFragment is
 * already registered under the tag, for example one restored after the activity is recreated, no
 * second fragment is added. The up arrow is handled like the back button.
 */
package com.renvinia.android.main

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import com.renvinia.R
import com.renvinia.android.activity.DialogWhenLargeActivity

abstract class FieldDefaultsActivity : DialogWhenLargeActivity() {
    lateinit var toolBar: Toolbar
    lateinit var rootFrameLayout: FrameLayout

    /**
     * Called only when no FieldDefaultsFragment is found under the tag, and it should return a
     * fresh instance ready to be added.
     */
    abstract fun getFieldDefaultsFragment(): FieldDefaultsFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fielddefaults)

        toolBar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolBar)
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.title = "Field Defaults"
        }

        rootFrameLayout = findViewById(R.id.root_framelayout) as FrameLayout
        val fragmentManager = supportFragmentManager
        val fragment = fragmentManager.findFragmentByTag(FRAGMENT_TAG_FIELD_DEFAULTS)
        // The tag lookup keeps a restored fragment from being doubled. A missing fragment, or one
        // of another type under the tag, leads to a new add.
        if (fragment !is FieldDefaultsFragment) {
            val newFragment = getFieldDefaultsFragment()
            fragmentManager.beginTransaction()
                .add(R.id.root_framelayout, newFragment, FRAGMENT_TAG_FIELD_DEFAULTS)
                .commit()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemId = item.itemId
        // No back stack entries are added here, so back normally finishes the activity, which is
        // when the fragment saves its values. Other items go to the superclass.
        if (itemId == android.R.id.home) {
            onBackPressed()
            return true
        } else {
            return super.onOptionsItemSelected(item)
        }
    }

    companion object {
        const val FRAGMENT_TAG_FIELD_DEFAULTS = "FRAGMENT_TAG_FIELD_DEFAULTS"
    }
}
