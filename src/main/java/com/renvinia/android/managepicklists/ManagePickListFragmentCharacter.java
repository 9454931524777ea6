/*
 * Pick-list management screen for characters. Each row shows a name, an optional real name, and a
 * link or person icon depending on whether the core id is above 0. Merging opens a character merge
 * dialog built from the selected items and the root view model's pick-list info; requireNonNull
 * throws if that info is null. Before the merge dialog is shown, the items are filtered to
 * characters and ordered with linked ones first.
 */
package com.renvinia.android.managepicklists;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.renvinia.R;
import com.renvinia.android.fragment.ManagePickListFragment;
import com.renvinia.android.fragment.NewMergeDialogFragment;
import com.renvinia.android.lookupitempicker.ILookupItem;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;

public final class ManagePickListFragmentCharacter extends ManagePickListFragment {
    /**
     * Never assigned in this class, so getShouldShowAddButton reports the Java default, false.
     */
    private boolean shouldShowAddButton;

    @Override
    public boolean getShouldShowAddButton() {
        return shouldShowAddButton;
    }

    @Override
    public ManagePickListCellViewHolder getNewViewHolder(@NonNull ViewGroup parent) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.managepicklists_listitem_coreperson, parent, false);
        // requireNonNull turns a null inflate result into an immediate NullPointerException
        // instead of a later failure.
        return new ActorCellViewHolder(Objects.requireNonNull(view));
    }

    @Override
    public NewMergeDialogFragment getNewMergeDialogFragment(@NonNull List<? extends ILookupItem> selectedLookUpItems) {
        return new NewMergeDialogCharacter(selectedLookUpItems, Objects.requireNonNull(getRootViewModel().getManagePickListInfo()));
    }

    @NonNull
    @Override
    public List<ILookupItem> sortLookUpItemsForMergeDialog(@NonNull List<? extends ILookupItem> lookUpItems) {
        // Items that are not Characters are dropped silently. Empty input, or input with no
        // characters, yields an empty list.
        List<ILookupItem> characters = new ArrayList<>();
        for (ILookupItem it : lookUpItems) {
            ILookupItem lookUpItem = it;
            com.renvinia.android.entity.Character character = null;
            if (lookUpItem instanceof com.renvinia.android.entity.Character) {
                character = (com.renvinia.android.entity.Character)lookUpItem;
            }

            if (character != null) {
                characters.add(character);
            }
        }

        // Characters linked to a core entry (non-zero core id) come first
        return CollectionsKt.sortedWith(characters, new Comparator<ILookupItem>() {
            @Override
            public final int compare(ILookupItem first, ILookupItem second) {
                return ComparisonsKt.compareValues(
                        ((com.renvinia.android.entity.Character)first).getCoreId() == 0,
                        ((com.renvinia.android.entity.Character)second).getCoreId() == 0);
            }
        });
    }

    /**
     * Row holder for the core-person layout. It adds the secondary text view and the core-link
     * icon to the base holder's display name.
     */
    public final class ActorCellViewHolder extends ManagePickListCellViewHolder {
        private final TextView  sortNameTextView;
        private final ImageView coreIdImageView;

        @Override
        public void bind(int position) {
            super.bind(position);

            // Assumes every filtered value is a Character; any other type throws
            // ClassCastException here.
            Object value = getFilteredValues().get(position);
            com.renvinia.android.entity.Character character = (com.renvinia.android.entity.Character)value;

            this.getDisplayNameTextView().setText(character.getName());
            TextView characterSortNameTextView = sortNameTextView;
            // The real name goes in the sortname view. When the real name is null or empty, the
            // text is cleared and the view hidden, so a recycled row never shows the previous
            // row's value.
            if (!TextUtils.isEmpty(character.getRealName())) {
                characterSortNameTextView.setText(character.getRealName());
                characterSortNameTextView.setVisibility(View.VISIBLE);
            } else {
                characterSortNameTextView.setText("");
                characterSortNameTextView.setVisibility(View.GONE);
            }

            // Only a core id above 0 counts as linked; 0 or below shows the person icon. Both
            // branches set an image, so recycled rows never keep a stale icon.
            boolean isCoreLinked = character.getCoreId() > 0;

            if (isCoreLinked) {
                coreIdImageView.setImageResource(R.drawable.ic_link_solid24);
            } else {
                coreIdImageView.setImageResource(R.drawable.ic_person);
            }
        }

        public final ImageView getCoreIdImageView() {
            return this.coreIdImageView;
        }

        public final TextView getSortNameTextView() {
            return this.sortNameTextView;
        }

        /**
         * The layout must contain a TextView with id sortname and an ImageView with id
         * coreIdImageView, or the casts fail.
         */
        public ActorCellViewHolder(@NonNull View itemView) {
            super(itemView);
            View sortNameView = itemView.findViewById(R.id.sortname);
            this.sortNameTextView = (TextView)sortNameView;
            View coreIdView = itemView.findViewById(R.id.coreIdImageView);
            this.coreIdImageView = (ImageView)coreIdView;
        }
    }
}
