/*
 * Turns the list of barcode searches into adapter rows and supplies the comic-specific view
 * holders that draw them. getFlexibleItemsForCoreItems picks one row type per search from its
 * count of results and sub results, and every row of a type shares the single factory instance
 * held by the fragment. The inner classes are non-static, so each holder reads the fragment's
 * database and preferences to colour issue numbers by collection status. onCreate fills those two
 * fields before the base class's onCreate runs. Child rows write their checkbox state back into
 * the result and then rebind their parent row.
 */
package com.renvinia.android.add;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renvinia.CLZStringUtils;
import com.renvinia.android.CLZApplicationComics;
import com.renvinia.android.ComicPrefs;
import com.renvinia.android.CoreSearchComics;
import com.renvinia.android.CoreSearchResult;
import com.renvinia.android.CoreSearchResultComics;
import com.renvinia.android.database.ComicDatabase;
import com.renvinia.android.enums.CollectionStatus;
import com.renvinia.android.enums.Key;
import com.renvinia.android.util.CLZCurrency;
import com.renvinia.android.util.PriceStringUtils;
import com.renvinia.android.view.IssueNumberTextView;
import com.renvinia.javamobile.android.comics.R;
import com.google.inject.Inject;
import com.squareup.picasso.Picasso;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IExpandable;
import eu.davidea.flexibleadapter.items.IFlexible;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The barcode search queue for comics: a search without results shows a no-results row, a search
 * with one result without sub results a single row, and any other search an expandable parent
 * whose children can be checked for adding.
 */
public class CoreSearchFragmentComics extends CoreSearchFragment<CoreSearchComics> {

  /**
   * Field injection may leave this null, in which case onCreate falls back to the application's
   * database.
   */
  @Inject
  private ComicDatabase mDatabase;

  /**
   * Set in onCreate; holders read it for the theme tint and the current collection hash, so no
   * holder may bind before onCreate.
   */
  private ComicPrefs mPrefs;

  /**
   * One instance of each factory serves every item of its type, since items only keep a reference
   * to it.
   */
  private final NoResultsViewHolderFactoryComics mNoResultsViewHolderFactory = new NoResultsViewHolderFactoryComics();
  private final SingleResultViewHolderFactoryComics mSingleResultViewHolderFactory = new SingleResultViewHolderFactoryComics();
  private final ParentViewHolderFactoryComics mParentViewHolderFactory = new ParentViewHolderFactoryComics();
  private final ChildViewHolderFactoryComics mChildViewHolderFactory = new ChildViewHolderFactoryComics();
  private final ChildItemFactoryComics mChildItemFactory = new ChildItemFactoryComics();

  @Override
  public List<AbstractFlexibleItem> getFlexibleItemsForCoreItems(List<CoreSearchComics> coreSearches) {
    // Exactly one item is added per search, in the same order as the searches.
    List<AbstractFlexibleItem> flexibleItems = new ArrayList<>();

    // A null list is treated as empty and yields no items.
    for (CoreSearchComics coreSearch : (coreSearches == null) ? Collections.<CoreSearchComics>emptyList() : coreSearches) {
      List<CoreSearchResult> results = coreSearch.getCoreSearchResults();
      // A ParentItem needs at least one result, so an empty search always gets the no-results row.
      if (results.size() == 0) {
        flexibleItems.add(new NoResultsItem<CoreSearchComics, NoResultsViewHolderComics, NoResultsViewHolderFactoryComics>(coreSearch, mNoResultsViewHolderFactory));
      } else if (results.size() == 1 && results.get(0).getSubResults().size() == 0) {
        // For example, one result with no sub results gives a single row, while one result with
        // two sub results falls through to a parent row.
        flexibleItems.add(new SingleResultItem<CoreSearchComics, SingleResultViewHolderComics, SingleResultViewHolderFactoryComics>(coreSearch, mSingleResultViewHolderFactory));
      } else {
        // Used both for several results and for one result that has sub results; the child item
        // factory builds the expandable children.
        flexibleItems.add(new ParentItem<CoreSearchResultComics, CoreSearchComics, ParentViewHolderComics, ChildViewHolderComics, ChildItemComics, ChildViewHolderFactoryComics, ParentViewHolderFactoryComics, ChildItemFactoryComics>(
            mParentViewHolderFactory, mChildItemFactory, mChildViewHolderFactory, coreSearch));
      }
    }

    return flexibleItems;
  }

  @Override
  public void onCreate(android.os.Bundle savedInstanceState) {
    // Both fields are filled before super.onCreate, so they are ready for anything the base class
    // does from there.
    mPrefs = CLZApplicationComics.Companion.getInstance().getPrefs();
    if (mDatabase == null) {
      mDatabase = CLZApplicationComics.Companion.getInstance().getDatabase();
    }

    super.onCreate(savedInstanceState);
  }

  private CollectionStatus getExistsStatus(CoreSearchResultComics searchResult) {
    // Status is judged against the current collection only, so the same comic can show differently
    // in another collection.
    return searchResult.getExistsStatus(mDatabase, true, mPrefs.getCurrentCollectionHash());
  }

  /**
   * findViewById yields null when a layout lacks the view, so a missing thumb view is skipped.
   */
  private void loadThumb(String thumbURLString, ImageView imageView) {
    if (imageView == null) {
      return;
    }
    // Without a URL only the placeholder is shown; with one, the placeholder stays until the image
    // arrives.
    if (TextUtils.isEmpty(thumbURLString)) {
      Picasso.get().load(com.renvinia.R.drawable.cover_placeholder_thumb).into(imageView);
    } else {
      Picasso.get().load(thumbURLString).placeholder(com.renvinia.R.drawable.cover_placeholder_thumb).into(imageView);
    }
  }

  private void showKey(Key key, ImageView isKeyImageView) {
    if (isKeyImageView == null) {
      return;
    }
    // MAJOR and MINOR get different badge backgrounds; any other key, including NO, hides the
    // badge.
    if (key == Key.MAJOR) {
      isKeyImageView.setBackgroundResource(com.renvinia.R.drawable.rounded_badge_yellow);
      isKeyImageView.setVisibility(View.VISIBLE);
    } else if (key == Key.MINOR) {
      isKeyImageView.setBackgroundResource(com.renvinia.R.drawable.rounded_badge_minor_key);
      isKeyImageView.setVisibility(View.VISIBLE);
    } else {
      isKeyImageView.setVisibility(View.GONE);
    }
  }

  /**
   * Shows "min - max" in the result's currency, or nothing when the catalogue gave no value.
   */
  private void showValueRange(CoreSearchResultComics searchResult, TextView valueRangeTextView) {
    if (valueRangeTextView == null) {
      return;
    }
    // A range shows when either bound is above zero, so min 0 and max 12 still shows both prices,
    // while both at zero hides the view.
    if (searchResult.getMinValue() > 0 || searchResult.getMaxValue() > 0) {
      // The currency comes from the result's own currency code, not from a user setting.
      CLZCurrency currency = CLZApplicationComics.Companion.getInstance().getCurrencyManager().getCurrencyForCode(searchResult.getValueCurrencyCode());
      String minPrice = PriceStringUtils.toPriceStringWithCurrencyNotNull(searchResult.getMinValue(), currency);
      String maxPrice = PriceStringUtils.toPriceStringWithCurrencyNotNull(searchResult.getMaxValue(), currency);
      valueRangeTextView.setText(minPrice + " - " + maxPrice);
      valueRangeTextView.setVisibility(View.VISIBLE);
    } else {
      // Text is cleared as well as hidden, so a recycled holder never keeps a previous result's
      // range.
      valueRangeTextView.setText("");
      valueRangeTextView.setVisibility(View.GONE);
    }
  }

  /**
   * Static so every inner holder can share it; an empty or null text both clear and hide the view.
   */
  private static void setTextOrHide(TextView textView, String text) {
    if (textView == null) {
      return;
    }
    if (TextUtils.isEmpty(text)) {
      textView.setText(null);
      textView.setVisibility(View.GONE);
    } else {
      textView.setText(text);
      textView.setVisibility(View.VISIBLE);
    }
  }

  private static String issueDate(CoreSearchResultComics searchResult) {
    // A known year selects the localized issue date, for example year 1963 with its month and day;
    // year 0 falls back to the sanitized release date.
    if (searchResult.getIssueDateYear() > 0) {
      return CLZStringUtils.localizedDate(searchResult.getIssueDateYear(), searchResult.getIssueDateMonth(), searchResult.getIssueDateDay(), true);
    }
    return searchResult.getSanitizedReleaseDate();
  }

  //region No results
  public class NoResultsViewHolderFactoryComics extends ViewHolderFactory<NoResultsViewHolderComics> {
    @Override
    public NoResultsViewHolderComics getNewViewHolder(View view, FlexibleAdapter adapter) {
      return new NoResultsViewHolderComics(view, adapter);
    }
  }

  /**
   * Binds a search that has no results yet or found none.
   */
  public class NoResultsViewHolderComics extends NoResultsViewHolder<CoreSearchComics> {
    private final TextView mTopTextView;
    private final TextView mBottomTextView;
    private final TextView mHelpUsTextView;
    private final ProgressBar mProgressBar;
    private final ImageView mThumbImageView;

    public NoResultsViewHolderComics(View view, FlexibleAdapter adapter) {
      super(view, adapter);

      mTopTextView = view.findViewById(R.id.topTextView);
      mBottomTextView = view.findViewById(R.id.bottomTextView);
      mHelpUsTextView = view.findViewById(R.id.helpUsTextView);
      mProgressBar = view.findViewById(R.id.progressBar);
      mThumbImageView = view.findViewById(R.id.thumb);
    }

    @Override
    public void bind(CoreSearchComics coreSearch) {
      super.bind(coreSearch);

      mTopTextView.setText(coreSearch.getBarcode());
      // The placeholder is set on every bind, so a recycled holder drops the previous row's cover.
      mThumbImageView.setImageResource(com.renvinia.R.drawable.cover_placeholder_thumb);

      // While the search runs the row shows a spinner; afterwards it says nothing was found and,
      // for a barcode the catalogue lacks, invites the user to submit it.
      if (coreSearch.isSearching()) {
        mBottomTextView.setText("Searching...");
        mProgressBar.setVisibility(View.VISIBLE);
        mHelpUsTextView.setVisibility(View.GONE);
      } else {
        mBottomTextView.setText("No results found");
        mProgressBar.setVisibility(View.GONE);
        // Only searches that canSubmit offer the invitation; the others show the plain no-results
        // text.
        if (coreSearch.canSubmit()) {
          mHelpUsTextView.setText("Tap to help us add it");
          mHelpUsTextView.setVisibility(View.VISIBLE);
        } else {
          mHelpUsTextView.setVisibility(View.GONE);
        }
      }
    }
  }
  //endregion

  //region Single result
  public class SingleResultViewHolderFactoryComics extends ViewHolderFactory<SingleResultViewHolderComics> {
    @Override
    public SingleResultViewHolderComics getNewViewHolder(View view, FlexibleAdapter adapter) {
      return new SingleResultViewHolderComics(view, adapter);
    }
  }

  public class SingleResultViewHolderComics extends SingleResultViewHolder<CoreSearchComics> {
    private final ImageView mThumbImageView;
    private final ImageView mIsKeyImageView;
    private final TextView mSeriesTextView;
    private final TextView mDateTextView;
    private final IssueNumberTextView mIssueNumberTextView;
    private final TextView mValueRangeTextView;

    public SingleResultViewHolderComics(View view, FlexibleAdapter adapter) {
      super(view, adapter);

      mThumbImageView = view.findViewById(R.id.thumb);
      mIsKeyImageView = view.findViewById(R.id.isKeyImageView);
      mSeriesTextView = view.findViewById(R.id.text1);
      mDateTextView = view.findViewById(R.id.text2);
      mIssueNumberTextView = view.findViewById(R.id.text3);
      mValueRangeTextView = view.findViewById(R.id.valueRangeTextView);
    }

    @Override
    public void bind(CoreSearchComics coreSearch) {
      // get(0) holds because this row is only built for a search with exactly one result.
      CoreSearchResultComics searchResult = (CoreSearchResultComics) coreSearch.getCoreSearchResults().get(0);

      loadThumb(searchResult.getThumbURLString(), mThumbImageView);
      mSeriesTextView.setText(searchResult.getSeriesTitle());
      setTextOrHide(mDateTextView, issueDate(searchResult));
      mIssueNumberTextView.setText(searchResult.getFullIssueNumber());
      showKey(searchResult.getKey(), mIsKeyImageView);
      showValueRange(searchResult, mValueRangeTextView);

      super.bind(coreSearch);
    }

    @Override
    public void updateExist(CoreSearchComics coreSearch) {
      CoreSearchResultComics searchResult = (CoreSearchResultComics) coreSearch.getCoreSearchResults().get(0);
      // The issue number's background combines the theme tint with the collection status of that
      // single result.
      mIssueNumberTextView.setColorsCollectionStatusBackground(mPrefs.getCurrentTheme().getThemeTint(), getExistsStatus(searchResult));
    }
  }
  //endregion

  //region Parent
  public class ParentViewHolderFactoryComics extends ViewHolderFactory<ParentViewHolderComics> {
    @Override
    public ParentViewHolderComics getNewViewHolder(View view, FlexibleAdapter adapter) {
      return new ParentViewHolderComics(view, adapter);
    }
  }

  public class ParentViewHolderComics extends ParentViewHolder<CoreSearchComics> {
    private final TextView mSeriesTextView;

    public ParentViewHolderComics(View view, FlexibleAdapter adapter) {
      super(view, adapter);

      mSeriesTextView = view.findViewById(R.id.text1);
    }

    @Override
    public void bind(CoreSearchComics coreSearch) {
      // mTopTextView and mThumbImageView are not declared in this class, so they come from
      // ParentViewHolder.
      super.bind(coreSearch);

      // get(0) holds because parent rows are only built for searches with at least one result.
      CoreSearchResultComics firstResult = (CoreSearchResultComics) coreSearch.getCoreSearchResults().get(0);

      // The barcode heads the row; below it the series, or a note that the barcode matched
      // several series.
      mTopTextView.setText(coreSearch.getBarcode());
      if (coreSearch.hasMultipleSeriesResults()) {
        mSeriesTextView.setText("Multiple series");
      } else {
        mSeriesTextView.setText(firstResult.getSeriesTitle());
      }
      // The first result's thumb stands for the whole group.
      loadThumb(firstResult.getThumbURLString(), mThumbImageView);
    }
  }
  //endregion

  //region Child
  public class ChildViewHolderFactoryComics extends ViewHolderFactory<ChildViewHolderComics> {
    @Override
    public ChildViewHolderComics getNewViewHolder(View view, FlexibleAdapter adapter) {
      return new ChildViewHolderComics(view, adapter);
    }
  }

  public class ChildItemComics extends ChildItem<CoreSearchResultComics, ChildViewHolderComics, ChildViewHolderFactoryComics> {
    public ChildItemComics(CoreSearchResultComics coreSearchResult, ChildViewHolderFactoryComics viewHolderFactory) {
      // Passes the enclosing fragment, which the child needs alongside its result and factory.
      super(coreSearchResult, viewHolderFactory, CoreSearchFragmentComics.this);
    }
  }

  public class ChildItemFactoryComics extends ChildItemFactory<CoreSearchResultComics, ChildViewHolderComics, ChildViewHolderFactoryComics, ChildItemComics> {
    @Override
    public ChildItemComics getNewChildItem(ChildViewHolderFactoryComics factory, CoreSearchResultComics coreSearchResult) {
      // The factory receives the factory before the result but the constructor takes them in the
      // opposite order.
      return new ChildItemComics(coreSearchResult, factory);
    }
  }

  public class ChildViewHolderComics extends ChildItemViewHolder<CoreSearchResultComics> {
    private final CheckBox mCheckBox;
    private final ImageView mThumbImageView;
    private final ImageView mIsKeyImageView;
    private final IssueNumberTextView mIssueNumberTextView;
    private final TextView mDateTextView;
    private final TextView mVariantTextView;
    private final TextView mValueRangeTextView;

    public ChildViewHolderComics(View view, FlexibleAdapter adapter) {
      super(view, adapter);

      mCheckBox = view.findViewById(R.id.checkBox);
      mThumbImageView = view.findViewById(R.id.thumb);
      mIsKeyImageView = view.findViewById(R.id.isKeyImageView);
      mIssueNumberTextView = view.findViewById(R.id.text1);
      mDateTextView = view.findViewById(R.id.text2);
      mVariantTextView = view.findViewById(R.id.text3);
      mValueRangeTextView = view.findViewById(R.id.valueRangeTextView);
    }

    @Override
    public void bind(final CoreSearchResultComics coreSearchResult, CoreSearchFragment coreSearchFragment) {
      super.bind(coreSearchResult, coreSearchFragment);

      loadThumb(coreSearchResult.getThumbURLString(), mThumbImageView);
      mIssueNumberTextView.setText(coreSearchResult.getFullIssueNumber());
      setTextOrHide(mDateTextView, issueDate(coreSearchResult));
      setTextOrHide(mVariantTextView, coreSearchResult.getIssueEdition());
      showKey(coreSearchResult.getKey(), mIsKeyImageView);
      showValueRange(coreSearchResult, mValueRangeTextView);

      // The listener is taken off before the checked state of a recycled holder is restored, so
      // the restore does not change the selection of the result bound before.
      mCheckBox.setOnCheckedChangeListener(null);
      // The selection lives on the result object itself, so it survives the holder being rebound
      // to other rows.
      mCheckBox.setChecked(coreSearchResult.isSelected());
      mCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
        // The new state is stored on the result before didChangeSelection runs, so that call sees
        // it.
        coreSearchResult.setIsSelected(isChecked);
        didChangeSelection();
        // The parent row counts the selected results, so it is rebound after each change.
        IFlexible childItem = getFlexibleAdapter().getItem(getFlexibleAdapterPosition());
        // A null item means the holder no longer has a valid position, and the parent is then left
        // alone.
        if (childItem != null) {
          IExpandable parentItem = getFlexibleAdapter().getExpandableOf(childItem);
          if (parentItem != null) {
            getFlexibleAdapter().updateItem(parentItem);
          }
        }
      });
    }

    @Override
    public void updateExist(CoreSearchResultComics coreSearchResult) {
      // Each child row is coloured by its own result's collection status, not by the group's.
      mIssueNumberTextView.setColorsCollectionStatusBackground(mPrefs.getCurrentTheme().getThemeTint(), getExistsStatus(coreSearchResult));
    }
  }
  //endregion
}
