/*
 * Pick-list detail editor for creators. After the base class applies the edits, a CreditPerson
 * item gets its core id reset to 0. The creator list treats a core id of 0 as not linked to a core
 * entry. Items of any other type are left as the base class left them.
 */
package com.renvinia.android.managepicklists;

import androidx.annotation.NonNull;

import com.renvinia.android.entity.CreditPerson;
import com.renvinia.android.fragment.ManagePickListDetailDisplaySortNamePersonFragment;
import com.renvinia.android.lookupitempicker.ILookupItem;

public final class ManagePickListCreatorDetailFragment extends ManagePickListDetailDisplaySortNamePersonFragment {

    @Override
    public void setChanges(@NonNull ILookupItem iLookupItem) {
        super.setChanges(iLookupItem);

        CreditPerson creditPerson = null;
        if (iLookupItem instanceof CreditPerson) {
            creditPerson = (CreditPerson)iLookupItem;
        }
        if (creditPerson != null) {
            creditPerson.setCoreId(0);
        }
    }
}
