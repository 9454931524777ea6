/*
 * Lets the user edit an existing collectible or enter a new one by hand, through edit tabs shown
 * in a ViewPager whose fragments each read from and write into one shared Collectible. In edit
 * mode the activity walks an array of IDs with prev and next, saving the current record before
 * loading another and rebuilding the pager. In add mode a new row is inserted only when the user
 * saves. Each outcome reaches the caller through saveActivityResult, which is called again
 * whenever the index, saved or deleted flags change. Dialog listeners drive the unsaved-changes,
 * delete and cover-upload flows.
 */
package com.renvinia.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.renvinia.CloudResult;
import com.renvinia.R;
import com.renvinia.android.AppConstants;
import com.renvinia.android.AppPermissionsManager;
import com.renvinia.android.database.Database;
import com.renvinia.android.database.DatabaseHelper;
import com.renvinia.android.edit.EditBaseFragment;
import com.renvinia.android.edit.EditOption;
import com.renvinia.android.edit.EditOptionProvider;
import com.renvinia.android.edit.EditPrefillValues;
import com.renvinia.android.edit.EditTab;
import com.renvinia.android.entity.Collectible;
import com.renvinia.android.fragment.DirectExportNoSyncDialog;
import com.renvinia.android.fragment.ManagePickListDetailFragment;
import com.renvinia.android.fragment.MultipleValuePickerFragment;
import com.renvinia.android.fragment.OptionalFullscreenDialogFragment;
import com.renvinia.android.fragment.ProgressDialogFragment;
import com.renvinia.android.fragment.ThreeButtonDialogFragment;
import com.renvinia.android.util.ActivityUtil;
import com.renvinia.android.util.CLZSnackBar;
import com.renvinia.android.util.ConnectivityTester;
import com.renvinia.android.util.CoverUploader;
import com.renvinia.android.util.Prefs;
import com.google.inject.Inject;
import com.google.inject.Injector;

import java.io.File;
import java.util.List;

import org.apache.commons.collections4.ListUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.http.util.TextUtils;

import roboguice.inject.InjectView;

public class EditActivity extends RoboORMSherlockActivity implements ProgressDialogFragment.OnCancelListener, ThreeButtonDialogFragment.OnButtonClickListener, CoverUploader.CoverUploaderListener {

    /**
     * Intent extras read in onCreate: the position within the ID array, the array of collectible
     * IDs to page through, the add-mode switch, the index into the provider's edit options used in
     * add mode, and optional prefill values.
     */
    public static final String EXTRA_COLLECTIBLE_INDEX = "EXTRA_COLLECTIBLE_INDEX";
    public static final String EXTRA_COLLECTIBLEID_ARRAY = "EXTRA_COLLECTIBLEID_ARRAY";
    public static final String INTENT_EXTRA_ADD_MODE = "INTENT_EXTRA_ADD_MODE";
    public static final String INTENT_EXTRA_ADD_OPTION_INDEX = "INTENT_EXTRA_ADD_OPTION_INDEX";
    public static final String INTENT_EXTRA_PREFILL = "INTENT_EXTRA_PREFILL";

    /**
     * Extra keys of the edit-mode result intent built by saveActivityResult.
     */
    public static final String RESULT_COLLECTIBLE_INDEX = "RESULT_COLLECTIBLE_INDEX";
    public static final String RESULT_SAVED_CHANGES = "RESULT_SAVED_CHANGES";
    public static final String RESULT_COLLECTIBLE_ID = "RESULT_COLLECTIBLE_ID";
    public static final String RESULT_DID_DELETE = "RESULT_DID_DELETE";

    public static final int ITEM_EDITED = 135;

    /**
     * These request codes are also passed to setResult as the result code, so the caller can tell
     * an add result from an edit result by resultCode.
     */
    public static final int REQUEST_CODE_ADD_MANUALLY = 45;
    public static final int REQUEST_CODE_EDIT_ACTIVITY = 93;

    private static final String LOG = EditActivity.class.getSimpleName();

    /**
     * Bundle keys that carry the position and the saved and deleted flags across activity
     * recreation.
     */
    private static final String INSTANCE_STATE_COLLECTIBLE_INDEX = "INSTANCE_STATE_COLLECTIBLE_INDEX";
    private static final String INSTANCE_STATE_SAVED_CHANGES = "INSTANCE_STATE_SAVED_CHANGES";
    private static final String INSTANCE_STATE_DID_DELETE = "INSTANCE_STATE_DID_DELETE";

    private static final String FRAGMENT_TAG_COVER = "FRAGMENT_TAG_COVER";
    private static final String FRAGMENT_TAG_DELETE = "FRAGMENT_TAG_DELETE";
    private static final String FRAGMENT_TAG_UNSAVED = "FRAGMENT_TAG_UNSAVED";
    private static final String FRAGMENT_TAG_UPLOAD_PROGRESS = "FRAGMENT_TAG_UPLOAD_PROGRESS";
    private static final String FRAGMENT_TAG_EDIT = "FRAGMENT_TAG_EDIT";

    @InjectView(tag = "viewPager")
    private ViewPager mViewPager;

    @InjectView(tag = "tabLayout")
    private TabLayout mTabLayout;

    @InjectView(tag = "toolbar")
    private Toolbar mToolbar;

    @InjectView(tag = "coordinatorLayout")
    private CoordinatorLayout mCoordinatorLayout;

    /**
     * Tabs for the current collectible's edit option; replaced on every prev/next, and each tab
     * owns the fragment the pager shows for it.
     */
    private List<EditTab> mEditTabList;
    private ThreeButtonDialogFragment mUnsavedChangesDialog;
    private ProgressDialogFragment mUploadCoverProgressDialog;

    private AppBarLayout mAppBarLayout;

    /**
     * Only used in add mode: the message handed back in the result, and a cover picked before the
     * row exists, applied after insertion.
     */
    private String mSnackBarMessage;
    private String mAddManuallyCoverPath;

    private int mCollectibleIndex;
    /**
     * Stays -1 until addManuallySave inserts a row, so the add result reports -1 when nothing was
     * added.
     */
    private int mLastAddedCollectibleID;

    /**
     * IDs of the collectibles reachable with prev/next; mCollectibleIndex must stay within 0 to
     * length-1 because it indexes this array directly.
     */
    private int[] mCollectibleIDS;
    private int mAddOptionIndex;

    private boolean mInAddMode;
    private boolean mHasSavedChanges = false;
    private boolean mDidDelete = false;

    /**
     * Cleared for one second after each prev/next, which hides the prev, next and save items
     * through SetEnabled.
     */
    private boolean mOptionsMenuEnabled = true;

    private Collectible mCurrentCollectible;
    private EditPrefillValues mEditPrefillValues;

    @Inject
    private Prefs mPrefs;

    @Inject
    private Database mDatabase;

    @Inject
    private EditOptionProvider mEditOptionProvider;

    @Inject
    private Injector mInjector;

    @Inject
    private ConnectivityTester mConnectivityTester;

    @Inject
    private AppConstants mAppConstants;

    @Inject
    private AppPermissionsManager mAppPermissionManager;

    public EditActivity() {
        // Starts at -1 to mean that no collectible has been added yet.
        mLastAddedCollectibleID = -1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edit);

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mAppBarLayout = (AppBarLayout)findViewById(R.id.appBarLayout);

        // Missing extras fall back to index -1, add mode off and option 0; the ID array and
        // prefill values stay null.
        if (getIntent() != null) {
            mCollectibleIndex = getIntent().getIntExtra(EXTRA_COLLECTIBLE_INDEX, -1);
            mCollectibleIDS = getIntent().getIntArrayExtra(EXTRA_COLLECTIBLEID_ARRAY);
            mInAddMode = getIntent().getBooleanExtra(INTENT_EXTRA_ADD_MODE, false);
            mAddOptionIndex = getIntent().getIntExtra(INTENT_EXTRA_ADD_OPTION_INDEX, 0);
            mEditPrefillValues = (EditPrefillValues) getIntent().getSerializableExtra(INTENT_EXTRA_PREFILL);
        }
        // After recreation the restored position overrides the intent's, so the user stays on the
        // record reached with prev/next.
        if (savedInstanceState != null) {
            mCollectibleIndex = savedInstanceState.getInt(INSTANCE_STATE_COLLECTIBLE_INDEX, mCollectibleIndex);
            mHasSavedChanges = savedInstanceState.getBoolean(INSTANCE_STATE_SAVED_CHANGES, false);
            mDidDelete = savedInstanceState.getBoolean(INSTANCE_STATE_DID_DELETE, false);
            // A result set with setResult belongs to the old activity instance, so it is published
            // again here when earlier edits or a delete must still reach the caller.
            if (!mInAddMode && (mHasSavedChanges || mDidDelete)) {
                saveActivityResult();
            }
        }
        // Edit mode loads the record at the current position and chooses its tabs from that
        // record; add mode takes tabs from the option chosen by index and switches each fragment
        // to manual entry.
        if (!mInAddMode) {
            mCurrentCollectible = fetchCollectibleFromDatabase();
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            updateActionbarTitle();
            mEditTabList = mEditOptionProvider.getEditOptionForCollectible(mCurrentCollectible).getEditTabList();
            loadCollectibleInEditFragment();
        } else {
            EditOption editOption = mEditOptionProvider.getEditOptions().get(mAddOptionIndex);
            getSupportActionBar().setTitle(null);
            getSupportActionBar().setSubtitle(editOption.getEditOptionTitle());

            mEditTabList = mEditOptionProvider.getEditOptions().get(mAddOptionIndex).getEditTabList();

            for (EditTab editTab : mEditTabList) {
                editTab.getEditFragment().setInAddManuallyMode();
            }
        }
        // Listeners are attached to whichever tab list was chosen above, before the pager creates
        // any fragment.
        applyEditListeners();

        mViewPager.setAdapter(new FragmentPagerAdapterImpl(getSupportFragmentManager()));
        mTabLayout.setupWithViewPager(mViewPager);

        // Creating and keeping every page means all tab fragments stay alive, so loops over every
        // tab, such as canSave or saveToCollectible, reach each fragment.
        mViewPager.setOffscreenPageLimit(Integer.MAX_VALUE);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only a page whose view already exists is asked to lay out again when it becomes
                // selected.
                if (mEditTabList.get(position).getEditFragment().getView() != null) {
                    mEditTabList.get(position).getEditFragment().getView().requestLayout();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });

        // Prefill values go to every tab in both modes; in edit mode the intent normally carries
        // none, so null is passed.
        for (EditTab editTab : mEditTabList) {
            editTab.getEditFragment().setEditPrefillValues(mEditPrefillValues);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        DirectExportNoSyncDialog directExportNoSyncDialog = mInjector.getInstance(DirectExportNoSyncDialog.class);
        directExportNoSyncDialog.showIfNessecary(this, "derpo");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Edit mode shows prev, next and save. With 5 IDs at index 0, prev is hidden; at index 4,
        // 4 < 4 fails and next is hidden; while the menu is disabled all three are hidden.
        if (!mInAddMode) {
            getMenuInflater().inflate(R.menu.menu_edit, menu);

            MenuItem prevMenuItem = menu.findItem(R.id.edit_menu_prev);
            MenuItem nextMenuItem = menu.findItem(R.id.edit_menu_next);
            MenuItem saveMenuItem = menu.findItem(R.id.edit_menu_save);

            SetEnabled(prevMenuItem, mOptionsMenuEnabled && (mCollectibleIndex > 0));
            SetEnabled(nextMenuItem, mOptionsMenuEnabled && (mCollectibleIndex < (mCollectibleIDS.length - 1)));
            SetEnabled(saveMenuItem, mOptionsMenuEnabled);
        } else {
            getMenuInflater().inflate(R.menu.add_manually, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Only the position and the two flags are kept; unsaved field edits are not written to the
        // bundle here.
        outState.putInt(INSTANCE_STATE_COLLECTIBLE_INDEX, mCollectibleIndex);
        outState.putBoolean(INSTANCE_STATE_SAVED_CHANGES, mHasSavedChanges);
        outState.putBoolean(INSTANCE_STATE_DID_DELETE, mDidDelete);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        // Save writes every tab into the record, marks the result as changed and closes; if any
        // tab refuses, the first tab's reason is shown instead.
        if (item.getItemId() == R.id.edit_menu_save) {
            if (canSave()) {
                saveCurrentEdits();
                mHasSavedChanges = true;
                saveActivityResult();
                finish();
            } else {
                CLZSnackBar.showSnackBar(this, this.cantSaveMessage(), 0);
            }
            return true;
        }
        // Moving to the previous record saves pending edits first, then clamps the index at 0,
        // reloads the record, rebuilds the tabs and a new adapter, and reports saved changes so
        // the caller refreshes the list.
        if (item.getItemId() == R.id.edit_menu_prev) {
            if (canSave()) {
                if (hasUnsavedChanges()) {
                    saveCurrentEdits();
                }
                mCollectibleIndex--;
                if (mCollectibleIndex < 0) {
                    mCollectibleIndex = 0;
                }

                mCurrentCollectible = fetchCollectibleFromDatabase();
                mEditTabList = mEditOptionProvider.getEditOptionForCollectible(mCurrentCollectible).getEditTabList();

                this.applyEditListeners();
                this.loadCollectibleInEditFragment();

                // A fresh adapter is required because the tab list object itself has changed.
                mViewPager.setAdapter(new FragmentPagerAdapterImpl(getSupportFragmentManager()));

                supportInvalidateOptionsMenu();
                mHasSavedChanges = true;
                saveActivityResult();
                updateActionbarTitle();
                // Pauses prev/next for a second so rapid taps cannot start another reload while
                // this one settles.
                temporarilyDisableMenu();
            } else {
                CLZSnackBar.showSnackBar(this, this.cantSaveMessage(), 0);
            }
            return true;
        }
        // Same steps as prev, but the index is clamped at length-1, so the last record reloads
        // itself rather than going past the array.
        if (item.getItemId() == R.id.edit_menu_next) {
            if (canSave()) {
                if (hasUnsavedChanges()) {
                    saveCurrentEdits();
                }
                mCollectibleIndex++;
                if (mCollectibleIndex >= mCollectibleIDS.length) {
                    mCollectibleIndex = mCollectibleIDS.length - 1;
                }

                mCurrentCollectible = fetchCollectibleFromDatabase();
                mEditTabList = mEditOptionProvider.getEditOptionForCollectible(mCurrentCollectible).getEditTabList();

                this.applyEditListeners();
                this.loadCollectibleInEditFragment();

                mViewPager.setAdapter(new FragmentPagerAdapterImpl(getSupportFragmentManager()));
                
                supportInvalidateOptionsMenu();
                mHasSavedChanges = true;
                saveActivityResult();
                updateActionbarTitle();
                temporarilyDisableMenu();
            } else {
                CLZSnackBar.showSnackBar(this, this.cantSaveMessage(), 0);
            }
            return true;
        }
        // Asks for confirmation first; the actual delete happens in mDeleteOnButtonClickListener's
        // positive button.
        if (item.getItemId() == R.id.edit_menu_delete) {
            ThreeButtonDialogFragment.newInstance(null, "Are you sure you want to remove this " + mAppConstants.getCollectibleName().toLowerCase() + "?", "Remove", "Cancel", null, mDeleteOnButtonClickListener)
                    .show(getSupportFragmentManager(), FRAGMENT_TAG_DELETE);
            return true;
        }

        // Add-mode save inserts and fills a new row; mCurrentCollectible stays null when insertion
        // fails, which selects the error message.
        if (item.getItemId() == R.id.add_manually_save) {
            if (canSave()) {
                addManuallySave();
                if (mCurrentCollectible != null) {
                    mSnackBarMessage = mCurrentCollectible.getTypeForEditActivity() + " added";
                } else {
                    mSnackBarMessage = "Error while adding " + mAppConstants.collNameLowerCaseForCount(1);
                }
                saveActivityResult();
                finish();
            } else {
                CLZSnackBar.showSnackBar(this, this.cantSaveMessage(), 0);
            }
        }
        // Any item not handled above is reached here, with the result refreshed before the menu
        // call is passed to the superclass.
        saveActivityResult();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Serves the fragments held by the current tab list rather than making new ones; getCount
     * gives 0 while the list is null.
     */
    class FragmentPagerAdapterImpl extends FragmentStatePagerAdapter {
        FragmentPagerAdapterImpl(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mEditTabList.get(position).getEditFragment();
        }

        @Override
        public int getCount() {
            return ListUtils.emptyIfNull(mEditTabList).size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mEditTabList.get(position).getTitle();
        }

        /**
         * POSITION_NONE makes the pager treat every existing page as gone, so pages are rebuilt
         * from the current tab list after a change.
         */
        @Override
        public int getItemPosition(Object object) {
            return FragmentStatePagerAdapter.POSITION_NONE;
        }
    }

    /**
     * Depends on the pager position, which must be a valid index into the current tab list.
     */
    private EditTab currentEditTab() {
        return mEditTabList.get(mViewPager.getCurrentItem());
    }
    /**
     * Back is handled in order: the current tab's own back stack, then fragments pushed on the
     * activity's back stack, then an unsaved-changes prompt, and only then normal back.
     */
    @Override
    public void onBackPressed() {
        EditTab tab = currentEditTab();
        if (tab.getEditFragment().canPopBackStack()) {
            tab.getEditFragment().popBackStack();
            return;
        }

        updateActionbarTitle();

        if (getSupportFragmentManager().getBackStackEntryCount() >= 1) {
            super.onBackPressed();
            return;
        }

        // In edit mode, Save Changes, Cancel and Discard Changes go to
        // mUnsavedOnButtonClickListener; in add mode this activity is the listener, so Yes leaves
        // through onPositiveButtonClicked and No just drops the dialog.
        if (!mInAddMode && hasUnsavedChanges()) {
            mUnsavedChangesDialog = ThreeButtonDialogFragment.newInstance("Unsaved changes", "You have unsaved changes, what would you like to do?",
                    "Save Changes", "Cancel", "Discard Changes", mUnsavedOnButtonClickListener);
            mUnsavedChangesDialog.show(getSupportFragmentManager(), FRAGMENT_TAG_UNSAVED);
        } else if (mInAddMode && hasUnsavedAddManuallyChanges()) {
            mUnsavedChangesDialog = ThreeButtonDialogFragment.newInstance("Unsaved changes", "You haven't added this " + mAppConstants.collNameLowerCaseForCount(1) + " yet. Are you sure you want to cancel adding this " + mAppConstants.collNameLowerCaseForCount(1) + "?",
                    "Yes", null, "No", this);
            mUnsavedChangesDialog.show(getSupportFragmentManager(), FRAGMENT_TAG_UNSAVED);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onPositiveButtonClicked(ThreeButtonDialogFragment dialog) {
        // Only the add-mode unsaved dialog names this activity as listener, so a match here means
        // the user confirmed leaving without adding.
        if (dialog == mUnsavedChangesDialog) {
            mUnsavedChangesDialog = null;
            // Calls the superclass directly so the unsaved check in onBackPressed does not run
            // again.
            super.onBackPressed();
        }
    }

    @Override
    public void onNeutralButtonClicked(ThreeButtonDialogFragment dialog) {
    }

    @Override
    public void onNegativeButtonClicked(ThreeButtonDialogFragment dialog) {
        if (dialog == mUnsavedChangesDialog) {
            mUnsavedChangesDialog = null;
        }
    }

    /**
     * Every tab must agree; one tab returning false blocks any save.
     */
    private boolean canSave() {
        for (EditTab  editTab : mEditTabList) {
            if (!editTab.getEditFragment().canSave()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the first non-empty message in tab order, or null when no tab gives one.
     */
    private String cantSaveMessage() {
        for (EditTab  editTab : mEditTabList) {
            String cantSaveMessage = editTab.getEditFragment().cantSaveMessage();
            if (TextUtils.isEmpty(cantSaveMessage) == false) {
                return cantSaveMessage;
            }
        }
        return null;
    }

    /**
     * True as soon as any tab's data differs from the record as loaded.
     */
    private boolean hasUnsavedChanges() {
        for (EditTab  editTab : mEditTabList) {
            if (editTab.getEditFragment().dataEquals(mCurrentCollectible) == false) {
                return true;
            }
        }
        return false;
    }

    /**
     * In add mode a tab decides with the stored preferences whether its fields hold anything worth
     * keeping.
     */
    private boolean hasUnsavedAddManuallyChanges() {
        for (EditTab  editTab : mEditTabList) {
            if (editTab.getEditFragment().hasUnsavedAddManuallyChanges(mPrefs)) {
                return true;
            }
        }
        return false;
    }

    private void fillAddManualDefaults() {
        for (EditTab  editTab : mEditTabList) {
            editTab.getEditFragment().fillAddManualDefaults(mPrefs);
        }
    }

    /**
     * Requires a non-null mCurrentCollectible. Each tab writes its fields into the same object;
     * duplicate fields are then synced, the record is marked dirty and one database save persists
     * it.
     */
    private void saveCurrentEdits() {
        for (EditTab  editTab : mEditTabList) {
            editTab.getEditFragment().saveToCollectible(mCurrentCollectible);
        }

        mCurrentCollectible.syncDuplicateFields();
        mCurrentCollectible.setDirty(true);

        mDatabase.saveCollectibleChanges(mCurrentCollectible);
    }

    /**
     * Looks up the ID at the current position, so the index must be in range and the ID array
     * non-null.
     */
    private Collectible fetchCollectibleFromDatabase() {
        return mDatabase.getCollectible(mCollectibleIDS[mCollectibleIndex]);
    }

    private void loadCollectibleInEditFragment() {
        for (EditTab  editTab : mEditTabList) {
            editTab.getEditFragment().setCollectible(mCurrentCollectible);
        }
    }

    /**
     * Tolerates a null tab list, giving no iterations.
     */
    private void applyEditListeners() {
        for (EditTab editTab : ListUtils.emptyIfNull(mEditTabList)) {
            editTab.getEditFragment().setEditFragmentListener(mEditFragmentListener);
        }
    }

    /**
     * In edit mode the result carries the position, the ID at that position and both flags; in add
     * mode it carries the message and the last inserted ID, which is -1 when nothing was inserted.
     */
    private void saveActivityResult() {
        Intent resultIntent = new Intent();

        if (!mInAddMode) {
            resultIntent.putExtra(RESULT_COLLECTIBLE_INDEX, mCollectibleIndex);
            resultIntent.putExtra(RESULT_SAVED_CHANGES, mHasSavedChanges);
            resultIntent.putExtra(RESULT_COLLECTIBLE_ID, mCollectibleIDS[mCollectibleIndex]);
            resultIntent.putExtra(RESULT_DID_DELETE, mDidDelete);

            setResult(REQUEST_CODE_EDIT_ACTIVITY, resultIntent);
        } else {
            resultIntent.putExtra("ACTIVITY_RESULT_SNACKBARMESSAGE", mSnackBarMessage);
            resultIntent.putExtra("ACTIVITY_RESULT_LASTADDEDID", mLastAddedCollectibleID);

            setResult(REQUEST_CODE_ADD_MANUALLY, resultIntent);
        }
    }

    @Override
    public void onProgressFragmentCancel(ProgressDialogFragment fragment) {

    }

    @Override
    public void onCoverUploaderDidStart(CoverUploader coverUploader) {
        // Shows a progress dialog with a maximum of 100 while the uploader runs; it is dismissed
        // in onCoverUploaderDidFinish.
        mUploadCoverProgressDialog = ProgressDialogFragment.newInstance("Upload Custom Cover",
                "Uploading",
                100,
                true,
                false,
                this);
        mUploadCoverProgressDialog.show(getSupportFragmentManager(), FRAGMENT_TAG_UPLOAD_PROGRESS);
    }

    @Override
    public void onCoverUploaderDidFinish(CoverUploader coverUploader, CloudResult cloudResult) {
        // The dialog created when the upload started is closed before any outcome is shown.
        mUploadCoverProgressDialog.dismiss();
        mUploadCoverProgressDialog = null;

        // error code 3: not logged in to the cloud
        if (cloudResult.isError && cloudResult.errorCode == 3) {
            ThreeButtonDialogFragment.newInstance("Log in to CLZ Cloud", "To upload your cover to CLZ Cloud, log in via the Settings menu")
                    .show(getSupportFragmentManager(), "randomtag");
        } else if (cloudResult.isError) {
            // Any other error shows the message from the result; success shows a fixed
            // confirmation.
            CLZSnackBar.showSnackBar(this, cloudResult.errorMessage, 0);
        } else {
            CLZSnackBar.showSnackBar(this, "Cover uploaded successfully", 0);
        }
    }

    /**
     * Does nothing in add mode or before a record is loaded, leaving the subtitle set in onCreate.
     */
    private void updateActionbarTitle() {
        if (!mInAddMode && mCurrentCollectible != null) {
            getSupportActionBar().setTitle(null);
            getSupportActionBar().setSubtitle("Edit " + mCurrentCollectible.getTypeForEditActivity());
        }
    }

    /**
     * The Runnable is posted on the main thread's Handler; after 1000 ms it re-enables the menu
     * and rebuilds it.
     */
    private void temporarilyDisableMenu() {
        mOptionsMenuEnabled = false;
        supportInvalidateOptionsMenu();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mOptionsMenuEnabled = true;
                supportInvalidateOptionsMenu();
            }
        }, 1000);
    }

    private void updateTitle(String title) {
    }

    /**
     * Only the fragment of the tab on screen is told that permissions changed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        currentEditTab().getEditFragment().didUpdatePermissions();
    }

    /**
     * Adds the fragment over the pager with a back stack entry, which is what makes the back-stack
     * count check in onBackPressed pop it.
     */
    protected void pushAddFragment(Fragment fragment, String tag) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out, R.anim.push_right_in, R.anim.push_right_out);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.add(R.id.viewPager, fragment, tag);
        fragmentTransaction.commit();
    }

    /**
     * Same as pushAddFragment but with vertical slide animations.
     */
    protected void pushFromBottom(Fragment fragment, String tag) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_bottom, R.anim.slide_in_top, R.anim.slide_out_top);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.add(R.id.viewPager, fragment, tag);
        fragmentTransaction.commit();
    }

    /**
     * Hides the keyboard for whichever view has focus, then moves focus to the coordinator layout
     * so no field keeps it.
     */
    public void clearFocusAndDismissKeyboard() {
        if (mCoordinatorLayout.findFocus() != null) {
            View view = mCoordinatorLayout.findFocus();
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        mCoordinatorLayout.requestFocus();
    }


    /**
     * Shows the dialog only while fragment state is not yet saved, since showing after
     * onSaveInstanceState would throw; otherwise the request is dropped.
     */
    protected void showAsDialogOnLarge(OptionalFullscreenDialogFragment dialogFragment, String tag, int containerId) {
        FragmentManager fragmentManager = getSupportFragmentManager();

        if (!fragmentManager.isStateSaved()) {
            dialogFragment.show(fragmentManager, tag);
            return;
        }
    }

    /**
     * A DatabaseLimitException is caught and only printed, so mCurrentCollectible keeps its prior
     * value, null in add mode, and the else branch opens the purchase screen through
     * showIAPScreen.
     */
    public void addManuallySave() {
        try {
            mCurrentCollectible = mDatabase.insertNewCollectible();
        } catch (DatabaseHelper.DatabaseLimitException e) {
            e.printStackTrace();
        }

        if (mCurrentCollectible != null) {
            mCurrentCollectible.setDirty(true);
            // The tabs' data is written and saved before the ID is read and before the pending
            // cover is applied and saved again.
            this.saveCurrentEdits();
            mLastAddedCollectibleID = mCurrentCollectible.getId();

            if (StringUtils.isNotEmpty(mAddManuallyCoverPath)) {
                mCurrentCollectible.setFrontCoverFile(new File(mAddManuallyCoverPath), false);
                mAddManuallyCoverPath = null;
            }

            mDatabase.saveCollectibleChanges(mCurrentCollectible);
        } else {
            ActivityUtil.showIAPScreen(this, mDatabase, mAppPermissionManager, mAppConstants);
        }
    }

    /**
     * Receives requests from every tab fragment; each push first removes focus and the keyboard so
     * no field stays active behind the picker.
     */
    private EditBaseFragment.EditFragmentListener mEditFragmentListener = new EditBaseFragment.EditFragmentListener() {
        @Override
        public void requestPushMultipleValueFragment(MultipleValuePickerFragment multipleValuePickerFragment, String tag) {
            clearFocusAndDismissKeyboard();
            showAsDialogOnLarge(multipleValuePickerFragment, tag, R.id.fragment_root);
            updateTitle(multipleValuePickerFragment.getFragmentTitle());
        }

        @Override
        public void requestPopFragment() {
            clearFocusAndDismissKeyboard();
            EditActivity.this.onBackPressed();
        }

        @Override
        public void requestPushPickItemDetailFromBottom(ManagePickListDetailFragment pickItemFragment, String tag) {
            clearFocusAndDismissKeyboard();
            showAsDialogOnLarge(pickItemFragment, tag, R.id.fragment_root);
            updateTitle(pickItemFragment.windowTitle());
        }

        // In edit mode the cover change is saved at once, with an empty path clearing the front
        // covers; in add mode the path is only kept until addManuallySave has a row to attach it
        // to.
        @Override
        public void onCoverPicked(String path) {
            if (!mInAddMode) {
                if (StringUtils.isNotEmpty(path)) {
                    mCurrentCollectible.setFrontCoverFile(new File(path), false);
                    mDatabase.saveCollectibleChanges(mCurrentCollectible);
                } else {
                    mCurrentCollectible.clearFrontCovers();
                    mDatabase.saveCollectibleChanges(mCurrentCollectible);
                }
                mHasSavedChanges = true;
                saveActivityResult();
            } else {
                mAddManuallyCoverPath = path;
            }
        }

        // The uploader reports progress and result back to this activity through the
        // CoverUploaderListener callbacks.
        @Override
        public void uploadCover() {
            if (mConnectivityTester.isConnected()) {
                CoverUploader coverUploader = mInjector.getInstance(CoverUploader.class);
                coverUploader.uploadCover(EditActivity.this, mCurrentCollectible, EditActivity.this);
            } else {
                CLZSnackBar.showSnackBar(EditActivity.this, "Not connected", 0);
            }
        }

        @Override
        public void setExpandAppBar(boolean expanded) {
            if (mAppBarLayout != null) {
                mAppBarLayout.setExpanded(expanded, true);
            }
        }

    };

    /**
     * Used by the edit-mode unsaved dialog: Save Changes saves and closes unless a tab refuses,
     * Discard Changes closes and keeps earlier reported changes, and Cancel just dismisses.
     */
    private ThreeButtonDialogFragment.OnButtonClickListener mUnsavedOnButtonClickListener = new ThreeButtonDialogFragment.OnButtonClickListener() {
        @Override
        public void onPositiveButtonClicked(ThreeButtonDialogFragment dialog) {
            if (!canSave()) {
                CLZSnackBar.showSnackBar(EditActivity.this, cantSaveMessage(), 0);
                return;
            }
            saveCurrentEdits();
            mHasSavedChanges = true;
            saveActivityResult();
            finish();
        }

        @Override
        public void onNegativeButtonClicked(ThreeButtonDialogFragment dialog) {
            saveActivityResult();
            finish();
        }

        @Override
        public void onNeutralButtonClicked(ThreeButtonDialogFragment dialog) {
            dialog.dismiss();
        }
    };

    /**
     * Remove sets the flag and writes the result before the row is removed, so the result still
     * carries the ID being deleted; addToDeleted receives it before deleteCollectible.
     */
    private ThreeButtonDialogFragment.OnButtonClickListener mDeleteOnButtonClickListener = new ThreeButtonDialogFragment.OnButtonClickListener() {
        @Override
        public void onPositiveButtonClicked(ThreeButtonDialogFragment dialog) {
            mDidDelete = true;
            saveActivityResult();
            mDatabase.addToDeleted(mCollectibleIDS[mCollectibleIndex]);
            mDatabase.deleteCollectible(mCollectibleIDS[mCollectibleIndex]);
            finish();
        }

        @Override
        public void onNegativeButtonClicked(ThreeButtonDialogFragment dialog) {}

        @Override
        public void onNeutralButtonClicked(ThreeButtonDialogFragment dialog) {}
    };


    /**
     * A disabled item is also hidden, so prev, next or save vanish from the toolbar rather than
     * appearing greyed out.
     */
    private static void SetEnabled(MenuItem menuItem, boolean enabled) {
        if (enabled) {
            menuItem.setEnabled(true);
            menuItem.setVisible(true);
        } else {
            menuItem.setEnabled(false);
            menuItem.setVisible(false);
        }
    }

}
