package com.renvinia.android.workfragment;

import android.os.Bundle;

import com.renvinia.android.fragment.RoboORMSherlockFragment;

/**
 * A fragment without views that runs work for its activity; its @Inject fields are filled in
 * onCreate, and it is retained across configuration changes so the work goes on.
 */
public class WorkFragment extends RoboORMSherlockFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retaining keeps this instance, and the work it holds, alive when the activity is
		// recreated.
		setRetainInstance(true);
	}
}
