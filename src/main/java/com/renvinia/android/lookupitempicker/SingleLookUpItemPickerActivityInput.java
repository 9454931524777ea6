/*
 * Immutable holder of the inputs for a single-choice lookup item picker: the pick list info, the
 * user-defined field definition and the one value to show as already selected. Fields are set once
 * in the constructor, never checked for null, and only read afterwards.
 */
package com.renvinia.android.lookupitempicker;

import com.renvinia.android.entity.UdfDefinitionBase;
import com.renvinia.android.pojo.ManagePickListInfo;

public final class SingleLookUpItemPickerActivityInput {
  private final ManagePickListInfo pickListInfo;
  private final UdfDefinitionBase udfDefinitionBase;
  private final String preselectedValue;

  public SingleLookUpItemPickerActivityInput(
    ManagePickListInfo pickListInfo,
    UdfDefinitionBase udfDefinitionBase,
    String preselectedValue
  ) {
    this.pickListInfo = pickListInfo;
    this.udfDefinitionBase = udfDefinitionBase;
    this.preselectedValue = preselectedValue;
  }

  public final ManagePickListInfo getPickListInfo() { return pickListInfo; }

  public final String getPreselectedValue() { return preselectedValue; }

  public final UdfDefinitionBase getUdfDefinitionBase() { return udfDefinitionBase; }
}
