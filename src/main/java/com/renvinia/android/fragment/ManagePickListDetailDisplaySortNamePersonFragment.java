/*
 * Specialises the display-name and sort-name editor for personal names, where generateSortName
 * moves the first word to the end. The inherited watcher calls generateSortName, so typing a
 * display name fills the sort name in that reordered form. generateDown applies the same rule on
 * demand, and generateUp copies the sort name back without triggering the rule.
 */
package com.renvinia.android.fragment;

import com.renvinia.CLZStringUtils;
import com.renvinia.R;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.ListIterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;

public class ManagePickListDetailDisplaySortNamePersonFragment extends ManagePickListDetailDisplaySortNameFragment {

    @Override
    public int getLayoutResourceID() { return R.layout.fragment_manage_pick_list_detail_persondisplaysortname; }

    @Override
    public void onStart() {
        super.onStart();
        fillFields();
    }

    @Override
    public void generateDown() {
       TextInputEditText sortnameEditText = getMSortnameEditText();
        sortnameEditText.getClass();

      TextInputEditText displayNameEditText = getMDisplayNameEditText();
        displayNameEditText.getClass();
      // Uses the raw, untrimmed field text; the base generateDown copies the trimmed display name
      // without reordering it.
      sortnameEditText.setText(generateSortName(String.valueOf(displayNameEditText.getText())));
    }

   @Override
   public void generateUp() {
      // Without the flag, copying the sort name up would fire the watcher, which would reorder the
      // copied text again and replace the sort name.
      setMIgnoreTextChange(true);
      super.generateUp();
      setMIgnoreTextChange(false);
   }

   // Turns "First Middle Last" into "Middle Last, First".
   @Override
   public String generateSortName(String displayName) {
      if (displayName != null) {
          if (displayName.length() != 0) {
              List parts;
              // Splits on each single space, so consecutive spaces yield empty parts: "Ann  Lee"
              // gives "Ann", "", "Lee".
              Pattern pattern = Pattern.compile(" ");
              pattern.getClass();
              Matcher matcher = pattern.matcher(displayName);
             // With no space at all, the whole name becomes one part and is returned unchanged
             // below.
             if (!matcher.find()) {
                 parts = CollectionsKt.listOf(displayName.toString());
             } else {
                 ArrayList arrayList = new ArrayList(10);
                 int start = 0;
                 do {
                     arrayList.add(displayName.subSequence(start, matcher.start()).toString());
                     start = matcher.end();
                 } while (matcher.find());
                 arrayList.add(displayName.subSequence(start, displayName.length()).toString());
                 parts = arrayList;
             }
             boolean isEmpty = parts.isEmpty();
             Collection list;
             // drop trailing empty parts
             findLastNonEmpty: {
                 if (!isEmpty) {
                     ListIterator listIterator = parts.listIterator(parts.size());
                     while (listIterator.hasPrevious()) {
                         if (((String) listIterator.previous()).length() != 0) {
                             // After previous(), nextIndex() is the index of the non-empty part
                             // just read, so take keeps that part and everything before it: "Ann
                             // Lee " splits into "Ann", "Lee", "" and keeps the first two.
                             list = CollectionsKt.take(parts, listIterator.nextIndex() + 1);
                             break findLastNonEmpty;
                         }
                     }
                 }
                 // Reached when every part is empty, as for " ", which leaves zero parts.
                 list = EmptyList.INSTANCE;
             }
             String[] nameParts = (String[]) list.toArray(new String[0]);
             // With two or more parts, the first is the first name; the remaining parts are joined
             // with " ", and then ", " and the first name are appended. With one part or none, the
             // input is returned as is.
             if (nameParts.length > 1) {
                 String firstName = nameParts[0];
                 int length = nameParts.length;
                 String rest = "";
                 for (int i = 1; i < length; i++) {
                     rest = CLZStringUtils.concatWithSeparator(rest, nameParts[i], " ");
                 }
                 return CLZStringUtils.concatWithSeparator(rest, firstName, ", ");
             }
             return displayName;
         }
      }
      return displayName;
   }

}
