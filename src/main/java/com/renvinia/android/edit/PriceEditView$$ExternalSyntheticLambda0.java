/*
 * Supplies the value for a lazily computed property: invoke switches on classId, casts target to
 * the matching owner class and calls that class's static creation method. PriceEditView passes 0,
 * so its EditText is looked up on first use; ids 1 to 4 go to other edit classes.
 */
package com.renvinia.android.edit;

import kotlin.jvm.functions.Function0;

// Lazy view initializer shared by several edit classes; classId selects the owner
public final class PriceEditView$$ExternalSyntheticLambda0 implements Function0 {
    /**
     * Chooses both the owner class to cast target to and the method to call; it must agree with
     * the actual type of target.
     */
    public final int classId;
    public final Object target;

    public PriceEditView$$ExternalSyntheticLambda0(int classId, Object target) {
        this.classId = classId;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        int id = this.classId;
        Object owner = this.target;
        switch (id) {
            case 0:
                return PriceEditView.createEditText((PriceEditView) owner);
            case 1:
                return BooleanEditView.$r8$lambda$vMZ13D9S90a2KSRAhQrjC1s6w5U((BooleanEditView) owner);
            case 2:
                return CustomLabelPickerFragment.$r8$lambda$B6E1LUHcFQexS1S_nMBsL6QJBDo((CustomLabelPickerFragment) owner);
            case 3:
                return LockablePriceEditView.$r8$lambda$4rQUlCsDb33lINGks1wcusxsl4c((LockablePriceEditView) owner);
            case 4:
                return PageQualityPickerFragment.$r8$lambda$ZmRBoiztArI9kcJGywIrerx187U((PageQualityPickerFragment) owner);
            // Every id outside 0 to 4 lands here, so a target that is not a
            // SlabLabelPickerFragment fails this cast with ClassCastException.
            default:
                return SlabLabelPickerFragment.$r8$lambda$wgam_X_DHULpGNIRmfssW3p22JM((SlabLabelPickerFragment) owner);
        }
    }
}
