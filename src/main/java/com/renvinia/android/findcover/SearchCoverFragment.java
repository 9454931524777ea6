/*
 * Cover search pane: text typed into the search box is sent as a query when the box fires its
 * editor search action, and the found covers then fill a vertical list. onViewCreated finds the
 * box and the list and wires the action to FindCover.Companion.findCover, passing the app name,
 * the threeNumberAppVersionString and the stored account. The result XML is walked with VTDHelp
 * for each image's url, and a new CoverAdapter replaces the list's adapter. Tapping a row hands
 * its URL to FindCoverActivity.showCover, so this fragment has to be hosted by that activity.
 */
package com.renvinia.android.findcover;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvinia.R;
import com.renvinia.android.AppConstants;
import com.renvinia.android.CLZApplication;
import com.renvinia.android.fragment.RoboORMSherlockFragment;
import com.renvinia.android.util.CLZResponse;
import com.renvinia.android.util.ContextUtils;
import com.renvinia.android.util.OnEditorSearchActionListener;
import com.renvinia.android.util.Prefs;
import com.renvinia.android.util.QueryExecutor;
import com.renvinia.android.util.VTDHelp;
import com.renvinia.android.view.ResizableController;
import com.renvinia.android.view.Size;
import com.squareup.picasso.Picasso;
import com.ximpleware.VTDNav;

import java.util.ArrayList;
import java.util.List;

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
        // This stays null if the searchBar view is not an EditText; the listener is then never
        // attached, and this pane cannot start a search.
        this.searchBox = searchBarView instanceof EditText ? (EditText) searchBarView : null;
        this.recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        // Without a layout manager the RecyclerView lays out no rows.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        EditText searchBox = this.searchBox;
        if (searchBox != null) {
            searchBox.setOnEditorActionListener(new OnEditorSearchActionListener() {
                @Override
                public void onEditorSearch(TextView textView) {
                    FindCover.Companion companion = FindCover.Companion;
                    Context context = view.getContext();
                    // Searches for the typed text as this app and account; the found covers fill the list.
                    Prefs prefs = CLZApplication.Companion.getInstance().getPrefs();
                    companion.findCover(context, null, AppConstants.from(context).getConnectUtilAppName(), ContextUtils.threeNumberAppVersionString(context), prefs.getClzUserName(), prefs.getClzPassword(), textView.getText().toString(), new QueryExecutor.QueryExecutorCallback() {
                        @Override
                        public void didExecuteQuery(String result, CLZResponse response) {
                            List<String> coverUrls = new ArrayList<>();
                            // An error response skips parsing and leaves nav null for the checks
                            // below.
                            VTDNav nav = response.isError() ? null : VTDHelp.navigatorInRootForXMLString(result);
                            // Moves to the first image child of the root, then collects the url
                            // text of each sibling in turn. For example, three image elements give
                            // three URLs in document order.
                            if (VTDHelp.toFC(nav, "image")) {
                                do {
                                    coverUrls.add(VTDHelp.textForTag(nav, "url"));
                                } while (VTDHelp.toNextSibling(nav));
                            }
                            // A fresh adapter on every search replaces the earlier results; if no
                            // image is found, the list ends up empty.
                            recyclerView.setAdapter(new CoverAdapter(coverUrls));
                        }
                    });
                }
            });
        }
    }

    /** One row a found cover; a tap shows it in the found cover pane. */
    private final class CoverAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<String> coverUrls;

        /**
         * Keeps the list reference as given rather than a copy.
         */
        CoverAdapter(List<String> coverUrls) {
            this.coverUrls = coverUrls;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(parent.getContext());
            // Full width, with the height taken from the loaded image, so each row sizes to its
            // cover.
            imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // RecyclerView.ViewHolder is abstract, which is why an empty anonymous subclass is
            // used.
            return new RecyclerView.ViewHolder(imageView) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            String coverUrl = coverUrls.get(position);
            Picasso.get().load(coverUrl).into((ImageView) holder.itemView);
            // The listener captures this position's URL at bind time and is replaced when the row
            // is rebound. The cast throws ClassCastException if the host activity is not a
            // FindCoverActivity.
            holder.itemView.setOnClickListener(v -> ((FindCoverActivity) requireActivity()).showCover(coverUrl));
        }

        @Override
        public int getItemCount() {
            return coverUrls.size();
        }
    }
}
