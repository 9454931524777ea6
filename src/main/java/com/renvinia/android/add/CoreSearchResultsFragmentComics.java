/*
 * Turns comic search results into rows for a FlexibleAdapter-backed list, plus a "can't find" row
 * that offers adding an item manually. Each result becomes a ParentItemComics, whose holder shows
 * the cover, series title, sub-result count, publisher and date period. onCreate takes the
 * app-wide database and prefs that updateExists later uses to color the count badge by ownership
 * status. Tapping a row reports the bound result to the fragment's listener. Rows are neither
 * selectable nor expanded on click.
 */
package com.renvinia.android.add;

import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.renvinia.CLZUtils;
import com.renvinia.android.CLZApplicationComics;
import com.renvinia.android.ComicPrefs;
import com.renvinia.android.CoreSearchResultComics;
import com.renvinia.android.database.ComicDatabase;
import com.renvinia.javamobile.android.comics.R;
import com.squareup.picasso.Picasso;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IFlexible;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CoreSearchResultsFragmentComics extends CoreSearchResultsFragment<CoreSearchResultComics> {

    private ComicDatabase mDatabase;
    private ComicPrefs mPrefs;
    /**
     * One factory is kept and handed to every can't-find item built by getNewCantFindItem, which
     * creates a fresh item on each call.
     */
    private CantFindViewHolderFactoryComics mCantFindViewHolderFactoryComics = new CantFindViewHolderFactoryComics();

    public boolean showHighlightedCells = false;


    @Override
    public List<AbstractFlexibleItem> getFlexibleItemsForCoreItems(List<CoreSearchResultComics> items) {
        List<AbstractFlexibleItem> list = new ArrayList<AbstractFlexibleItem>();

        // A null list is treated as empty; otherwise each result gets one row in the same order,
        // so 3 results give 3 ParentItemComics.
        for (CoreSearchResultComics item : (items == null) ? Collections.<CoreSearchResultComics>emptyList() : items) {
            list.add(new ParentItemComics(item));
        }

        return list;
    }


    @Override
    public CantFindItem getNewCantFindItem() {
        return new CantFindItemComics(mCantFindViewHolderFactoryComics);
    }


    @Override
    public LinearLayoutManager getNewLayoutManager() {
        return new PreloadingLinearLayoutManager(getActivity());
    }


    @Override
    public boolean shouldFlipChildResults() {
        return false;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both fields are filled before super.onCreate, so they are already set when base-class
        // creation runs; updateExists dereferences them and would throw a NullPointerException if
        // onCreate had not run first.
        mDatabase = CLZApplicationComics.Companion.getInstance().getDatabase();
        mPrefs = CLZApplicationComics.Companion.getInstance().getPrefs();

        super.onCreate(savedInstanceState);
    }


    public class CantFindViewHolderFactoryComics extends ViewHolderFactory<CantFindViewHolderComics> {
        /**
         * Private, yet the enclosing fragment can still construct it; being an inner class, each
         * instance belongs to one fragment.
         */
        private CantFindViewHolderFactoryComics() {}

        @Override
        public CantFindViewHolderComics getNewViewHolder(View view, FlexibleAdapter adapter) {
            return new CantFindViewHolderComics(view, adapter);
        }
    }


    public class CantFindItemComics extends CantFindItem<CantFindViewHolderComics> {
        public CantFindItemComics(ViewHolderFactory<CantFindViewHolderComics> cantFindViewHolderFactory) {
            super(cantFindViewHolderFactory);
        }
    }


    public class CantFindViewHolderComics extends CantFindViewHolder {
        private final TextView mTextView;

        public CantFindViewHolderComics(View view, FlexibleAdapter adapter) {
            super(view, adapter);

            mTextView = view.findViewById(R.id.topTextView);
        }

        @Override
        public void bind() {
            super.bind();
            mTextView.setText("Not found? Add it manually");
        }
    }

    public class ParentViewHolderComics extends ParentViewHolder<CoreSearchResultComics> {
        ParentItemComics mParentItemComics;
        CoreSearchResultComics mSearchResult;

        ImageView mThumbImageView;
        TextView mTitleTextView;
        TextView mTotalsTextView;
        TextView mPublisherTextView;
        TextView mDatePeriodTextView;

        public ParentViewHolderComics(View view, FlexibleAdapter adapter) {
            super(view, adapter);

            mThumbImageView = view.findViewById(R.id.thumb);
            mTitleTextView = view.findViewById(R.id.topTextView);
            mTotalsTextView = view.findViewById(R.id.totals);
            mPublisherTextView = view.findViewById(R.id.bottomTextView);
            mDatePeriodTextView = view.findViewById(R.id.datePeriod);
        }

        @Override
        public boolean isSelectable() {
            return false;
        }

        @Override
        public boolean isViewExpandableOnClick() {
            return false;
        }

        @Override
        public void bind(CoreSearchResultComics searchResult) {
            super.bind(searchResult);
            // Kept so onClick can report the result this recycled holder currently shows.
            mSearchResult = searchResult;

            // Here we can set all the data for the parent views.
            mThumbImageView.setImageResource(0);
            // The thumbnail is cleared first so a recycled holder does not keep showing the
            // previous row's cover while the new one loads; an empty or null cover URL loads the
            // bundled placeholder instead.
            String coverURLString = mSearchResult.getCoverMedium2x();
            if(!TextUtils.isEmpty(coverURLString)) {
                Picasso.get().load(coverURLString).into(mThumbImageView, null);
            }else {
                 Picasso.get().load(com.renvinia.R.drawable.cover_placeholder_thumb).into(mThumbImageView, null);
            }

            mTitleTextView.setText(mSearchResult.getSeriesTitle());


            // Appending "" turns the count into a String; if the count is an int, passing it to
            // setText directly would be taken as a string resource id.
            mTotalsTextView.setText(mSearchResult.getNumberOfSubResults() + "");

            // A missing publisher is shown as a single space rather than as empty text.
            if (TextUtils.isEmpty(mSearchResult.getPublisher())) {
                mPublisherTextView.setText(" ");
            } else {
                mPublisherTextView.setText(mSearchResult.getPublisher());
            }

            mDatePeriodTextView.setText(mSearchResult.getDatePeriod());
        }

        @Override
        public void updateExists(CoreSearchResultComics searchResult) {
            Resources.Theme theme = getContext().getTheme();

            TypedValue typedValue = new TypedValue();
            // With resolveRefs true, data holds the resolved theme color, which is passed as the
            // default color to parentColorForExistStatus.
            theme.resolveAttribute(com.renvinia.R.attr.themedRoundedBadgeBackgroundColor, typedValue, true);
            int defaultColor = typedValue.data;
            // The status is looked up in the database for the current collection, so this depends
            // on onCreate having set mDatabase and mPrefs.
            int color = parentColorForExistStatus(searchResult.getExistsStatus(mDatabase, false, mPrefs.getCurrentCollectionHash()), defaultColor);

            // A fresh rounded drawable is built on each call, giving the count badge a 12 dp
            // corner radius in the chosen color.
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(color);
            drawable.setCornerRadius(CLZUtils.convertDpToPixel(12));

            mTotalsTextView.setBackgroundDrawable(drawable);
        }

        @Override
        public void onClick(View view) {
            super.onClick(view);
            // Reports the result stored by the last bind, together with this fragment, to the
            // listener.
            getListener().didSelectSearchResult(CoreSearchResultsFragmentComics.this, mSearchResult);
        }
    }


    public class ParentItemComics extends AbstractFlexibleItem<ParentViewHolderComics> {
        /**
         * The result this row wraps; equals compares it by reference.
         */
        final CoreSearchResultComics mCoreSearchResult;

        public ParentItemComics(CoreSearchResultComics searchResult) {
            this.mCoreSearchResult = searchResult;
        }

        @Override
        public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, ParentViewHolderComics holder, int position, List<Object> payloads) {
            // Payloads are ignored, so every bind is a full rebind; the back-reference to this
            // item is set before the holder binds.
            holder.mParentItemComics = this;
            holder.bind(mCoreSearchResult);
        }


        @Override
        public ParentViewHolderComics createViewHolder(View view, FlexibleAdapter adapter) {
            return new ParentViewHolderComics(view, adapter);
        }


        @Override
        public boolean equals(Object inObject) {
            // Only objects of type ParentItemComics can be equal.
            if (inObject instanceof ParentItemComics) {
                ParentItemComics item = (ParentItemComics) inObject;

                // Two items match only when they wrap the very same result object; equal-looking
                // but distinct results count as different items.
                if (mCoreSearchResult == item.mCoreSearchResult) {
                    return true;
                }
            }
            return false;
        }


        @Override
        public int getLayoutRes() {
            return com.renvinia.R.layout.searchresult_parent;
        }
    }
}
