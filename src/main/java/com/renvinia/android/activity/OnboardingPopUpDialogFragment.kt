/*
 * An abstract dialog fragment that inflates a fixed onboarding layout and fills it with text and
 * images supplied by subclass properties. When a user taps one of its two buttons, it reports that
 * button's tab index and the current "don't show again" checkbox state to a listener. onCreateView
 * inflates the layout, and onViewCreated then binds the views, applies the values and installs the
 * click handlers. The listener must be set before a tap for the tap to have any effect.
 */
package com.renvinia.android.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import com.renvinia.R
import com.renvinia.android.fragment.RoboORMSherlockDialogFragment

abstract class OnboardingPopUpDialogFragment : RoboORMSherlockDialogFragment() {

    private lateinit var titleTextView: TextView
    private lateinit var topTextView: TextView
    private lateinit var howToAddTextView: TextView

    private lateinit var leftButton: ViewGroup
    private lateinit var leftImageView: ImageView
    private lateinit var leftTextView: TextView

    private lateinit var rightButton: ViewGroup
    private lateinit var rightImageView: ImageView
    private lateinit var rightTextView: TextView

    private lateinit var dontShowThisAgainContainer: ViewGroup
    private lateinit var dontShowThisAgainCheckBox: CheckBox
    private lateinit var dontShowThisAgainTextView: TextView

    var listener: Listener? = null

    /**
     * Reads the checkbox, which is a lateinit view, so calling this before onViewCreated throws.
     */
    fun getIsDontShowToggled(): Boolean = dontShowThisAgainCheckBox.isChecked

    abstract val titleText: String

    abstract val topText: String

    abstract val howToAddText: String

    abstract val leftButtonImageResourceId: Int

    abstract val leftButtonText: String

    /**
     * Passed unchanged to the listener when the left button is tapped. The right index is handled
     * the same way.
     */
    abstract val leftButtonTabIndex: Int

    abstract val rightButtonImageResourceId: Int

    abstract val rightButtonText: String

    abstract val rightButtonTabIndex: Int

    override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View? {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        return layoutInflater.inflate(R.layout.addauto_onboarding_popup, viewGroup, false)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        // Each cast throws if the layout lacks the id or holds a different view type.
        titleTextView = view.findViewById(R.id.titleTextView) as TextView
        topTextView = view.findViewById(R.id.topTextView) as TextView
        howToAddTextView = view.findViewById(R.id.howToAddTextView) as TextView

        leftButton = view.findViewById(R.id.leftButton) as ViewGroup
        leftImageView = view.findViewById(R.id.leftImageView) as ImageView
        leftTextView = view.findViewById(R.id.leftTextView) as TextView

        rightButton = view.findViewById(R.id.rightButton) as ViewGroup
        rightImageView = view.findViewById(R.id.rightImageView) as ImageView
        rightTextView = view.findViewById(R.id.rightTextView) as TextView

        dontShowThisAgainContainer = view.findViewById(R.id.dontShowThisAgainContainer) as ViewGroup
        dontShowThisAgainCheckBox = view.findViewById(R.id.dontShowThisAgainCheckBox) as CheckBox
        dontShowThisAgainTextView = view.findViewById(R.id.dontShowThisAgainTextView) as TextView

        titleTextView.text = titleText
        topTextView.text = topText
        howToAddTextView.text = howToAddText

        leftImageView.setImageResource(leftButtonImageResourceId)
        leftTextView.text = leftButtonText

        // The property is copied to a local so the null check smart-casts. Without a listener the
        // tap is ignored and the dialog stays open. The checkbox is read at tap time, not when the
        // dialog opens.
        leftButton.setOnClickListener {
            val listener = listener
            if (listener != null) {
                listener.onboardingDialogShouldCloseWithTabIndex(
                        this@OnboardingPopUpDialogFragment,
                        leftButtonTabIndex,
                        dontShowThisAgainCheckBox.isChecked)
            }
        }

        rightImageView.setImageResource(rightButtonImageResourceId)
        rightTextView.text = rightButtonText

        rightButton.setOnClickListener {
            val listener = listener
            if (listener != null) {
                listener.onboardingDialogShouldCloseWithTabIndex(
                        this@OnboardingPopUpDialogFragment,
                        rightButtonTabIndex,
                        dontShowThisAgainCheckBox.isChecked)
            }
        }

        // Tapping anywhere in the row, including its label, flips the checkbox.
        dontShowThisAgainContainer.setOnClickListener { dontShowThisAgainCheckBox.toggle() }
    }

    /**
     * Closing is left to the implementer, since the fragment never dismisses itself.
     */
    interface Listener {
        fun onboardingDialogShouldCloseWithTabIndex(
                dialog: OnboardingPopUpDialogFragment,
                tabIndex: Int,
                dontShowAgain: Boolean)
    }
}
