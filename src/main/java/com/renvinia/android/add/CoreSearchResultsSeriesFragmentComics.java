/*
 * Variant of the comic results fragment that lists each result as a series row and swaps in a
 * can't-find row that offers adding your own series. Each series row shows a cover thumbnail with
 * a placeholder, the title, the publisher and the date period. Its nested classes reuse the
 * parent's simple names, so inside this class those names refer to the versions declared here, not
 * the inherited ones. Series rows get their holders from one shared SeriesViewHolderFactory and
 * show no ownership badge.
 */
package com.renvinia.android.add;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvinia.android.CoreSearchResultComics;
import com.renvinia.javamobile.android.comics.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CoreSearchResultsSeriesFragmentComics extends CoreSearchResultsFragmentComics {

    private SeriesViewHolderFactory mSeriesViewHolderFactory = new SeriesViewHolderFactory();
    /**
     * Built from this class's own nested factory, so can't-find rows get this class's holder and
     * the findseries_cantfind layout.
     */
    private CantFindViewHolderFactoryComics mCantFindItemViewHolderFactory = new CantFindViewHolderFactoryComics();

    @Override
    public List<AbstractFlexibleItem> getFlexibleItemsForCoreItems(List<CoreSearchResultComics> coreSearchResultComics) {
        List<AbstractFlexibleItem> list = new ArrayList<AbstractFlexibleItem>();

        // A null list yields no rows; otherwise each result becomes one SeriesItem sharing the
        // same holder factory.
        for (CoreSearchResultComics item : (coreSearchResultComics == null) ? Collections.<CoreSearchResultComics>emptyList() : coreSearchResultComics) {
            list.add(new SeriesItem(mSeriesViewHolderFactory, item));
        }

        return list;
    }


    @Override
    public CantFindItem getNewCantFindItem() {
        return new CantFindItemComics(mCantFindItemViewHolderFactory);
    }


    /**
     * Row type for one series; binding is left to SingleItem, and this class only supplies the
     * layout.
     */
    public class SeriesItem extends SingleItem<CoreSearchResultComics, SeriesViewHolder> {

        public SeriesItem(ViewHolderFactory<SeriesViewHolder> factory, CoreSearchResultComics item) {
            super(factory, item);
        }


        @Override
        public int getLayoutRes() {
            return R.layout.searchresult_missingbarcode;
        }


        @Override
        public void bindViewHolder(FlexibleAdapter adapter, SeriesViewHolder holder, int position, List<Object> payloads) {
            super.bindViewHolder(adapter, holder, position, payloads);
        }
    }

    public class CantFindViewHolderFactoryComics extends ViewHolderFactory<CantFindViewHolderComics> {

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

        /**
         * Overrides the inherited layout so this row uses the series-specific can't-find view.
         */
        @Override
        public int getLayoutRes() {
            return R.layout.findseries_cantfind;
        }
    }


    public class CantFindViewHolderComics extends CantFindViewHolder {

        private TextView mTextView;

        public CantFindViewHolderComics(View view, FlexibleAdapter adapter) {
            super(view, adapter);

            mTextView = view.findViewById(R.id.topTextView);
        }

        @Override
        public void bind() {
            super.bind();

            mTextView.setText("Not found? Add your own series.");
        }
    }

    public class SeriesViewHolder extends SingleViewHolder<CoreSearchResultComics> {
        ImageView mThumbImageView;
        TextView mTitleTextView;
        TextView mPublisherTextView;
        TextView mDatePeriodTextView;
        ImageButton mExpandButton;

        public SeriesViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);

            mThumbImageView = view.findViewById(R.id.thumb);
            mTitleTextView = view.findViewById(R.id.topTextView);
            mPublisherTextView = view.findViewById(R.id.bottomTextView);
            mDatePeriodTextView = view.findViewById(R.id.datePeriod);
            mExpandButton = view.findViewById(R.id.expandButton);
        }

        @Override
        public void bind(CoreSearchResultComics item) {
            super.bind(item);

            // The placeholder is shown while the thumbnail loads; unlike the parent holder, no
            // empty-URL check is made before loading.
            RequestCreator requestCreator = Picasso.get().load(item.getThumbURLString());
            requestCreator.placeholder(com.renvinia.R.drawable.cover_placeholder_thumb);
            requestCreator.into(mThumbImageView, null);

            mTitleTextView.setText(item.getSeriesTitle());

            // An empty or null publisher is shown as a single space.
            if (TextUtils.isEmpty(item.getPublisher())) {
                mPublisherTextView.setText(" ");
            } else {
                mPublisherTextView.setText(item.getPublisher());
            }

            mDatePeriodTextView.setText(item.getDatePeriod());
        }

        @Override
        public void onClick(View view) {
            // Only defers to the base holder; unlike the parent fragment's holder, it does not
            // call didSelectSearchResult itself.
            super.onClick(view);
        }

        @Override
        public void updateExists(CoreSearchResultComics item) {

        }
    }

    public class SeriesViewHolderFactory extends ViewHolderFactory<SeriesViewHolder> {

        /**
         * Private, yet reachable from the enclosing fragment, which creates the single instance
         * held in mSeriesViewHolderFactory.
         */
        private SeriesViewHolderFactory() {}

        @Override
        public SeriesViewHolder getNewViewHolder(View view, FlexibleAdapter adapter) {
            return new SeriesViewHolder(view, adapter);
        }
    }
}
