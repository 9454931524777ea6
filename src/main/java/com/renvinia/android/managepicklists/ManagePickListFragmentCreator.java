/*
 * Pick-list management screen for creators (credit persons). Each row shows a sort name and a link
 * or person icon based on the core id. Merging opens a creator merge dialog from the selected
 * items and the root view model's pick-list info, which must be non-null. Before the merge dialog
 * is shown, items are filtered to CreditPersons and ordered linked ones first. Unlike the
 * character screen, rows accept any ILookupItem type.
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
import com.renvinia.android.entity.CreditPerson;
import com.renvinia.android.fragment.ManagePickListFragment;
import com.renvinia.android.fragment.NewMergeDialogFragment;
import com.renvinia.android.lookupitempicker.ILookupItem;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;

public final class ManagePickListFragmentCreator extends ManagePickListFragment {
    /**
     * Never assigned in this class, so the base class always sees the default, false.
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
        // A null view from inflate fails fast here with a NullPointerException.
        return new ActorCellViewHolder(Objects.requireNonNull(view));
    }

    @Override
    public NewMergeDialogFragment getNewMergeDialogFragment(@NonNull List<? extends ILookupItem> selectedLookUpItems) {
        return new NewMergeDialogCreator(selectedLookUpItems, Objects.requireNonNull(getRootViewModel().getManagePickListInfo()));
    }

    @NonNull
    @Override
    public List<ILookupItem> sortLookUpItemsForMergeDialog(@NonNull List<? extends ILookupItem> lookUpItems) {
        // Non-CreditPerson items are discarded, so an input with none of them gives an empty list.
        List<ILookupItem> creditPeople = new ArrayList<>();
        for (ILookupItem it : lookUpItems) {
            ILookupItem lookUpItem = it;
            CreditPerson creditPerson = null;
            if (lookUpItem instanceof CreditPerson) {
                creditPerson = (CreditPerson)lookUpItem;
            }

            if (creditPerson != null) {
                creditPeople.add(creditPerson);
            }
        }

        // Persons linked to a core entry (non-zero core id) come first
        return CollectionsKt.sortedWith(creditPeople, new Comparator<ILookupItem>() {
            @Override
            public final int compare(ILookupItem first, ILookupItem second) {
                return ComparisonsKt.compareValues(
                        ((CreditPerson)first).getCoreId() == 0,
                        ((CreditPerson)second).getCoreId() == 0);
            }
        });
    }

    /**
     * Row holder for the core-person layout that fills the sort name and core-link icon.
     */
    public final class ActorCellViewHolder extends ManagePickListCellViewHolder {
        private final TextView  sortNameTextView;
        private final ImageView coreIdImageView;

        @Override
        public void bind(int position) {
            super.bind(position);

            // No cast here, so items of any ILookupItem type can be bound.
            ILookupItem lookupItem = getFilteredValues().get(position);

            // Falls back to the display name when the raw sort name is null or empty. For example,
            // an empty raw sort name with display name "Ann Lee" shows "Ann Lee". The view is
            // never hidden.
            String sortName = !TextUtils.isEmpty(lookupItem.getRawSortName())
                    ? lookupItem.getRawSortName()
                    : lookupItem.getDisplayName();
            sortNameTextView.setText(sortName);

            CreditPerson creditPerson = null;
            if (lookupItem instanceof CreditPerson) {
                creditPerson = (CreditPerson)lookupItem;
            }

            // Items that are not CreditPersons count as unlinked and get the person icon.
            boolean isLinked = creditPerson != null ? creditPerson.getCoreId() > 0 : false;
            // Both branches set the icon, so a recycled row never keeps the previous row's icon.
            if (isLinked) {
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
         * The inflated layout must supply a TextView with id sortname and an ImageView with id
         * coreIdImageView.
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
