/*
 * Hosts an add-item tab as a panes container. When its view is created it picks a tablet or phone
 * pane delegate, depending on whether the activity has a panes view, and later installs an
 * injected root search fragment as the menu pane. It shows and hides a loading fragment tagged in
 * the activity's support fragment manager; while a barcode scan fragment exists, it only refreshes
 * that fragment's list instead. Barcode reads are normalised and forwarded to the menu fragment.
 * The instance is retained across rotation, so onCreate looks up the tagged fragments again, and
 * the back stack listener added in onViewCreated is removed in onDestroyView.
 */
package com.renvinia.android.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.renvinia.CLZXingAndroid.CaptureFragment;
import com.renvinia.R;
import com.renvinia.android.AppConstants;
import com.renvinia.android.CoreSearch;
import com.renvinia.android.CoreSearchResult;
import com.renvinia.android.activity.AddAutoActivity;
import com.renvinia.android.interf.AddTab;
import com.renvinia.android.interf.LoadingListener;
import com.renvinia.android.service.AddAutoService;
import com.renvinia.android.util.Prefs;
import com.google.inject.Inject;
import com.google.inject.Injector;
import com.google.zxing.BarcodeFormat;
import com.mapsaurus.paneslayout.NoDrawerPhoneFragmentDelegate;
import com.mapsaurus.paneslayout.PanesFragment;
import com.mapsaurus.paneslayout.PanesLayout;
import com.mapsaurus.paneslayout.TabletFragmentDelegate;

import java.util.List;

import javax.annotation.Nullable;

import org.apache.commons.collections4.ListUtils;

import roboguice.inject.InjectView;

@Deprecated
public abstract class AddAutoTabFragment extends PanesFragment implements FragmentManager.OnBackStackChangedListener, CaptureFragment.BarcodeCaptureListener, AddTab
{
  /**
   * Tag for the barcode scan fragment in the activity's fragment manager; whether a fragment
   * exists under it decides action bar visibility in onBackStackChanged.
   */
  public static final String FRAGMENT_TAG_BARCODESCANNER = "FRAGMENT_TAG_BARCODESCANNER";
  /**
   * Tag for the loading overlay; isLoading checks only for a fragment under this tag.
   */
  private static final String FRAGMENT_TAG_LOADING = "FRAGMENT_TAG_LOADING";

  /**
   * Set to true when showLoadingScreen runs without a scanner present; nothing in this class
   * resets it.
   */
  private boolean mDidSearch = false;


  @Inject
  private Injector mInjector;
  @Inject
  private Prefs mPrefs;
  /**
   * Nullable because the panes view exists only in some layouts; expandMenuFragment checks for
   * null before using it.
   */
  @Nullable
  @InjectView(tag = "pl_panes")
  private PanesLayout mPanesLayout;
  @Inject
  private AppConstants mAppConstants;
  private BarcodeScanFragment mBarcodeScanFragment;
  private AddAutoLoadingFragment mAddAutoLoadingFragment;


  public AddAutoTabFragment()
  {
    super();
  }

  public boolean didSearch()
  {
    return mDidSearch;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    super.onCreateView(inflater, container, savedInstanceState);

    // The layout is inflated into a new FrameLayout rather than into container, and that wrapper
    // is returned as this fragment's view.
    FrameLayout wrapper = new FrameLayout(getActivity());
    inflater.inflate(R.layout.fragment_addauto, wrapper, true);

    return wrapper;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);

    getActivity().getSupportFragmentManager().addOnBackStackChangedListener(this);

    // A panes view in the activity selects the tablet delegate; without one the phone delegate is
    // used.
    if (getActivity().findViewById(R.id.pl_panes) != null)
    {
      setPaneDelegate(new TabletFragmentDelegate(this));
    }
    else
    {
      setPaneDelegate(new NoDrawerPhoneFragmentDelegate(this));
    }

    // The delegate must be set before its onCreate runs and before the sizer is assigned.
    getPaneDelegate().onCreate(savedInstanceState);
    setPaneSizer(new PanesFragment.DefaultPaneSizer());
  }


  @Override
  public void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);

    // A root fragment is built only when no menu fragment exists yet, so an existing menu pane is
    // kept.
    if (getMenuFragment() == null)
    {
      AddAutoFragment searchFragment = mInjector.getInstance(getRootFragmentClass());
      setMenuFragment(searchFragment);
    }
  }

  @Override
  public void onDestroyView()
  {
    super.onDestroyView();

    // Pairs with the registration in onViewCreated, so back stack changes stop reaching this
    // fragment once its view is gone.
    getActivity().getSupportFragmentManager().removeOnBackStackChangedListener(this);
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    setRetainInstance(true); // retain on screen rotation

    // restore on rotation
    mAddAutoLoadingFragment = (AddAutoLoadingFragment) getActivity().getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_LOADING);

    // A scanner found after rotation gets its history from the menu fragment, which must already
    // be set and be an AddAutoSearchFragment for this cast.
    mBarcodeScanFragment = (BarcodeScanFragment) getActivity().getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_BARCODESCANNER);
    if (mBarcodeScanFragment != null)
    {
      mBarcodeScanFragment.setHistoryList(((AddAutoSearchFragment) getMenuFragment()).getCoreSearches());
    }
  }

  public void showLoadingScreen()
  {
    // While scanning, no overlay is added and mDidSearch is left unchanged; only the scanner list
    // is refreshed.
    if (mBarcodeScanFragment != null)
    {
      mBarcodeScanFragment.updateList();
    }
    else
    {
      // The overlay is added only when none is held, so repeated calls do not stack overlays.
      if (mAddAutoLoadingFragment == null)
      {
        mAddAutoLoadingFragment = new AddAutoLoadingFragment();

        getActivity().getSupportFragmentManager().beginTransaction() //
            .add(R.id.coordinatorLayout, mAddAutoLoadingFragment, FRAGMENT_TAG_LOADING) //
            .commit();
      }

      if (mBarcodeScanFragment != null)
      {
        mBarcodeScanFragment.updateList();
      }

      mDidSearch = true;
    }
  }

  public void hideLoadingScreen()
  {
    if (mBarcodeScanFragment != null)
    {
      mBarcodeScanFragment.updateList();
    }
    else
    {
      // A null field is refilled by tag lookup, so an overlay whose reference was lost is still
      // removed.
      if (mAddAutoLoadingFragment == null && getActivity() != null)
      {
        mAddAutoLoadingFragment = (AddAutoLoadingFragment) getActivity().getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_LOADING);
      }

      if (mAddAutoLoadingFragment != null && getActivity() != null)
      {
        getActivity().getSupportFragmentManager().beginTransaction() //
            .remove(mAddAutoLoadingFragment) //
            .commit();
      }

      // Cleared so the next showLoadingScreen adds a fresh overlay.
      mAddAutoLoadingFragment = null;
    }
  }

  @Override
  public boolean isLoading()
  {
    // Queries the manager rather than the field, so the result matches what is actually attached.
    return getActivity().getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_LOADING) != null;
  }

  @Override
  public void onDetach()
  {
    super.onDetach();
  }

  @Override
  public void onPause()
  {
    super.onPause();
  }

  @Override
  public void onBackStackChanged()
  {
    super.onBackStackChanged();

    updateButtons();

    // If no scanner is attached, the stale reference is dropped and the action bar is shown. If a
    // scanner is attached on a layout without panes, the action bar is hidden; on a panes layout
    // it is left as it is.
    if (getActivity().getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_BARCODESCANNER) == null)
    {
      mBarcodeScanFragment = null;

      ((ActionBarActivity) getActivity()).getSupportActionBar().show();
    }
    else if (getActivity().findViewById(R.id.pl_panes) == null)
    {
      ((ActionBarActivity) getActivity()).getSupportActionBar().hide();
    }
  }


  public void insertSearchResults(List<CoreSearchResult> resultList, AddAutoService.AddMode collectionStatus)
  {
    // Empty lists are not passed on; the host activity must be an AddAutoActivity.
    if (resultList.size() > 0)
    {
      ((AddAutoActivity) getActivity()).addSearchResults(resultList, collectionStatus);
    }
  }

  /**
   * Hook that runs after resume and every pane change; it does nothing here.
   */
  public void updateButtons()
  {

  }

  public void refreshLists()
  {
    List<Fragment> fragmentList = getChildFragmentManager().getFragments();
    // emptyIfNull lets a null list from getFragments act as no fragments.
    for (Fragment fragment : ListUtils.emptyIfNull(fragmentList))
    {
      if (fragment instanceof AddAutoFragment)
      {
        ((AddAutoFragment) fragment).refreshList();
      }
    }
  }

  public void expandMenuFragment()
  {
    // Index 0 selects the first pane; this does nothing on layouts without the panes view.
    if (mPanesLayout != null)
    {
      mPanesLayout.setIndex(0);
    }
  }

  @Override
  public void onBackPressed()
  {
    super.onBackPressed();

    // Also pops the child back stack after the superclass handles the press.
    getChildFragmentManager().popBackStack();
  }

  @Override
  public boolean isAddAuto()
  {
    return true;
  }

  @Override
  public void save()
  {
  }

  @Override
  public int getLastAddedCollectibleID()
  {
    // Fixed -1; this class records no added item.
    return -1;
  }

  @Override
  public void onBarcodeRead(CaptureFragment captureFragment, String contents, BarcodeFormat format, String packedExtensions, BarcodeFormat extensionsFormat)
  {
    // an EAN-13 with a leading zero is a UPC-A code
    if (format == BarcodeFormat.EAN_13)
    {
      // For example, EAN-13 "0123456789012" becomes UPC-A "123456789012", dropping the first
      // digit.
      if (contents.length() == 13 && contents.charAt(0) == '0')
      {
        contents = contents.substring(1);
        format = BarcodeFormat.UPC_A;
      }
    }

    ((CaptureFragment.BarcodeCaptureListener) getMenuFragment()).onBarcodeRead(captureFragment, contents, format, packedExtensions, extensionsFormat);

    // The forwarding above requires the menu fragment to implement the capture listener;
    // afterwards any open scanner refreshes its list.
    if (mBarcodeScanFragment != null)
    {
      mBarcodeScanFragment.updateList();
    }
  }

  @Override
  public boolean popBackStack()
  {
    boolean didPop = true;
    // Returns false when the child back stack is empty, telling the caller that nothing was
    // popped.
    if (getChildFragmentManager().getBackStackEntryCount() >= 1)
    {
      getChildFragmentManager().popBackStack();
    }
    else
    {
      didPop = false;
    }

    return didPop;
  }

  @Override
  public void onResume()
  {
    super.onResume();

    updateButtons();
  }

  @Override
  public void onStart()
  {
    super.onStart();

  }

  @Override
  public void setMenuFragment(Fragment menuFragment)
  {
    super.setMenuFragment(menuFragment);
    // Each of the pane-changing overrides calls updateButtons after the superclass finishes.
    updateButtons();
  }

  @Override
  public void clearFragments()
  {
    super.clearFragments();
    updateButtons();
  }

  @Override
  public void addFragment(Fragment prevFragment, Fragment newFragment)
  {
    super.addFragment(prevFragment, newFragment);
    updateButtons();
  }

  // Implemented methods

  @Override
  public int getNumberOfSelectionsInActionMode()
  {
    // Fixed values: this tab has no action mode.
    return 0;
  }

  @Override
  public boolean isInActionMode()
  {
    return false;
  }

  @Override
  public void setLoadingListener(LoadingListener loadingListener)
  {
  }

  @Override
  public void willBecomeActive()
  {
  }

  @Override
  public void willBecomeInactive()
  {
  }

  @Override
  public void tabDidSearch()
  {
  }

  @Override
  public void setAddTabListener(AddAutoActivity.AddTabListener addTabListener)
  {
  }

  @Override
  public void activityAddedSearchResults(List<CoreSearchResult> searchResults)
  {
  }

  // abstract methods

  public abstract Class<? extends AddAutoSearchFragment> getRootFragmentClass();

  /**
   * Kept abstract so subclasses still supply it, despite the deprecation.
   */
  @Deprecated
  public abstract List<CoreSearch> getSelectedCoreSearches();

  @Override
  public abstract List<CoreSearchResult> getSelectedCoreSearchResults();

  /**
   * Subclass decides whether the add buttons are enabled.
   */
  public abstract boolean shouldEnableAddbuttons();

  /**
   * Subclass callback for results the service has added.
   */
  public abstract void serviceDidAddSearchResults(List<CoreSearchResult> searchResults);

}
