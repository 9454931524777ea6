/*
 * Base for a two-choice dialog that asks which tab to open and offers a "don't show this again"
 * option. Subclasses supply the title, the texts, the icons and the tab index that each button
 * stands for. onViewCreated looks up the views from the layout, fills them from those methods and
 * attaches the click handlers. Either button reports its tab index and the checkbox state to the
 * listener, and the fragment leaves closing itself to that listener.
 */
package com.renvinia.android.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import com.renvinia.R
import com.renvinia.android.fragment.RoboORMSherlockDialogFragment

abstract class ChooseAddTabDialogFragment : RoboORMSherlockDialogFragment() {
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

    /**
     * Kept only in this field, not in arguments or saved state, so a recreated fragment starts
     * with no listener. Until the listener is set again, button taps do nothing.
     */
    private var listener: Listener? = null

    companion object {
        const val FRAGMENT_TAG = "ChooseAddTabDialogFragment"
    }

    abstract fun getTitleText(): String

    abstract fun getTopText(): String

    abstract fun getHowToAddText(): String

    abstract fun getLeftButtonText(): String

    abstract fun getLeftButtonImageResourceId(): Int

    abstract fun getLeftButtonTabIndex(): Int

    abstract fun getRightButtonText(): String

    abstract fun getRightButtonImageResourceId(): Int

    abstract fun getRightButtonTabIndex(): Int

    /**
     * Reads a lateinit view, so calling this before onViewCreated throws
     * UninitializedPropertyAccessException.
     */
    fun getIsDontShowToggled(): Boolean {
        return dontShowThisAgainCheckBox.isChecked
    }

    interface Listener {
        fun onboardingDialogShouldCloseWithTabIndex(fragment: ChooseAddTabDialogFragment, tabIndex: Int, dontShowAgain: Boolean)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.addauto_onboarding_popup_2_buttons, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        titleTextView = view.findViewById(R.id.titleTextView)
        topTextView = view.findViewById(R.id.topTextView)
        howToAddTextView = view.findViewById(R.id.howToAddTextView)

        leftButton = view.findViewById(R.id.leftButton)
        leftImageView = view.findViewById(R.id.leftImageView)
        leftTextView = view.findViewById(R.id.leftTextView)

        rightButton = view.findViewById(R.id.rightButton)
        rightImageView = view.findViewById(R.id.rightImageView)
        rightTextView = view.findViewById(R.id.rightTextView)

        dontShowThisAgainContainer = view.findViewById(R.id.dontShowThisAgainContainer)
        dontShowThisAgainCheckBox = view.findViewById(R.id.dontShowThisAgainCheckBox)
        dontShowThisAgainTextView = view.findViewById(R.id.dontShowThisAgainTextView)

        // The abstract getters are called here once per view creation, so subclasses must be able
        // to answer them by the time the view exists.
        titleTextView.text = getTitleText()
        topTextView.text = getTopText()
        howToAddTextView.text = getHowToAddText()

        leftImageView.setImageResource(getLeftButtonImageResourceId())
        leftTextView.text = getLeftButtonText()
        leftButton.setOnClickListener({
            // The checkbox is read at click time, so a toggle made after the dialog opens is
            // reflected; the dialog itself is not dismissed here.
            listener?.onboardingDialogShouldCloseWithTabIndex(this@ChooseAddTabDialogFragment, getLeftButtonTabIndex(), dontShowThisAgainCheckBox.isChecked)
        })

        rightImageView.setImageResource(getRightButtonImageResourceId())
        rightTextView.text = getRightButtonText()
        rightButton.setOnClickListener({
            listener?.onboardingDialogShouldCloseWithTabIndex(this@ChooseAddTabDialogFragment, getRightButtonTabIndex(), dontShowThisAgainCheckBox.isChecked)
        })

        dontShowThisAgainContainer.setOnClickListener({
            // Lets a tap anywhere in the row, label included, toggle the checkbox, not only a tap
            // on the box itself.
            dontShowThisAgainCheckBox.toggle()
        })
    }

    fun getListener(): Listener? {
        return listener
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }
}
