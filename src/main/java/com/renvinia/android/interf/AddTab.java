/*
 * Contract for one tab of the add screen. It exposes a title, an analytics action name and an
 * optional fragment, and takes a listener from AddAutoActivity. It reports back-stack, loading,
 * action-mode and unsaved barcode state. It also receives activation, search, scanning-block and
 * result events.
 */
package com.renvinia.android.interf;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.renvinia.android.CoreSearchResult;
import com.renvinia.android.activity.AddAutoActivity;

import java.util.List;

public interface AddTab {
  @NonNull String getAddTabTitle();
  @NonNull String getAddActionForAnalytics();
  @Nullable Fragment getFragment();
  void setAddTabListener(@Nullable AddAutoActivity.AddTabListener listener);
  boolean popBackStack();
  void willBecomeActive();
  void willBecomeInactive();
  void didAddManually();
  void navigateToSearchable();
  int getNumberOfUnsavedBarcodeResults();

  boolean isInActionMode();
  void setBlockScanning(boolean block);

  void setInstaSearchParameters(String title, String barcode);
  void clearSearchAndFocusKeyboard();
  boolean isLoading();
  void activityAddedSearchResults(List<CoreSearchResult> coreSearchResultList);
}
