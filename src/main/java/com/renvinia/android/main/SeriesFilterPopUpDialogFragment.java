/*
 * Shows a pop-up with three series filter rows: all, completed and not completed. Each row has a
 * title and a check mark. The row matching currentSeriesFilter is activated and shows its check.
 * That value is read only once, in onViewCreated, so setCurrentSeriesFilter must be called before
 * the view is created. Setting it later does not restyle the rows. A tap only passes the row's
 * filter to the listener; the code here does not change currentSeriesFilter or the marked row
 * itself.
 */
package com.renvinia.android.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renvinia.android.fragment.PopUpDialogFragment;
import com.renvinia.javamobile.android.comics.R;

public final class SeriesFilterPopUpDialogFragment extends PopUpDialogFragment {
    public interface Listener {
        void didSelectSeriesFilter(SeriesFilterPopUpDialogFragment fragment, SeriesFolderFilter seriesFolderFilter);
    }

    /**
     * May be null, in which case taps on the rows do nothing.
     */
    @Nullable private Listener listener;
    /**
     * Null matches none of the three values, so every row starts deactivated with its check
     * hidden.
     */
    @Nullable private SeriesFolderFilter currentSeriesFilter;
    /**
     * Row containers are assigned in onViewCreated and stay null before it runs.
     */
    private LinearLayout            showAllLinearLayout;
    private LinearLayout            showCompletedLinearLayout;
    private LinearLayout            showNotCompletedLinearLayout;

    @Nullable
    public final Listener getListener() {
        return listener;
    }

    public final void setListener(@Nullable Listener listener) {
        this.listener = listener;
    }

    @Nullable
    public final SeriesFolderFilter getCurrentSeriesFilter() {
        return currentSeriesFilter;
    }

    public final void setCurrentSeriesFilter(@Nullable SeriesFolderFilter seriesFolderFilter) {
        currentSeriesFilter = seriesFolderFilter;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to its
        // container itself.
        return inflater.inflate(R.layout.series_filter_popup_menu, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // All three rows reuse the child ids titleTextView and checkedImageView, so each lookup is
        // made inside its own row to get that row's children.
        showAllLinearLayout = view.findViewById(R.id.showAllLinearLayout);
        final LinearLayout displayPickLinearLayout = showAllLinearLayout;
        final TextView showAllText = displayPickLinearLayout.findViewById(R.id.titleTextView);
        final ImageView showAllImageView = displayPickLinearLayout.findViewById(R.id.checkedImageView);
        showAllText.setText("Show all series");
        displayPickLinearLayout.setOnClickListener(v -> {
            // The listener is read when the tap happens, not when the click handler is set up, so
            // a listener set after the view exists still receives taps.
            Listener l = listener;
            if (l != null) {
                l.didSelectSeriesFilter(this, SeriesFolderFilter.ALL);
            }
        });

        // Both branches set the activated state and visibility explicitly, so the row's look does
        // not depend on layout defaults.
        if (currentSeriesFilter == SeriesFolderFilter.ALL) {
            displayPickLinearLayout.setActivated(true);
            showAllImageView.setVisibility(View.VISIBLE);
        } else {
            displayPickLinearLayout.setActivated(false);
            showAllImageView.setVisibility(View.GONE);
        }

        // Same pattern as the first row, reporting COMPLETED.
        showCompletedLinearLayout = view.findViewById(R.id.showCompletedLinearLayout);
        final LinearLayout managePicklistLinearLayout = showCompletedLinearLayout;
        final TextView showCompletedText = managePicklistLinearLayout.findViewById(R.id.titleTextView);
        final ImageView showCompletedImageView = managePicklistLinearLayout.findViewById(R.id.checkedImageView);
        showCompletedText.setText("Show completed");
        managePicklistLinearLayout.setOnClickListener(v -> {
            Listener l = listener;
            if (l != null) {
                l.didSelectSeriesFilter(this, SeriesFolderFilter.COMPLETED);
            }
        });

        if (currentSeriesFilter == SeriesFolderFilter.COMPLETED) {
            managePicklistLinearLayout.setActivated(true);
            showCompletedImageView.setVisibility(View.VISIBLE);
        } else {
            managePicklistLinearLayout.setActivated(false);
            showCompletedImageView.setVisibility(View.GONE);
        }

        // Same pattern again, reporting INCOMPLETE.
        showNotCompletedLinearLayout = view.findViewById(R.id.showNotCompletedLinearLayout);
        final LinearLayout pullMetaDataLinearLayout = showNotCompletedLinearLayout;
        final TextView showNotCompletedText = pullMetaDataLinearLayout.findViewById(R.id.titleTextView);
        final ImageView showNotCompletedImageView = pullMetaDataLinearLayout.findViewById(R.id.checkedImageView);
        showNotCompletedText.setText("Show not completed");
        pullMetaDataLinearLayout.setOnClickListener(v -> {
            Listener l = listener;
            if (l != null) {
                l.didSelectSeriesFilter(this, SeriesFolderFilter.INCOMPLETE);
            }
        });

        if (currentSeriesFilter == SeriesFolderFilter.INCOMPLETE) {
            pullMetaDataLinearLayout.setActivated(true);
            showNotCompletedImageView.setVisibility(View.VISIBLE);
        } else {
            pullMetaDataLinearLayout.setActivated(false);
            showNotCompletedImageView.setVisibility(View.GONE);
        }
    }
}
