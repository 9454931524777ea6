/*
 * Base dialog that shows a message about a search result, an optional checkbox to apply the choice
 * to all following items, and buttons and a title supplied by subclasses. Callers set the search
 * result, app constants, search results service and has-more flag before the dialog is created,
 * because onCreateDialog reads them once. If the dialog is dismissed while mDidProcessUserInput is
 * still false, the search results service is cancelled. A subclass that handles a choice therefore
 * sets that flag before the dialog closes.
 */
package com.renvinia.android.add;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.renvinia.R;
import com.renvinia.android.AppConstants;
import com.renvinia.android.CoreSearchResult;
import com.renvinia.android.fragment.RoboORMSherlockDialogFragment;

public abstract class QueryFragment extends RoboORMSherlockDialogFragment
{
    private AppConstants appConstants;
    private TextView mAddAnywayTextView;
    private CheckBox mCheckBox;
    @Nullable public final AppConstants getMAppConstants()
    {
        return appConstants;
    }
    public final void setMAppConstants(@NonNull AppConstants appConstants)
    {
        this.appConstants = appConstants;
    }
    @Nullable public final CoreSearchResult getSearchResult()
    {
        return searchResult;
    }
    public final void setSearchResult(@NonNull CoreSearchResult searchResult)
    {
        this.searchResult = searchResult;
    }
    @Nullable public final AddSearchResultsService getSearchResultsService()
    {
        return searchResultsService;
    }
    public final void setSearchResultsService(@NonNull AddSearchResultsService searchResultsService)
    {
        this.searchResultsService = searchResultsService;
    }
    public final boolean getMHasMore()
    {
        return mHasMore;
    }
    public final void setMHasMore(boolean mHasMore)
    {
        this.mHasMore = mHasMore;
    }
    /**
     * Writes the same field as setMHasMore. Either setter must run before onCreateDialog for the
     * checkbox visibility to reflect it.
     */
    public final void setHasMore(boolean mHasMore)
    {
        this.mHasMore = mHasMore;
    }
    public final boolean getMDidProcessUserInput()
    {
        return mDidProcessUserInput;
    }
    public final void setMDidProcessUserInput(boolean mDidProcessUserInput)
    {
        this.mDidProcessUserInput = mDidProcessUserInput;
    }
    @Nullable public final TextView getMAddAnywayTextView()
    {
        return mAddAnywayTextView;
    }
    public final void setMAddAnywayTextView(@Nullable TextView mAddAnywayTextView)
    {
        this.mAddAnywayTextView = mAddAnywayTextView;
    }
    @Nullable public final CheckBox getMCheckBox()
    {
        return mCheckBox;
    }
    public final void setMCheckBox(@Nullable CheckBox mCheckBox)
    {
        this.mCheckBox = mCheckBox;
    }
    private boolean mHasMore;
    private boolean mDidProcessUserInput;
    private CoreSearchResult searchResult;
    private AddSearchResultsService searchResultsService;

    @NonNull @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());

        // Inflated with no parent because the AlertDialog supplies the container once setView
        // attaches the view.
        View v = requireActivity().getLayoutInflater().inflate(R.layout.fragment_dialog_addanyway_movetocollection, null);
        mAddAnywayTextView = v.findViewById(android.R.id.text1);
        // getMessage receives the stored search result, and its parameter is non-null, so
        // setSearchResult has to be called first.
        mAddAnywayTextView.setText(getMessage(searchResult));

        mCheckBox = v.findViewById(android.R.id.checkbox);
        mCheckBox.setText("Do this for all following " + (appConstants != null ? appConstants.collNameLowerCaseForCount(10) : null));
        if (mCheckBox != null) {
            // The checkbox only matters when more results follow, so it is hidden otherwise.
            mCheckBox.setVisibility(mHasMore ? View.VISIBLE : View.GONE);
        }

        builder.setView(v);
        builder.setTitle(getTitle());

        configureButtons(builder);

        // Any dismissal while mDidProcessUserInput is false, such as a back press, cancels the
        // whole search results service. That flag is the only thing that prevents the cancel.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void dialogDidDismiss(RoboORMSherlockDialogFragment dialog)
            {
                if (!mDidProcessUserInput)
                {
                    if (searchResultsService != null)
                    {
                        searchResultsService.cancel();
                    }
                }
            }
        });

        return builder.create();
    }

    /**
     * Subclasses supply the message text, buttons and title. configureButtons runs after the view
     * and title are already set on the builder.
     */
    public abstract String getMessage(@NonNull CoreSearchResult coreSearchResult);
    public abstract void configureButtons(@NonNull AlertDialog.Builder builder);
    public abstract String getTitle();
}
