/*
 * Provides a split add button: a main add button, an option button and a separator, all coloured
 * by the current collection status. A listener owned by the host receives presses of both buttons.
 * pulse() can draw attention to the add button with an endlessly repeating colour fade, which
 * stops when either button is pressed or the view is detached. A companion helper builds the
 * default button label from an item count and a collection status.
 */
package com.renvinia.android.add

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.Button
import android.widget.ImageButton
import android.widget.Toast
import com.renvinia.R
import com.renvinia.android.enums.CollectionStatus
import com.renvinia.android.view.RoundedFrameLayout
import com.google.android.material.animation.ArgbEvaluatorCompat

class AddAutoAddButton : RoundedFrameLayout {

    var addButtonListener: AddAutoAddButtonInterface? = null
    private var addButton: Button? = null
    private var expandButton: ImageButton? = null
    private var separator: View? = null

    private var valueAnimator: ValueAnimator? = null


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopPulse()
    }

    /**
     * Cancelling fires onAnimationEnd, which repaints the status backgrounds and clears the field.
     * The explicit null assignment covers the case where the animator had not started yet.
     */
    private fun stopPulse() {
        valueAnimator?.cancel()
        valueAnimator = null
    }

    /**
     * Only one animator exists at a time, so calling this while a pulse is pending or running does
     * nothing. The colour runs from the status's list-bar colour to its pressed colour and back
     * again every 2000 ms, with no end until it is cancelled.
     */
    fun pulse() {
        if(valueAnimator == null) {
            val startColor = resources.getColor(collectionStatus.listBarColorId, context.theme)
            val endColor = resources.getColor(collectionStatus.pressedColorId, context.theme)

            valueAnimator = ValueAnimator.ofObject(ArgbEvaluatorCompat(), startColor, endColor, startColor).apply {
                addUpdateListener { evt: ValueAnimator -> addButton?.setBackgroundColor(evt.animatedValue as Int) }
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(p0: Animator) {}
                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}
                    override fun onAnimationEnd(animation: Animator) {
                        updateColors()
                        valueAnimator = null
                    }
                })
                duration = 2000
                repeatCount = ValueAnimator.INFINITE
                setEvaluator(ArgbEvaluatorCompat())
                interpolator = LinearInterpolator()
                setIntValues()
            }

            // Starting is posted to the view's message queue, so it begins after the current
            // frame's work rather than in the middle of the caller.
            post {
                (valueAnimator?.start())
            }
        }

    }

    /**
     * addButtonPushed receives the button itself, so the host can read or change it. The option
     * button callback takes no arguments.
     */
    interface AddAutoAddButtonInterface {
        fun addButtonPushed(addAutoAddButton: AddAutoAddButton)
        fun addButtonOptionButtonPushed()
    }

    constructor(context: Context) : super(context) {
        inflateFromXml(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflateFromXml(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        inflateFromXml(context)
    }

    /**
     * The layout is inflated into this frame. The add and option buttons are found by the platform
     * ids button1 and button2.
     */
    private fun inflateFromXml(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.add_auto_add_button, this, true)
        addButton = findViewById(android.R.id.button1)
        separator = findViewById(R.id.separator)
        expandButton = findViewById(android.R.id.button2)
        addButton?.setOnClickListener {
            stopPulse()

            // If no listener is attached, the press is reported to the user with a toast and
            // nothing is added.
            if (addButtonListener != null) {
                addButtonListener?.addButtonPushed(this@AddAutoAddButton)
            } else {
                Toast.makeText(context, "Error while adding: code 1", Toast.LENGTH_LONG).show()
            }
        }

        expandButton?.setOnClickListener { view: View ->
            stopPulse()
            addButtonListener?.addButtonOptionButtonPushed()
        }

        addButton?.setTransformationMethod(null) //disable auto caps

        // Property initializers run before the constructor body and do not call the setter. This
        // assignment is what paints the views that were just found.
        collectionStatus = CollectionStatus.IN_COLLECTION
    }

    var collectionStatus: CollectionStatus = CollectionStatus.IN_COLLECTION
        set(value) {
            field = value
            updateColors()
        }

    private fun updateColors() {
        addButton?.setBackgroundResource(collectionStatus.addButtonBackgroundResourceId)
        expandButton?.setBackgroundResource(collectionStatus.addButtonBackgroundResourceId)
        separator?.setBackgroundResource(collectionStatus.addButtonSeparatorBackgroundResourceId)
    }

    fun setButtonText(text: String) {
        addButton?.setText(text)
    }

    class ChangeAddModeEvent() {

    }

    /**
     * The frame's enabled state does not reach its children on its own, so each child view is
     * updated to match.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        addButton?.setEnabled(enabled)
        expandButton?.setEnabled(enabled)
        separator?.setEnabled(enabled)
    }

    companion object {
        @JvmStatic
        fun getDefaultAddAutoButtonStringFor(amount: Int, collectionStatus: CollectionStatus): String {
            val amountString = if(amount <= 1) { "" } else { "${amount} " }

            return when {
                collectionStatus === CollectionStatus.IN_COLLECTION -> {
                    "Add ${amountString}to Collection"
                }
                collectionStatus === CollectionStatus.ON_WISH_LIST -> {
                    "Add ${amountString}to Wish List"
                }
                collectionStatus === CollectionStatus.ON_ORDER -> {
                    "Add ${amountString}as On Order"
                }
                collectionStatus === CollectionStatus.FOR_SALE -> {
                    "Add ${amountString}as For Sale"
                }
                collectionStatus === CollectionStatus.NOT_IN_COLLECTION -> {
                    "Add ${amountString}as Not in Collection"
                }
                collectionStatus === CollectionStatus.SOLD -> {
                    "Add ${amountString}as Sold"
                }
                else -> {
                    ""
                }
            }
        }
    }
}
