/*
 * Supplies the value for one of RawSlabbedEditUnit's lazy view lookups: invoke switches on classId
 * and calls the matching static creator on target. Ids 0 and 1 give the segmented group and raw
 * button; every other id, including the 2 the constructors pass, gives the slabbed button.
 */
package com.renvinia.android.edit;

import kotlin.jvm.functions.Function0;

// Lazy view initializer for RawSlabbedEditUnit; classId selects the view
public final class RawSlabbedEditUnitFunction0 implements Function0 {
    public final int classId;
    public final RawSlabbedEditUnit target;

    /**
     * Takes the unit first and the id second, matching how RawSlabbedEditUnit builds its three
     * lazies with ids 0, 1 and 2.
     */
    public RawSlabbedEditUnitFunction0(RawSlabbedEditUnit rawSlabbedEditUnit, int classId) {
        this.classId = classId;
        this.target = rawSlabbedEditUnit;
    }

    @Override
    public final Object invoke() {
        int id = this.classId;
        RawSlabbedEditUnit rawSlabbedEditUnit = this.target;
        switch (id) {
            case 0:
                return RawSlabbedEditUnit.createSegmentedGroup(rawSlabbedEditUnit);
            case 1:
                return RawSlabbedEditUnit.createRawButton(rawSlabbedEditUnit);
            default:
                return RawSlabbedEditUnit.createSlabbedButton(rawSlabbedEditUnit);
        }
    }
}
