/*
 * Abstract three-button form of the add-tab chooser dialog: it inflates a layout with a middle
 * button and fills that button's icon and label from values the subclass supplies. A tap on the
 * middle button passes the subclass's tab index and the current don't-show toggle state to
 * whatever listener getListener returns, and does nothing when that is null.
 */
package com.renvinia.android.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.renvinia.R

abstract class ChooseAddTabThreeButtonDialogFragment : ChooseAddTabDialogFragment() {

    private lateinit var middleButton: LinearLayout
    private lateinit var middleImageView: ImageView
    private lateinit var middleTextView: TextView

    abstract val middleButtonTabIndex: Int
    abstract val middleButtonResourceId: Int
    abstract val middleButtonText: String

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.addauto_onboarding_popup_3_buttons, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The three-button layout must define these ids, or assigning to the non-null lateinit
        // fields fails here.
        middleButton = view.findViewById(R.id.middleButton)
        middleImageView = view.findViewById(R.id.middleImageView)
        middleTextView = view.findViewById(R.id.middleTextView)

        middleImageView.setImageResource(middleButtonResourceId)
        middleTextView.text = middleButtonText

        middleButton.setOnClickListener {
            getListener()?.onboardingDialogShouldCloseWithTabIndex(this@ChooseAddTabThreeButtonDialogFragment, middleButtonTabIndex, getIsDontShowToggled())
        }
    }
}
