/*
 * Shows a dialog where the user picks one sort option from the list supplied by the injected
 * SortOptionProvider, plus a direction, and reports the choice to a listener when the button1 view
 * is clicked. Callers set the starting option, direction and listener before the fragment is
 * shown. onStart wires the views and adapter, and onResume scrolls once to the starting option and
 * refreshes the summary labels. The fragment and adapter share mCurrentSortOption and
 * mCurrentSortAsc: row taps change them, then updateChosenSortOptionTextView rewrites the labels
 * and rebinds every row so the highlight and arrow tint follow.
 */
package com.renvinia.android.fragment;

import android.content.res.ColorStateList;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvinia.R;
import com.renvinia.android.sorting.SortOption;
import com.renvinia.android.sorting.SortOptionProvider;
import com.renvinia.android.view.DividerItemDecoration;
import com.google.inject.Inject;

public class SortOptionFragment extends OptionalFullscreenDialogFragment {

    /**
     * Callback that receives this fragment with the option and direction held at the moment of the
     * click.
     */
    public interface SortOptionFragmentListener {

        void onSortOptionPicked(@NonNull SortOptionFragment aSortOptionFragment, @NonNull SortOption aSortOption, boolean aSortAsc);

    }

    private @Inject SortOptionProvider mSortOptionProvider;

    /**
     * Stays null until a setter or a row tap assigns it; while null, the summary labels keep
     * whatever text the layout gives them.
     */
    private @Nullable SortOption mCurrentSortOption;
    private boolean mCurrentSortAsc;
    private Button mApplyButton;
    private TextView mChosenSortOptionTextView;
    private TextView mChosenSortAscTextView;
    private RecyclerView mRecyclerView;
    private @Nullable SortOptionFragmentListener mSortOptionFragmentListener;

    /**
     * Limits the scroll to the first resume of this instance, so coming back to the dialog does
     * not move the list away from where the user left it.
     */
    private boolean mDidScrollToInitialValue = false;

    public void setCurrentSortAsc(boolean aCurrentSortAsc) {
        mCurrentSortAsc = aCurrentSortAsc;
    }

    public void setSortOptionFragmentListener(@Nullable SortOptionFragmentListener aSortOptionFragmentListener) {
        mSortOptionFragmentListener = aSortOptionFragmentListener;
    }

    public void setCurrentSortOption(SortOption aCurrentSortOption) {
        mCurrentSortOption = aCurrentSortOption;
    }

    /**
     * Call before the dialog resumes, because onResume reads both values to choose the scroll
     * position and the label text.
     */
    public void setCurrentSortOption(SortOption aCurrentSortOption, boolean aCurrentSortAsc) {
        setCurrentSortOption(aCurrentSortOption);
        setCurrentSortAsc(aCurrentSortAsc);
    }

    @Override
    protected int getLayoutResourceID() {
        return R.layout.fragment_sort;
    }

    @Override
    protected boolean onBackPressed() {
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();

        // The view fields are only assigned here, so they are null before the first onStart, and
        // updateChosenSortOptionTextView depends on them.
        mRecyclerView = (RecyclerView) getViewForID(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), 1, 2));
        mRecyclerView.setAdapter(new MyAdapter());

        mApplyButton = (Button) getViewForID(android.R.id.button1);

        mChosenSortOptionTextView = (TextView) getViewForID(R.id.text1);
        mChosenSortAscTextView = (TextView) getViewForID(R.id.text2);

        ((Toolbar) getViewForID(R.id.toolbar)).setTitle("Select Sort Order");

        mApplyButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View aView) {
                if (mSortOptionFragmentListener != null) {
                    // The listener and the state are read at click time, so setting the listener
                    // after onStart still takes effect.
                    mSortOptionFragmentListener.onSortOptionPicked(SortOptionFragment.this, mCurrentSortOption, mCurrentSortAsc);
                }
            }

        });

        // Added here and removed in onStop. The same field instance is used both times, because
        // removal only matches the registered object.
        mChosenSortAscTextView.getViewTreeObserver().addOnGlobalLayoutListener(mTextAscLayoutListener);
    }

    @Override
    public void onStop() {
        super.onStop();

        mChosenSortAscTextView.getViewTreeObserver().removeOnGlobalLayoutListener(mTextAscLayoutListener);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!mDidScrollToInitialValue) {
            mDidScrollToInitialValue = true;

            // indexOf gives -1 when the option is null or not in the provider's list, and the
            // check below then skips the scroll.
            int tIndex = mSortOptionProvider.getSortOptions().indexOf(mCurrentSortOption);

            if (tIndex >= 0) {
                mRecyclerView.scrollToPosition(tIndex);
            }
        }

        updateChosenSortOptionTextView();
    }

    private void updateChosenSortOptionTextView() {
        if (mCurrentSortOption != null) {
            mChosenSortOptionTextView.setText(mCurrentSortOption.getDisplayName());
            // Writing the long label also undoes an earlier short label. The layout listener
            // shortens it again if it still gets ellipsized.
            mChosenSortAscTextView.setText(mCurrentSortAsc ? "(ascending)" : "(descending)");
        }

        // Rebinds all rows so activation and arrow tints match the new state. This needs the
        // adapter that onStart set.
        mRecyclerView.getAdapter().notifyDataSetChanged();
    }

    // Falls back to a shorter sort direction label when the long one gets ellipsized
    private ViewTreeObserver.OnGlobalLayoutListener mTextAscLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Layout tLayout = mChosenSortAscTextView.getLayout();
            if (tLayout != null) {
                int tLineCount = tLayout.getLineCount();

                if (tLineCount > 0) {
                    // Only the last line is checked. A positive ellipsis count means characters
                    // were cut, so "(descending)" becomes "(desc)". The new text triggers another
                    // layout pass, which leaves it alone unless it is also cut.
                    if (tLayout.getEllipsisCount(tLineCount - 1) > 0) {
                        if (mCurrentSortAsc) {
                            mChosenSortAscTextView.setText("(asc)");
                        } else {
                            mChosenSortAscTextView.setText("(desc)");
                        }
                    }
                }
            }
        }
    };

    @Override
    protected String windowTitle() {
        return null;
    }

    @Override
    protected int desiredDialogHeightDP() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected int desiredDialogWidthDP() {
        // Width in dp that the base class uses to size the dialog.
        return 540;
    }

    @Override
    protected boolean dismissOnTouchOutside() {
        return true;
    }

    private class MyAdapter extends RecyclerView.Adapter<MyViewHolder> {

        /**
         * A single-state tint list that pairs the enabled state with the accent colour. It marks
         * the arrow button for the current direction.
         */
        int[][] states = new int[][] {
            new int[] { android.R.attr.state_enabled}, // enabled
        };
        /**
         * The colour is resolved when the adapter is built in onStart, while the fragment is
         * attached and getResources is usable.
         */
        int[] colors = new int[] {
            getResources().getColor(R.color.colorAccent)
        };

        @Override
        @NonNull
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View tView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_sort, parent, false);

            return new MyViewHolder(tView);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            MyViewHolder tViewHolder = holder;
            // Reads the provider's list by position on every bind, so the list must not change
            // between getItemCount and binding.
            final SortOption tSortOption = mSortOptionProvider.getSortOptions().get(position);

            tViewHolder.mTextView.setText(tSortOption.getDisplayName());

            tViewHolder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View aView) {
                    // Compares by identity. Tapping the selected row flips the direction, for
                    // example ascending to descending. Tapping another row selects it with its own
                    // default direction.
                    if (mCurrentSortOption == tSortOption) {
                        mCurrentSortAsc = !mCurrentSortAsc;
                    } else {
                        mCurrentSortOption = tSortOption;
                        mCurrentSortAsc = tSortOption.defaultSortAsc();
                    }

                    updateChosenSortOptionTextView();

                    notifyDataSetChanged();
                }
            });

            // The up arrow always sets ascending, whatever the row's previous state, and the down
            // arrow below always sets descending.
            tViewHolder.mSortUpButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View aView) {
                    mCurrentSortOption = tSortOption;
                    mCurrentSortAsc = true;

                    updateChosenSortOptionTextView();

                    notifyDataSetChanged();
                }

            });

            tViewHolder.mSortDownButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View aView) {
                    mCurrentSortOption = tSortOption;
                    mCurrentSortAsc = false;

                    updateChosenSortOptionTextView();

                    notifyDataSetChanged();
                }

            });

            // Every branch sets both tints and the activation, because holders are recycled.
            // Without this, a tint or highlight left from an earlier binding would stay on an
            // unselected row.
            if (tSortOption == mCurrentSortOption) {
                tViewHolder.itemView.setActivated(true);

                if (mCurrentSortAsc) {
                    tViewHolder.mSortUpButton.setSupportBackgroundTintList(new ColorStateList(states, colors));
                    tViewHolder.mSortDownButton.setSupportBackgroundTintList(null);
                } else {
                    tViewHolder.mSortDownButton.setSupportBackgroundTintList(new ColorStateList(states, colors));
                    tViewHolder.mSortUpButton.setSupportBackgroundTintList(null);
                }
            } else {
                tViewHolder.itemView.setActivated(false);

                tViewHolder.mSortUpButton.setSupportBackgroundTintList(null);
                tViewHolder.mSortDownButton.setSupportBackgroundTintList(null);
            }
        }

        @Override
        public int getItemCount() {
            return mSortOptionProvider.getSortOptions().size();
        }

    }

    /**
     * Caches the row's label and two arrow buttons, found by ID in list_item_sort, so binding does
     * not look them up again.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView mTextView;
        private AppCompatImageButton mSortUpButton;
        private AppCompatImageButton mSortDownButton;

        public MyViewHolder(View aItemView) {
            super(aItemView);

            mTextView = (TextView) aItemView.findViewById(android.R.id.text1);
            mSortUpButton = (AppCompatImageButton) aItemView.findViewById(android.R.id.button1);
            mSortDownButton = (AppCompatImageButton) aItemView.findViewById(android.R.id.button2);
        }

    }

}
