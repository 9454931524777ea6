/*
 * A dialog fragment that shows a toolbar titled "Pick Role" above a RolePickerFragment child held
 * in contentFrameLayout. The dialog window is sized to 540 by 800 dp, with each side capped at 99%
 * of the current screen in pixels. The size is applied in onResume and again on each configuration
 * change. The child is added only when no fragment with its tag exists yet, so a fragment restored
 * by the child manager is kept rather than stacked.
 */
package com.renvinia.android.edit

import android.content.res.Configuration
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import com.renvinia.android.CLZApplicationComics
import com.renvinia.android.ComicPrefs
import com.renvinia.android.enums.Role
import com.renvinia.android.fragment.OptionalFullscreenDialogFragment
import com.renvinia.android.fragment.RoboORMSherlockDialogFragment
import com.renvinia.javamobile.android.comics.R

class PickCreatorTypePopUpDialogFragment : RoboORMSherlockDialogFragment() {
    private lateinit var toolBar: Toolbar
    /**
     * Receiver for the picked role, and the role it receives may be null.
     */
    var listener: Listener? = null
    /**
     * lateinit: reading prefs before onCreate assigns it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var prefs: ComicPrefs
    private lateinit var contentFrameLayout: FrameLayout
    /**
     * The dp screen height is converted to pixels and then cut to 99%, truncating twice. For
     * example, a pixel height of 2000.0 becomes 2000, then 1980.0, then 1980.
     */
    private fun getCurrentAlmostFullScreenHeight(configuration: Configuration): Int {
        val pxHeight =
            OptionalFullscreenDialogFragment.convertDpToPixel(configuration.screenHeightDp.toFloat(), context)
        return (pxHeight.toInt() * .99).toInt()
    }

    private fun getCurrentAlmostFullScreenWidth(configuration: Configuration): Int {
        val pxWidth =
            OptionalFullscreenDialogFragment.convertDpToPixel(configuration.screenWidthDp.toFloat(), context)
        return (pxWidth.toInt() * .99).toInt()
    }

    /**
     * TypedValue.applyDimension scales dp by display density, so at density 2 the width is 540 dp
     * = 1080 px. On a 1000 px wide screen the cap of 990 px applies instead. Height follows the
     * same rule with 800 dp. If there is no dialog yet, nothing happens.
     */
    private fun setDialogSizeForConfig(configuration: Configuration) {
        if (getDialog() != null) {
            var width =
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 540f, getResources().getDisplayMetrics())
                    .toInt()
            if (width > getCurrentAlmostFullScreenWidth(configuration)) width =
                getCurrentAlmostFullScreenWidth(configuration)
            var height =
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 800f, getResources().getDisplayMetrics())
                    .toInt()
            if (height > getCurrentAlmostFullScreenHeight(configuration)) height =
                getCurrentAlmostFullScreenHeight(configuration)
            val dialog = getDialog()
            if (dialog != null) {
                val window = dialog.getWindow()
                if (window != null) {
                    window.setLayout(width, height)
                }
            }
        }
    }

    /**
     * Rotation or resizing changes screenWidthDp and screenHeightDp, so the caps are recomputed
     * from the new configuration.
     */
    override fun onConfigurationChanged(configuration: Configuration) {
        super.onConfigurationChanged(configuration)

        setDialogSizeForConfig(configuration)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        prefs = CLZApplicationComics.getInstance().prefs
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.pick_creator_layout,
            container, false
        )
    }

    /**
     * By onResume the dialog and its window exist, so setLayout can take effect on first display.
     */
    override fun onResume() {
        super.onResume()

        setDialogSizeForConfig(getResources().getConfiguration())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        contentFrameLayout = view.findViewById<FrameLayout>(R.id.contentFrameLayout)

        toolBar = view.findViewById<Toolbar>(R.id.toolBar)
        toolBar.setTitle("Pick Role")

        // The safe cast gives null both when the tag is absent and when the fragment is of another
        // type, and either case leads to a new child being added.
        val rolePickerFragment =
            getChildFragmentManager().findFragmentByTag(FRAGMENT_TAG_ROLE_PICKER) as? RolePickerFragment
        if (rolePickerFragment == null) {
            val newRolePickerFragment = RolePickerFragment()
            // The new child is handed this dialog before the transaction commits.
            newRolePickerFragment.setPickCreatorTypePopUpDialogFragment(this)
            getChildFragmentManager()
                .beginTransaction()
                .add(R.id.contentFrameLayout, newRolePickerFragment, FRAGMENT_TAG_ROLE_PICKER)
                .commit()
        }
    }

    interface Listener {
        fun onRolePicked(role: Role?)
    }

    companion object {
        private const val FRAGMENT_TAG_ROLE_PICKER = "FRAGMENT_TAG_ROLE_PICKER"
    }
}
