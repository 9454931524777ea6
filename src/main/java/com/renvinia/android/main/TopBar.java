/*
 * A ConstraintLayout used as a top bar that stores left and right margin values. Every constructor
 * calls init, which is currently empty.
 */
package com.renvinia.android.main;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

public class TopBar extends ConstraintLayout {

    /**
     * Plain stored ints, 0 until set. The setters in this class only store the value; they do not
     * request layout or touch layout params.
     */
    private int leftMargin;
    private int rightMargin;

    public TopBar(Context context) {
        super(context);
        init();
    }

    public TopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TopBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * All three constructors call this, so per-instance setup placed here runs however the view is
     * inflated or built.
     */
    private void init() {

    }

    public final int getLeftMargin() {
        return leftMargin;
    }

    public final void setLeftMargin(int leftMargin) {
        this.leftMargin = leftMargin;
    }

    public final int getRightMargin() {
        return rightMargin;
    }

    public final void setRightMargin(int rightMargin) {
        this.rightMargin = rightMargin;
    }
}
