/*
 * Shows up to three stacked breadcrumb levels from a BreadCrumbData. setBreadCrumbData fills and
 * shows one level per navigation step, hides the rest, and then calls updateLook to style them.
 * Level one toggles its text view, while levels two and three toggle their containers. Steps
 * beyond the third are never shown. Each level index is used in navigationSteps, folders and
 * showSortNames together.
 */
package com.renvinia.android.main

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.renvinia.R
import com.renvinia.android.activity.BreadCrumbData

class BreadCrumbView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val firstLevelTextView: TextView
    private val secondLevelTextView: TextView
    private val thirdLevelTextView: TextView

    private val secondLevelContainer: ViewGroup
    private val thirdLevelContainer: ViewGroup

    init {
        val inflater = LayoutInflater.from(context)
        // The breadcrumb_view layout is attached to this view, so the text views and containers
        // found below are its children.
        inflater.inflate(R.layout.breadcrumb_view, this, true)

        firstLevelTextView = findViewById<TextView>(R.id.firstLevelTextView)
        secondLevelTextView = findViewById<TextView>(R.id.secondLevelTextView)
        thirdLevelTextView = findViewById<TextView>(R.id.thirdLevelTextView)

        secondLevelContainer = findViewById<ViewGroup>(R.id.secondLevelContainer)
        thirdLevelContainer = findViewById<ViewGroup>(R.id.thirdLevelContainer)

        // Stacks the levels top to bottom.
        orientation = VERTICAL
    }

    // The deepest level is shown bold in the primary color, the levels above it in the secondary color
    private fun updateLook(data: BreadCrumbData) {
        val value = TypedValue()
        context.theme.resolveAttribute(android.R.attr.textColorPrimary, value, true)
        val color1 = value.data

        val value2 = TypedValue()
        context.theme.resolveAttribute(android.R.attr.textColorSecondary, value2, true)
        val color2 = value2.data

        val numberOfSteps = data.navigationSteps.size
        // With zero steps or more than three, no level is restyled and the old colors remain.
        when(numberOfSteps) {
            1 -> {
                firstLevelTextView.setTextColor(color1)
                firstLevelTextView.setTypeface(null, Typeface.BOLD)
            }
            2 -> {
                firstLevelTextView.setTextColor(color2)
                firstLevelTextView.setTypeface(null, Typeface.NORMAL)

                secondLevelTextView.setTextColor(color1)
                secondLevelTextView.setTypeface(null, Typeface.BOLD)
            }
            3 -> {
                firstLevelTextView.setTextColor(color2)
                firstLevelTextView.setTypeface(null, Typeface.NORMAL)

                secondLevelTextView.setTextColor(color2)
                secondLevelTextView.setTypeface(null, Typeface.NORMAL)

                thirdLevelTextView.setTextColor(color1)
                thirdLevelTextView.setTypeface(null, Typeface.BOLD)
            }
        }
    }

    fun setBreadCrumbData(data: BreadCrumbData) {
        // An empty step list hides every level.
        if(data.navigationSteps.size > 0) {
            firstLevelTextView.visibility = View.VISIBLE

            // allSelected wins over "[None]". Example: with folderItemNamePlural "Artists" it
            // shows "All Artists"; with a "[None]" stub and folderItemName "Artist" it shows "No
            // Artist". Otherwise it shows the stub's display name, chosen by showSortNames[0], or
            // an empty string if there is no stub.
            firstLevelTextView.text = when {
                data.navigationSteps[0].allSelected && data.folders.size > 0 -> "All " + data.folders[0].folderItemNamePlural
                data.navigationSteps[0].folderItemStub?.getIdentifyingName() == "[None]" && data.folders.size > 0 -> "No " +  data.folders[0].folderItemName
                else -> data.navigationSteps[0].folderItemStub?.getDisplayName(data.showSortNames[0]) ?: ""
            }

            if(data.navigationSteps.size > 1) {
                secondLevelContainer.visibility = View.VISIBLE

                // Same rule as level one, using index 1 of steps, folders and showSortNames.
                secondLevelTextView.text = when {
                    data.navigationSteps[1].allSelected && data.folders.size > 1 -> "All " + data.folders[1].folderItemNamePlural
                    data.navigationSteps[1].folderItemStub?.getIdentifyingName() == "[None]" && data.folders.size > 1 -> "No " +  data.folders[1].folderItemName
                    else -> data.navigationSteps[1].folderItemStub?.getDisplayName(data.showSortNames[1]) ?: ""
                }

                if(data.navigationSteps.size > 2) {
                    thirdLevelContainer.visibility = View.VISIBLE

                    // Same rule for index 2; any fourth or later step is ignored.
                    thirdLevelTextView.text = when {
                        data.navigationSteps[2].allSelected && data.folders.size > 2 -> "All " + data.folders[2].folderItemNamePlural
                        data.navigationSteps[2].folderItemStub?.getIdentifyingName() == "[None]" && data.folders.size > 2 -> "No " +  data.folders[2].folderItemName
                        else -> data.navigationSteps[2].folderItemStub?.getDisplayName(data.showSortNames[2]) ?: ""
                    }
                } else {
                    thirdLevelContainer.visibility = View.GONE
                }
            } else {
                secondLevelContainer.visibility = View.GONE
                thirdLevelContainer.visibility = View.GONE
            }
        } else {
            firstLevelTextView.visibility = View.GONE
            secondLevelContainer.visibility = View.GONE
            thirdLevelContainer.visibility = View.GONE
        }

        // Runs after the text is set so the style matches the current number of steps.
        updateLook(data)
    }
}
