/*
 * Edits the display name of a pick-list item in a single text field. onStart binds the field and
 * fills it from the current lookup item or from a pending query string. recordInitialValues
 * snapshots the item's name so that didValuesChange can compare later input against it. All reads
 * of the field go through trimmedString, and setChanges writes that value back with a null sort
 * name.
 */
package com.renvinia.android.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.EditText;

import com.renvinia.CLZStringUtils;
import com.renvinia.R;
import com.renvinia.android.lookupitempicker.ILookupItem;
import com.google.android.material.textfield.TextInputEditText;

public final class ManagePickListDetailDisplayNameFragment extends ManagePickListDetailFragment {
   private TextInputEditText mDisplayNameEditText;
   private String mInitialDisplayName;

   @Override
   public int desiredDialogHeightDP() { return ViewGroup.LayoutParams.WRAP_CONTENT; }

   @Override
   public boolean dismissOnTouchOutside() {
      return false;
   }

   @Override
   public boolean hasEmptyField() {
      // Tests the value returned by trimmedString, not the raw field text.
      return TextUtils.isEmpty(ManagePickListDetailFragment.Companion.trimmedString(mDisplayNameEditText));
   }

   @Override
   public int getLayoutResourceID() {
      return R.layout.fragment_manage_pick_list_detail_displayname;
   }

   @Override
   public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
   }

   @Override public void onResume() {
      super.onResume();

      // onStart binds mDisplayNameEditText, and it runs before onResume in the fragment lifecycle,
      // so the field is already set here.
      mDisplayNameEditText.requestFocus();
   }

   @Override
   public boolean didValuesChange() {
      // Compares with the name captured by recordInitialValues, not with the live lookup item.
      String enteredDisplayName = ManagePickListDetailFragment.Companion.trimmedString(mDisplayNameEditText);

      return !CLZStringUtils.equals(enteredDisplayName, mInitialDisplayName);
   }

   @Override
   public void onStart() {
      super.onStart();

      mDisplayNameEditText = (TextInputEditText)getViewForID(R.id.mpl_displayname);

      fillFields();
   }

   public boolean didChangeIdentifyingFields() {
         ILookupItem lookupItem = getCurrentLookupItem();
         String displayName = ManagePickListDetailFragment.Companion.trimmedString(mDisplayNameEditText);

         // Unlike didValuesChange, this compares with the current item's display name, which is
         // null when there is no item.
         return (!CLZStringUtils.equals(displayName, lookupItem != null ? lookupItem.getDisplayName() : null));
   }

   @Override
   public void recordInitialValues() {
      ILookupItem lookupItem = getCurrentLookupItem();
      mInitialDisplayName = lookupItem != null ? lookupItem.getDisplayName() : null;
   }

   public void fillFields() {
      ILookupItem lookupItem = getCurrentLookupItem();

      if (mDisplayNameEditText != null && lookupItem != null) {
         mDisplayNameEditText.setText(lookupItem.getDisplayName());
      }

      // A non-empty query string replaces the item's name and is then cleared, so it is applied
      // only once.
      if (!TextUtils.isEmpty(getQueryString())) {
         if (mDisplayNameEditText != null) {
            mDisplayNameEditText.setText(getQueryString());
         }
         clearQueryString();
      }
   }

   public String getEnteredDisplayName() {
      return ManagePickListDetailFragment.Companion.trimmedString(mDisplayNameEditText);
   }

   @SuppressWarnings("SameReturnValue")
   public String getEnteredSortName() {
         // This layout has no sort-name field, so callers always get an empty string.
         return "";
   }

   public EditText getFirstEditText() { return mDisplayNameEditText; }

   public void setChanges(ILookupItem lookupItem) {
      assert(lookupItem != null);
      // The sort name is passed as null because only the display name is edited here.
      lookupItem.setDisplayNameAndSortName(ManagePickListDetailFragment.Companion.trimmedString(mDisplayNameEditText), null);
   }
}
