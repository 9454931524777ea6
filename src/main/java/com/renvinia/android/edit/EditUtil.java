/*
 * Null-tolerant static helpers that put values into form widgets (EditText, PriceEditView,
 * EditDateView, CheckBox, BooleanEditView, Spinner), clear them, and compare what a widget holds
 * with a saved value. The comparisons come in two mirrored families: the *Equals methods return
 * true when the values match, and the isDifferent methods return true when they don't. On a
 * mismatch each logs the given field name under the LOG tag. Text is read through safeGetString,
 * which turns empty text into null. Integers are read through safeGetInt, which turns blank or
 * unparsable text into 0, so an empty field and a saved 0 compare equal.
 */
package com.renvinia.android.edit;

import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.renvinia.CLZStringUtils;
import com.renvinia.CLZUtils;
import com.renvinia.android.enums.CollectionStatus;
import com.renvinia.android.util.ViewUtil;

import jarjar.org.apache.commons.lang3.StringUtils;

import java.math.BigDecimal;

@Deprecated
public class EditUtil {

  /**
   * Log tag used by every comparison that reports a mismatching field.
   */
  static final String LOG = "EditUtil";

  // EDITTEXT //////////////////////////////////////////////////////////////

  public static void set(EditText view, int integer) {
    set(view, integer, false);
  }

  /**
   * Zero becomes an empty field only when setBlankIfZero is true; for example (0, false) shows "0"
   * and (0, true) shows "".
   */
  public static void set(EditText view, int integer, boolean setBlankIfZero) {
    if ((integer == 0) && setBlankIfZero) {
      ViewUtil.safeSet(view, "");
    } else {
      ViewUtil.safeSet(view, Integer.toString(integer));
    }
  }

  /**
   * A null view is ignored, so callers can pass fields that a given layout lacks.
   */
  public static void set(EditText view, String string) {
    if (view != null) {
      view.setText(string);
    }
  }

  public static void clear(EditText view) {
    if (view != null) {
      view.setText(null);
    }
  }

  /**
   * The view is not null-checked here, but safeGetString maps a null view to null, so a missing
   * view is compared as if it held no text.
   */
  public static boolean textEquals(EditText view, String string, String fieldName) {
    String enteredText = safeGetString(view);
    boolean equal = CLZStringUtils.equals(enteredText, string);

    if (!equal) {
      Log.i(LOG, "Unsaved: " + fieldName);
      return false;
    }

    return true;
  }

  public static boolean textEquals(String textA, String textB, String fieldName) {
    boolean equal = CLZStringUtils.equals(textA, textB);

    if (!equal) {
      Log.i(LOG, "Unsaved: " + fieldName);
      return false;
    }

    return true;
  }

  /**
   * A null view never counts as different, so an absent field cannot mark the form as changed.
   */
  public static boolean isDifferent(EditText view, String textB, String fieldName) {
    if (view != null) {
      String enteredText = safeGetString(view);
      boolean equal = CLZStringUtils.equals(enteredText, textB);

      if (!equal) {
        Log.i(LOG, "Is different: " + fieldName);
        return true;
      }
    }

    return false;
  }

  public static boolean isDifferent(int valueA, int valueB, String fieldName) {
    if (valueA != valueB) {
      Log.i(LOG, "Has changed: " + fieldName);
      return true;
    }
    return false;
  }

  /**
   * Returns false for a null view, and for an empty field because safeGetString returns null
   * there.
   */
  public static boolean hasContent(EditText view, String fieldName) {
    boolean hasContent = false;

    if (view != null) {
      String enteredText = safeGetString(view);
      hasContent = !TextUtils.isEmpty(enteredText);
      if (hasContent) {
        Log.i(LOG, "Has content: " + fieldName);
      }
    }

    return hasContent;
  }

  /**
   * Empty text becomes null, so callers see only null or a non-empty string; whitespace-only text
   * is not empty for StringUtils.isNotEmpty and is returned unchanged.
   */
  public static String safeGetString(EditText view) {
    if (view != null && view.getText() != null) {
      if (StringUtils.isNotEmpty(view.getText().toString())) {
        return view.getText().toString();
      }
    }
    return null;
  }

  /**
   * A missing date view counts as valid, so forms without a date field pass validation.
   */
  public static boolean safeDateIsValid(com.renvinia.android.view.EditDateView editDateUnit) {
    if (editDateUnit == null) {
      return true;
    } else {
      return editDateUnit.enteredDateIsValid();
    }
  }

  /**
   * The view must be non-null. setFilters replaces any filters already on the view with a single
   * four-character length limit.
   */
  public static void attachReleaseYearInputValidator(EditText editText) {
    editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) });
  }

  /**
   * Blank text reaches parseInt as null, which throws NumberFormatException, so the result stays
   * 0. The same happens for "abc", for " 12" with a space, and for values beyond int range such as
   * "99999999999"; "42" gives 42.
   */
  public static int safeGetInt(EditText editText) {
    String stringValue = safeGetString(editText);

    int value = 0;

    try {
      value = Integer.parseInt(stringValue);
    } catch (NumberFormatException ex) {
    }

    return value;
  }

  /**
   * A null view counts as equal. Because of safeGetInt, a blank field equals 0 and a field holding
   * "x" also equals 0.
   */
  public static boolean intEquals(EditText view, int integer, String fieldName) {
    if (view != null) {
      int enteredInt = safeGetInt(view);

      if (enteredInt != integer) {
        Log.i(LOG, "Unsaved:" + fieldName);
        return false;
      }
    }

    return true;
  }

  public static boolean intEquals(int valueA, int valueB, String fieldName) {
    if (valueA != valueB) {
      Log.i(LOG, "Unsaved:" + fieldName);
      return false;
    }

    return true;
  }

  /**
   * Mirror of intEquals with the opposite result; a null view is never different.
   */
  public static boolean isDifferent(EditText view, int integer, String fieldName) {
    if (view != null) {
      int enteredInt = safeGetInt(view);

      boolean equal = (enteredInt == integer);

      if (!equal) {
        Log.i(LOG, "Is different: " + fieldName);
        return true;
      }
    }

    return false;
  }

  private static void logDiff(String field) {
    Log.i(LOG, "Is different: " + field);
  }

  /**
   * A date with today as default is changed when any part differs from today's year, month or day.
   * Otherwise the unset state is 0/0/0, so a date with a non-zero year and month and day 0 counts
   * as different.
   */
  public static boolean isDifferent(boolean todayIsDefault, int year, int month, int day, String field) {
    if (todayIsDefault) {
      if (year != CLZUtils.todayYear()
          || month != CLZUtils.todayMonth()
          || day != CLZUtils.todayDayOfMonth()) {
        logDiff(field);
        return true;
      }
    } else {
      if (year != 0
          || month != 0
          || day != 0) {
        logDiff(field);
        return true;
      }
    }
    return false;
  }

  /**
   * editDate must be non-null; its three parts are read and handed to the numeric overload with
   * the same default rule.
   */
  public static boolean isDifferent(boolean todayIsDefault, com.renvinia.android.view.EditDateView editDate, String field) {
    int enteredDate[] = new int[] { editDate.getDateYear(), editDate.getDateMonth(), editDate.getDateDay() };

    return isDifferent(todayIsDefault, enteredDate[0], enteredDate[1], enteredDate[2], field);
  }

  // PRICEVIEW /////////////////////////////////////////////////////////////

  public static void set(PriceEditView priceView, BigDecimal price) {
    // A null price view is skipped, like the other setters.
    if (priceView != null) {
      priceView.setPrice(price);
    }
  }

  public static void clear(PriceEditView priceView) {
    // Clearing means setting a null price on the view.
    if (priceView != null) {
      priceView.setPrice(null);
    }
  }

  // EDITDATE ///////////////////////////////////////////////////////////////

  public static void set(com.renvinia.android.view.EditDateView editView, int year, int month, int day) {
    // Month and day are passed to the view exactly as given.
    if (editView != null) {
      editView.setDate(year, month, day);
    }
  }

  public static void clear(com.renvinia.android.view.EditDateView editView) {
    if (editView != null) {
      editView.clear();
    }
  }

  // CHECKBOX //////////////////////////////////////////////////////////////

  public static void set(CheckBox checkBox, boolean checked) {
    if (checkBox != null) {
      checkBox.setChecked(checked);
    }
  }

  /**
   * Clearing a checkbox means unchecking it, so a cleared box compares equal to false.
   */
  public static void clear(CheckBox checkbox) {
    if (checkbox != null) {
      checkbox.setChecked(false);
    }
  }

  /**
   * A null checkbox counts as equal to any expected state.
   */
  public static boolean checkboxEquals(CheckBox checkbox, boolean checked, String fieldName) {
    if (checkbox != null) {
      boolean isChecked = checkbox.isChecked();

      boolean equal = (isChecked == checked);

      if (!equal) {
        Log.i(LOG, "Unsaved: " + fieldName);
        return false;
      }
    }

    return true;
  }

  public static boolean isDifferent(CheckBox checkbox, boolean checked, String fieldName) {
    if (checkbox != null) {
      boolean isChecked = checkbox.isChecked();

      boolean equal = (isChecked == checked);

      if (!equal) {
        Log.i(LOG, "Is different: " + fieldName);
        return true;
      }
    }

    return false;
  }

  public static void set(BooleanEditView checkBoxLayout, boolean checked) {
    if (checkBoxLayout != null) {
      checkBoxLayout.setChecked(checked);
    }
  }

  public static void clear(BooleanEditView checkBoxLayout) {
    if (checkBoxLayout != null) {
      checkBoxLayout.clear();
    }
  }

  /**
   * Same rule as the CheckBox overload, but reads the wrapped view through getChecked.
   */
  public static boolean checkboxEquals(BooleanEditView checkbox, boolean checked, String fieldName) {
    if (checkbox != null) {
      boolean isChecked = checkbox.getChecked();

      boolean equal = (isChecked == checked);

      if (!equal) {
        Log.i(LOG, "Unsaved: " + fieldName);
        return false;
      }
    }

    return true;
  }

  public static boolean isDifferent(BooleanEditView checkbox, boolean checked, String fieldName) {
    if (checkbox != null) {
      boolean isChecked = checkbox.getChecked();

      boolean equal = (isChecked == checked);

      if (!equal) {
        Log.i(LOG, "Is different: " + fieldName);
        return true;
      }
    }

    return false;
  }

  public static boolean boolEquals(boolean a, boolean b, String fieldName) {
    if (a != b) {
      Log.i(LOG, "Unsaved:" + fieldName);
      return false;
    }

    return true;
  }

  // SPINNER ///////////////////////////////////////////////////////////////

  public static void clear(Spinner spinner) {
    // Clearing selects the first entry. Any exception thrown by setSelection is printed and
    // swallowed, so clearing never stops the caller.
    try {
      if (spinner != null) {
        spinner.setSelection(0);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void set(Spinner spinner, int position) {
    if (spinner != null) {
      // The second argument asks the spinner to animate to the new position.
      spinner.setSelection(position, true);
    }
  }

  // COLLSTATUS ///////////////////////////////////////////////////////////

  public static CollectionStatus safeGetCollStatus(Spinner statusSpinner) {
    // A null spinner yields IN_COLLECTION. Otherwise the selected item is cast to
    // CollectionStatus, which gives null when nothing is selected.
    CollectionStatus status = CollectionStatus.IN_COLLECTION;

    if (statusSpinner != null) {
      status = (CollectionStatus)statusSpinner.getSelectedItem();
    }

    return status;
  }

  public static boolean statusEquals(Spinner statusSpinner, CollectionStatus status, String fieldName) {
    // statusSpinner must be non-null here. The reference comparison works because each enum
    // constant exists once.
    boolean equal = (statusSpinner.getSelectedItem() == status) ? true : false;

    if (!equal) {
      Log.i(LOG, "Unsaved: " + fieldName);
      return false;
    }

    return true;
  }

  public static boolean isDifferent(Spinner statusSpinner, CollectionStatus status, String fieldName) {
    // A null spinner never counts as different.
    if (statusSpinner != null) {
      boolean equal = (statusSpinner.getSelectedItem() == status) ? true : false;

      if (!equal) {
        Log.i(LOG, "Is different: " + fieldName);
        return true;
      }
    }

    return false;
  }

}
