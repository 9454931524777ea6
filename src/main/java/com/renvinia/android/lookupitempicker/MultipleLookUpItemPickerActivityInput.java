/*
 * Immutable holder of the inputs for a multiple-choice lookup item picker: the pick list info, the
 * user-defined field definition and the values to show as already selected. Fields are set once in
 * the constructor and only read afterwards; none is checked for null.
 */
package com.renvinia.android.lookupitempicker;

import com.renvinia.android.entity.UdfDefinitionBase;
import com.renvinia.android.pojo.ManagePickListInfo;

import java.util.List;

public final class MultipleLookUpItemPickerActivityInput {
  private final ManagePickListInfo pickListInfo;
  private final UdfDefinitionBase udfDefinitionBase;
  private final List<String> preselectedValues;

  public MultipleLookUpItemPickerActivityInput(
    ManagePickListInfo pickListInfo,
    UdfDefinitionBase udfDefinitionBase,
    List<String> preselectedValues
  ) {
    this.pickListInfo = pickListInfo;
    this.udfDefinitionBase = udfDefinitionBase;
    // The list reference is stored as given, so later changes to it by the caller show through
    // getPreselectedValues.
    this.preselectedValues = preselectedValues;
  }

  public final ManagePickListInfo getPickListInfo() { return pickListInfo; }

  public final List<String> getPreselectedValues() { return preselectedValues; }

  public final UdfDefinitionBase getUdfDefinitionBase() { return udfDefinitionBase; }
}
