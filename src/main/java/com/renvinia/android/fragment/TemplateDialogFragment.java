/*
 * Single-choice dialog of templates with the stored template preselected. A pick is saved to
 * prefs, the dialog is dismissed, and then the optional listener is told.
 */
package com.renvinia.android.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.renvinia.android.Template;
import com.renvinia.android.TemplateProvider;
import com.renvinia.android.util.Prefs;
import com.google.inject.Inject;

public class TemplateDialogFragment extends RoboORMSherlockDialogFragment implements DialogInterface.OnClickListener {

	public interface OnTemplateDialogPickListener {
		public void didPickTemplate(Template selectedTemplate);
	}
	
	@Inject private Prefs mPrefs;
	@Inject private TemplateProvider mTemplateProvider;
	
	private OnTemplateDialogPickListener mOnTemplateDialogPickListener;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		setCancelable(true);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Choose Template");
		
		// The labels from getPrefEntries must be in the same order as getSortedTemplates, because
		// the checked index and the clicked index both point into the sorted list. If the stored
		// template is not found, indexOf gives -1 and no item is checked.
		builder.setSingleChoiceItems(mTemplateProvider.getPrefEntries(), mTemplateProvider.getSortedTemplates().indexOf(mPrefs.getTemplate()), this);
		
		return builder.create();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which is the clicked row's position and indexes the sorted list directly.
		Template selectedTemplate = mTemplateProvider.getSortedTemplates().get(which);
		mPrefs.setTemplate(selectedTemplate);
		
		dismiss();
		
		if(mOnTemplateDialogPickListener != null) {
			mOnTemplateDialogPickListener.didPickTemplate(selectedTemplate);
		}
	}

	public void setOnTemplateDialogPickListener(OnTemplateDialogPickListener onTemplateDialogPickListener) {
		this.mOnTemplateDialogPickListener = onTemplateDialogPickListener;
	}

}
