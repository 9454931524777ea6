package com.renvinia.android.findcover;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.renvinia.R;
import com.renvinia.android.fragment.RoboORMSherlockFragment;
import com.renvinia.android.util.OnEditorSearchActionListener;
import com.renvinia.android.view.ResizableController;
import com.renvinia.android.view.Size;

/**
 * Search pane of the find cover split view, with a minimum size of 100 by 100 dp.
 */
public final class SearchCoverFragment extends RoboORMSherlockFragment implements ResizableController {

    private EditText searchBox;
    private RecyclerView recyclerView;

    @NonNull
    @Override
    public Size getMinimumSizeDp() {
        return new Size(100, 100);
    }

    @Override
    public View getResizableView() {
        return getView();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_searchcover, container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        View searchBarView = view.findViewById(R.id.searchBar);
        // The search bar may not be an EditText in every layout; in that case no search listener
        // is attached.
        this.searchBox = searchBarView instanceof EditText ? (EditText) searchBarView : null;
        this.recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        EditText searchBox = this.searchBox;
        if (searchBox != null) {
            searchBox.setOnEditorActionListener(new OnEditorSearchActionListener() {
                @Override
                public void onEditorSearch(TextView textView) {
                    FindCover.Companion companion = FindCover.Companion;
                    Context context = view.getContext();
                    // Search runs with fixed arguments and no query text; what is typed in the box
                    // is not passed on.
                    companion.findCover(context, null, "book", "4.14.5", "sampleuser", "111");
                }
            });
        }
    }
}
