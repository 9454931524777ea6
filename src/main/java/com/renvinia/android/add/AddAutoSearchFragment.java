/*
 * Base fragment for a search tab that picks a layout strategy, inflates that strategy's layout and
 * keeps a database-limits fragment in step with the fragment lifecycle. Subclasses supply a
 * LayoutManager through getLayoutManager(). onCreateView asks it for the layout resource, and
 * onViewCreated hands it the inflated view, which restores saved splitter positions from Prefs.
 * Tablet managers wrap a DraggableSplitView whose end-of-drag callback writes the current split
 * position for the current orientation back to Prefs. Search-end and add events are passed on to
 * listeners set from outside, and each is skipped while its listener is null.
 */
package com.renvinia.android.add;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvinia.R;
import com.renvinia.android.CoreSearch;
import com.renvinia.android.CoreSearchResult;
import com.renvinia.android.activity.AddAutoActivity;
import com.renvinia.android.fragment.RoboORMSherlockFragment;
import com.renvinia.android.interf.AddTab;
import com.renvinia.android.service.AddAutoService;
import com.renvinia.android.util.Prefs;
import com.renvinia.android.view.DraggableSplitView;
import com.renvinia.android.view.DraggableSplitViewListener;
import com.google.inject.Inject;
import com.google.inject.Injector;

import java.util.List;

public abstract class AddAutoSearchFragment extends RoboORMSherlockFragment implements CoreSearch.CoreSearchListener, AddAutoAddListener, AddTab {

	/**
	 * Screen classes that determineLayout chooses between.
	 */
	enum Layout {
		TABLET_LANDSCAPE,
		TABLET_PORTRAIT,
		PHONE,
	}

	@Inject private Injector mInjector;
	@Inject private Prefs mPrefs;

	/**
	 * Stays null until setAddListener is called, and shouldAdd drops requests while it is null.
	 */
	private AddAutoAddListener mAddListener = null;
    private AddAutoActivity.AddTabListener     mAddTabListener = null;
	/**
	 * Created in onCreate from the injector and null before then, so the refresh and hide calls
	 * check it first.
	 */
	private DBLimitsFragment mDBLimitsFragment;


    /* ================================================================================================================================================================================ */
    /* AddTab interface */
    public AddAutoActivity.AddTabListener getAddTabListener() {
        return mAddTabListener;
    }

    @Override
    public void setAddTabListener(AddAutoActivity.AddTabListener listener) {
        mAddTabListener = listener;
    }

	public DBLimitsFragment getDBLimitsFragment() {return mDBLimitsFragment;}

	public void setAddListener(AddAutoAddListener listener) {mAddListener = listener;}

	/**
	 * Masks screenLayout down to its size bits and pairs them with the orientation. Only xlarge or
	 * bigger screens count as tablets, so a large screen in landscape yields PHONE, as does an
	 * xlarge screen whose orientation is undefined.
	 */
	protected Layout determineLayout() {
		int screenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		int orientation = getResources().getConfiguration().orientation;

		if (screenSize >= Configuration.SCREENLAYOUT_SIZE_XLARGE && orientation == Configuration.ORIENTATION_LANDSCAPE) {
			return Layout.TABLET_LANDSCAPE;
		} else if (screenSize >= Configuration.SCREENLAYOUT_SIZE_XLARGE && orientation == Configuration.ORIENTATION_PORTRAIT) {
			return Layout.TABLET_PORTRAIT;
		} else {
			return Layout.PHONE;
		}
	}

	/**
	 * Strategy for one layout variant: it names the layout resource and the Prefs key for splitter
	 * settings, and it keeps the root and content groups found by id in the inflated view.
	 */
	abstract class LayoutManager implements DraggableSplitViewListener {
		ViewGroup mRootViewGroup;
		ViewGroup mContentViewGroup;

		abstract int getLayoutResourceId();
		abstract String getAddAutoSplitterSettingsId();
		abstract void showDetails(CoreSearchResult searchResult);

		void onViewCreated(View view) {
			mRootViewGroup = (ViewGroup) view.findViewById(R.id.addAutoRoot);
			mContentViewGroup = (ViewGroup) view.findViewById(R.id.addAutoContent);

			// The stored settings may be null when nothing was saved under this id, so an override
			// of restoreSplitterPositions must accept null.
			restoreSplitterPositions(mPrefs.getAddAutoSplitterSettingsForID(getAddAutoSplitterSettingsId()));
		}

		/**
		 * Empty hook for subclasses to release view state.
		 */
		void onViewDestroy() {

		}

		boolean isInPortraitMode() {
			return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
		}

		/**
		 * The handles are inflated against the split view so they get its layout params, but they
		 * are not attached, because the split view takes them through its setters.
		 */
		void setDragViews(DraggableSplitView splitView) {
			LayoutInflater inflater = LayoutInflater.from(splitView.getContext());
			View dragHorizontalView = inflater.inflate(R.layout.view_drag_horizontal, splitView, false);
			splitView.setHorizontalDragView(dragHorizontalView);

			View dragVerticalView = inflater.inflate(R.layout.view_drag_vertical, splitView, false);
			splitView.setVerticalDragView(dragVerticalView);
		}

		/* ================================================================================================================================================================================ */
		/* DraggableSplitViewListener interface */
		@Override public void onDraggableSplitViewDidStartDragging(DraggableSplitView view) {}
		@Override public void onDraggableSplitViewDidDrag(DraggableSplitView view) {}

		@Override
		public void onDraggableSplitViewDidEndDragging(DraggableSplitView splitView) {
			Prefs.AddAutoSplitterSettings splitterSettings = mPrefs.getAddAutoSplitterSettingsForID(getAddAutoSplitterSettingsId());
			if (splitterSettings == null) {
				// A fresh settings object lets the first drag persist even when nothing is stored
				// yet.
				splitterSettings = new Prefs.AddAutoSplitterSettings();
			}
			saveSplitterPositions(splitterSettings);
			mPrefs.setAddAutoSplitterSettingsForID(splitterSettings, getAddAutoSplitterSettingsId());
		}


		/**
		 * Empty hooks that subclasses override to read or write their split positions.
		 */
		void restoreSplitterPositions(Prefs.AddAutoSplitterSettings splitterSettings) {

		}

		void saveSplitterPositions(Prefs.AddAutoSplitterSettings splitterSettings) {

		}
	}

	abstract class PhoneLayoutManager extends LayoutManager {
		@Override
		void onViewCreated(View view) {
			super.onViewCreated(view);
		}
	}

	abstract class TabletLayoutManager extends LayoutManager {
		DraggableSplitView mSplitView1;

		@Override
		void onViewCreated(View view) {
			// The split view is built before super.onViewCreated because that call restores
			// splitter positions, and overrides of restoreSplitterPositions may need mSplitView1.
			mSplitView1 = new DraggableSplitView(view.getContext());
			mSplitView1.setListener(this);
			setDragViews(mSplitView1);
			super.onViewCreated(view);
		}

		@Override
		void saveSplitterPositions(Prefs.AddAutoSplitterSettings splitterSettings) {
			super.saveSplitterPositions(splitterSettings);
			if (isInPortraitMode()) {
				// Portrait and landscape keep separate positions, so rotating does not reuse the
				// split from the other orientation.
				splitterSettings.setSpl1Portrait(mSplitView1.getSplitPosition());
			} else {
				splitterSettings.setSpl1Landscape(mSplitView1.getSplitPosition());
			}
		}
	}

	/**
	 * Consulted in onCreateView, onViewCreated and onDestroyView, so state set in onViewCreated
	 * reaches onViewDestroy only if the same instance is returned each time.
	 */
	abstract LayoutManager getLayoutManager();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// The view is not attached here because the framework adds the fragment's view to the
		// container itself.
		return inflater.inflate(getLayoutManager().getLayoutResourceId(), container, false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mDBLimitsFragment = mInjector.getInstance(DBLimitsFragment.class);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		getLayoutManager().onViewCreated(view);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		getLayoutManager().onViewDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The limits text is refreshed on every resume, not just on creation.
		refreshDBLimitsText();
	}


	/* ================================================================================================================================================================================ */
	/* CoreSearch.CoreSearchListener interface */
	@Override public void coreSearchDidStart(CoreSearch coreSearch) {}

	protected void refreshDBLimitsText() {
		if (mDBLimitsFragment != null) {
			mDBLimitsFragment.refreshContent();
		}
	}

	@Override
	public void tabDidSearch() {
		// hide the database limits info once a search was done
		if (mDBLimitsFragment != null) {
			// Nothing in this class clears the forced hide again.
			mDBLimitsFragment.setForceHide(true);
		}
	}

	@Override
	public void coreSearchDidEnd(CoreSearch coreSearch, CoreSearch.Response response) {
        if (getAddTabListener() != null) {
            // After a search ends, the tab listener is told that the selection may have changed.
            getAddTabListener().didChangeSelection(this);
        }
	}

	/* ================================================================================================================================================================================ */
	/* AddAutoAddListener interface */
	@Override
	public void shouldAdd(List<CoreSearchResult> searchResults, AddAutoService.AddMode addMode) {
		if (mAddListener != null) {
			mAddListener.shouldAdd(searchResults, addMode);
		}
	}

	/* ================================================================================================================================================================================ */
	/* AddTab interface */
	@Override
	public boolean canScanBarcodes() {
		// This tab offers no barcode scanning, and setInstaSearchParameters ignores what it is
		// given.
		return false;
	}

	@Override
	public void setInstaSearchParameters(String fileName, String digitalFormat) {
	}
}
