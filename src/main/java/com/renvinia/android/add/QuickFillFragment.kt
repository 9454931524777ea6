/*
 * Provides a base fragment for quick-fill forms. Subclasses supply the title, content view,
 * initial values, result data and dialog size, while the base wires up the toolbar, an always-show
 * switch and an add button with a pop-up expand view. The call order is fixed: onCreate does a
 * one-time copy of field defaults, then onViewCreated binds views, calls initializeViewsWith, adds
 * the view from getViewHierarchyWith and calls setInitialValues. Each instance reads the add mode
 * from prefs, and a mode change is broadcast on the default EventBus so every registered instance
 * reloads it. Dialog size is recomputed on resume and on each configuration change.
 */
package com.renvinia.android.add

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar

import com.renvinia.CLZUtils
import com.renvinia.R
import com.renvinia.android.edit.LookUpItemPickerListener
import com.renvinia.android.fragment.OptionalFullscreenDialogFragment
import com.renvinia.android.fragment.RoboORMSherlockDialogFragment
import com.renvinia.android.util.Prefs
import com.renvinia.android.util.ViewUtil
import com.google.inject.Inject

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

abstract class QuickFillFragment : RoboORMSherlockDialogFragment(), LookUpItemPickerListener {
    interface QuickFillFragmentListener {
        fun onAddButtonPushed(fragment: QuickFillFragment, addMode: AddMode, data: QuickFillData)
    }

    @Inject
    private lateinit var prefs: Prefs

    private val eventBus = EventBus.getDefault()
    private lateinit var addButton: AddAutoAddButton
    /**
     * Sentinel returned by desiredDialogWidthDP or desiredDialogHeightDP to request 99% of the
     * current screen size; it is negative, so it cannot clash with a positive dp size.
     */
    protected val ALMOST_FULL_SCREEN = -10
    private lateinit var toolBar: Toolbar
    private lateinit var alwaysShowSwitch: SwitchCompat
    private lateinit var alwaysShowTextView: TextView
    private lateinit var contentFrameLayout: FrameLayout
    /**
     * Non-null only while an expand view is shown: showExpandView sets it and dismissExpandView
     * clears it.
     */
    private var expandView: ViewGroup? = null
    private lateinit var expandViewPresenterFrameLayout: FrameLayout


    var listener: QuickFillFragmentListener? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The flag is set before the copy, so the copy runs at most once for all instances sharing
        // these prefs.
        if (!prefs.didCopyFieldDefaultsToPrefill) {
            prefs.didCopyFieldDefaultsToPrefill = true

            copyFieldDefaultsToPrefill()
        }
    }

    abstract fun copyFieldDefaultsToPrefill()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_quickfill, container, false)

        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        expandViewPresenterFrameLayout = view.findViewById(R.id.expandViewPresenterLayout)
        contentFrameLayout = view.findViewById(R.id.root_framelayout)
        toolBar = view.findViewById(R.id.toolbar)
        toolBar.title = getToolBarTitle()
        // When shown as a dialog it dismisses itself; when embedded without a dialog it hands back
        // navigation to the activity.
        toolBar.setNavigationOnClickListener {
            if (dialog != null) {
                dismiss()
            } else {
                activity?.onBackPressed()
            }
        }

        alwaysShowSwitch = view.findViewById(R.id.alwaysShowSwitch)
        alwaysShowTextView = view.findViewById(R.id.alwaysShowTextView)
        alwaysShowTextView.text = getAlwaysShowText()

        addButton = view.findViewById(R.id.addAutoAddButton)

        // Subclasses build their views here before their hierarchy is added, and setInitialValues
        // runs only after the content is attached, so overrides can fill views that already exist.
        initializeViewsWith(view.context)

        val childView = getViewHierarchyWith(view.context)
        contentFrameLayout.addView(childView)

        setInitialValues()

        addButton.setAddButtonListener(object: AddAutoAddButton.AddAutoAddButtonInterface {
            override fun didPushAddButton(button: AddAutoAddButton) {
                // Prefs are written before the listener is told, so the listener sees the saved
                // switch state.
                saveQuickFillValues()

                listener?.let {
                    it.onAddButtonPushed(this@QuickFillFragment, addButton.addMode, getQuickFillData())
                }
            }


            override fun showExpandView(expandView: ViewGroup) {
                this@QuickFillFragment.expandView = expandView
                expandViewPresenterFrameLayout.addView(this@QuickFillFragment.expandView);
                // Runs after addView because FrameLayout gives the child FrameLayout.LayoutParams
                // when it has none, and positioning needs those params.
                positionAddButtonView()
            }

            override fun dismissExpandView(expandView: ViewGroup) {
                if (this@QuickFillFragment.expandView != null) {
                    expandViewPresenterFrameLayout.removeView(this@QuickFillFragment.expandView)
                }
                this@QuickFillFragment.expandView = null
            }

            override fun didPickAddMode(button: AddAutoAddButton) {
                prefs.lastAddAutoAddMode = button.addMode
                // The posting instance is registered too, so its own onEvent refreshes the button
                // along with every other instance.
                eventBus.post( AddAutoAddButton.ChangeAddModeEvent() )
            }

            override fun parentViewGroupForExpandView(): ViewGroup {
                return expandViewPresenterFrameLayout
            }
        })

        // The mode is restored from prefs, so a new fragment starts in the last picked mode.
        addButton.addMode = prefs.lastAddAutoAddMode
        updateAddButtonText()


        // Registered at the end of onViewCreated and unregistered in onDestroyView, so onEvent
        // only runs while addButton is bound.
        eventBus.register(this) // this will keep itself synchronized with all fragments
    }


    override fun onDestroyView() {
        super.onDestroyView()

        eventBus.unregister(this)
    }


    open fun setInitialValues() {
        alwaysShowSwitch.isChecked = prefs.getAlwaysShowQuickFill()
    }

    override fun onResume() {
        super.onResume()

        val configuration = resources.configuration
        setDialogSizeForConfig(configuration)
    }

    override fun onPause() {
        super.onPause()

        saveQuickFillValues()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        setDialogSizeForConfig(newConfig)
    }

    /**
     * Sizes the expand view to 180 by 198 dp and places it so its bottom meets the add button's
     * top and its right edge lines up with the button's right edge. For example, if the
     * conversions give 396 and 360 px and the button sits at top 600, left 300, width 200, then
     * the top margin is 204 and the left margin is 140.
     */
    private fun positionAddButtonView() {
        if (expandView == null) {
            return
        }

        val expandViewLP = expandView!!.layoutParams
        val defaultCell2Width = CLZUtils.convertDpToPixel(180)
        val defaultCell2Height = CLZUtils.convertDpToPixel(198)


        // Margins are only read from FrameLayout params, so other param types leave the view where
        // it is.
        if (expandViewLP !is FrameLayout.LayoutParams) {
            return
        }

        val expandViewLPFL = expandViewLP
        val distanceToMoveExpandViewUp = ViewUtil.getRelativeTop(expandViewPresenterFrameLayout, addButton) - defaultCell2Height
        val shiftLeft = ViewUtil.getRelativeLeft(expandViewPresenterFrameLayout, addButton)
        // Despite its name, this holds the button's right edge in the presenter's coordinates.
        val bottomOfView = shiftLeft + (view?.findViewById<View>(R.id.addAutoAddButton) as AddAutoAddButton).width
        val leftMarginOfExpandView = bottomOfView - defaultCell2Width

        expandViewLPFL.topMargin = distanceToMoveExpandViewUp
        expandViewLPFL.leftMargin = leftMarginOfExpandView

        expandViewLPFL.width = defaultCell2Width
        expandViewLPFL.height = defaultCell2Height

        expandView!!.layoutParams = expandViewLPFL
    }


    protected open fun updateAddButtonText() {
        // Shows the default label for a count of 1 in the current mode and enables the button.
        addButton.setButtonText(AddAutoAddButton.getDefaultAddAutoButtonStringFor(1, addButton.addMode))
        addButton.isEnabled = true
    }

    @Subscribe
    open fun onEvent(changeAddModeEvent: AddAutoAddButton.ChangeAddModeEvent?){
        // Reloads the mode from prefs rather than from the event, which carries no data.
        addButton.addMode = prefs.lastAddAutoAddMode
        updateAddButtonText()
    }

    private fun setDialogSizeForConfig(configuration: Configuration) {
        // With no dialog, as when embedded, the size is left alone.
        if (dialog != null) {
            val lp = WindowManager.LayoutParams()
            val window = dialog!!.window!!
            lp.copyFrom(window.attributes)

            var desiredDialogWidth = desiredDialogWidthDP()

            // Values of 1 or less other than the sentinel pass through unchanged, so MATCH_PARENT
            // (-1) or WRAP_CONTENT (-2) can be returned. For example, 400 dp at density 2 becomes
            // 800 px, and on a 360 dp wide screen that is clamped to 360 × 2 × 0.99 = 712 px.
            if (desiredDialogWidth == ALMOST_FULL_SCREEN) {
                desiredDialogWidth = getCurrentAlmostFullScreenWidth(configuration)
            } else if (desiredDialogWidth > 1) {
                desiredDialogWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, desiredDialogWidth.toFloat(), resources.displayMetrics).toInt()

                if (desiredDialogWidth > getCurrentAlmostFullScreenWidth(configuration)) {
                    desiredDialogWidth = getCurrentAlmostFullScreenWidth(configuration)
                }
            }

            var desiredDialogHeight = desiredDialogHeightDP()

            // Height follows the same rules as width: sentinel, dp conversion with clamping, or a
            // raw value.
            if (desiredDialogHeight == ALMOST_FULL_SCREEN) {
                desiredDialogHeight = getCurrentAlmostFullScreenHeight(configuration)
            } else if (desiredDialogHeight > 1) {
                desiredDialogHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, desiredDialogHeightDP().toFloat(), resources.displayMetrics).toInt()

                if (desiredDialogHeight > getCurrentAlmostFullScreenHeight(configuration)) {
                    desiredDialogHeight = getCurrentAlmostFullScreenHeight(configuration)
                }
            }

            lp.width = desiredDialogWidth
            lp.height = desiredDialogHeight

            window.attributes = lp
        }
    }


    /**
     * Child classes must override this for their desired size
     *
     * Return a positive value for a fixed width in dp, or ALMOST_FULL_SCREEN.
     * Other values are used as the raw layout width.
     */
    protected abstract fun desiredDialogWidthDP(): Int

    /**
     * Child classes must override this for their desired size
     *
     * Return a positive value for a fixed height in dp, or ALMOST_FULL_SCREEN.
     * Other values are used as the raw layout height.
     */
    protected abstract fun desiredDialogHeightDP(): Int


    /**
     * Converts the current screen width in dp to pixels and keeps 99%, truncated; it depends on
     * the passed configuration, so it tracks rotation.
     */
    private fun getCurrentAlmostFullScreenWidth(configuration: Configuration): Int {
        val screenDPI = configuration.screenWidthDp
        var width = OptionalFullscreenDialogFragment.convertDpToPixel(screenDPI, context).toInt()
        width = (width * .99).toInt()
        return width
    }


    /**
     * Same as the width version, using screenHeightDp.
     */
    private fun getCurrentAlmostFullScreenHeight(configuration: Configuration): Int {
        val screenDPI = configuration.screenHeightDp
        var height = OptionalFullscreenDialogFragment.convertDpToPixel(screenDPI, context).toInt()
        height = (height * .99).toInt()
        return height
    }

    abstract fun getAlwaysShowText(): String

    /**
     * Called on pause and before the add callback; overrides should call super so the switch is
     * still saved.
     */
    open fun saveQuickFillValues() {
        prefs.alwaysShowQuickFill = alwaysShowSwitch.isChecked
    }


    abstract fun getQuickFillData(): QuickFillData

    abstract fun initializeViewsWith(ctx: Context)

    abstract fun getToolBarTitle(): String

    abstract fun getViewHierarchyWith(parent: Context): View

    /**
     * Uses the child fragment manager, so picker dialogs are tied to this fragment's lifecycle.
     */
    override fun popUpFragment(dialogFragment: OptionalFullscreenDialogFragment, tag: String) {
        dialogFragment.show(childFragmentManager, tag)
    }
}
