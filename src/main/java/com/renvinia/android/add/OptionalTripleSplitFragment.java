/*
 * Extends the optional dual split with a second splitter and a third panel, both looked up by
 * fixed ids once the view exists. The second splitter gets the same orientation-dependent drawable
 * as the first. The panel count adds one when the third panel is present.
 */
package com.renvinia.android.add;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.renvinia.R;
import com.mobidevelop.spl.widget.SplitPaneLayout;

public abstract class OptionalTripleSplitFragment extends OptionalDualSplitFragment {
	
	private SplitPaneLayout mSecondSplitPaneLayout;
	
	private FrameLayout mThirdPanel;
	
	public SplitPaneLayout getSecondSplitPaneLayout() {
		return mSecondSplitPaneLayout;
	}
	
	public FrameLayout getThirdPanel() {
		return mThirdPanel;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// The base lookup runs first, so the first splitter and first two panels are already set
		// when the third is sought.
		super.onViewCreated(view, savedInstanceState);
		
		mSecondSplitPaneLayout = (SplitPaneLayout) view.findViewById(R.id.splitPaneLayout2);
		if (mSecondSplitPaneLayout != null) {
			// orientation 0 is horizontal
			if (mSecondSplitPaneLayout.getOrientation() == 0) {
				mSecondSplitPaneLayout.setSplitterDrawable(getContext().getResources().getDrawable(R.drawable.dragger_horizontal));
			} else {
				mSecondSplitPaneLayout.setSplitterDrawable(getContext().getResources().getDrawable(R.drawable.dragger_vertical));
			}
		}
		
		mThirdPanel = (FrameLayout) view.findViewById(R.id.panel3);
	}
	
	@Override
	public int getNumberOfPanels() {
		// Adds the third panel to the base count. For example, a layout with panel1, panel2 and
		// panel3 gives 3.
		int num = super.getNumberOfPanels();
		if (mThirdPanel != null) {
			num++;
		}
		return num;
	}
	
}
