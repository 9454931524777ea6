/*
 * Shows a field picker as a dialog. Its window is sized to 540×800 dp but kept below 99% of the
 * current screen in each dimension. Sizing happens in onResume, once the dialog window exists, and
 * again on every configuration change, because screen dimensions can change. The picker itself is
 * a child fragment supplied by the subclass. It is added only when the child fragment manager has
 * not already restored one under the tag.
 */
package com.renvinia.android.add

import android.content.res.Configuration
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.commit
import com.renvinia.R
import com.renvinia.android.fragment.OptionalFullscreenDialogFragment
import com.renvinia.android.fragment.RoboORMSherlockDialogFragment

abstract class PreFillFieldPickerDialogFragment : RoboORMSherlockDialogFragment() {
    private fun getCurrentAlmostFullScreenHeight(newConfig: Configuration): Int {
        val dpHeight = newConfig.screenHeightDp
        // The dp-to-pixel result is truncated to an integer before 99% is taken. For example, 700
        // dp at density 2 gives 1400 px, then 1386.
        return (OptionalFullscreenDialogFragment.convertDpToPixel(dpHeight.toFloat(), context)
            .toInt() * 0.99).toInt()
    }

    private fun getCurrentAlmostFullScreenWidth(newConfig: Configuration): Int {
        val dpWidth = newConfig.screenWidthDp
        return (OptionalFullscreenDialogFragment.convertDpToPixel(dpWidth.toFloat(), context)
            .toInt() * 0.99).toInt()
    }

    // Sizes the dialog to 540x800 dp, capped to just under the screen size.
    private fun setDialogSizeForConfig(newConfig: Configuration) {
        // When there is no dialog window, for instance when the fragment is embedded, sizing is
        // skipped.
        if (dialog != null) {
            var dialogWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 540f, resources.displayMetrics).toInt()
            // For example, at density 2 the 540 dp width is 1080 px. On a 400 dp wide screen the
            // cap is 800 px × 0.99 = 792, so the width becomes 792.
            if (dialogWidth > getCurrentAlmostFullScreenWidth(newConfig)) {
                dialogWidth = getCurrentAlmostFullScreenWidth(newConfig)
            }
            var dialogHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 800f, resources.displayMetrics).toInt()
            if (dialogHeight > getCurrentAlmostFullScreenHeight(newConfig)) {
                dialogHeight = getCurrentAlmostFullScreenHeight(newConfig)
            }
            dialog?.window?.setLayout(dialogWidth, dialogHeight)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setDialogSizeForConfig(newConfig)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_quickfillfieldpickerdialog, container, false)
    }

    override fun onResume() {
        super.onResume()
        val config = resources.configuration
        setDialogSizeForConfig(config)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val toolbar = view.findViewById<View>(R.id.toolbar) as Toolbar
        toolbar.title = "Select Pre-fill Fields"

        val fragment: QuickFillFieldPickerFragment? = childFragmentManager.findFragmentByTag(
            FRAGMENT_TAG_PICKER) as? QuickFillFieldPickerFragment

        // After recreation the picker is restored automatically. The abstract getter is only
        // called when adding, which prevents a duplicate picker.
        if (fragment == null) {
            childFragmentManager.commit {
                add(R.id.root_framelayout, quickFillFieldPickerFragment, FRAGMENT_TAG_PICKER)
            }
        }
    }

    abstract val quickFillFieldPickerFragment: QuickFillFieldPickerFragment
    abstract fun getAlwaysShowText(): String

    companion object {
        val FRAGMENT_TAG_PICKER: String = "FRAGMENT_TAG_PICKER"
    }
}
