/*
 * Builds a search field from a CLZEditText plus a clear button and a camera button, and relays its
 * events to two optional listeners. The inflated layout supplies the three children by android.R
 * ids, and inflateView wires the text watcher, editor-action, focus and click handlers. Typing
 * goes through the watcher, which refreshes the clear button and text size and reports the change.
 * Submitting reports didSearch and drops focus. Setting query in code detaches the watcher around
 * setText, so only user edits and the clear button reach OnTextChangeListener.
 */
package com.renvinia.android.view

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.view.CollapsibleActionView
import com.renvinia.R
import com.renvinia.android.util.ContextUtils

class CLZSearchView : LinearLayout, CollapsibleActionView {

  private lateinit var searchBar: CLZEditText
  private lateinit var clearSearchImageButton: ImageButton
  private lateinit var cameraImageButton: ImageButton

  private var mOnFocusChangeListener: View.OnFocusChangeListener? = null
  private var onSearchListener: CLZSearchViewListener? = null

  private val textChangedListener : TextWatcher = object : TextWatcher {
    // Text as it was in beforeTextChanged, so onTextChanged can skip edits that leave the string
    // equal, such as replacing "ab" with "ab".
    private var current: String = ""

    override fun onTextChanged(sequence: CharSequence, i: Int, i1: Int, i2: Int) {
      if (current != sequence.toString()) {
        updateClearButtonVisibility()
        onTextChangeListener?.onTextChanged(this@CLZSearchView, searchBar.text.toString())
      }
        
      // Runs on every callback, even when the text is unchanged, so the size keeps matching the
      // current length.
      updateTextSize()
    }

    override fun beforeTextChanged(sequence: CharSequence, i: Int, i1: Int, i2: Int) {
      current = sequence.toString()
    }

    override fun afterTextChanged(editable: Editable) {}
  }

  private var onTextChangeListener: OnTextChangeListener? = null

  constructor(context: Context) : super(context) {
    inflateView()
  }

  constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
    inflateView()
  }

  constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
    inflateView()
  }

  /**
   * Runs in each constructor body, after the property initializers, so textChangedListener already
   * exists when it is attached. It fills the lateinit child fields that every other method reads.
   */
  private fun inflateView() {
    View.inflate(context, R.layout.clzsearchview, this)

    searchBar = findViewById<View>(android.R.id.text1) as CLZEditText
    clearSearchImageButton = findViewById<View>(android.R.id.button1) as ImageButton
    cameraImageButton = findViewById<View>(android.R.id.button2) as ImageButton

    searchBar.apply {
      addTextChangedListener(textChangedListener)

      // Fires on the keyboard's search action or on Enter key-down, and returning true consumes
      // it. Enter key-up and other actions return false, unhandled.
      setOnEditorActionListener(TextView.OnEditorActionListener labda@{ textView, i, keyEvent ->
        if ((i == EditorInfo.IME_ACTION_SEARCH ||
            (keyEvent != null && keyEvent.action == KeyEvent.ACTION_DOWN && keyEvent.keyCode == KeyEvent.KEYCODE_ENTER))) {
          onSearchListener?.didSearch(this@CLZSearchView, query.toString())
          searchBar.clearFocus()
          return@labda true
        }
        false
      })

      // The view passed on is the inner field, because this is the apply receiver here.
      setOnFocusChangeListener({ _, hasFocus: Boolean ->
        searchBar.isCursorVisible = hasFocus

        mOnFocusChangeListener?.onFocusChange(this, hasFocus)
      })
    }

    clearSearchImageButton.setOnClickListener({
      // The watcher is still attached, so clearing reports an empty string to OnTextChangeListener
      // before onQueryCleared.
      searchBar.setText(null)
      updateClearButtonVisibility()
      onSearchListener?.onQueryCleared(this@CLZSearchView)
    })

    cameraImageButton.setOnClickListener({ view ->
      onSearchListener?.cameraButtonClicked(this@CLZSearchView)
    })

    val hasCamera = ContextUtils.canScanBarcodes(context)
    if (hasCamera) {
	  cameraImageButton.visibility = View.VISIBLE
    } else {
	  cameraImageButton.visibility = View.GONE
    }
    updateClearButtonVisibility()
	updateTextSize()
  }

  private fun updateClearButtonVisibility() {
    clearSearchImageButton.visibility = if (TextUtils.isEmpty(query)) View.GONE else View.VISIBLE
  }

  /**
   * An empty field, which shows the hint, uses 12dip and any text uses 16dip. Typing the first
   * character switches 12 to 16.
   */
  private fun updateTextSize() {
    val length = query.length
    if (length == 0) {
      searchBar.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
    } else {
      searchBar.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
    }
  }

  override fun onActionViewCollapsed() {}

  /**
   * layoutParams must be non-null, so the view must already sit in a parent.
   */
  override fun onActionViewExpanded() {
    val layoutParams = layoutParams
    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT

    this.layoutParams = layoutParams
    requestLayout()
  }
  
  public override fun clearFocus() {
    super.clearFocus()
    searchBar.clearFocus()
  }
  
  var query: CharSequence
    get() = searchBar.text ?: ""
    set(queryText) {
      // With the watcher detached, no change is reported, so the clear button and size are
      // refreshed by hand below.
      searchBar.removeTextChangedListener(textChangedListener)
      searchBar.setText(queryText)
      searchBar.addTextChangedListener(textChangedListener)
      updateClearButtonVisibility()
      updateTextSize()
    }

  override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      searchBar.clearFocus()
    }
    return super.onKeyDown(keyCode, event)
  }

  /**
   * Handles Back before the input method sees it, so focus drops while the keyboard is still up.
   */
  override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      searchBar.clearFocus()
    }
    return super.onKeyPreIme(keyCode, event)
  }

  fun setCursorToEnd() {
    val text = searchBar.text
    val i = text?.length ?: 0
    searchBar.setSelection(i)
  }

  fun setHintText(s: String) {
    searchBar.hint = s
  }
  
  /**
   * Stores the listener instead of installing it on this container. It is called only from the
   * inner field's focus changes.
   */
  override fun setOnFocusChangeListener(mOnFocusChangeListener: View.OnFocusChangeListener) {
    this.mOnFocusChangeListener = mOnFocusChangeListener
  }

  fun setOnSearchListener(onSearchListener: CLZSearchViewListener?) {
    this.onSearchListener = onSearchListener
  }

  fun setOnTextChangeListener(onTextChangeListener: OnTextChangeListener?) {
    this.onTextChangeListener = onTextChangeListener
  }

  interface CLZSearchViewListener {
    fun didSearch(clzSearchView: CLZSearchView, str: String)
    fun onQueryCleared(clzSearchView: CLZSearchView)
    fun cameraButtonClicked(clzSearchView: CLZSearchView)
  }
  
  interface OnTextChangeListener {
    fun onTextChanged(clzSearchView: CLZSearchView, str: String)
  }
}
