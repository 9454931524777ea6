/*
 * A comic-series row built on ListViewItem. It passes the three standard view constructors to the
 * base class and gives setUpView, setCollectible and prepareForReuse empty bodies, so binding a
 * PartialResult with a SortOption, or recycling the row, changes nothing in this class.
 */
package com.renvinia.android.view;

import android.content.Context;
import android.util.AttributeSet;

import com.renvinia.android.database.PartialResult;
import com.renvinia.android.sorting.SortOption;

public class SeriesListViewItemComics extends ListViewItem {

    public SeriesListViewItemComics(Context context) {
        super(context);
    }

    public SeriesListViewItemComics(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SeriesListViewItemComics(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setUpView() {
    }

    @Override
    public void setCollectible(PartialResult partialResult, SortOption sortOption) {

    }

    @Override
    public void prepareForReuse() {

    }


}
