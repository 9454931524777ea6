/*
 * Comic-specific field defaults form that binds tagged views, wires their listeners in initFields
 * and copies values between the views and ComicPrefs. Five autocomplete fields are keyed by their
 * lookup entity class, grade goes through a child GradePickerFragment dialog, and two checkbox
 * listeners keep "today as reading date" from being checked without "read it". fillFieldsFromPrefs
 * and saveFieldsToPrefs both cast the given Prefs to ComicPrefs, so any other Prefs type throws
 * ClassCastException.
 */
package com.renvinia.android.fragment;

import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;

import com.renvinia.android.ComicPrefs;
import com.renvinia.android.edit.GradeEditUnit;
import com.renvinia.android.edit.UneditableEditView;
import com.renvinia.android.edit.UneditableEditViewListener;
import com.renvinia.android.entity.Format;
import com.renvinia.android.entity.Location;
import com.renvinia.android.entity.Owner;
import com.renvinia.android.entity.Publisher;
import com.renvinia.android.entity.Store;
import com.renvinia.android.enums.CollectionStatus;
import com.renvinia.android.enums.Grade;
import com.renvinia.android.util.CollectionStatusSpinnerAdapter;
import com.renvinia.android.util.Prefs;
import com.renvinia.android.view.RatingSliderView;
import com.renvinia.android.view.SingleValueAutoComplete;

import java.util.Arrays;

import roboguice.inject.InjectView;

public class FieldDefaultsFragmentComics extends FieldDefaultsFragment {

    @InjectView(tag = "fielddefaults_format")
    private SingleValueAutoComplete mFormatAutoComplete;

    @InjectView(tag = "fielddefaults_publisher")
    private SingleValueAutoComplete mPublisherAutoComplete;

    @InjectView(tag = "fielddefaults_collection_status")
	private Spinner mCollectionStatusSpinner;
	
    @InjectView(tag = "fielddefaults_my_rating")
    private RatingSliderView mRatingSliderView;

    @InjectView(tag = "fielddefaults_read_it")
    private CheckBox mReadItCheckBox;
    
    @InjectView(tag = "fielddefaults_store")
    private SingleValueAutoComplete mStoreAutoComplete;

    @InjectView(tag = "fielddefaults_owner")
    private SingleValueAutoComplete mOwnerAutoComplete;

    @InjectView(tag = "fielddefaults_location")
    private SingleValueAutoComplete mLocationAutoComplete;
    
    @InjectView(tag = "fielddefaults_set_today_readingdate")
    private CheckBox mTodayReadingDateCheckBox;

    @InjectView(tag = "fielddefaults_set_today_purchasedate")
    private CheckBox mTodayPurchaseDateCheckBox;

    @InjectView(tag = "fielddefaults_grade")
    private GradeEditUnit mGradeEditUnit;

    /**
     * Checking "today as reading date" also checks "read it"; that in turn triggers
     * mReadItCheckedListener with true, which does nothing, so the two listeners do not loop.
     */
    private CompoundButton.OnCheckedChangeListener mTodayReadingDateCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        
        @Override
        public void onCheckedChanged(CompoundButton view, boolean isChecked) {
            if (isChecked) {
                mReadItCheckBox.setChecked(true);
            }
        }
    };

    /**
     * Unchecking "read it" clears "today as reading date"; together with the listener above,
     * reading date checked always means read it checked.
     */
    private CompoundButton.OnCheckedChangeListener mReadItCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        
        @Override
        public void onCheckedChanged(CompoundButton view, boolean isChecked) {
            if (!isChecked) {
                mTodayReadingDateCheckBox.setChecked(false);
            }
        }
    };
    
    @Override
    protected void initFields() {
        
        // Each field gets its on-screen title and a listener bound to the LookUpItem entity class
        // it edits; the location field is titled "Storage Box".
        mFormatAutoComplete.initialize("Format", new SingleValueAutoCompleteListenerImpl(Format.class));
        mPublisherAutoComplete.initialize("Publisher", new SingleValueAutoCompleteListenerImpl(Publisher.class));
        mStoreAutoComplete.initialize("Store", new SingleValueAutoCompleteListenerImpl(Store.class));
        mOwnerAutoComplete.initialize("Owner", new SingleValueAutoCompleteListenerImpl(Owner.class));
        mLocationAutoComplete.initialize("Storage Box", new SingleValueAutoCompleteListenerImpl(Location.class));

        mCollectionStatusSpinner.setAdapter(new CollectionStatusSpinnerAdapter(getContext()));
        mCollectionStatusSpinner.setOnItemSelectedListener(new OnSpinnerItemClickListenerImpl());

        mRatingSliderView.setListener(new OnRatingChangedImpl());

        mReadItCheckBox.setOnCheckedChangeListener(mReadItCheckedListener);
        mTodayReadingDateCheckBox.setOnCheckedChangeListener(mTodayReadingDateCheckedListener);
        mTodayPurchaseDateCheckBox.setOnCheckedChangeListener(new OnCheckedChangedImpl());
        
        // Each tap builds a new GradePickerFragment in the child fragment manager; picking a grade
        // writes it to the edit unit and dismisses the dialog.
        mGradeEditUnit.setListener(new UneditableEditViewListener() {

            @Override
            public void onClick(UneditableEditView editView) {

                GradePickerFragment gradePickerFragment = new GradePickerFragment();
                gradePickerFragment.setListener(new GradePickerFragmentListener() {

                    @Override
                    public void didPickGrade(GradePickerFragment gradePickerFragment, Grade grade) {
                        mGradeEditUnit.setGrade(grade);
                        gradePickerFragment.dismiss();
                    }

                });
                gradePickerFragment.show(getChildFragmentManager(), "gradepicker");
            }

        });
    }

    protected void fillFieldsFromPrefs(Prefs prefs) {
        
        ComicPrefs comicPrefs = (ComicPrefs)prefs;
        mFormatAutoComplete.setValue(comicPrefs.getFieldDefaultsFormat());
        mPublisherAutoComplete.setValue(comicPrefs.getFieldDefaultsPublisher());
        mGradeEditUnit.setGrade(comicPrefs.getFieldDefaultGrade());
        mStoreAutoComplete.setValue(comicPrefs.getFieldDefaultStore());
        mOwnerAutoComplete.setValue(comicPrefs.getFieldDefaultOwner());
        mLocationAutoComplete.setValue(comicPrefs.getFieldDefaultLocation());
        // The stored status is turned into its index in orderedCollectionStatus();
        // saveFieldsToPrefs reads getSelectedItem() back as a CollectionStatus, so the two match
        // only while the adapter lists statuses in that same order.
        mCollectionStatusSpinner.setSelection(Arrays.asList(CollectionStatus.orderedCollectionStatus()).indexOf(comicPrefs.getFieldDefaultCollectionStatus()));
        mRatingSliderView.setCurrentRating(comicPrefs.getFieldDefaultMyRating());
        // Order matters while the checkbox listeners are attached: if prefs hold read-it false but
        // today-reading-date true, setting the second checkbox checks "read it" again.
        mReadItCheckBox.setChecked(comicPrefs.getFieldDefaultsReadIt());
        mTodayReadingDateCheckBox.setChecked(comicPrefs.getFieldDefaultsTodayReadingDate());
        mTodayPurchaseDateCheckBox.setChecked(comicPrefs.getFieldDefaultTodayPurchase());
    }
    
	protected void saveFieldsToPrefs(Prefs prefs) {
	    ComicPrefs comicPrefs = (ComicPrefs)prefs;

        // Each view is read back into the ComicPrefs setter that matches the getter used in
        // fillFieldsFromPrefs.
        comicPrefs.setFieldDefaultsFormat(mFormatAutoComplete.getValue());
        comicPrefs.setFieldDefaultsPublisher(mPublisherAutoComplete.getValue());
        comicPrefs.setFieldDefaultGrade(mGradeEditUnit.getGrade());
        comicPrefs.setFieldDefaultStore(mStoreAutoComplete.getValue());
        comicPrefs.setFieldDefaultOwner(mOwnerAutoComplete.getValue());
        comicPrefs.setFieldDefaultLocation(mLocationAutoComplete.getValue());
        comicPrefs.setFieldDefaultCollectionStatus(((CollectionStatus)mCollectionStatusSpinner.getSelectedItem()));
        comicPrefs.setFieldDefaultMyRating(mRatingSliderView.getCurrentRating());
        comicPrefs.setFieldDefaultsReadIt(mReadItCheckBox.isChecked());
        comicPrefs.setFieldDefaultTodayReadingDate(mTodayReadingDateCheckBox.isChecked());
        comicPrefs.setFieldDefaultTodayPurchase(mTodayPurchaseDateCheckBox.isChecked());
	}
}
