package com.renvinia.android.main

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The frame behind the main screen's lists that holds the backdrop image.
 */
class BackdropCrossFadeLayout : FrameLayout {

    constructor(context: Context) : super(context)

    /**
     * This is the constructor layout inflation calls for a view declared in xml.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)
}
