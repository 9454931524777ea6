/*
 * A LinearLayout offering a two-button segmented choice between raw and slabbed, reporting the
 * slabbed button's checked state as its single boolean. Each constructor builds lazy lookups for
 * the segmented group and both radio buttons plus a checked-change listener, then calls init,
 * which inflates the layout and attaches that listener to the group. setIsSlabbed writes both
 * buttons so one is checked and the other not, and clear resets to raw.
 */
package com.renvinia.android.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renvinia.javamobile.android.comics.R;

import info.hoang8f.android.segmented.SegmentedGroup;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class RawSlabbedEditUnit extends LinearLayout {
   private final Lazy segmentedGroup$delegate;
   private final Lazy rawButton$delegate;
   private final Lazy slabbedButton$delegate;
   /**
    * Kept in a field so attachListeners and detachListeners set and clear the same instance.
    */
   private final RadioGroup.OnCheckedChangeListener mOnGroupCheckedChangedListener;

   /**
    * Static entry points let RawSlabbedEditUnitFunction0 reach the private lookup methods from
    * outside the class.
    */
   public static SegmentedGroup createSegmentedGroup(RawSlabbedEditUnit unit) {
      return segmentedGroup_delegate$lambda$0(unit);
   }
   public static RadioButton createRawButton(RawSlabbedEditUnit unit) {
      return rawButton_delegate$lambda$1(unit);
   }
   /**
    * Static entry to the private group-change handler, reachable from outside the class.
    */
   public static void $r8$lambda$JPnuSymv8Mxd0jP_zixKSZ6e230(RawSlabbedEditUnit unit, RadioGroup group, int checkedId) {
      mOnGroupCheckedChangedListener$lambda$3(unit, group, checkedId);
   }
   public static RadioButton createSlabbedButton(RawSlabbedEditUnit unit) {
      return slabbedButton_delegate$lambda$2(unit);
   }
   public RawSlabbedEditUnit(@NonNull Context context) {
      super(context);
      // The lazies and listener must be assigned before init, which reads the segmented group and
      // attaches the listener; each constructor repeats them because they are final fields set in
      // the body.
      this.segmentedGroup$delegate = LazyKt.lazy(new RawSlabbedEditUnitFunction0(this, 0));
      this.rawButton$delegate = LazyKt.lazy(new RawSlabbedEditUnitFunction0(this, 1));
      this.slabbedButton$delegate = LazyKt.lazy(new RawSlabbedEditUnitFunction0(this, 2));
      // The group listener comes from EditCoversFragment$$ExternalSyntheticLambda2 with id 3 and
      // this unit as its target.
      this.mOnGroupCheckedChangedListener = new EditCoversFragment$$ExternalSyntheticLambda2(3, this);
      this.init();
   }
   public RawSlabbedEditUnit(@NonNull Context context, @Nullable AttributeSet attrs) {
      super(context, attrs);
      this.segmentedGroup$delegate = LazyKt.lazy(new RawSlabbedEditUnitFunction0(this, 0));
      this.rawButton$delegate = LazyKt.lazy(new RawSlabbedEditUnitFunction0(this, 1));
      this.slabbedButton$delegate = LazyKt.lazy(new RawSlabbedEditUnitFunction0(this, 2));
      this.mOnGroupCheckedChangedListener = new EditCoversFragment$$ExternalSyntheticLambda2(3, this);
      this.init();
   }
   public RawSlabbedEditUnit(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      this.segmentedGroup$delegate = LazyKt.lazy(new RawSlabbedEditUnitFunction0(this, 0));
      this.rawButton$delegate = LazyKt.lazy(new RawSlabbedEditUnitFunction0(this, 1));
      this.slabbedButton$delegate = LazyKt.lazy(new RawSlabbedEditUnitFunction0(this, 2));
      this.mOnGroupCheckedChangedListener = new EditCoversFragment$$ExternalSyntheticLambda2(3, this);
      this.init();
   }
   /**
    * If the inflated layout has no segmented group, the lookup gives null and no listener is
    * attached.
    */
   private final void attachListeners() {
      SegmentedGroup segmentedGroup;
      if ((segmentedGroup = this.getSegmentedGroup()) != null)
         segmentedGroup.setOnCheckedChangeListener(this.mOnGroupCheckedChangedListener);
   }
   /**
    * Passing null removes whatever listener the group holds.
    */
   private final void detachListeners() {
      SegmentedGroup segmentedGroup;
      if ((segmentedGroup = this.getSegmentedGroup()) != null)
         segmentedGroup.setOnCheckedChangeListener(null);
   }
   private final RadioButton getRawButton() {
      return (RadioButton) this.rawButton$delegate.getValue();
   }
   private final SegmentedGroup getSegmentedGroup() {
      return (SegmentedGroup) this.segmentedGroup$delegate.getValue();
   }
   private final RadioButton getSlabbedButton() {
      return (RadioButton) this.slabbedButton$delegate.getValue();
   }
   private final void init() {
      View.inflate(this.getContext(), R.layout.edit_raw_slabbed, this);
      this.attachListeners();
   }
   /**
    * Ignores the group and checked id: it removes mOnGroupCheckedChangedListener from the
    * segmented group and adds it back, so the same listener stays in place afterwards.
    */
   private static final void mOnGroupCheckedChangedListener$lambda$3(RawSlabbedEditUnit this$0, RadioGroup radioGroup, int checkedId) {
      this$0.detachListeners();
      this$0.attachListeners();
   }
   private static final SegmentedGroup segmentedGroup_delegate$lambda$0(RawSlabbedEditUnit this$0) {
      return this$0.findViewById(R.id.segmentedgroup);
   }
   private static final RadioButton rawButton_delegate$lambda$1(RawSlabbedEditUnit this$0) {
      return this$0.findViewById(R.id.buttonraw);
   }
   private static final RadioButton slabbedButton_delegate$lambda$2(RawSlabbedEditUnit this$0) {
      return this$0.findViewById(R.id.buttonslabbed);
   }
   /**
    * setIsSlabbed(false) leaves slabbed unchecked and raw checked.
    */
   public final void clear() {
      this.setIsSlabbed(false);
   }
   /**
    * The answer comes only from the slabbed button; the raw button's state is not consulted.
    */
   public final boolean getIsSlabbed() {
      return this.getSlabbedButton().isChecked();
   }
   /**
    * Writes both buttons so exactly one is checked, e.g. false checks raw and unchecks slabbed.
    */
   public final void setIsSlabbed(boolean isSlabbed) {
      this.getSlabbedButton().setChecked(isSlabbed);
      this.getRawButton().setChecked(!isSlabbed);
   }
}
