/*
 * Base fragment for screens that may show one or two side-by-side panels, depending on which
 * layout the subclass supplies. onCreateView inflates the layout into a plain FrameLayout wrapper.
 * onViewCreated then looks up an optional splitter and the panels by fixed ids. Any panel the
 * layout lacks stays null, so getNumberOfPanels and isSplit describe the layout actually inflated.
 * Call them only after onViewCreated; before that every field is null and the count is 0.
 */
package com.renvinia.android.add;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.renvinia.R;
import com.renvinia.android.fragment.RoboORMSherlockFragment;
import com.mobidevelop.spl.widget.SplitPaneLayout;

public abstract class OptionalDualSplitFragment extends RoboORMSherlockFragment {
	
	private FrameLayout mFirstPanel;
	private FrameLayout mSecondPanel;
	
	private SplitPaneLayout mFirstSplitPaneLayout;
	
	public FrameLayout getFirstPanel() {
		return mFirstPanel;
	}
	
	public FrameLayout getSecondPanel() {
		return mSecondPanel;
	}
	
	public SplitPaneLayout getFirstSplitPaneLayout() {
		return mFirstSplitPaneLayout;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		
		FrameLayout wrapper = new FrameLayout(getActivity());
		// Inflating with attachToRoot true puts the layout inside the wrapper, so the wrapper is
		// always the returned root, whatever the layout's own root type is.
		inflater.inflate(getLayoutViewID(), wrapper, true);
		
		return wrapper;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		mFirstSplitPaneLayout = (SplitPaneLayout) view.findViewById(R.id.splitPaneLayout1);
		if (mFirstSplitPaneLayout != null) {
			// orientation 0 is horizontal
			if (mFirstSplitPaneLayout.getOrientation() == 0) {
				mFirstSplitPaneLayout.setSplitterDrawable(getContext().getResources().getDrawable(R.drawable.dragger_horizontal));
			} else {
				mFirstSplitPaneLayout.setSplitterDrawable(getContext().getResources().getDrawable(R.drawable.dragger_vertical));
			}
		}
		
		mFirstPanel = (FrameLayout) view.findViewById(R.id.panel1);
		mSecondPanel = (FrameLayout) view.findViewById(R.id.panel2);
	}
	
	/**
	 * Counts the panel fields that are non-null. For example, a layout holding only panel1 gives
	 * 1.
	 */
	public int getNumberOfPanels() {
		int numPanels = 0;
		if (mFirstPanel != null) {
			numPanels++;
		}
		if (mSecondPanel != null) {
			numPanels++;
		}
		return numPanels;
	}
	
	public boolean isSplit() {
		// Compares against exactly two, using the overridable getNumberOfPanels, so any subclass
		// count feeds into this result.
		return getNumberOfPanels() == 2;
	}
	
	/**
	 * Resource id of the layout that onCreateView inflates; it decides which panels and splitters
	 * exist.
	 */
	protected abstract int getLayoutViewID();
	
}
