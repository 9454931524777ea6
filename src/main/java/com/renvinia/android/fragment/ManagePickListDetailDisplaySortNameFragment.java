/*
 * Edits a pick-list item's display name and sort name in two linked text fields. onStart binds the
 * views and attaches a watcher that rewrites the sort name from generateSortName whenever the
 * display name changes. It also wires the optional copy-down and copy-up buttons and fills both
 * fields. mIgnoreTextChange lets code edit the display name without that rewrite, and subclasses
 * reach the fields through the getM and setM accessors. recordInitialValues snapshots both stored
 * names so didValuesChange can detect edits, and setChanges writes both entered values back to the
 * item.
 */
package com.renvinia.android.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.renvinia.CLZStringUtils;
import com.renvinia.R;
import com.renvinia.android.lookupitempicker.ILookupItem;
import com.google.android.material.textfield.TextInputEditText;

public class ManagePickListDetailDisplaySortNameFragment extends ManagePickListDetailFragment {
    private TextInputEditText mDisplayNameEditText;
    private TextInputEditText mSortnameEditText;
    private ImageButton mGenerateDownButton;
    private ImageButton mGenerateUpButton;
    /**
     * While true, the display-name watcher leaves the sort name alone; it is set around
     * programmatic display-name edits that must not regenerate the sort name.
     */
    private boolean mIgnoreTextChange;
    private String mInitialDisplayName;
    /**
     * The raw sort name captured by recordInitialValues; it is null when there is no current item.
     */
    private String mInitialSortname;


   public final TextInputEditText getMDisplayNameEditText() {
      return mDisplayNameEditText;
   }

    public final void setMDisplayNameEditText(TextInputEditText textInputEditText) {
        mDisplayNameEditText = textInputEditText;
    }

    public final boolean getMIgnoreTextChange() {
      return mIgnoreTextChange;
    }

    public final void setMIgnoreTextChange(boolean ignoreTextChange) {
      mIgnoreTextChange = ignoreTextChange;
    }

    public final String getMInitialDisplayName() {
      return mInitialDisplayName;
    }

    public final void setMInitialDisplayName(String initialDisplayName) {
      mInitialDisplayName = initialDisplayName;
    }

    public final String getMInitialSortname() {
      return mInitialSortname;
    }

    public final void setMInitialSortname(String initialSortname) {
      mInitialSortname = initialSortname;
    }

   public final TextInputEditText getMSortnameEditText() {
      return mSortnameEditText;
   }

   public final void setMSortnameEditText(TextInputEditText textInputEditText) {
      mSortnameEditText = textInputEditText;
   }

   @Override
   public int getLayoutResourceID() {
      return R.layout.fragment_manage_pick_list_detail_displaysortname;
   }

   @Override
   public boolean hasEmptyField() {
      return TextUtils.isEmpty(ManagePickListDetailFragment.Companion.trimmedString(mDisplayNameEditText));
   }

   /**
    * Final and always true, so only mIgnoreTextChange decides whether the watcher acts.
    */
   public final boolean shouldAutocompleteSortname() {
      return true;
   }

   public String generateSortName(String displayName) {
      // Returns its input unchanged, so the watcher copies the display name into the sort name
      // verbatim: typing "Lee" sets the sort name to "Lee". Subclasses override it to derive a
      // different form.
      return displayName;
   }

    @Override
    public void onResume() {
      super.onResume();

        TextInputEditText textInputEditText = mDisplayNameEditText;
        // getClass throws NullPointerException if onStart has not bound the field.
        textInputEditText.getClass();
        textInputEditText.requestFocus();
   }

   @Override
   public boolean didValuesChange() {
      String enteredDisplayName = ManagePickListDetailFragment.Companion.trimmedString(mDisplayNameEditText);
      String enteredSortName = ManagePickListDetailFragment.Companion.trimmedString(mSortnameEditText);

      // A change in either field, measured against its recorded initial value, counts as a change.
      return !CLZStringUtils.equals(enteredDisplayName, mInitialDisplayName)
              || !CLZStringUtils.equals(enteredSortName, mInitialSortname);
   }

   @Override
   public void onStart() {
      super.onStart();

      mDisplayNameEditText = (TextInputEditText)getViewForID(R.id.mpl_displayname);
      mSortnameEditText = (TextInputEditText) getViewForID(R.id.mpl_sortname);
      // Both generate buttons are null-checked below, so a layout may leave them out.
      mGenerateDownButton = (ImageButton) getViewForID(R.id.generatedownbutton);
      mGenerateUpButton = (ImageButton)getViewForID(R.id.generateupbutton);

      TextInputEditText textInputEditText = mDisplayNameEditText;
        textInputEditText.getClass();
      textInputEditText.addTextChangedListener(new TextWatcher() {
         @Override
         public void beforeTextChanged(CharSequence s, int start, int count, int after) {
         }

         @Override
         public void onTextChanged(CharSequence s, int start, int before, int count) {
         }

         @Override
         public void afterTextChanged(Editable s) {
             s.getClass();
            // Fires on every edit, including the setText calls in fillFields and generateUp, so
            // those paths rewrite the sort name too unless the flag is set.
            if (shouldAutocompleteSortname() && !mIgnoreTextChange) {
               TextInputEditText textInputEditText = mSortnameEditText;
               textInputEditText.getClass();
               // Passes the untrimmed text, so spaces typed in the display name carry over into
               // the sort name.
               textInputEditText.setText(generateSortName(s.toString()));
            }
         }
      });

      if (mGenerateDownButton != null) {
         mGenerateDownButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               generateDown();
            }
         });
      }

      if (mGenerateUpButton != null) {
         mGenerateUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               generateUp();
            }
         });
      }

      // Runs last, once the watcher exists, so setting the display name here also triggers it.
      fillFields();
   }

   public boolean didChangeIdentifyingFields() {
      ILookupItem lookupItem;
      String enteredDisplayName;
      String displayName;

      lookupItem = getCurrentLookupItem();

      enteredDisplayName = ManagePickListDetailFragment.Companion.trimmedString(mDisplayNameEditText);
      // The item is read without a null check, so a lookup item must be current when this is
      // called.
      displayName = lookupItem.getDisplayName();

      return !CLZStringUtils.equals(enteredDisplayName, displayName);
   }

   @Override
   public void recordInitialValues() {
      ILookupItem lookupItem = getCurrentLookupItem();

      mInitialDisplayName = lookupItem != null ? lookupItem.getDisplayName() : null;
      // Uses getRawSortName, which is the same value fillFields puts into the sort-name field.
      mInitialSortname = lookupItem != null ? lookupItem.getRawSortName() : null;
   }

   public void fillFields() {
      ILookupItem lookupItem;
      lookupItem = getCurrentLookupItem();

      if (mDisplayNameEditText != null && lookupItem != null) {
          mDisplayNameEditText.getClass();
          // Setting the display name fires the watcher, which overwrites the sort name; the stored
          // sort name is set afterwards so that it wins.
          mDisplayNameEditText.setText(lookupItem.getDisplayName());

          TextInputEditText textInputEditText = mSortnameEditText;
          textInputEditText.getClass();
          textInputEditText.setText(lookupItem.getRawSortName());
      }

      // A pending query string replaces the display name, and through the watcher the sort name as
      // well; it is then cleared so it applies only once.
      if (mDisplayNameEditText != null && !TextUtils.isEmpty(getQueryString())) {
         TextView textView = mDisplayNameEditText;
         textView.getClass();
         textView.setText(getQueryString());
         clearQueryString();
      }
   }

   public void generateDown() {
       TextInputEditText textInputEditText = mSortnameEditText;
       textInputEditText.getClass();
      // Copies the display name into the sort name; no watcher fires, because the watcher listens
      // only to the display field.
      textInputEditText.setText(ManagePickListDetailFragment.Companion.trimmedString(mDisplayNameEditText));
   }

   public void generateUp() {
       TextInputEditText textInputEditText = mDisplayNameEditText;
       textInputEditText.getClass();
      // Writing the display field fires the watcher, which then regenerates the sort name from the
      // copied text; the person subclass sets mIgnoreTextChange around this call to keep the sort
      // name.
      textInputEditText.setText(ManagePickListDetailFragment.Companion.trimmedString(mSortnameEditText));
   }

   public String getEnteredDisplayName() {
      return ManagePickListDetailFragment.Companion.trimmedString(mDisplayNameEditText);
   }

   public String getEnteredSortName() {
      return ManagePickListDetailFragment.Companion.trimmedString(mSortnameEditText);
   }

   public EditText getFirstEditText() { return mDisplayNameEditText; }

   public void setChanges(ILookupItem lookupItem) {
       // Throws NullPointerException for a null item before either field is read.
       lookupItem.getClass();

      lookupItem.setDisplayNameAndSortName(ManagePickListDetailFragment.Companion.trimmedString(mDisplayNameEditText),
              ManagePickListDetailFragment.Companion.trimmedString(mSortnameEditText));
   }
}
