/*
 * Declares what a queue list of CoreSearch items offers its host: setting or appending items,
 * reloading one cell or the whole list, attaching fragment and search listeners, and switching
 * selection and action modes. It holds no state of its own, and every method is left to
 * implementers.
 */
package com.renvinia.android.add;

import androidx.fragment.app.Fragment;

import com.renvinia.android.CoreSearch;
import com.renvinia.android.view.ResizableController;

import java.util.List;

public interface AddAutoBarcodeQueueInterface {

    void addCoreItemsAndScrollDownLol(List<? extends CoreSearch> items);

    Fragment getFragment();

    OnboardingViewAddable getOnboardingViewAddable();

    ResizableController getResizableController();

    boolean isInActionMode();

    void reloadCellForSearch(CoreSearch search);

    void reloadList();

    void setCoreFragmentListener(CoreFragment.CoreFragmentListener listener);

    void setCoreItemsLol(List<? extends CoreSearch> items);

    void setIgnoreMinimumSize(boolean ignoreMinimumSize);

    void setListener(CoreSearchFragment.CoreSearchFragmentListener listener);

    void setSelectionMode(int mode);

    void stopActionMode();
}
