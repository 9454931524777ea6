/*
 * Shows a folder-field picker inside a dialog fragment. When its view is created it inflates the
 * layout, titles the toolbar and adds a PickFolderFieldFragment into the root frame layout, giving
 * that child a reference back to this fragment. didPickFolder passes a chosen folder on to the
 * optional listener. On resume and on every configuration change, the dialog window is resized to
 * fit the current screen.
 */
package com.renvinia.android.fragment

import android.content.res.Configuration
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import com.renvinia.R
import com.renvinia.android.folder.Folder
import com.google.inject.Inject
import com.google.inject.Injector

class FolderFragment : RoboORMSherlockDialogFragment() {
    @Inject private lateinit var injector: Injector
    /**
     * When this is null, didPickFolder does nothing, so a pick is simply dropped.
     */
    private var onFolderPickListener: OnFolderPickListener? = null
    var currentFolder: Folder? = null

    interface OnFolderPickListener {
        fun didPickFolder(fragment: FolderFragment, folder: FolderSet)
    }

    fun setOnFolderPickListener(onFolderPickListener: OnFolderPickListener?) {
        this.onFolderPickListener = onFolderPickListener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_folders, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)!!
        toolbar.title = "Select Folder Field:"

        val fragmentTagPicker = FRAGMENT_TAG_PICKER
        // The tag lookup means a picker is added only when none is already attached under that
        // tag, so a second copy is never stacked into the same frame.
        val fragment = childFragmentManager.findFragmentByTag(fragmentTagPicker)
        if (fragment !is PickFolderFieldFragment) {
            val newFragment = injector.getInstance(PickFolderFieldFragment::class.java)
            newFragment.folderFragment = this
            childFragmentManager.beginTransaction()
                    .add(R.id.root_framelayout, newFragment, fragmentTagPicker)
                    .commit()
        }
    }

    override fun onResume() {
        super.onResume()
        setDialogSizeForConfig(resources.configuration)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setDialogSizeForConfig(newConfig)
    }

    // Sizes the dialog to 540x800dp, capped at just under the current screen size.
    private fun setDialogSizeForConfig(config: Configuration) {
        // When there is no dialog, as when this fragment is embedded rather than shown as a
        // dialog, no resizing takes place.
        if (dialog != null) {
            var dialogWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 540f, resources.displayMetrics).toInt()
            // Example: at a density where 540dp is 1080px, if the screen width converts to 800px,
            // the cap is 792, so the width becomes 792.
            if (dialogWidth > getCurrentAlmostFullScreenWidth(config)) {
                dialogWidth = getCurrentAlmostFullScreenWidth(config)
            }

            var dialogHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 800f, resources.displayMetrics).toInt()
            if (dialogHeight > getCurrentAlmostFullScreenHeight(config)) {
                dialogHeight = getCurrentAlmostFullScreenHeight(config)
            }

            dialog?.window?.setLayout(dialogWidth, dialogHeight)
        }
    }

    private fun getCurrentAlmostFullScreenWidth(config: Configuration): Int {
        // The pixel value is cut to an Int before it is scaled by 0.99, and the result is cut to
        // an Int again.
        return (OptionalFullscreenDialogFragment.convertDpToPixel(config.screenWidthDp.toFloat(), context).toInt() * 0.99).toInt()
    }

    private fun getCurrentAlmostFullScreenHeight(config: Configuration): Int {
        return (OptionalFullscreenDialogFragment.convertDpToPixel(config.screenHeightDp.toFloat(), context).toInt() * 0.99).toInt()
    }

    fun didPickFolder(folder: FolderSet) {
        // The listener also receives this fragment, so one listener can serve more than one picker
        // dialog.
        onFolderPickListener?.didPickFolder(this, folder)
    }

    companion object {
        /**
         * This tag is used to find and to add the picker in childFragmentManager.
         */
        val FRAGMENT_TAG_PICKER = "FRAGMENT_TAG_PICKER"
    }
}
