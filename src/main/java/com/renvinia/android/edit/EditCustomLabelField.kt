/*
 * A custom-label picker field that shows the chosen label's name in a text box the user cannot
 * type into. Tapping the text, or the end icon while the text is empty, hands control to a
 * LookUpItemFieldListener, which is expected to pick a label and assign customLabel. Assigning
 * customLabel refreshes the text, end icon, background image and text colour together and notifies
 * changeListener only when the label actually changed. The end icon doubles as a clear button
 * whenever text is present.
 */
package com.renvinia.android.edit

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import com.renvinia.R
import com.renvinia.android.db.CustomLabel
import com.renvinia.android.util.FilePathHelperComics
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.squareup.picasso.Picasso
import java.io.File

class EditCustomLabelField : FrameLayout, Clearable, Validatable {
    interface ChangeListener {
        fun didChangeCustomLabel()
    }

    interface LookUpItemFieldListener {
        fun onLookUpItemFieldClicked(editCustomLabelField: EditCustomLabelField)
    }

    var changeListener: ChangeListener? = null

    /**
     * Only set by the four-argument constructor; with the XML constructors, taps and lookups reach
     * no listener.
     */
    private var listener: LookUpItemFieldListener? = null
    /**
     * Left uninitialised by the XML constructors, which is why updateCustomCoverBackgroundImage
     * checks isInitialized before using it.
     */
    private lateinit var filePathHelper: FilePathHelperComics

    lateinit var textInputLayout: TextInputLayout
    lateinit var textInputEditText: TextInputEditText
    private lateinit var backgroundImageView: ImageView

    var fieldName: String = ""

    var customLabel: CustomLabel? = null
        set(value) {
            // Compared before assignment so that setting the same label again redraws the field
            // without firing didChangeCustomLabel.
            val labelChanged = field != value

            field = value

            if (value == null) {
                textInputEditText.setText("")
            } else {
                textInputEditText.setText(value.displayName.toString())
            }
            updateEndIcon()
            updateCustomCoverBackgroundImage()
            updateTextColor()

            if (labelChanged) changeListener?.didChangeCustomLabel()
        }

    constructor(context: Context,
                fieldName: String,
                filePathHelper: FilePathHelperComics,
                listener: LookUpItemFieldListener?) : super(context, null, R.attr.materialTextViewStyleOutlinedBox) {
        // Assigned before init() so that init can use fieldName as the layout hint.
        this.fieldName = fieldName
        this.listener = listener
        this.filePathHelper = filePathHelper
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, R.attr.materialTextViewStyleOutlinedBox) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {
        val view = LayoutInflater.from(context).inflate(R.layout.edit_customlabel, this, true)
        backgroundImageView = view.findViewById(R.id.backgroundImageView)
        textInputLayout = view.findViewById(R.id.textInputLayout)
        textInputEditText = view.findViewById(R.id.textInputEditText)
        // Not focusable, so the keyboard never opens and the text can only change through
        // customLabel or setValue.
        textInputEditText.isFocusable = false
        textInputEditText.setOnClickListener { listener?.onLookUpItemFieldClicked(this@EditCustomLabelField) }
        textInputLayout.hint = fieldName

        // Custom end icon; the drawable is set in updateEndIcon()
        textInputLayout.endIconMode = TextInputLayout.END_ICON_CUSTOM
        textInputLayout.setEndIconOnClickListener {
            val text = textInputEditText.text
            // Empty text means nothing is selected, so the icon opens the lookup; otherwise it
            // clears the current label.
            if (text == null || text.isEmpty()) {
                listener?.onLookUpItemFieldClicked(this)
            } else {
                clearValue()
            }
            updateEndIcon()
        }

        updateEndIcon()
    }

    private fun updateCustomCoverBackgroundImage() {
        // Uses an empty path when there is no label or no path helper, instead of a label-specific
        // image path.
        val imagePath = customLabel?.takeIf { ::filePathHelper.isInitialized }?.let { filePathHelper.getCustomLabelImagePathForLabelIdentifier(it.labelIdentifier) } ?: ""
        val imageFile = File(imagePath)
        if (imageFile.exists()) {
            val picasso = Picasso.get().load(imageFile)
            // Passes no callback, so load failures are not reported back here.
            picasso.into(backgroundImageView, null)
        } else {
            // Resource 0 removes any image left from a previously selected label.
            backgroundImageView.setImageResource(0)
        }
    }

    fun addTextChangedListener(watcher: TextWatcher) {
        textInputEditText.addTextChangedListener(watcher)
    }

    override fun clearValue() {
        // Going through the customLabel setter also clears the text, resets the icon and colour,
        // and notifies changeListener if a label was set.
        customLabel = null
        setValue("")
        updateEndIcon()
    }

    override fun validateValue() {

    }

    fun getValue(): String {
        return textInputEditText.text.toString()
    }

    fun setValue(value: String) {
        textInputEditText.setText(value)
        updateEndIcon()
    }

    fun updateEndIcon() {
        val value = TypedValue()
        context.theme.resolveAttribute(android.R.attr.textColorSecondary, value, true)
        val text = textInputEditText.text
        val drawable: Drawable? =
                if (text == null || text.isEmpty()) {
                    context.getDrawable(R.drawable.ic_disclose_down_24dp)
                } else {
                    context.getDrawable(R.drawable.ic_clear)
                }
        if (drawable != null) {
            drawable.setTint(value.data)
            textInputLayout.endIconDrawable = drawable
        }
    }

    fun updateTextColor() {
        if (customLabel == null) {
            val tValue = TypedValue()
            context.theme.resolveAttribute(android.R.attr.textColorPrimary, tValue, true)
            // The theme attribute may point to a colour resource or hold a colour directly, so the
            // resource id is used when present and the raw data otherwise.
            textInputEditText.setTextColor(if (tValue.resourceId != 0) context.getColor(tValue.resourceId) else tValue.data)
        } else {
            textInputEditText.setTextColor(resources.getColor(R.color.textColorPrimary))
        }
    }
}
