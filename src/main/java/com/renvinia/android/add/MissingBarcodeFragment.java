/*
 * Base dialog for reporting a scanned barcode: the user fills in fields, the data goes to a server
 * as an XML POST, and the parsed reply goes back to a listener. bindViews inflates the content
 * layout, sends Add to submitData and Cancel to the listener. Subclasses supply the URL, the
 * action string, the collectible fields, the parsing of the reply and the rule for enabling Add.
 * setBarcode and onResume both call updateUIForBarcode. SingleValueAutoCompleteImpl lets a field's
 * value be picked from look-up items, or created in a detail editor, and then written back to the
 * field.
 */
package com.renvinia.android.add;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.renvinia.R;
import com.renvinia.android.AppConstants;
import com.renvinia.android.CoreSearchResult;
import com.renvinia.android.database.Database;
import com.renvinia.android.entity.LookUpItem;
import com.renvinia.android.fragment.ManagePickListDetailFragment;
import com.renvinia.android.fragment.OldProgressDialogFragment;
import com.renvinia.android.fragment.OptionalFullscreenDialogFragment;
import com.renvinia.android.fragment.RoboORMSherlockDialogFragment;
import com.renvinia.android.fragment.SingleLookUpItemPickerFragment;
import com.renvinia.android.fragment.ThreeButtonDialogFragment;
import com.renvinia.android.pojo.ManagePickListInfo;
import com.renvinia.android.util.CLZResponse;
import com.renvinia.android.util.ContextUtils;
import com.renvinia.android.util.Prefs;
import com.renvinia.android.util.QueryExecutor;
import com.renvinia.android.util.XMLQueryBuilder;
import com.renvinia.android.view.SingleValueAutoComplete;
import com.google.inject.Inject;
import com.google.inject.Injector;

import java.util.ArrayList;
import java.util.List;

public abstract class MissingBarcodeFragment extends OptionalFullscreenDialogFragment {

  private static final String FRAGMENT_TAG_PROGRESS = "FRAGMENT_TAG_PROGRESS";
  private static final String FRAGMENT_TAG_VALUEPICKER = "FRAGMENT_TAG_VALUEPICKER";
  private static final String FRAGMENT_TAG_VALUE_DETAIL = "FRAGMENT_TAG_VALUE_DETAIL";

  /**
   * Stays null until bindViews runs, which is why updateAddbuttonEnabled checks it before use.
   */
  protected Button mAddButton;
  private TextView mPleaseNoteTextView;

  @Inject
  private AppConstants mAppConstants;

  @Inject
  private Database mDatabase;

  @Inject
  private Injector mInjector;

  @Inject
  private Prefs mPrefs;

  /**
   * Optional; every call through it is null-checked, so submit and cancel results are simply
   * dropped when no listener is set.
   */
  private MissingBarcodeFragmentListener mMissingBarcodeFragmentListener;
  private OldProgressDialogFragment mProgressDialogFragment;

  protected String mBarcode;

  /**
   * Refreshes the subclass UI straight away, so a barcode set while the dialog is visible appears
   * without waiting for onResume.
   */
  public void setBarcode(String barcode) {
    mBarcode = barcode;

    updateUIForBarcode();
  }

  public void setMissingBarcodeFragmentListener(MissingBarcodeFragmentListener missingBarcodeFragmentListener) {
    mMissingBarcodeFragmentListener = missingBarcodeFragmentListener;
  }

  /**
   * Called after each text edit, after a pick, and in onResume, so the button always reflects the
   * subclass rule for the current field values.
   */
  protected void updateAddbuttonEnabled() {
    if (mAddButton != null) {
      mAddButton.setEnabled(canEnableAddButton());
    }
  }

  @Override
  protected int getLayoutResourceID() {
    return R.layout.fragment_missing_barcode;
  }

  @Override
  protected String windowTitle() {
    return null;
  }

  protected abstract String getMissingBarcodeReportURLString();
  protected abstract String getXMLActionString();

  protected abstract void appendCollectibleData(final XMLQueryBuilder xmlQueryBuilder);

  /**
   * Builds the request header from the action string, the app name, the stored user name and
   * password, the three-part app version and the device size. It lets the subclass append its
   * fields and POSTs the query. An error reply shows the server message in a dialog. Any other
   * reply is parsed by the subclass, marked selected and handed to the listener.
   */
  private void submitData() {
    final String appVersion = ContextUtils.threeNumberAppVersionString(getContext());

    final XMLQueryBuilder xmlQueryBuilder = new XMLQueryBuilder(new XMLQueryBuilder.XMLQueryBuilderVars(getXMLActionString(), mAppConstants.getConnectUtilAppName(), mPrefs.getClzUserName(), mPrefs.getClzPassword(), appVersion, ContextUtils.getDeviceSizeForContext(getContext()).getXmlString()));
    appendCollectibleData(xmlQueryBuilder);

    // Kept in a field so the asynchronous callback below can dismiss the same dialog it showed.
    mProgressDialogFragment = OldProgressDialogFragment.newInstance(null, "Submitting data...", 0, false, false, null);
    mProgressDialogFragment.show(getActivity().getSupportFragmentManager(), FRAGMENT_TAG_PROGRESS);

    QueryExecutor.executeQuery(getContext(), getMissingBarcodeReportURLString(), xmlQueryBuilder.queryString(), QueryExecutor.QueryType.POST, true, new CLZResponse.DefaultParser(), new QueryExecutor.QueryExecutorCallback() {
      @Override
      public void didExecuteQuery(String result, CLZResponse response) {
        if (response.isError()) {
          ThreeButtonDialogFragment.newInstance("Error", response.getResponseMessage()).show(getChildFragmentManager());
        }
        else {
          // Receives the raw reply string, not the parsed CLZResponse, so the subclass does its
          // own XML parsing.
          CoreSearchResult result1 = generateCoreSearchResultWithResponseXML(result);
          result1.setIsSelected(true);

          if (mMissingBarcodeFragmentListener != null) {
            mMissingBarcodeFragmentListener.didSuccessfullySubmit(MissingBarcodeFragment.this, result1);
          }
        }
        // Runs after both branches, so the progress dialog closes whether the submit succeeded or
        // failed.
        mProgressDialogFragment.dismiss();
      }
    });
  }

  protected abstract CoreSearchResult generateCoreSearchResultWithResponseXML(String responseXML);

  @Override
  protected boolean onBackPressed() {
    return false;
  }

  /**
   * Subclasses attach this to their inputs; only afterTextChanged does anything, re-checking the
   * Add button after every edit.
   */
  protected TextWatcher mDefaultTextWatcher = new TextWatcher() {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}
    @Override
    public void afterTextChanged(Editable arg0) {
      updateAddbuttonEnabled();
    }
  };

  @Override
  protected void bindViews() {
    super.bindViews();

    // attachToRoot is true, so the content views become part of the hierarchy before the
    // getViewForID lookups that follow.
    FrameLayout missingBarcodeContentView = getViewForID(R.id.missingBarcodeContentView);
    LayoutInflater.from(getContext()).inflate(R.layout.fragment_missing_barcode_content, missingBarcodeContentView, true);

    mAddButton = getViewForID(R.id.addButton);
    mAddButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        submitData();
      }
    });

    Button cancelButton = getViewForID(R.id.cancelButton);
    cancelButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (mMissingBarcodeFragmentListener != null) {
          mMissingBarcodeFragmentListener.cancelSubmit(MissingBarcodeFragment.this);
        }
      }
    });

    mPleaseNoteTextView = getViewForID(R.id.pleaseNoteTextField);
    // Builds the sentence from the sync app name in lower case, so it changes with AppConstants.
    mPleaseNoteTextView.setText("Please note: this information is also used to improve our Core online " + mAppConstants.getConnectSyncAppName().toLowerCase() + " database.");
  }

  /**
   * Re-checks Add and redraws the barcode UI each time the dialog comes back to the foreground,
   * catching changes made while it was hidden.
   */
  @Override
  public void onResume() {
    super.onResume();

    updateAddbuttonEnabled();
    updateUIForBarcode();
  }

  protected abstract boolean canEnableAddButton();
  protected abstract void updateUIForBarcode();

  @Override
  protected boolean dismissOnTouchOutside() {
    return false;
  }

  // -2 means wrap content
  @Override
  protected int desiredDialogWidthDP() {
    return -2;
  }

  @Override
  protected int desiredDialogHeightDP() {
    return -2;
  }

  /**
   * One instance serves one field type. The look-up item class passed in picks the pick-list info,
   * the detail editor and the database table used for the picker.
   */
  class SingleValueAutoCompleteImpl implements SingleValueAutoComplete.SingleValueAutoCompleteListener {

    private Class<? extends LookUpItem> mLookupItemClass;

    SingleValueAutoCompleteImpl(Class<? extends LookUpItem> lookupItemClass) {
      mLookupItemClass = lookupItemClass;
    }

    /**
     * Seeds the picker with the field's current value (none if that value is null) and its title.
     * It wires pick and add handlers, loads the items for the class from the database, and then
     * shows the picker as a child dialog.
     */
    @Override
    public void onClick(final SingleValueAutoComplete singleValueAutoComplete) {

      final ManagePickListInfo managePickListInfo = mAppConstants.managePickListInfoFor(mLookupItemClass);

      List<String> existingValues = new ArrayList<>();
      String foundValue = singleValueAutoComplete.getValue();
      if (foundValue != null) {
        existingValues.add(foundValue);
      }

      final SingleLookUpItemPickerFragment singleLookUpItemPickerFragment = managePickListInfo.newSingleValueLookUpItemPickerFragment();
      singleLookUpItemPickerFragment.setExistingValues(existingValues);
      singleLookUpItemPickerFragment.setValueTitle(singleValueAutoComplete.getValueTitle());
      singleLookUpItemPickerFragment.setListener(new SingleLookUpItemPickerFragment.Listener() {

        // Order matters: hide the keyboard, set the field, record the value through
        // getOrInsertLookUpItem, close the picker, and only then re-check Add, since the field may
        // now be filled.
        @Override
        public void didPickValue(SingleLookUpItemPickerFragment fragment, String pickedValue) {
          fragment.dismissKeyboardFromDialog();
          singleValueAutoComplete.setValue(pickedValue);
          mDatabase.getOrInsertLookUpItem(mLookupItemClass, pickedValue);
          fragment.dismiss();

          updateAddbuttonEnabled();
        }

        // Opens the class's detail editor, created by the injector, prefilled with the text typed
        // into the picker's search and with its warning hidden.
        @Override
        public void addButtonPushed(final SingleLookUpItemPickerFragment fragment) {

          final ManagePickListDetailFragment managePickListDetailFragment = mInjector.getInstance(managePickListInfo.getDetailFragmentClass());
          managePickListDetailFragment.setQueryString(fragment.getQuery());
          managePickListDetailFragment.setManagePickListInfo(managePickListInfo);
          managePickListDetailFragment.setHideWarning(true);
          managePickListDetailFragment.setManagePickListDetailFragmentListener(new ManagePickListDetailFragment.ManagePickListDetailFragmentListener() {

            @Override
            public void requestBackStackPop(ManagePickListDetailFragment aManagePickListDetailFragment) {
              aManagePickListDetailFragment.dismiss();

              if(aManagePickListDetailFragment.getLookUpItem() != null) {
                fragment.setScrollToItem(aManagePickListDetailFragment.getLookUpItem().getDisplayName());
              }

              mDatabase.getLookupItems(mLookupItemClass,fragment);
            }
          });

          managePickListDetailFragment.setOnDismissListener(new RoboORMSherlockDialogFragment.OnDismissListener() {
            @Override
            public void dialogDidDismiss(RoboORMSherlockDialogFragment dialogFragment) {
              LookUpItem editedItem = managePickListDetailFragment.getLookUpItem();

              if(editedItem != null && managePickListDetailFragment.didChange()) {
                singleLookUpItemPickerFragment.getListener().didPickValue(singleLookUpItemPickerFragment, editedItem.getDisplayName());
              }
            }
          });


          managePickListDetailFragment.show(getChildFragmentManager(), FRAGMENT_TAG_VALUE_DETAIL);


        }


      });

      // The picker is given its list before it is shown.
      mDatabase.getLookupItems(mLookupItemClass, singleLookUpItemPickerFragment);
      singleLookUpItemPickerFragment.show(getChildFragmentManager(), FRAGMENT_TAG_VALUEPICKER);
    }

    @Override
    public void editSelected(SingleValueAutoComplete singleValueAutoComplete) {
    }

  }

  /**
   * didSuccessfullySubmit is called only for a non-error reply, carrying a result already marked
   * selected; cancelSubmit is called only from the Cancel button.
   */
  public interface MissingBarcodeFragmentListener {

    void didSuccessfullySubmit(MissingBarcodeFragment missingBarcodeFragment, CoreSearchResult coreSearchResult);

    void cancelSubmit(MissingBarcodeFragment missingBarcodeFragment);

  }

}
