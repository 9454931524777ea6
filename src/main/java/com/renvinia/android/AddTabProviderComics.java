/*
 * Builds the add options shown for comics. The first option groups five tab fragments: cover image
 * search, barcode, series, issue search and a pull-list tab labelled NCBD. The second is a manual
 * option built with an empty tuple list. Both options take the singular and plural collectible
 * names from AppConstants, using counts 1 and 2.
 */
package com.renvinia.android;

import com.renvinia.R;
import com.renvinia.android.add.AddAutoIssueSearchFragmentComics;
import com.renvinia.android.add.AddAutoPullListTabFragment;
import com.renvinia.android.add.AddAutoSeriesTabFragment;
import com.renvinia.android.add.AddByBarcodeFragmentComics;
import com.renvinia.android.add.byimage.AddTabImageSearchFragmentComics;
import com.renvinia.android.interf.AddTabProvider;
import com.google.inject.Inject;
import com.google.inject.Injector;

import java.util.ArrayList;
import java.util.List;

public class AddTabProviderComics extends AddTabProvider {

    @Inject private Injector mInjector;
    @Inject private AppConstants mAppConstants;

    @Override
    public List<AddTabProvider.AddOption> getAddOptions() {
        List<AddOption> addOptions = new ArrayList<>();

        List<AddTuple> coreOptionList = new ArrayList<>();
        // Fragments come from mInjector rather than new, so Guice fills their injected members;
        // the order of these calls is the tab order handed to AddOption.
        coreOptionList.add(new AddTuple(mInjector.getInstance(AddTabImageSearchFragmentComics.class), "Cover"));
        coreOptionList.add(new AddTuple(mInjector.getInstance(AddByBarcodeFragmentComics.class), "Barcode"));
        coreOptionList.add(new AddTuple(mInjector.getInstance(AddAutoSeriesTabFragment.class), "Series"));
        coreOptionList.add(new AddTuple(mInjector.getInstance(AddAutoIssueSearchFragmentComics.class), "Issue"));
        coreOptionList.add(new AddTuple(mInjector.getInstance(AddAutoPullListTabFragment.class), "NCBD"));
        AddOption coreAddOption = new AddOption("Add Comics from Core", R.drawable.ic_add, coreOptionList,
                mAppConstants.collectibleNameForCount(1), mAppConstants.collectibleNameForCount(2));
        addOptions.add(coreAddOption);

        List<AddTuple> addManualOptionList = new ArrayList<>();
        AddOption addManualOption = new AddOption("Add Manually", R.drawable.ic_note_add, addManualOptionList,
                mAppConstants.collectibleNameForCount(1), mAppConstants.collectibleNameForCount(2));
        addOptions.add(addManualOption);

        return addOptions;
    }
}
