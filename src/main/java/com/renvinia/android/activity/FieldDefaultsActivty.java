/*
 * Hosts a dialog-style screen for editing field default values, built around a
 * FieldDefaultsFragment kept under FRAGMENT_TAG_FIELDDEFUALTS. On a fresh start the fragment comes
 * from the Guice injector; after recreation it is found again by tag, and the listener is
 * reattached either way. When that fragment asks for a lookup value, the listener builds a
 * SingleLookUpItemPickerFragment seeded with the field's current value, loads it from Database and
 * pushes it under FRAGMENT_TAG_MULTIPLEVALUE. The picker's add button opens a
 * ManagePickListDetailFragment under FRAGMENT_TAG_NEW, and the window title follows whichever
 * tagged fragment is present.
 */
package com.renvinia.android.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NavUtils;
import androidx.fragment.app.FragmentTransaction;

import com.renvinia.R;
import com.renvinia.android.AppConstants;
import com.renvinia.android.database.Database;
import com.renvinia.android.entity.LookUpItem;
import com.renvinia.android.fragment.FieldDefaultsFragment;
import com.renvinia.android.fragment.LookUpItemListFragment;
import com.renvinia.android.fragment.ManagePickListDetailFragment;
import com.renvinia.android.fragment.RoboORMSherlockDialogFragment;
import com.renvinia.android.fragment.SingleLookUpItemPickerFragment;
import com.renvinia.android.pojo.ManagePickListInfo;
import com.renvinia.android.view.SingleValueAutoComplete;
import com.google.inject.Inject;
import com.google.inject.Injector;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

public class FieldDefaultsActivty extends OptionalFullScreenActivity {

    /**
     * These tags are used both to add fragments and to look them up later in getActivtyTitle and
     * the picker callback, so a tag must match at every use.
     */
    private static final String FRAGMENT_TAG_FIELDDEFUALTS = "FRAGMENT_TAG_FIELDDEFUALTS";
    private static final String FRAGMENT_TAG_MULTIPLEVALUE = "FRAGMENT_TAG_MULTIPLEVALUE";

    private static final String FRAGMENT_TAG_NEW = "FRAGMENT_TAG_NEW";
    
    @Inject
    private AppConstants mAppConstants;

    private FieldDefaultsFragment mFieldDefaultsFragment;

    @Inject
    private Injector mInjector;
    
    @Inject
    private Database mDatabase;
    
    @InjectView(tag = "toolbar")
    private Toolbar mToolbar;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);

        // Outside touches do not finish the activity on their own; onTouchEvent decides what
        // happens on ACTION_OUTSIDE.
        setFinishOnTouchOutside(false);
        setContentView(R.layout.activity_fielddefaults);

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setFinishOnTouchOutside(false);

        // A null bundle means a first start; otherwise the fragment manager has restored its
        // fragments, and the existing instance is reused by tag rather than adding a second one.
        if (savedInstanceState == null) {
            mFieldDefaultsFragment = mInjector.getInstance(FieldDefaultsFragment.class);
            setRoot(mFieldDefaultsFragment, FRAGMENT_TAG_FIELDDEFUALTS, R.id.root_framelayout);
        }
        else {
            mFieldDefaultsFragment = (FieldDefaultsFragment)getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_FIELDDEFUALTS);
        }
        
        updateTitle();
        
        // The listener is not part of saved state, so it is set again on every creation;
        // findFragmentByTag can return null, hence the guard.
        if (mFieldDefaultsFragment != null) {
            mFieldDefaultsFragment.setListener(mFieldDefaultsListener);
        }
        
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    
    @Override
    protected boolean isDialogActivity() {
        
        return true;
    }
    
    @Override
    protected boolean overrideDialog() {
        
        return true;
    }

    @Override
    protected String getActivtyTitle() {
    
        // Order sets precedence: an open detail dialog wins over the picker, which wins over the
        // fixed title, so with both shown the title comes from windowTitle().
        if (getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_NEW) != null) {
            return ((ManagePickListDetailFragment)getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_NEW)).windowTitle();
        }
        else if (getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_MULTIPLEVALUE) != null) {
            return ((LookUpItemListFragment)getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_MULTIPLEVALUE)).getFragmentTitle();
        }
        else {
            return "Field Defaults";
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        
        // A touch outside the window closes the activity and consumes the event; all other touches
        // go to the default handling.
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            finish();
            return true;
        }
        else {
            return super.onTouchEvent(event);
        }
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's up arrow navigates to this activity's declared parent in the same
                // task.
                NavUtils.navigateUpFromSameTask(this);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private FieldDefaultsFragment.FieldDefaultsListener mFieldDefaultsListener = new FieldDefaultsFragment.FieldDefaultsListener() {
        
        @SuppressWarnings("unchecked")
        @Override
        public void didPickLookupItem(final Class<? extends LookUpItem> lookupItemClass, final SingleValueAutoComplete singleValueAutoComplete) {
            
            // This info is shared by the picker and by any detail fragment opened from it, so both
            // describe the same pick list.
            final ManagePickListInfo info = mAppConstants.managePickListInfoFor(lookupItemClass);
            
            // The picker is seeded with at most one existing value, the field's current one; a
            // null value leaves the list empty.
            List<String> list = new ArrayList<String>();
            String value = singleValueAutoComplete.getValue();
            if (value != null) {
                list.add(value);
            }
            final SingleLookUpItemPickerFragment pickerFragment = mInjector.getInstance(SingleLookUpItemPickerFragment.class);
            pickerFragment.setExistingValues(list);
            pickerFragment.setValueTitle(singleValueAutoComplete.getValueTitle());
            pickerFragment.setLookUpItemClass(lookupItemClass);
            pickerFragment.setManagePickListInfo(info);
            pickerFragment.setListener(new SingleLookUpItemPickerFragment.Listener() {
                public void didPickValue(SingleLookUpItemPickerFragment fragment, String value) {

                    // The back stack is popped first, then the picked value goes into the field
                    // and is stored as a lookup item via getOrInsertLookUpItem if it is not
                    // already present.
                    getSupportFragmentManager().popBackStack();
                    
                    singleValueAutoComplete.setValue(value);

                    mDatabase.getOrInsertLookUpItem(lookupItemClass, value);

                    // popBackStack runs asynchronously, so the tagged picker can still be found
                    // here and is removed explicitly when present.
                    if (getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_MULTIPLEVALUE) != null) {
                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        transaction.remove(getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_MULTIPLEVALUE));
                        transaction.commit();
                    }
                }
                
                public void addButtonPushed(SingleLookUpItemPickerFragment fragment) {

                    // The detail fragment class comes from info, so each lookup type can use its
                    // own form; it starts with the text the user typed into the picker.
                    final ManagePickListDetailFragment detailFragment = mInjector.getInstance(info.getDetailFragmentClass());
                    detailFragment.setManagePickListInfo(info);
                    detailFragment.setHideWarning(true);
                    detailFragment.setQueryString(pickerFragment.getQuery());
                    detailFragment.setOnDismissListener(new RoboORMSherlockDialogFragment.OnDismissListener() {
                        
                        // After the dialog closes, the picker scrolls to the newly made item by
                        // display name if there is one, then reloads its items so that item shows
                        // up.
                        public void dialogDidDismiss(RoboORMSherlockDialogFragment fragment) {
                            if (detailFragment.getLookUpItem() != null) {
                                pickerFragment.setScrollToItem(detailFragment.getLookUpItem().getDisplayName());
                            }
                            mDatabase.getLookupItems(lookupItemClass, pickerFragment);
                            
                        }
                    });

                    // Showing under FRAGMENT_TAG_NEW is what lets getActivtyTitle pick up the
                    // detail fragment's windowTitle on the following updateTitle call.
                    detailFragment.show(getSupportFragmentManager(), FRAGMENT_TAG_NEW);
                    
                    updateTitle();
                }
            });
            // Items are requested with the picker as the receiver before the picker is pushed into
            // root_framelayout under FRAGMENT_TAG_MULTIPLEVALUE.
            mDatabase.getLookupItems(lookupItemClass, pickerFragment);
            pushAddFragment(pickerFragment, FRAGMENT_TAG_MULTIPLEVALUE, R.id.root_framelayout);
        }
    };
}
