/*
 * Routes focus changes from a child view back to its parent ViewGroup: onFocusChange switches on
 * classId, casts target to the matching edit view class and hands it the view and focus flag.
 * PriceEditView registers id 0, so leaving its EditText triggers validation.
 */
package com.renvinia.android.edit;

import android.view.View;
import android.view.ViewGroup;

// Focus listener shared by several edit views; classId selects the owner
public final class PriceEditView$$ExternalSyntheticLambda1 implements View.OnFocusChangeListener {
    public final int classId;
    public final ViewGroup target;

    /**
     * Arguments come in (target, id) order, the reverse of
     * PriceEditView$$ExternalSyntheticLambda0; PriceEditView passes (this, 0).
     */
    public PriceEditView$$ExternalSyntheticLambda1(ViewGroup target, int classId) {
        this.classId = classId;
        this.target = target;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        int id = this.classId;
        ViewGroup owner = this.target;
        switch (id) {
            case 0:
                PriceEditView.onEditTextFocusChange((PriceEditView) owner, view, hasFocus);
                return;
            case 1:
                EditDurationField.$r8$lambda$OXMo_mBm75Wj17Aidah9eExu1Y4((EditDurationField) owner, view, hasFocus);
                return;
            case 2:
                EditTextNotEditableView.$r8$lambda$dzVDxVDNgGhcPq_V9fASEiUXutA((EditTextNotEditableView) owner, view, hasFocus);
                return;
            // Ids other than 0 to 2 all go here, so target must then be an EditTrackDurationView.
            default:
                EditTrackDurationView.$r8$lambda$NJ0HJfRTjDRjnqhOoqDhRpdaz0U((EditTrackDurationView) owner, view, hasFocus);
                return;
        }
    }
}
