package com.renvinia.android.add;

import android.content.Intent;
import com.renvinia.android.activity.AddAutoActivity;
import com.renvinia.android.activity.AfterAddingPopUpDialogFragment;
import com.renvinia.android.add.byimage.AddTabImageSearchFragmentComics;
import com.renvinia.android.interf.AddTab;
import java.util.ArrayList;
import java.util.List;

/** Scratch only (not committed): AddAutoActivityComics less the edit and prefill screens. */
public class ScratchAddAutoActivity extends AddAutoActivity {
    @Override public List<AddTab> getNewAddTabsForAddIndex(int index) {
        List<AddTab> tabs = new ArrayList<>();
        tabs.add(new AddTabImageSearchFragmentComics());
        tabs.add(new AddByBarcodeFragmentComics());
        tabs.add(new AddAutoSeriesTabFragment());
        tabs.add(new AddAutoIssueSearchFragmentComics());
        tabs.add(new AddAutoPullListTabFragment());
        return tabs;
    }
    @Override public void addResultsToIntent(Intent intent) {}
    @Override public Class<? extends AddSearchResultsService> getAddSearchResultsServiceClass() { return AddSearchResultsServiceComic.class; }
    @Override public String getCustomBackButtonText() { return "My Comics"; }
    @Override public Class<?> getEditActivityClass() { return null; }
    @Override public Class<? extends PreFillActivity> getPreFillActivityClass(AddTab addTab) { return null; }
    @Override public PrefillActivityOptions getPrefillActivityOptions() { return new PrefillActivityOptions(); }
    @Override public PrefillData getPrefillData() { return null; }
    @Override public AfterAddingPopUpDialogFragment getNewAfterAddingPopUpDialogFragment() { return new AfterAddingPopUpDialogFragmentComic(); }
    @Override public boolean getShouldShowAddByTextView() { return false; }
}
