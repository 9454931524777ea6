/*
 * Base for fragments that edit field defaults. onCreateView inflates a layout holding a root
 * frame. onViewCreated then has the subclass create its views, appends the returned hierarchy to
 * that frame and loads the initial values, in that order. Values are saved in onPause only when
 * the host activity is finishing. Picker dialogs requested through the listener are shown on the
 * child fragment manager.
 */
package com.renvinia.android.main

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.renvinia.R
import com.renvinia.android.edit.LookUpItemPickerListener
import com.renvinia.android.fragment.OptionalFullscreenDialogFragment
import com.renvinia.android.fragment.RoboORMSherlockFragment

abstract class FieldDefaultsFragment : RoboORMSherlockFragment(), LookUpItemPickerListener {

    private lateinit var rootFrameLayout: FrameLayout

    abstract fun initializeViewsWith(context: Context)

    abstract fun getViewHierarchyWith(context: Context): View

    abstract fun setInitialValues()

    abstract fun saveValues()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_fielddefaults_new, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        rootFrameLayout = view.findViewById(R.id.root_framelayout)

        val context = view.context
        // Views are created before getViewHierarchyWith is called, so the hierarchy can hold them.
        // setInitialValues runs last, once they are attached.
        initializeViewsWith(context)

        rootFrameLayout.addView(getViewHierarchyWith(view.context))
        setInitialValues()
    }

    override fun onPause() {
        super.onPause()

        val activity = activity;
        // Pausing for rotation or for another activity doesn't save. A null activity also skips
        // saving.
        if (activity?.isFinishing == true) saveValues()
    }

    override fun popUpFragment(fragment: OptionalFullscreenDialogFragment, fragmentTag: String) {
        // The child fragment manager ties the dialog's lifecycle to this fragment, not to the
        // activity.
        fragment.show(childFragmentManager, fragmentTag)
    }
}
