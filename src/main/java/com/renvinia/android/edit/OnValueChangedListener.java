/*
 * Generic callback that receives an editor's new value whenever that value changes.
 */
package com.renvinia.android.edit;

public interface OnValueChangedListener<Field> {
  void onValueChanged(Field newValue);
}
