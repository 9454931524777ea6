/*
 * A non-cancelable Yes/No alert telling the user an item is already in the collection. Each button
 * reports to a listener, passing the dialog itself. From it the listener can read the AddMode
 * given to the constructor through getCollectionStatus.
 */
package com.renvinia.android.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.renvinia.android.service.AddAutoService;

@Deprecated
public class AlreadyAddedDialogFragment extends RoboORMSherlockDialogFragment {
	
	public interface AlreadyAddedOnClickListener {
		void onAlreadyAddedYesClicked(AlreadyAddedDialogFragment inDialog);
		
		void onAlreadyAddedNoClicked(AlreadyAddedDialogFragment inDialog);
	}
	
	private String mMessage;
	private AlreadyAddedOnClickListener mOnClickListener;
	private AlertDialog mAlertDialog;
	private AddAutoService.AddMode mCollectionStatus;
	
	/**
	 * Leaves message, listener and status null; setOnClickListener must be called before a button
	 * is tapped, because the button handlers call the listener without a null check.
	 */
	public AlreadyAddedDialogFragment() {
	}
	
	public AlreadyAddedDialogFragment(String inMessage, AlreadyAddedOnClickListener inOnClickListener, AddAutoService.AddMode inCollectionStatus) {
		mMessage = inMessage;
		mOnClickListener = inOnClickListener;
		mCollectionStatus = inCollectionStatus;
	}
	
	public AddAutoService.AddMode getCollectionStatus() {
		return( mCollectionStatus );
	}
	
	public void setOnClickListener(AlreadyAddedOnClickListener inOnClickListener) {
		mOnClickListener = inOnClickListener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Back press and outside taps cannot dismiss it, so the user must answer Yes or No.
		setCancelable(false);
		mAlertDialog = new AlertDialog.Builder(getActivity())
		.setTitle("Already in collection")
		.setMessage(mMessage)
		.setNegativeButton("No", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Passing the fragment lets one listener tell dialogs apart and read each
					// one's collection status.
					mOnClickListener.onAlreadyAddedNoClicked(AlreadyAddedDialogFragment.this);
					
				}
			})
		.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					mOnClickListener.onAlreadyAddedYesClicked(AlreadyAddedDialogFragment.this);
	
				}
			})
		.create();
		
		return mAlertDialog;
	}
}
