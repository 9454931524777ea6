/*
 * Contract for a udf edit control: layout hints, value access, validation, clearing, view.
 */
package com.renvinia.android.edit;

import android.view.View;

public interface UdfEditField {
  int getTopOffsetDp();

  boolean udfIsFullWidth();

  int getLayoutParamHeightPx();

  UdfValue<?> getUdfValue();

  void setUdfValue(UdfValue<?> udfValue);

  void udfValidate();

  void udfClear();

  View getView();
}
