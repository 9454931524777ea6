/*
 * Lists, as plain strings, which classes of the app hold injection points and which fields,
 * constructors and types are involved. It does this by filling the collections passed to its
 * overrides of com.google.inject.AnnotationDatabase. Field names and constructor descriptors go
 * into nested maps keyed first by the annotation's fully qualified name and then by a class's
 * binary name. Two flat sets hold the classes with injection points and the types that get bound.
 * The class keeps no state of its own, so the overrides can run in any order, and a repeated call
 * puts equal fresh sets over the same keys.
 */
package com.renvinia;

import com.google.inject.AnnotationDatabase;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import roboguice.fragment.FragmentUtil;

/**
 * Every string here is compared literally as a map key or set element, so class names must be
 * binary names (nested classes joined with "$") and field names must match the declared field
 * exactly, prefix and all. The class holds no fields, so all results live in the collections the
 * caller passes in.
 */
public class AnnotationDatabaseImpl extends AnnotationDatabase {
	/**
	 * Fills the caller's annotation map in two passes, first for com.google.inject.Inject and then
	 * for roboguice.inject.InjectView, each with its own inner map. After this runs,
	 * map.get("com.google.inject.Inject").get("com.renvinia.android.util.Prefs") gives the
	 * seven-name set built further down, and
	 * map.get("roboguice.inject.InjectView").get("com.renvinia.android.util.Prefs") gives null
	 * because Prefs has no view entry. A null argument fails with a NullPointerException on the
	 * first get.
	 */
	@Override
	public void fillAnnotationClassesAndFieldsNames(HashMap<String, Map<String, Set<String>>> mapAnnotationToMapClassWithInjectionNameToFieldSet) {
		// The annotation key is the fully qualified annotation name as a string, so any difference
		// in spelling makes a separate inner map instead of adding to the one a reader would look
		// up.
		String annotationClassName = "com.google.inject.Inject";
		// Get-or-create: an inner map already stored under this annotation is reused, so classes
		// that another filler put there stay in place and only the keys written below are
		// replaced.
		Map<String, Set<String>> mapClassWithInjectionNameToFieldSet = mapAnnotationToMapClassWithInjectionNameToFieldSet.get(annotationClassName);
		if (mapClassWithInjectionNameToFieldSet == null){
			mapClassWithInjectionNameToFieldSet =  new HashMap<String, Set<String>>();
			// The new inner map goes into the outer map before any class is added. Every later put
			// through the local reference then lands in the caller's structure, because the outer
			// map holds that same object and not a copy.
			mapAnnotationToMapClassWithInjectionNameToFieldSet.put(annotationClassName,mapClassWithInjectionNameToFieldSet);
		}
		
		// Each class gets a fresh HashSet that no other class shares, so editing one class's names
		// cannot leak into another. Adding the same name twice leaves one element, and order does
		// not matter.
		Set<String> collectibleImportTaskFields = new HashSet<String>();
		// Names are field names only, with no type information; the field's type is not recorded
		// in this map.
		collectibleImportTaskFields.add("mFilePathHelper");
		collectibleImportTaskFields.add("mApplication");
		collectibleImportTaskFields.add("mCollectibleConfigProvider");
		collectibleImportTaskFields.add("mFolderProvider");
		collectibleImportTaskFields.add("mInjector");
		collectibleImportTaskFields.add("mDatabase");
		// HashMap.put replaces any set already stored for this class name, so a class can only
		// have its Inject fields given in one place. A second block for the same key would
		// silently discard the first.
		mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.util.CollectibleImportTask",collectibleImportTaskFields);
		
		Set<String> missingBarcodeFragmentFields = new HashSet<String>();
		missingBarcodeFragmentFields.add("mAppConstants");
		missingBarcodeFragmentFields.add("mInjector");
		missingBarcodeFragmentFields.add("mDatabase");
		missingBarcodeFragmentFields.add("mPrefs");
		// Stored under the "add" package name. Several simple class names below exist in both the
		// add and fragment packages, and the fully qualified key keeps their entries apart.
		mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.add.MissingBarcodeFragment",missingBarcodeFragmentFields);
		
		Set<String> manualPopupDialogFragmentFields = new HashSet<String>();
		manualPopupDialogFragmentFields.add("mPrefs");
		// Dialog fragments such as this one list only one name here, and the same class's view
		// fields (mButton, mImageView, mRootLinearLayout) are registered separately under
		// InjectView further down.
		mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.fragment.ManualPopupDialogFragment",manualPopupDialogFragmentFields);
		
		Set<String> databaseHelperFields = new HashSet<String>();
		databaseHelperFields.add("mFilePathHelper");
		databaseHelperFields.add("mAppConstants");
		// This set uses "application" with no "m" prefix while other sets use "mApplication". Each
		// set follows the spelling of its own class's field, so a name copied from another class's
		// block may not match.
		databaseHelperFields.add("application");
		databaseHelperFields.add("mFolderProvider");
		databaseHelperFields.add("mInjector");
		databaseHelperFields.add("mPrefs");
		databaseHelperFields.add("mAppPermissionsManager");
		// DatabaseHelper lists seven names: mFilePathHelper, mAppConstants, application,
		// mFolderProvider, mInjector, mPrefs and mAppPermissionsManager.
		mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.database.DatabaseHelper",databaseHelperFields);
		
		Set<String> connectSyncServiceFields = new HashSet<String>();
		connectSyncServiceFields.add("mFilePathHelper");
		connectSyncServiceFields.add("mAppConstants");
		connectSyncServiceFields.add("mInjector");
		connectSyncServiceFields.add("mDatabase");
		connectSyncServiceFields.add("mPrefs");
		// ConnectSyncService and ConnectXMLReaderService share four names and differ only by
		// mPrefs. The sets are still built separately because each key needs its own set object.
		mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.service.ConnectSyncService",connectSyncServiceFields);
		
		Set<String> connectXMLReaderServiceFields = new HashSet<String>();
		connectXMLReaderServiceFields.add("mFilePathHelper");
		connectXMLReaderServiceFields.add("mAppConstants");
		connectXMLReaderServiceFields.add("mInjector");
		connectXMLReaderServiceFields.add("mDatabase");
		mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.service.ConnectXMLReaderService",connectXMLReaderServiceFields);
		
		Set<String> accountDialogFragmentFields = new HashSet<String>();
		accountDialogFragmentFields.add("mPrefs");
		mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.fragment.AccountDialogFragment",accountDialogFragmentFields);
		
		Set<String> templateDialogFragmentFields = new HashSet<String>();
		templateDialogFragmentFields.add("mTemplateProvider");
		templateDialogFragmentFields.add("mPrefs");
		mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.fragment.TemplateDialogFragment",templateDialogFragmentFields);
		
		Set<String> collectibleDetailFragmentFields = new HashSet<String>();
		collectibleDetailFragmentFields.add("mFilePathHelper");
		// "xslTransformer" has no "m" prefix, unlike the other names in this set. Lookups match
		// the literal string, so changing the field's name in the class requires changing it here
		// too.
		collectibleDetailFragmentFields.add("xslTransformer");
		collectibleDetailFragmentFields.add("mInjector");
		collectibleDetailFragmentFields.add("mDatabase");
		collectibleDetailFragmentFields.add("mPrefs");		
		// The same class also gets an InjectView entry (mViewPager, mRootLayout) in the second
		// inner map. The two entries live under different annotation keys and are never merged.
		mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.fragment.CollectibleDetailFragment",collectibleDetailFragmentFields);
		
		Set<String> mainLayoutActivityFields = new HashSet<String>();
		mainLayoutActivityFields.add("mAppConstants");
		mainLayoutActivityFields.add("mFilePathHelper");
		// The names "mTransformer", "mCachedXSLTransformer", "mMainTemplateXSLTransformer",
		// "mTemplateXSLTransformer" and "mPreviewTemplateXSLTransformer" in different classes are
		// distinct strings. A set records only the name its own class uses.
		mainLayoutActivityFields.add("mTransformer");
		mainLayoutActivityFields.add("mConnectivityTester");
		mainLayoutActivityFields.add("mFolderProvider");
		mainLayoutActivityFields.add("mInjector");
		mainLayoutActivityFields.add("mSyncParametersProvider");
		mainLayoutActivityFields.add("mAddTabProvider");
		mainLayoutActivityFields.add("mDatabase");
		mainLayoutActivityFields.add("mPrefs");
		mainLayoutActivityFields.add("mSortOptionProvider");
		mainLayoutActivityFields.add("mAppPermissionsManager");
		// MainLayoutActivity has the largest Inject set, with twelve names, and also the largest
		// InjectView set, with twenty-five. Both are stored under the same class key in the two
		// different inner maps.
		mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.activity.MainLayoutActivity",mainLayoutActivityFields);
		
		Set<String> folderItemFields = new HashSet<String>();
		folderItemFields.add("mDatabase");
		// Several folder classes (FolderItem, DBFieldIntegerFolder, LoanerFolder,
		// DBFieldBooleanFolder, CollectionStatusFolder) each get a one-element set with
		// "mDatabase". Each still needs its own key, because one class's key does not cover
		// another.
		mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.folder.FolderItem",folderItemFields);
		
		Set<String> cloudLoginFragmentFields = new HashSet<String>();
		cloudLoginFragmentFields.add("mAppConstants");
		cloudLoginFragmentFields.add("mConnectivityTester");
		cloudLoginFragmentFields.add("mInjector");
		cloudLoginFragmentFields.add("mInputMethodManager");
		cloudLoginFragmentFields.add("mPrefs");
		mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.fragment.CloudLoginFragment",cloudLoginFragmentFields);
		
		Set<String> cloudV2FragmentFields = new HashSet<String>();
		cloudV2FragmentFields.add("mAppConstants");
		cloudV2FragmentFields.add("mConnectivityManager");
		cloudV2FragmentFields.add("mInjector");
		cloudV2FragmentFields.add("mDatabase");
		cloudV2FragmentFields.add("mPrefs");
		cloudV2FragmentFields.add("mAppPermissionsManager");
		// CloudV2Fragment lists "mConnectivityManager", while CloudLoginFragment above lists
		// "mConnectivityTester". These are different names, and each must match its own class.
		mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.fragment.CloudV2Fragment",cloudV2FragmentFields);
		
		Set<String> collectionStatusDialogFragmentFields = new HashSet<String>();
		collectionStatusDialogFragmentFields.add("mPrefs");
		mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.fragment.CollectionStatusDialogFragment",collectionStatusDialogFragmentFields);
		
		Set<String> dbFieldIntegerFolderFields = new HashSet<String>();
		dbFieldIntegerFolderFields.add("mDatabase");
		mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.folder.DBFieldIntegerFolder",dbFieldIntegerFolderFields);
		
		Set<String> iapFragmentFields = new HashSet<String>();
		iapFragmentFields.add("mAppConstants");
		iapFragmentFields.add("mPermissionsManager");
		iapFragmentFields.add("mDatabase");
		iapFragmentFields.add("mPrefs");
		// IAPFragment uses "mPermissionsManager", not "mAppPermissionsManager". The string must
		// equal this class's declared field name, whatever similar names other classes use.
		mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.fragment.IAPFragment",iapFragmentFields);
		
		Set<String> collectibleListFragmentFields = new HashSet<String>();
		collectibleListFragmentFields.add("mFilePathHelper");
		collectibleListFragmentFields.add("mAppConstants");
		collectibleListFragmentFields.add("mFolderProvider");
		collectibleListFragmentFields.add("mInjector");
		collectibleListFragmentFields.add("mDatabase");
		collectibleListFragmentFields.add("mSortOptionProvider");
		collectibleListFragmentFields.add("mPrefs");
		mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.fragment.CollectibleListFragment",collectibleListFragmentFields);
		
		Set<String> cachedXSLTransformerJSUriResolverFields = new HashSet<String>();
		cachedXSLTransformerJSUriResolverFields.add("mFilePathHelper");
		// A nested class is keyed by its binary name, outer name plus "$" plus inner name. A
		// dotted form such as "CachedXSLTransformer.JSUriResolver" would be a different key that
		// no class name would match.
		mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.util.CachedXSLTransformer$JSUriResolver",cachedXSLTransformerJSUriResolverFields);
		
		Set<String> iapActivityFields = new HashSet<String>();
		iapActivityFields.add("mAppConstants");
		mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.activity.IAPActivity",iapActivityFields);
		
		Set<String> searchMissingBarcodeFragmentFields = new HashSet<String>();
		searchMissingBarcodeFragmentFields.add("mInjector");
		searchMissingBarcodeFragmentFields.add("mInstantSearchManager");
		searchMissingBarcodeFragmentFields.add("mInputMethodManager");
		mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.add.SearchMissingBarcodeFragment",searchMissingBarcodeFragmentFields);
		
		Set<String> cachedXSLTransformerFields = new HashSet<String>();
		cachedXSLTransformerFields.add("mAppConstants");
		cachedXSLTransformerFields.add("mFilePathHelper");
		cachedXSLTransformerFields.add("mInjector");
		cachedXSLTransformerFields.add("mPrefs");
		// The outer CachedXSLTransformer has its own four-name set, separate from the one-name set
		// of its nested JSUriResolver above. Neither entry adds to the other.
		mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.util.CachedXSLTransformer",cachedXSLTransformerFields);
		
		Set<String> searchMissingBarcodeActivityFields = new HashSet<String>();
		searchMissingBarcodeActivityFields.add("mInjector");
		mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.add.SearchMissingBarcodeActivity",searchMissingBarcodeActivityFields);
		
		Set<String> cloudLoginActivityFields = new HashSet<String>();
		cloudLoginActivityFields.add("mInjector");
		mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.activity.CloudLoginActivity",cloudLoginActivityFields);
		
		Set<String> coverDownloaderFields = new HashSet<String>();
		coverDownloaderFields.add("mFilePathHelper");
		mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.util.CoverDownloader",coverDownloaderFields);
		
		Set<String> editActivityFields = new HashSet<String>();
		editActivityFields.add("mAppConstants");
		editActivityFields.add("mConnectivityTester");
		editActivityFields.add("mInjector");
		editActivityFields.add("mEditOptionProvider");
		// This set spells the name "mAppPermissionManager", while DatabaseHelper,
		// MainLayoutActivity and others spell it "mAppPermissionsManager". The key and field must
		// agree within each class, so the spelling is taken per class.
		editActivityFields.add("mAppPermissionManager");
		editActivityFields.add("mDatabase");
		editActivityFields.add("mPrefs");
		// EditActivity lists seven names here and four view names (mViewPager, mCoordinatorLayout,
		// mToolbar, mTabLayout) under InjectView below.
		mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.activity.EditActivity",editActivityFields);
		
		Set<String> directExportNoSyncDialogFields = new HashSet<String>();
		directExportNoSyncDialogFields.add("mAppConstants");
		directExportNoSyncDialogFields.add("mPrefs");
		mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.fragment.DirectExportNoSyncDialog",directExportNoSyncDialogFields);
		
		Set<String> instantSearchHelperFields = new HashSet<String>();
		instantSearchHelperFields.add("mInstantSearchManager");
		mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.add.InstantSearchHelper",instantSearchHelperFields);
		
		Set<String> helpDialogFragmentFields = new HashSet<String>();
		helpDialogFragmentFields.add("mAppConstants");
		mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.fragment.HelpDialogFragment",helpDialogFragmentFields);
		
		Set<String> managePickListDetailFragmentFields = new HashSet<String>();
		managePickListDetailFragmentFields.add("mAppConstants");
		managePickListDetailFragmentFields.add("mDatabase");
		mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.fragment.ManagePickListDetailFragment",managePickListDetailFragmentFields);
		
		Set<String> sortOptionFragmentFields = new HashSet<String>();
		sortOptionFragmentFields.add("mSortOptionProvider");
		// An extra tab at the end of this line is whitespace only and does not change the key
		// string.
		mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.fragment.SortOptionFragment",sortOptionFragmentFields);	
		
		Set<String> editCoverFragmentFields = new HashSet<String>();
		editCoverFragmentFields.add("mFilePathHelper");
		mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.edit.EditCoverFragment",editCoverFragmentFields);
		
		Set<String> signUpActivityFields = new HashSet<String>();
		signUpActivityFields.add("mPrefs");
		mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.activity.SignUpActivity",signUpActivityFields);
		
		Set<String> regularBackdropDownloadDelegateFields = new HashSet<String>();
		regularBackdropDownloadDelegateFields.add("mDatabase");
		mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.sync.RegularBackdropDownloadDelegate",regularBackdropDownloadDelegateFields);
		
		Set<String> syncParametersProviderFields = new HashSet<String>();
		syncParametersProviderFields.add("mAppConstants");
		syncParametersProviderFields.add("mPrefs");
		// SyncParametersProvider has its own Inject fields, and its name also appears in
		// fillBindableClasses. The two roles are kept in different collections: here it is a class
		// that receives injection, there it is a bindable type.
		mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.sync.SyncParametersProvider",syncParametersProviderFields);
		
		Set<String> addAutoBarcodeSearchFragmentFields = new HashSet<String>();
		addAutoBarcodeSearchFragmentFields.add("mAppConstants");
		addAutoBarcodeSearchFragmentFields.add("mVibrator");
		addAutoBarcodeSearchFragmentFields.add("mConnectivityTester");
		addAutoBarcodeSearchFragmentFields.add("mAudioManager");
		addAutoBarcodeSearchFragmentFields.add("mInputMethodManager");
		addAutoBarcodeSearchFragmentFields.add("mPrefs");
		// This entry is for the fragment-package AddAutoBarcodeSearchFragment. The add-package
		// class of the same simple name has a separate six-name set below, which swaps
		// mAppConstants and mConnectivityTester for mFilePathHelper and mInjector.
		mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.fragment.AddAutoBarcodeSearchFragment",addAutoBarcodeSearchFragmentFields);
		
		Set<String> managePickListRootFragmentFields = new HashSet<String>();
		managePickListRootFragmentFields.add("mAppConstants");
		managePickListRootFragmentFields.add("mInjector");
		managePickListRootFragmentFields.add("mDatabase");
		mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.fragment.ManagePickListRootFragment",managePickListRootFragmentFields);
		
		Set<String> loanerFolderFields = new HashSet<String>();
		loanerFolderFields.add("mDatabase");
		mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.folder.LoanerFolder",loanerFolderFields);
		
		Set<String> dbLimitsFragmentFields = new HashSet<String>();
		dbLimitsFragmentFields.add("mAppConstants");
		dbLimitsFragmentFields.add("mDatabase");
		dbLimitsFragmentFields.add("mAppPermissionsManager");
		mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.add.DBLimitsFragment",dbLimitsFragmentFields);
		
		Set<String> connectivityMonitorServiceFields = new HashSet<String>();
		connectivityMonitorServiceFields.add("mConnectivityManager");
		connectivityMonitorServiceFields.add("mWifiManager");
		// ConnectivityMonitorService lists only system-service-style names, mConnectivityManager
		// and mWifiManager, with no app-level helpers.
		mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.service.ConnectivityMonitorService",connectivityMonitorServiceFields);
		
		Set<String> folderItemFragmentFields = new HashSet<String>();	
		folderItemFragmentFields.add("mFolderProvider");	
		folderItemFragmentFields.add("mDatabase");	
		mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.fragment.FolderItemFragment",folderItemFragmentFields);
		
		Set<String> iapServiceFields = new HashSet<String>();
		iapServiceFields.add("mAppConstants");
		iapServiceFields.add("mIabHelper");
		iapServiceFields.add("mPrefs");
		iapServiceFields.add("mAppPermissionsManager");
		// IAPService lists "mIabHelper"; CLZIabHelper itself has a separate entry further down
		// with its own four names.
		mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.service.IAPService",iapServiceFields);
		
		Set<String> activityUtilFields = new HashSet<String>();
		activityUtilFields.add("mAppConstants");
		mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.util.ActivityUtil",activityUtilFields);
		
		Set<String> addAutoTabFragmentFields = new HashSet<String>();
		addAutoTabFragmentFields.add("mAppConstants");
		addAutoTabFragmentFields.add("mInjector");
		addAutoTabFragmentFields.add("mPrefs");
		mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.fragment.AddAutoTabFragment",addAutoTabFragmentFields);
		
		Set<String> deleteDatabaseServiceFields = new HashSet<String>();
		deleteDatabaseServiceFields.add("mFilePathHelper");
		deleteDatabaseServiceFields.add("mDatabase");
		mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.service.DeleteDatabaseService",deleteDatabaseServiceFields);
		
		Set<String> detailFrameLayoutFields = new HashSet<String>();
		detailFrameLayoutFields.add("mDatabase");
		detailFrameLayoutFields.add("mPrefs");
		mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.view.DetailFrameLayout",detailFrameLayoutFields);
		
		Set<String> connectivityTesterFields = new HashSet<String>();
		// ConnectivityTester takes "mContext" by field. It also appears as a bindable type in
		// fillBindableClasses, so it both receives and supplies injection.
		connectivityTesterFields.add("mContext");
		mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.util.ConnectivityTester",connectivityTesterFields);
		
		Set<String> collectibleFields = new HashSet<String>();
		collectibleFields.add("mFilePathHelper");
		collectibleFields.add("mAppConstants");
		collectibleFields.add("mInjector");
		collectibleFields.add("mDatabase");
		collectibleFields.add("mPrefs");
		// Collectible lists five names. Any object of this class whose fields are filled from this
		// table gets those five names, whatever its own other fields.
		mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.entity.Collectible",collectibleFields);
		
		Set<String> quickSearchManagerFields = new HashSet<String>();
		quickSearchManagerFields.add("mDatabase");
		mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.quicksearch.QuickSearchManager",quickSearchManagerFields);
		
		Set<String> addAutoFragmentFields = new HashSet<String>();
		addAutoFragmentFields.add("mDatabase");
		mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.fragment.AddAutoFragment",addAutoFragmentFields);
		
		Set<String> coreSearchResultsFragmentFields = new HashSet<String>();
		coreSearchResultsFragmentFields.add("mDatabase");
		mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.add.CoreSearchResultsFragment",coreSearchResultsFragmentFields);
		
		Set<String> clzPreferenceActivityFields = new HashSet<String>();
		clzPreferenceActivityFields.add("mInjector");
		mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.activity.CLZPreferenceActivity",clzPreferenceActivityFields);
		
		Set<String> addAutoActivityQueryFragmentFields = new HashSet<String>();
		addAutoActivityQueryFragmentFields.add("mAppConstants");
		// The nested QueryFragment inside AddAutoActivity is keyed with "$". The outer
		// AddAutoActivity has a separate eight-name set further down, and its names are not shared
		// with the nested class.
		mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.activity.AddAutoActivity$QueryFragment",addAutoActivityQueryFragmentFields);
		
		Set<String> lookUpItemListFragmentFields = new HashSet<String>();
		lookUpItemListFragmentFields.add("mDatabase");
		mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.fragment.LookUpItemListFragment",lookUpItemListFragmentFields);
		
		
		Set<String> barcodeScanFragmentInAddFields = new HashSet<String>();
		barcodeScanFragmentInAddFields.add("mAppConstants");
		barcodeScanFragmentInAddFields.add("mInjector");
		barcodeScanFragmentInAddFields.add("mInputMethodManager");
		// The set variable carries "InAdd" only to avoid a clash with the fragment-package
		// BarcodeScanFragment block further down. The key, with package "add", is what separates
		// the two entries.
		mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.add.BarcodeScanFragment",barcodeScanFragmentInAddFields);
		
		
		Set<String> detailWebViewFields = new HashSet<String>();
		detailWebViewFields.add("mFilePathHelper");
		detailWebViewFields.add("mAppConstants");
		detailWebViewFields.add("mConnectivityTester");
		detailWebViewFields.add("mInjector");
		detailWebViewFields.add("mDatabase");	
		detailWebViewFields.add("mCachedXSLTransformer");
		detailWebViewFields.add("mPrefs");		
		// DetailWebView lists seven names. DetailFrameLayout, in the same package, lists only
		// mDatabase and mPrefs.
		mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.view.DetailWebView",detailWebViewFields);
		
		
		Set<String> addAutoServiceFields = new HashSet<String>();
		addAutoServiceFields.add("mInjector");
		addAutoServiceFields.add("mDatabase");
		addAutoServiceFields.add("mPrefs");
		mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.service.AddAutoService",addAutoServiceFields);
		
		
		Set<String> clzIabHelperFields = new HashSet<String>();
		clzIabHelperFields.add("mAppConstants");
		clzIabHelperFields.add("mApplication");
		clzIabHelperFields.add("mPermissionsManager");
		clzIabHelperFields.add("mPrefs");
		// CLZIabHelper uses "mPermissionsManager" and "mApplication", not the
		// "mAppPermissionsManager" or "application" spellings seen elsewhere.
		mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.util.CLZIabHelper",clzIabHelperFields);
		
		Set<String> desktopImportActivityFields = new HashSet<String>();
		desktopImportActivityFields.add("mWifiManager");
		desktopImportActivityFields.add("mInjector");
		// DesktopImportActivity also has an InjectView entry (mToolbar). Its two Inject names here
		// and its view name there are looked up under different annotations.
		mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.activity.DesktopImportActivity",desktopImportActivityFields);
		
		
		Set<String> deleteDatabaseWorkFragmentFields = new HashSet<String>();
		deleteDatabaseWorkFragmentFields.add("mFilePathHelper");
		deleteDatabaseWorkFragmentFields.add("mDatabase");
		deleteDatabaseWorkFragmentFields.add("mPrefs");
		mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.fragment.DeleteDatabaseWorkFragment",deleteDatabaseWorkFragmentFields);
		
		
		Set<String> preMaintenanceActivityFields = new HashSet<String>();	
		preMaintenanceActivityFields.add("mAppConstants");	
		preMaintenanceActivityFields.add("mDatabase");	
		preMaintenanceActivityFields.add("mPrefs");
		// PreMaintenanceActivity lists three names here and three progress-view names under
		// InjectView.
		mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.activity.PreMaintenanceActivity",preMaintenanceActivityFields);
		
		
		Set<String> instantSearchResultFields = new HashSet<String>();
		instantSearchResultFields.add("mInjector");
		mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.search.InstantSearchResult",instantSearchResultFields);
		
		
		Set<String> clzPreferenceFragmentFields = new HashSet<String>();	
		clzPreferenceFragmentFields.add("mFilePathHelper");	
		clzPreferenceFragmentFields.add("mAppConstants");	
		clzPreferenceFragmentFields.add("mTemplateXSLTransformer");	
		clzPreferenceFragmentFields.add("mInjector");	
		clzPreferenceFragmentFields.add("mTemplateProvider");	
		clzPreferenceFragmentFields.add("mAppThemeProvider");	
		clzPreferenceFragmentFields.add("mDatabase");	
		clzPreferenceFragmentFields.add("mPrefs");		
		// CLZPreferenceFragment lists eight names, including "mTemplateXSLTransformer",
		// "mTemplateProvider" and "mAppThemeProvider".
		mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.fragment.CLZPreferenceFragment",clzPreferenceFragmentFields);
		
		
		Set<String> lookUpItemImportTaskFields = new HashSet<String>();	
		// This set uses "configProvider" and "injector" with no "m" prefix, next to "mDatabase"
		// with one. Each string must match the class's field spelling exactly.
		lookUpItemImportTaskFields.add("configProvider");	
		lookUpItemImportTaskFields.add("injector");
		lookUpItemImportTaskFields.add("mDatabase");
		mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.LookUpItemImportTask",lookUpItemImportTaskFields);
		
		
		Set<String> editBaseFragmentFields = new HashSet<String>();	
		editBaseFragmentFields.add("mAppConstants");	
		editBaseFragmentFields.add("mInjector");
		editBaseFragmentFields.add("mDatabase");
		editBaseFragmentFields.add("mPrefs");
		// EditBaseFragment has its own four-name entry. Entries are keyed per class, so this set
		// is looked up only for the EditBaseFragment key itself.
		mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.edit.EditBaseFragment",editBaseFragmentFields);
		
		
		Set<String> addAutoDetailFragmentFields = new HashSet<String>();	
		addAutoDetailFragmentFields.add("mFilePathHelper");	
		addAutoDetailFragmentFields.add("mPreviewTemplateXSLTransformer");	
		addAutoDetailFragmentFields.add("mPrefs");	
		// AddAutoDetailFragment, AddAutoActivity and CoreSearchResult all list
		// "mPreviewTemplateXSLTransformer", each in its own set.
		mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.fragment.AddAutoDetailFragment",addAutoDetailFragmentFields);
		
		
		Set<String> addAutoSearchFragmentInAddFields = new HashSet<String>();	
		addAutoSearchFragmentInAddFields.add("mInjector");	
		addAutoSearchFragmentInAddFields.add("mPrefs");	
		// This is the add-package AddAutoSearchFragment, with two names. The fragment-package
		// class of the same simple name has a three-name set below, plus an InjectView entry that
		// this one lacks.
		mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.add.AddAutoSearchFragment",addAutoSearchFragmentInAddFields);
		
		
		Set<String> folderFragmentFields = new HashSet<String>();	
		folderFragmentFields.add("mFolderProvider");	
		folderFragmentFields.add("mPrefs");	
		mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.fragment.FolderFragment",folderFragmentFields);
		
		
		Set<String> bonjourServiceFields = new HashSet<String>();	
		bonjourServiceFields.add("mAppConstants");	
		mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.service.BonjourService",bonjourServiceFields);
		
		
		Set<String> connectLoginFragmentFields = new HashSet<String>();	
		connectLoginFragmentFields.add("mConnectivityManager");	
		connectLoginFragmentFields.add("mFilePathHelper");	
		connectLoginFragmentFields.add("mWifiManager");	
		connectLoginFragmentFields.add("mInputMethodManager");	
		connectLoginFragmentFields.add("mPrefs");	
		// ConnectLoginFragment lists five names here and four view names under InjectView. Both
		// entries use the same class key.
		mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.fragment.ConnectLoginFragment",connectLoginFragmentFields);
		
		
		Set<String> connectChangesFragmentFields = new HashSet<String>();	
		connectChangesFragmentFields.add("mAppConstants");	
		mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.fragment.ConnectChangesFragment",connectChangesFragmentFields);
		
		
		Set<String> mainTemplateXSLTransformerFields = new HashSet<String>();	
		mainTemplateXSLTransformerFields.add("mPrefs");	
		// MainTemplateXSLTransformer receives only "mPrefs". It also appears in
		// fillBindableClasses, and Prefs lists "mMainTemplateXSLTransformer" among its own fields.
		mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.util.MainTemplateXSLTransformer",mainTemplateXSLTransformerFields);
		
		
		Set<String> loginFragmentFields = new HashSet<String>();	
		loginFragmentFields.add("mAppConstants");	
		loginFragmentFields.add("mPrefs");	
		mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.fragment.LoginFragment",loginFragmentFields);
		
		
		Set<String> addAutoSearchFragmentFields = new HashSet<String>();	
		addAutoSearchFragmentFields.add("mAppConstants");	
		addAutoSearchFragmentFields.add("mDatabase");	
		addAutoSearchFragmentFields.add("mAppPermissionsManager");	
		// The fragment-package AddAutoSearchFragment. Its view entry further down
		// (mDatabaseLimitLink, mDatabaseLimitView, mDatabaseLimitTextView) is keyed to this same
		// package.
		mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.fragment.AddAutoSearchFragment",addAutoSearchFragmentFields);
		
		
		Set<String> connectUtilWorkFragmentFields = new HashSet<String>();	
		connectUtilWorkFragmentFields.add("mAppConstants");	
		mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.workfragment.ConnectUtilWorkFragment",connectUtilWorkFragmentFields);
		
		
		Set<String> addAutoBarcodeSearchFragmentInAddFields = new HashSet<String>();	
		addAutoBarcodeSearchFragmentInAddFields.add("mFilePathHelper");	
		addAutoBarcodeSearchFragmentInAddFields.add("mVibrator");	
		addAutoBarcodeSearchFragmentInAddFields.add("mAudioManager");	
		addAutoBarcodeSearchFragmentInAddFields.add("mInjector");	
		addAutoBarcodeSearchFragmentInAddFields.add("mInputMethodManager");	
		addAutoBarcodeSearchFragmentInAddFields.add("mPrefs");	
		// The add-package AddAutoBarcodeSearchFragment. Only the fragment-package class of this
		// simple name has an InjectView entry below, so this class registers Inject fields only.
		mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.add.AddAutoBarcodeSearchFragment",addAutoBarcodeSearchFragmentInAddFields);
		
		
		Set<String> connectSyncItemFields = new HashSet<String>();	
		connectSyncItemFields.add("mDatabase");	
		mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.ConnectSyncItem",connectSyncItemFields);
		
		
		Set<String> folderFields = new HashSet<String>();	
		folderFields.add("mInjector");	
		folderFields.add("mDatabase");	
		// Folder lists mInjector and mDatabase. The folder subclasses keyed elsewhere list only
		// mDatabase, and each key is read on its own.
		mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.folder.Folder",folderFields);
		
		
		Set<String> importServiceFields = new HashSet<String>();	
		importServiceFields.add("mAppConstants");	
		importServiceFields.add("mFilePathHelper");	
		importServiceFields.add("mInjector");	
		importServiceFields.add("mDatabase");	
		importServiceFields.add("mPrefs");	
		mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.service.ImportService",importServiceFields);
		
		
		Set<String> cloudActivityFields = new HashSet<String>();	
		cloudActivityFields.add("mAppConstants");	
		cloudActivityFields.add("mWifiManager");	
		cloudActivityFields.add("mInjector");	
		cloudActivityFields.add("mInputMethodManager");	
		mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.activity.CloudActivity",cloudActivityFields);
		
		
		Set<String> clzCloudFragmentFields = new HashSet<String>();	
		clzCloudFragmentFields.add("mConnectivityManager");	
		clzCloudFragmentFields.add("mFilePathHelper");	
		clzCloudFragmentFields.add("mAppConstants");	
		clzCloudFragmentFields.add("mInjector");	
		clzCloudFragmentFields.add("mInputMethodManager");	
		clzCloudFragmentFields.add("mDatabase");	
		clzCloudFragmentFields.add("mPrefs");	
		mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.fragment.CLZCloudFragment",clzCloudFragmentFields);
		
		
		Set<String> fieldDefaultsFragmentFields = new HashSet<String>();	
		fieldDefaultsFragmentFields.add("mDatabase");	
		fieldDefaultsFragmentFields.add("mPrefs");	
		mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.fragment.FieldDefaultsFragment",fieldDefaultsFragmentFields);
		
		
		Set<String> prefsFields = new HashSet<String>();	
		prefsFields.add("mFilePathHelper");	
		prefsFields.add("mFolderProvider");	
		prefsFields.add("mInjector");	
		prefsFields.add("mTemplateProvider");	
		prefsFields.add("mMainTemplateXSLTransformer");	
		prefsFields.add("mAppThemeProvider");	
		prefsFields.add("mSortOptionProvider");	
		// Prefs lists seven names: mFilePathHelper, mFolderProvider, mInjector, mTemplateProvider,
		// mMainTemplateXSLTransformer, mAppThemeProvider and mSortOptionProvider. Prefs also has a
		// constructor entry taking android.app.Application in
		// fillAnnotationClassesAndConstructors, so it carries both field and constructor injection
		// points.
		mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.util.Prefs",prefsFields);
		
		
		Set<String> barcodeScanFragmentFields = new HashSet<String>();	
		barcodeScanFragmentFields.add("mAppConstants");	
		// The fragment-package BarcodeScanFragment lists only mAppConstants, while the add-package
		// class above lists three names.
		mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.fragment.BarcodeScanFragment",barcodeScanFragmentFields);
		
		
		Set<String> importFragmentFields = new HashSet<String>();	
		importFragmentFields.add("mConnectivityManager");	
		importFragmentFields.add("mAppConstants");	
		importFragmentFields.add("mWifiManager");	
		// ImportFragment uses "injector" while most classes use "mInjector". The value is compared
		// literally against this class's field.
		importFragmentFields.add("injector");	
		importFragmentFields.add("mDatabase");	
		importFragmentFields.add("mAppPermissionsManager");	
		mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.fragment.ImportFragment",importFragmentFields);
		
		
		Set<String> dbFieldBooleanFolderFields = new HashSet<String>();	
		dbFieldBooleanFolderFields.add("mDatabase");	
		mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.folder.DBFieldBooleanFolder",dbFieldBooleanFolderFields);
		
		
		Set<String> updateAutoWorkFragmentFields = new HashSet<String>();	
		updateAutoWorkFragmentFields.add("mInjector");	
		updateAutoWorkFragmentFields.add("mDatabase");	
		updateAutoWorkFragmentFields.add("mPrefs");	
		mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.workfragment.UpdateAutoWorkFragment",updateAutoWorkFragmentFields);
		
		
		Set<String> connectLoginServiceFields = new HashSet<String>();	
		connectLoginServiceFields.add("mAppConstants");	
		connectLoginServiceFields.add("mFilePathHelper");	
		mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.service.ConnectLoginService",connectLoginServiceFields);
		
		
		Set<String> addAutoActivityFields = new HashSet<String>();	
		addAutoActivityFields.add("mAppConstants");	
		addAutoActivityFields.add("mInjector");	
		addAutoActivityFields.add("mPreviewTemplateXSLTransformer");	
		// AddAutoActivity, like EditActivity, spells this name "mAppPermissionManager".
		addAutoActivityFields.add("mAppPermissionManager");	
		addAutoActivityFields.add("mAddTabProvider");	
		addAutoActivityFields.add("mInputMethodManager");	
		addAutoActivityFields.add("mDatabase");	
		addAutoActivityFields.add("mPrefs");	
		// AddAutoActivity lists eight names. Its nested QueryFragment above lists only
		// mAppConstants.
		mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.activity.AddAutoActivity",addAutoActivityFields);
		
		
		Set<String> addAutoTitleSearchFragmentFields = new HashSet<String>();	
		addAutoTitleSearchFragmentFields.add("mInjector");	
		addAutoTitleSearchFragmentFields.add("mInputMethodManager");	
		mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.add.AddAutoTitleSearchFragment",addAutoTitleSearchFragmentFields);
		
		
		Set<String> cloudV2SyncServiceFields = new HashSet<String>();	
		cloudV2SyncServiceFields.add("mAppConstants");	
		cloudV2SyncServiceFields.add("mBackdropDownloadDelegate");	
		cloudV2SyncServiceFields.add("mInjector");	
		cloudV2SyncServiceFields.add("mDatabase");	
		cloudV2SyncServiceFields.add("mAppPermissionsManager");	
		cloudV2SyncServiceFields.add("mPrefs");	
		// CloudV2SyncService lists "mBackdropDownloadDelegate". The name BackdropDownloadDelegate
		// appears as a bindable type in fillBindableClasses, and RegularBackdropDownloadDelegate
		// has its own one-name Inject entry.
		mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.service.CloudV2SyncService",cloudV2SyncServiceFields);
		
		
		Set<String> managePickListsActivityFields = new HashSet<String>();	
		managePickListsActivityFields.add("mAppConstants");	
		managePickListsActivityFields.add("mInjector");	
		managePickListsActivityFields.add("mDatabase");	
		mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.activity.ManagePickListsActivity",managePickListsActivityFields);
		
		
		Set<String> fieldDefaultsActivtyFields = new HashSet<String>();	
		fieldDefaultsActivtyFields.add("mAppConstants");	
		fieldDefaultsActivtyFields.add("mInjector");	
		fieldDefaultsActivtyFields.add("mDatabase");	
		// The key is spelled "FieldDefaultsActivty" and must match the class's binary name
		// character for character. The InjectView entry below uses the same spelling.
		mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.activity.FieldDefaultsActivty",fieldDefaultsActivtyFields);
		
		
		Set<String> coreFragmentFields = new HashSet<String>();	
		coreFragmentFields.add("mDatabase");	
		coreFragmentFields.add("mPrefs");	
		mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.add.CoreFragment",coreFragmentFields);
		
		
		Set<String> coverUploaderFields = new HashSet<String>();	
		coverUploaderFields.add("mAppConstants");	
		coverUploaderFields.add("mPrefs");	
		mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.util.CoverUploader",coverUploaderFields);
		
		
		Set<String> signUpFragmentFields = new HashSet<String>();	
		signUpFragmentFields.add("mAppConstants");	
		signUpFragmentFields.add("mPrefs");	
		mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.fragment.SignUpFragment",signUpFragmentFields);
		
		
		Set<String> uploadServiceFields = new HashSet<String>();	
		uploadServiceFields.add("mFilePathHelper");	
		uploadServiceFields.add("mAppConstants");	
		mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.service.UploadService",uploadServiceFields);
		
		
		Set<String> coreSearchFields = new HashSet<String>();	
		coreSearchFields.add("mAppConstants");	
		coreSearchFields.add("mContext");	
		coreSearchFields.add("mPrefs");	
		// CoreSearch receives "mContext", as ConnectivityTester does.
		mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.CoreSearch",coreSearchFields);
		
		
		Set<String> collectionStatusFolderFields = new HashSet<String>();	
		collectionStatusFolderFields.add("mDatabase");	
		mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.folder.CollectionStatusFolder",collectionStatusFolderFields);
		
		
		Set<String> roboInjectedObjectFactoryFields = new HashSet<String>();	
		// RoboInjectedObjectFactory lists "injector" as a field and also has a no-argument
		// "<init>" entry in the constructor map.
		roboInjectedObjectFactoryFields.add("injector");	
		mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.RoboInjectedObjectFactory",roboInjectedObjectFactoryFields);
		
		
		Set<String> instantSearchManagerFields = new HashSet<String>();	
		instantSearchManagerFields.add("mAppConstants");	
		instantSearchManagerFields.add("mInjector");	
		mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.search.InstantSearchManager",instantSearchManagerFields);
		
		
		Set<String> importActivityFields = new HashSet<String>();	
		importActivityFields.add("mWifiManager");	
		importActivityFields.add("mInjector");	
		importActivityFields.add("mInputMethodManager");	
		mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.activity.ImportActivity",importActivityFields);
		
		
		Set<String> loanV2BaseFields = new HashSet<String>();	
		loanV2BaseFields.add("mDatabase");	
		mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.entity.LoanV2Base",loanV2BaseFields);
		
		
		Set<String> lookupItemWithSubfolderItemFields = new HashSet<String>();	
		lookupItemWithSubfolderItemFields.add("mInjector");	
		// The nested LookupItemWithSubfolderItem is keyed with "$" and lists only mInjector. The
		// outer LookupItemFolder below lists mInjector and mDatabase under its own key.
		mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.folder.LookupItemFolder$LookupItemWithSubfolderItem",lookupItemWithSubfolderItemFields);
		
		
		Set<String> editOptionProviderFields = new HashSet<String>();	
		editOptionProviderFields.add("mInjector");	
		mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.edit.EditOptionProvider",editOptionProviderFields);
		
		
		Set<String> loanerV2BaseFields = new HashSet<String>();	
		loanerV2BaseFields.add("mDatabase");	
		mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.entity.LoanerV2Base",loanerV2BaseFields);
		
		
		Set<String> deleteWorkFragmentFields = new HashSet<String>();	
		deleteWorkFragmentFields.add("mDatabase");	
		mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.workfragment.DeleteWorkFragment",deleteWorkFragmentFields);
		
		
		Set<String> lookupItemFolderFields = new HashSet<String>();	
		lookupItemFolderFields.add("mInjector");	
		lookupItemFolderFields.add("mDatabase");	
		mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.folder.LookupItemFolder",lookupItemFolderFields);
		
		
		Set<String> coreSearchResultFields = new HashSet<String>();	
		coreSearchResultFields.add("mAppConstants");	
		coreSearchResultFields.add("mFilePathHelper");	
		coreSearchResultFields.add("mInjector");	
		coreSearchResultFields.add("mPreviewTemplateXSLTransformer");	
		coreSearchResultFields.add("mPrefs");	
		mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.CoreSearchResult",coreSearchResultFields);
		
		
		Set<String> roboORMSherlockActivityFields = new HashSet<String>();	
		roboORMSherlockActivityFields.add("mInjector");	
		mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.activity.RoboORMSherlockActivity",roboORMSherlockActivityFields);
		
		
		Set<String> managePickListFragmentFields = new HashSet<String>();	
		managePickListFragmentFields.add("mInjector");	
		managePickListFragmentFields.add("mDatabase");	
		// Last Inject entry. Any class with @Inject fields that is missing from this map gets no
		// lookup hit for that annotation here.
		mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.fragment.ManagePickListFragment",managePickListFragmentFields);
		

		////// injected views /////////////////
		
		annotationClassName = "roboguice.inject.InjectView";
		// The annotation name was reassigned on the line above. A second local map variable keeps
		// the view entries from being written into the Inject inner map, which the first variable
		// still refers to.
		Map<String, Set<String>> mapClassWithInjectViewNameToFieldSet = mapAnnotationToMapClassWithInjectionNameToFieldSet.get(annotationClassName);
		// Same get-or-create as for Inject, so view entries from another filler under
		// roboguice.inject.InjectView are kept and only the class keys put below are replaced.
		if (mapClassWithInjectViewNameToFieldSet == null){
			mapClassWithInjectViewNameToFieldSet =  new HashMap<String, Set<String>>();
			mapAnnotationToMapClassWithInjectionNameToFieldSet.put(annotationClassName,mapClassWithInjectViewNameToFieldSet);
		}			
		
		Set<String> desktopImportActivityViewFields = new HashSet<String>();
		desktopImportActivityViewFields.add("mToolbar");		
		// View sets hold field names only, not view ids or types. DesktopImportActivity's entry
		// here is separate from its two-name Inject entry.
		mapClassWithInjectViewNameToFieldSet.put("com.renvinia.android.activity.DesktopImportActivity",desktopImportActivityViewFields);
		
		
		Set<String> preMaintenanceActivityViewFields = new HashSet<String>();		
		preMaintenanceActivityViewFields.add("mProgressMessageTextView");		
		preMaintenanceActivityViewFields.add("mDeterminateProgressBar");		
		preMaintenanceActivityViewFields.add("mIndeterminateProgressBar");		
		// PreMaintenanceActivity registers a text view and two progress bars by field name.
		mapClassWithInjectViewNameToFieldSet.put("com.renvinia.android.activity.PreMaintenanceActivity",preMaintenanceActivityViewFields);
		
		
		Set<String> manualPopupDialogFragmentViewFields = new HashSet<String>();		
		manualPopupDialogFragmentViewFields.add("mButton");		
		manualPopupDialogFragmentViewFields.add("mImageView");		
		manualPopupDialogFragmentViewFields.add("mRootLinearLayout");		
		// The same class key as ManualPopupDialogFragment's one-name Inject entry, but in the
		// InjectView map, so the two sets coexist.
		mapClassWithInjectViewNameToFieldSet.put("com.renvinia.android.fragment.ManualPopupDialogFragment",manualPopupDialogFragmentViewFields);
		
		
		Set<String> addAutoActivityViewFields = new HashSet<String>();		
		addAutoActivityViewFields.add("mViewPager");
		addAutoActivityViewFields.add("mToolbar");
		addAutoActivityViewFields.add("mTabLayout");
		// AddAutoActivity lists three view names. Its nested QueryFragment has no view entry.
		mapClassWithInjectViewNameToFieldSet.put("com.renvinia.android.activity.AddAutoActivity",addAutoActivityViewFields);
		
			
		Set<String> addAutoDetailFragmentViewFields = new HashSet<String>();		
		addAutoDetailFragmentViewFields.add("mRootFrameLayout");		
		addAutoDetailFragmentViewFields.add("mBottomToolbar");		
		addAutoDetailFragmentViewFields.add("mWebView");		
		addAutoDetailFragmentViewFields.add("mAddAutoAddButton");		
		// AddAutoDetailFragment and CoreFragment both list mRootFrameLayout, mBottomToolbar and
		// mAddAutoAddButton, each in its own set.
		mapClassWithInjectViewNameToFieldSet.put("com.renvinia.android.fragment.AddAutoDetailFragment",addAutoDetailFragmentViewFields);
		
		
		Set<String> addAutoTitleSearchFragmentViewFields = new HashSet<String>();		
		addAutoTitleSearchFragmentViewFields.add("mRootFrameLayout");		
		// AddAutoTitleSearchFragment lists mRootFrameLayout here and two names in its Inject
		// entry.
		mapClassWithInjectViewNameToFieldSet.put("com.renvinia.android.add.AddAutoTitleSearchFragment",addAutoTitleSearchFragmentViewFields);
		
		
		Set<String> managePickListsActivityViewFields = new HashSet<String>();		
		managePickListsActivityViewFields.add("mToolbar");	
		mapClassWithInjectViewNameToFieldSet.put("com.renvinia.android.activity.ManagePickListsActivity",managePickListsActivityViewFields);	
		
		
		Set<String> editCoverFragmentViewFields = new HashSet<String>();		
		editCoverFragmentViewFields.add("mUseFrontCoverButton");		
		editCoverFragmentViewFields.add("mFrontCoverImageView");		
		editCoverFragmentViewFields.add("mEditFrontCoverButton");		
		// EditCoverFragment has three view names here and one Inject name (mFilePathHelper).
		mapClassWithInjectViewNameToFieldSet.put("com.renvinia.android.edit.EditCoverFragment",editCoverFragmentViewFields);		
		
		
		Set<String> connectLoginFragmentViewFields = new HashSet<String>();		
		connectLoginFragmentViewFields.add("mViewMyCollectionLink");	
		connectLoginFragmentViewFields.add("mPasswordEditText");	
		connectLoginFragmentViewFields.add("mDownsyncButton");	
		connectLoginFragmentViewFields.add("mUsernameEditText");	
		// ConnectLoginFragment and CLZCloudFragment share four view names, but each class keeps
		// its own set.
		mapClassWithInjectViewNameToFieldSet.put("com.renvinia.android.fragment.ConnectLoginFragment",connectLoginFragmentViewFields);	
		
		
		Set<String> collectibleDetailFragmentViewFields = new HashSet<String>();		
		collectibleDetailFragmentViewFields.add("mViewPager");		
		collectibleDetailFragmentViewFields.add("mRootLayout");		
		mapClassWithInjectViewNameToFieldSet.put("com.renvinia.android.fragment.CollectibleDetailFragment",collectibleDetailFragmentViewFields);
		
		
		Set<String> mainLayoutActivityViewFields = new HashSet<String>();	
		mainLayoutActivityViewFields.add("mQuickSearchRecyclerView");	
		mainLayoutActivityViewFields.add("mNavigationView");	
		mainLayoutActivityViewFields.add("mSelectionFloatingActionMenu");	
		mainLayoutActivityViewFields.add("mVerticalLinearLayout");	
		mainLayoutActivityViewFields.add("mHorizontalLinearLayout");	
		mainLayoutActivityViewFields.add("mCoordinatorLayout");	
		mainLayoutActivityViewFields.add("mDetailContainer");	
		mainLayoutActivityViewFields.add("mRemoveFAB");	
		mainLayoutActivityViewFields.add("mPhoneSpinner");	
		mainLayoutActivityViewFields.add("mFloatingActionButtonEdit");	
		mainLayoutActivityViewFields.add("mAppBarLayout");	
		mainLayoutActivityViewFields.add("mDrawerLayout");	
		mainLayoutActivityViewFields.add("mTabletToolbar");	
		mainLayoutActivityViewFields.add("mUpdateFAB");	
		mainLayoutActivityViewFields.add("mDrawerContainer");	
		mainLayoutActivityViewFields.add("mPhoneToolbar");	
		mainLayoutActivityViewFields.add("mTabletSpinner");	
		mainLayoutActivityViewFields.add("mPhoneDetailToolbar");	
		mainLayoutActivityViewFields.add("mTabletSearchView");	
		mainLayoutActivityViewFields.add("mLoadingFrameLayout");	
		mainLayoutActivityViewFields.add("mFolderItemContainer");	
		mainLayoutActivityViewFields.add("mFloatingActionButtonAdd");	
		mainLayoutActivityViewFields.add("mSeparator1");	
		mainLayoutActivityViewFields.add("mListContainer");	
		mainLayoutActivityViewFields.add("mSeparator2");		
		// MainLayoutActivity lists twenty-five view names here. Both phone and tablet variants
		// (mPhoneToolbar and mTabletToolbar, mPhoneSpinner and mTabletSpinner) are in the one set.
		mapClassWithInjectViewNameToFieldSet.put("com.renvinia.android.activity.MainLayoutActivity",mainLayoutActivityViewFields);
		
		
		Set<String> fieldDefaultsActivtyViewFields = new HashSet<String>();	
		fieldDefaultsActivtyViewFields.add("mToolbar");		
		// The key uses the same "FieldDefaultsActivty" spelling as this class's Inject entry, so
		// both lookups resolve to one class name.
		mapClassWithInjectViewNameToFieldSet.put("com.renvinia.android.activity.FieldDefaultsActivty",fieldDefaultsActivtyViewFields);
		
		
		Set<String> connectChangesFragmentViewFields = new HashSet<String>();	
		connectChangesFragmentViewFields.add("mDeletesCheckbox");		
		connectChangesFragmentViewFields.add("mListView");		
		connectChangesFragmentViewFields.add("mNumberOfDeletesTextView");		
		connectChangesFragmentViewFields.add("mNumberOfInsertsTextView");		
		connectChangesFragmentViewFields.add("mUpdatesCheckbox");		
		connectChangesFragmentViewFields.add("mNumberOfUpdatesTextView");		
		connectChangesFragmentViewFields.add("mInsertsCheckbox");		
		connectChangesFragmentViewFields.add("mConnectSyncButton");		
		// ConnectChangesFragment lists eight view names and only one Inject name (mAppConstants).
		mapClassWithInjectViewNameToFieldSet.put("com.renvinia.android.fragment.ConnectChangesFragment",connectChangesFragmentViewFields);
		
		
		Set<String> addAutoBarcodeSearchFragmentViewFields = new HashSet<String>();		
		addAutoBarcodeSearchFragmentViewFields.add("mScanButton");		
		addAutoBarcodeSearchFragmentViewFields.add("mListView");		
		addAutoBarcodeSearchFragmentViewFields.add("mSearchBar");		
		// Keyed to the fragment-package AddAutoBarcodeSearchFragment; the add-package class with
		// the same simple name has no view entry.
		mapClassWithInjectViewNameToFieldSet.put("com.renvinia.android.fragment.AddAutoBarcodeSearchFragment",addAutoBarcodeSearchFragmentViewFields);
		
		
		Set<String> coreFragmentViewFields = new HashSet<String>();		
		coreFragmentViewFields.add("mAddAutoRemoveButton");		
		coreFragmentViewFields.add("mRootFrameLayout");		
		coreFragmentViewFields.add("mBottomToolbar");		
		coreFragmentViewFields.add("mRecyclerView");		
		coreFragmentViewFields.add("mAddAutoAddButton");		
		// CoreFragment lists five view names and two Inject names.
		mapClassWithInjectViewNameToFieldSet.put("com.renvinia.android.add.CoreFragment",coreFragmentViewFields);
		
		
		Set<String> managePickListRootFragmentViewFields = new HashSet<String>();		
		managePickListRootFragmentViewFields.add("mRecyclerView");		
		mapClassWithInjectViewNameToFieldSet.put("com.renvinia.android.fragment.ManagePickListRootFragment",managePickListRootFragmentViewFields);
		
		
		Set<String> folderItemFragmentViewFields = new HashSet<String>();		
		folderItemFragmentViewFields.add("mExpandableListView");		
		mapClassWithInjectViewNameToFieldSet.put("com.renvinia.android.fragment.FolderItemFragment",folderItemFragmentViewFields);
		
		
		Set<String> cloudLoginFragmentViewFields = new HashSet<String>();		
		cloudLoginFragmentViewFields.add("mPasswordEditText");		
		cloudLoginFragmentViewFields.add("mTermsOfUseTextView");		
		cloudLoginFragmentViewFields.add("mLoginButton");		
		cloudLoginFragmentViewFields.add("mSignUpEditText");		
		cloudLoginFragmentViewFields.add("mForgotPasswordTextView");		
		cloudLoginFragmentViewFields.add("mHeadTextView");		
		cloudLoginFragmentViewFields.add("mUsernameEditText");		
		cloudLoginFragmentViewFields.add("mSignUpButton");		
		// CloudLoginFragment lists eight view names. LoginFragment below has five, with three
		// shared names (mPasswordEditText, mForgotPasswordTextView, mUsernameEditText) held in
		// separate sets.
		mapClassWithInjectViewNameToFieldSet.put("com.renvinia.android.fragment.CloudLoginFragment",cloudLoginFragmentViewFields);
		
		
		Set<String> loginFragmentViewFields = new HashSet<String>();		
		loginFragmentViewFields.add("mPasswordEditText");		
		loginFragmentViewFields.add("mLogoutButton");		
		loginFragmentViewFields.add("mLoginButton");		
		loginFragmentViewFields.add("mForgotPasswordTextView");		
		loginFragmentViewFields.add("mUsernameEditText");		
		mapClassWithInjectViewNameToFieldSet.put("com.renvinia.android.fragment.LoginFragment",loginFragmentViewFields);
		
		
		Set<String> signUpFragmentViewFields = new HashSet<String>();		
		signUpFragmentViewFields.add("mEmailEditText");		
		signUpFragmentViewFields.add("mToUseTextView");		
		signUpFragmentViewFields.add("mAlreadyHaveButton");		
		signUpFragmentViewFields.add("mByCreatingTextView");		
		signUpFragmentViewFields.add("mBackupText");		
		signUpFragmentViewFields.add("mContactTextView");		
		signUpFragmentViewFields.add("mSignUpButton");		
		mapClassWithInjectViewNameToFieldSet.put("com.renvinia.android.fragment.SignUpFragment",signUpFragmentViewFields);
		
		
		Set<String> cloudV2FragmentViewFields = new HashSet<String>();		
		cloudV2FragmentViewFields.add("mNumLocalAddEditTextView");		
		cloudV2FragmentViewFields.add("mProgressSpinner");		
		cloudV2FragmentViewFields.add("mLogListView");		
		cloudV2FragmentViewFields.add("mSyncButton");		
		cloudV2FragmentViewFields.add("mAutoSyncCheckBox");		
		cloudV2FragmentViewFields.add("mNumCloudDeleteTextView");		
		cloudV2FragmentViewFields.add("mProgressBar");		
		cloudV2FragmentViewFields.add("mNumCloudAddEditTextView");		
		cloudV2FragmentViewFields.add("mLoggedInAsTextView");		
		cloudV2FragmentViewFields.add("mNumLocalDeleteTextView");		
		cloudV2FragmentViewFields.add("mSyncWarning");		
		// CloudV2Fragment lists eleven view names here alongside six Inject names.
		mapClassWithInjectViewNameToFieldSet.put("com.renvinia.android.fragment.CloudV2Fragment",cloudV2FragmentViewFields);
		
		
		Set<String> addAutoSearchFragmentViewFields = new HashSet<String>();		
		addAutoSearchFragmentViewFields.add("mDatabaseLimitLink");		
		addAutoSearchFragmentViewFields.add("mDatabaseLimitView");		
		addAutoSearchFragmentViewFields.add("mDatabaseLimitTextView");		
		// These three view names belong to the fragment-package AddAutoSearchFragment; the
		// add-package class of that simple name has Inject fields only.
		mapClassWithInjectViewNameToFieldSet.put("com.renvinia.android.fragment.AddAutoSearchFragment",addAutoSearchFragmentViewFields);
		
		
		Set<String> iapFragmentViewFields = new HashSet<String>();		
		iapFragmentViewFields.add("mRecyclerView");		
		mapClassWithInjectViewNameToFieldSet.put("com.renvinia.android.fragment.IAPFragment",iapFragmentViewFields);
		
		
		Set<String> collectibleListFragmentViewFields = new HashSet<String>();		
		collectibleListFragmentViewFields.add("mListView");		
		collectibleListFragmentViewFields.add("mProgressBar");		
		collectibleListFragmentViewFields.add("mGridView");		
		collectibleListFragmentViewFields.add("mFrameLayout");		
		collectibleListFragmentViewFields.add("mSectionedListView");		
		// CollectibleListFragment lists five view names.
		mapClassWithInjectViewNameToFieldSet.put("com.renvinia.android.fragment.CollectibleListFragment",collectibleListFragmentViewFields);
		
		
		Set<String> iapActivityViewFields = new HashSet<String>();		
		iapActivityViewFields.add("mToolbar");		
		mapClassWithInjectViewNameToFieldSet.put("com.renvinia.android.activity.IAPActivity",iapActivityViewFields);
		
		
		Set<String> youTubeFragmentViewFields = new HashSet<String>();		
		youTubeFragmentViewFields.add("rootView");		
		// "rootView" has no "m" prefix. YouTubeFragment has no Inject entry, only this view entry
		// and a line in the injection-point set.
		mapClassWithInjectViewNameToFieldSet.put("com.renvinia.android.fragment.YouTubeFragment",youTubeFragmentViewFields);
		
		
		Set<String> addAutoTabFragmentViewFields = new HashSet<String>();		
		addAutoTabFragmentViewFields.add("mPanesLayout");		
		mapClassWithInjectViewNameToFieldSet.put("com.renvinia.android.fragment.AddAutoTabFragment",addAutoTabFragmentViewFields);
		
		
		Set<String> addAutoSearchResultsFragmentViewFields = new HashSet<String>();		
		addAutoSearchResultsFragmentViewFields.add("mListView");		
		// AddAutoSearchResultsFragment appears only in the InjectView map and in the
		// injection-point set, not in the Inject map.
		mapClassWithInjectViewNameToFieldSet.put("com.renvinia.android.fragment.AddAutoSearchResultsFragment",addAutoSearchResultsFragmentViewFields);
		
		
		Set<String> importActivityViewFields = new HashSet<String>();		
		importActivityViewFields.add("mViewPager");		
		mapClassWithInjectViewNameToFieldSet.put("com.renvinia.android.activity.ImportActivity",importActivityViewFields);
		
		
		Set<String> searchMissingBarcodeFragmentViewFields = new HashSet<String>();		
		searchMissingBarcodeFragmentViewFields.add("mSearchResultRecyclerView");		
		searchMissingBarcodeFragmentViewFields.add("mBarcodeNotRecognizedTextView");		
		searchMissingBarcodeFragmentViewFields.add("mRootContainer");		
		searchMissingBarcodeFragmentViewFields.add("mSearchEditText");		
		searchMissingBarcodeFragmentViewFields.add("mInfoBlock");		
		searchMissingBarcodeFragmentViewFields.add("mInstantSearchRecyclerView");		
		searchMissingBarcodeFragmentViewFields.add("mSearchButton");		
		// SearchMissingBarcodeFragment lists seven view names and three Inject names.
		mapClassWithInjectViewNameToFieldSet.put("com.renvinia.android.add.SearchMissingBarcodeFragment",searchMissingBarcodeFragmentViewFields);
		
		
		Set<String> cloudActivityViewFields = new HashSet<String>();		
		cloudActivityViewFields.add("mToolbar");		
		mapClassWithInjectViewNameToFieldSet.put("com.renvinia.android.activity.CloudActivity",cloudActivityViewFields);
		
		
		Set<String> clzCloudFragmentViewFields = new HashSet<String>();		
		clzCloudFragmentViewFields.add("mViewMyCollectionLink");		
		clzCloudFragmentViewFields.add("mPasswordEditText");		
		clzCloudFragmentViewFields.add("mDontHaveLayout");		
		clzCloudFragmentViewFields.add("mUpSyncButton");		
		clzCloudFragmentViewFields.add("mDownsyncButton");		
		clzCloudFragmentViewFields.add("mCreateAccountButton");		
		clzCloudFragmentViewFields.add("mAccountIsFreeTextView");		
		clzCloudFragmentViewFields.add("mUsernameEditText");		
		mapClassWithInjectViewNameToFieldSet.put("com.renvinia.android.fragment.CLZCloudFragment",clzCloudFragmentViewFields);
		
		
		Set<String> statisticsActivityViewFields = new HashSet<String>();		
		statisticsActivityViewFields.add("mToolbar");		
		// StatisticsActivity has no Inject entry. It reaches the injection-point set only through
		// this view entry.
		mapClassWithInjectViewNameToFieldSet.put("com.renvinia.android.statistics.StatisticsActivity",statisticsActivityViewFields);
		
		
		Set<String> searchMissingBarcodeActivityViewFields = new HashSet<String>();		
		searchMissingBarcodeActivityViewFields.add("mLoadingScreen");		
		searchMissingBarcodeActivityViewFields.add("mToolbar");		
		searchMissingBarcodeActivityViewFields.add("mFloatingActionButton");		
		mapClassWithInjectViewNameToFieldSet.put("com.renvinia.android.add.SearchMissingBarcodeActivity",searchMissingBarcodeActivityViewFields);
		
		
		Set<String> clzPreferenceActivityViewFields = new HashSet<String>();		
		clzPreferenceActivityViewFields.add("mToolbar");		
		mapClassWithInjectViewNameToFieldSet.put("com.renvinia.android.activity.CLZPreferenceActivity",clzPreferenceActivityViewFields);
		
		
		Set<String> importFragmentViewFields = new HashSet<String>();		
		importFragmentViewFields.add("mWebUrlTextView");		
		importFragmentViewFields.add("mManualLine1TextView");		
		importFragmentViewFields.add("mEnableWifiButton");		
		importFragmentViewFields.add("mDonthaveTextView");		
		importFragmentViewFields.add("mWifiStatusTextField");		
		importFragmentViewFields.add("mManualLine2TextView");		
		mapClassWithInjectViewNameToFieldSet.put("com.renvinia.android.fragment.ImportFragment",importFragmentViewFields);
		
		
		Set<String> editActivityViewFields = new HashSet<String>();		
		editActivityViewFields.add("mViewPager");		
		editActivityViewFields.add("mCoordinatorLayout");		
		editActivityViewFields.add("mToolbar");		
		editActivityViewFields.add("mTabLayout");		
		// Last InjectView entry. After this the method returns, and the inner maps stay owned by
		// the caller's outer map.
		mapClassWithInjectViewNameToFieldSet.put("com.renvinia.android.activity.EditActivity",editActivityViewFields);

		
	}
	
	/**
	 * Leaves the method map untouched, so no annotated methods are registered by this class. Any
	 * entries a caller already holds stay as they were.
	 */
	@Override
	public void fillAnnotationClassesAndMethods(
			HashMap<String, Map<String, Set<String>>> mapAnnotationToMapClassWithInjectionNameToMethodsSet) {
		
	}

	/**
	 * Fills the Inject constructor map. Each class key maps to a set of constructor descriptors:
	 * "<init>" alone for a no-argument constructor, or "<init>:" followed by the fully qualified
	 * parameter type for the one-parameter cases shown. A class with several injected constructors
	 * would need several strings in its set.
	 */
	@Override
	public void fillAnnotationClassesAndConstructors(
			HashMap<String, Map<String, Set<String>>> mapAnnotationToMapClassWithInjectionNameToConstructorsSet) {
		// Uses the same annotation key as the Inject field map, but the outer map here is the
		// constructor map passed to this method, so the two never collide.
		String annotationClassName = "com.google.inject.Inject";
		Map<String, Set<String>> mapClassWithInjectionNameToConstructorSet = mapAnnotationToMapClassWithInjectionNameToConstructorsSet.get(annotationClassName);
		
		// Same get-or-create as in the field method. An existing inner constructor map is reused,
		// and only the three keys below are replaced.
		if (mapClassWithInjectionNameToConstructorSet == null){
			mapClassWithInjectionNameToConstructorSet =  new HashMap<String, Set<String>>();
			mapAnnotationToMapClassWithInjectionNameToConstructorsSet.put(annotationClassName,mapClassWithInjectionNameToConstructorSet);
		}
		
		Set<String> prefsConstructors = new HashSet<String>();
		// The descriptor names Prefs's constructor that takes android.app.Application.
		// android.app.Application is also in fillBindableClasses, so the parameter's type is among
		// the bindable types.
		prefsConstructors.add("<init>:android.app.Application");		
		mapClassWithInjectionNameToConstructorSet.put("com.renvinia.android.util.Prefs",prefsConstructors);
		
		Set<String> roboInjectedObjectFactoryConstructors = new HashSet<String>();
		// A bare "<init>" marks the no-argument constructor of RoboInjectedObjectFactory, which
		// also has an "injector" field entry.
		roboInjectedObjectFactoryConstructors.add("<init>");		
		mapClassWithInjectionNameToConstructorSet.put("com.renvinia.android.RoboInjectedObjectFactory",roboInjectedObjectFactoryConstructors);
		
		Set<String> filePathHelperConstructors = new HashSet<String>();
		// FilePathHelper has only this constructor entry and no field or view entry. Its
		// constructor takes android.content.Context, which fillBindableClasses also lists.
		filePathHelperConstructors.add("<init>:android.content.Context");		
		mapClassWithInjectionNameToConstructorSet.put("com.renvinia.android.util.FilePathHelper",filePathHelperConstructors);
	}

	/**
	 * Adds class names to a flat caller-owned set. It includes the classes keyed in the field,
	 * view and constructor maps, for example FilePathHelper from the constructor map and
	 * StatisticsActivity, YouTubeFragment and AddAutoSearchResultsFragment from the view map
	 * alone. HashSet ignores repeated adds, so listing a name twice is harmless.
	 */
	@Override
	public void fillClassesContainingInjectionPointSet(
			HashSet<String> classesContainingInjectionPointsSet) {
		classesContainingInjectionPointsSet.add("com.renvinia.android.util.CollectibleImportTask");			
		classesContainingInjectionPointsSet.add("com.renvinia.android.add.MissingBarcodeFragment");			
		classesContainingInjectionPointsSet.add("com.renvinia.android.fragment.ManualPopupDialogFragment");			
		classesContainingInjectionPointsSet.add("com.renvinia.android.database.DatabaseHelper");			
		classesContainingInjectionPointsSet.add("com.renvinia.android.service.ConnectSyncService");			
		classesContainingInjectionPointsSet.add("com.renvinia.android.service.ConnectXMLReaderService");			
		classesContainingInjectionPointsSet.add("com.renvinia.android.fragment.AccountDialogFragment");			
		classesContainingInjectionPointsSet.add("com.renvinia.android.fragment.TemplateDialogFragment");			
		classesContainingInjectionPointsSet.add("com.renvinia.android.fragment.CollectibleDetailFragment");			
		classesContainingInjectionPointsSet.add("com.renvinia.android.activity.MainLayoutActivity");			
		classesContainingInjectionPointsSet.add("com.renvinia.android.folder.FolderItem");			
		classesContainingInjectionPointsSet.add("com.renvinia.android.fragment.CloudLoginFragment");			
		classesContainingInjectionPointsSet.add("com.renvinia.android.fragment.CloudV2Fragment");			
		classesContainingInjectionPointsSet.add("com.renvinia.android.fragment.CollectionStatusDialogFragment");			
		classesContainingInjectionPointsSet.add("com.renvinia.android.folder.DBFieldIntegerFolder");			
		classesContainingInjectionPointsSet.add("com.renvinia.android.fragment.IAPFragment");			
		classesContainingInjectionPointsSet.add("com.renvinia.android.fragment.CollectibleListFragment");			
		// The nested class is again written with "$", matching its key in the Inject field map.
		classesContainingInjectionPointsSet.add("com.renvinia.android.util.CachedXSLTransformer$JSUriResolver");			
		classesContainingInjectionPointsSet.add("com.renvinia.android.activity.IAPActivity");			
		classesContainingInjectionPointsSet.add("com.renvinia.android.add.SearchMissingBarcodeFragment");			
		classesContainingInjectionPointsSet.add("com.renvinia.android.util.CachedXSLTransformer");			
		classesContainingInjectionPointsSet.add("com.renvinia.android.add.SearchMissingBarcodeActivity");			
		classesContainingInjectionPointsSet.add("com.renvinia.android.activity.CloudLoginActivity");			
		classesContainingInjectionPointsSet.add("com.renvinia.android.util.CoverDownloader");			
		classesContainingInjectionPointsSet.add("com.renvinia.android.activity.EditActivity");			
		classesContainingInjectionPointsSet.add("com.renvinia.android.fragment.DirectExportNoSyncDialog");			
		classesContainingInjectionPointsSet.add("com.renvinia.android.add.InstantSearchHelper");			
		// Present only because of its constructor entry; FilePathHelper has no field or view
		// names.
		classesContainingInjectionPointsSet.add("com.renvinia.android.util.FilePathHelper");			
		classesContainingInjectionPointsSet.add("com.renvinia.android.fragment.HelpDialogFragment");			
		classesContainingInjectionPointsSet.add("com.renvinia.android.fragment.ManagePickListDetailFragment");			
		classesContainingInjectionPointsSet.add("com.renvinia.android.fragment.SortOptionFragment");			
		classesContainingInjectionPointsSet.add("com.renvinia.android.edit.EditCoverFragment");			
		classesContainingInjectionPointsSet.add("com.renvinia.android.activity.SignUpActivity");			
		classesContainingInjectionPointsSet.add("com.renvinia.android.sync.RegularBackdropDownloadDelegate");			
		classesContainingInjectionPointsSet.add("com.renvinia.android.sync.SyncParametersProvider");			
		classesContainingInjectionPointsSet.add("com.renvinia.android.fragment.AddAutoBarcodeSearchFragment");			
		classesContainingInjectionPointsSet.add("com.renvinia.android.fragment.ManagePickListRootFragment");			
		classesContainingInjectionPointsSet.add("com.renvinia.android.folder.LoanerFolder");			
		classesContainingInjectionPointsSet.add("com.renvinia.android.add.DBLimitsFragment");			
		classesContainingInjectionPointsSet.add("com.renvinia.android.service.ConnectivityMonitorService");			
		classesContainingInjectionPointsSet.add("com.renvinia.android.fragment.FolderItemFragment");			
		classesContainingInjectionPointsSet.add("com.renvinia.android.service.IAPService");			
		classesContainingInjectionPointsSet.add("com.renvinia.android.util.ActivityUtil");			
		classesContainingInjectionPointsSet.add("com.renvinia.android.fragment.AddAutoTabFragment");			
		classesContainingInjectionPointsSet.add("com.renvinia.android.service.DeleteDatabaseService");			
		classesContainingInjectionPointsSet.add("com.renvinia.android.view.DetailFrameLayout");			
		classesContainingInjectionPointsSet.add("com.renvinia.android.util.ConnectivityTester");			
		classesContainingInjectionPointsSet.add("com.renvinia.android.entity.Collectible");			
		classesContainingInjectionPointsSet.add("com.renvinia.android.quicksearch.QuickSearchManager");			
		// Present only because of its InjectView entry, mToolbar.
		classesContainingInjectionPointsSet.add("com.renvinia.android.statistics.StatisticsActivity");			
		classesContainingInjectionPointsSet.add("com.renvinia.android.fragment.AddAutoFragment");			
		classesContainingInjectionPointsSet.add("com.renvinia.android.add.CoreSearchResultsFragment");			
		classesContainingInjectionPointsSet.add("com.renvinia.android.activity.CLZPreferenceActivity");			
		// The nested QueryFragment is listed separately here. The outer AddAutoActivity is listed
		// as its own entry further down.
		classesContainingInjectionPointsSet.add("com.renvinia.android.activity.AddAutoActivity$QueryFragment");			
		classesContainingInjectionPointsSet.add("com.renvinia.android.fragment.LookUpItemListFragment");			
		classesContainingInjectionPointsSet.add("com.renvinia.android.add.BarcodeScanFragment");			
		classesContainingInjectionPointsSet.add("com.renvinia.android.view.DetailWebView");			
		classesContainingInjectionPointsSet.add("com.renvinia.android.service.AddAutoService");			
		classesContainingInjectionPointsSet.add("com.renvinia.android.util.CLZIabHelper");			
		classesContainingInjectionPointsSet.add("com.renvinia.android.activity.DesktopImportActivity");			
		classesContainingInjectionPointsSet.add("com.renvinia.android.fragment.DeleteDatabaseWorkFragment");			
		classesContainingInjectionPointsSet.add("com.renvinia.android.activity.PreMaintenanceActivity");			
		classesContainingInjectionPointsSet.add("com.renvinia.android.search.InstantSearchResult");			
		classesContainingInjectionPointsSet.add("com.renvinia.android.fragment.CLZPreferenceFragment");			
		classesContainingInjectionPointsSet.add("com.renvinia.android.LookUpItemImportTask");			
		classesContainingInjectionPointsSet.add("com.renvinia.android.edit.EditBaseFragment");			
		classesContainingInjectionPointsSet.add("com.renvinia.android.fragment.AddAutoDetailFragment");			
		classesContainingInjectionPointsSet.add("com.renvinia.android.add.AddAutoSearchFragment");			
		classesContainingInjectionPointsSet.add("com.renvinia.android.fragment.FolderFragment");			
		classesContainingInjectionPointsSet.add("com.renvinia.android.service.BonjourService");			
		classesContainingInjectionPointsSet.add("com.renvinia.android.fragment.ConnectLoginFragment");			
		classesContainingInjectionPointsSet.add("com.renvinia.android.fragment.ConnectChangesFragment");			
		classesContainingInjectionPointsSet.add("com.renvinia.android.util.MainTemplateXSLTransformer");			
		classesContainingInjectionPointsSet.add("com.renvinia.android.fragment.LoginFragment");			
		classesContainingInjectionPointsSet.add("com.renvinia.android.fragment.AddAutoSearchFragment");			
		classesContainingInjectionPointsSet.add("com.renvinia.android.workfragment.ConnectUtilWorkFragment");			
		classesContainingInjectionPointsSet.add("com.renvinia.android.add.AddAutoBarcodeSearchFragment");			
		classesContainingInjectionPointsSet.add("com.renvinia.android.ConnectSyncItem");			
		// Present only because of its InjectView entry, mListView.
		classesContainingInjectionPointsSet.add("com.renvinia.android.fragment.AddAutoSearchResultsFragment");			
		classesContainingInjectionPointsSet.add("com.renvinia.android.folder.Folder");			
		classesContainingInjectionPointsSet.add("com.renvinia.android.service.ImportService");			
		classesContainingInjectionPointsSet.add("com.renvinia.android.activity.CloudActivity");			
		classesContainingInjectionPointsSet.add("com.renvinia.android.fragment.CLZCloudFragment");			
		classesContainingInjectionPointsSet.add("com.renvinia.android.fragment.FieldDefaultsFragment");			
		classesContainingInjectionPointsSet.add("com.renvinia.android.util.Prefs");			
		classesContainingInjectionPointsSet.add("com.renvinia.android.fragment.BarcodeScanFragment");			
		classesContainingInjectionPointsSet.add("com.renvinia.android.fragment.ImportFragment");			
		classesContainingInjectionPointsSet.add("com.renvinia.android.folder.DBFieldBooleanFolder");			
		classesContainingInjectionPointsSet.add("com.renvinia.android.workfragment.UpdateAutoWorkFragment");			
		classesContainingInjectionPointsSet.add("com.renvinia.android.service.ConnectLoginService");			
		classesContainingInjectionPointsSet.add("com.renvinia.android.activity.AddAutoActivity");			
		classesContainingInjectionPointsSet.add("com.renvinia.android.add.AddAutoTitleSearchFragment");			
		classesContainingInjectionPointsSet.add("com.renvinia.android.service.CloudV2SyncService");			
		classesContainingInjectionPointsSet.add("com.renvinia.android.activity.ManagePickListsActivity");			
		classesContainingInjectionPointsSet.add("com.renvinia.android.activity.FieldDefaultsActivty");			
		classesContainingInjectionPointsSet.add("com.renvinia.android.add.CoreFragment");			
		classesContainingInjectionPointsSet.add("com.renvinia.android.util.CoverUploader");			
		classesContainingInjectionPointsSet.add("com.renvinia.android.fragment.SignUpFragment");			
		classesContainingInjectionPointsSet.add("com.renvinia.android.service.UploadService");			
		classesContainingInjectionPointsSet.add("com.renvinia.android.CoreSearch");			
		classesContainingInjectionPointsSet.add("com.renvinia.android.folder.CollectionStatusFolder");
		// Present only because of its InjectView entry, rootView.
		classesContainingInjectionPointsSet.add("com.renvinia.android.fragment.YouTubeFragment");
		classesContainingInjectionPointsSet.add("com.renvinia.android.RoboInjectedObjectFactory");			
		classesContainingInjectionPointsSet.add("com.renvinia.android.search.InstantSearchManager");			
		classesContainingInjectionPointsSet.add("com.renvinia.android.activity.ImportActivity");			
		classesContainingInjectionPointsSet.add("com.renvinia.android.entity.LoanV2Base");			
		// The nested LookupItemWithSubfolderItem is listed apart from LookupItemFolder, which has
		// its own line below.
		classesContainingInjectionPointsSet.add("com.renvinia.android.folder.LookupItemFolder$LookupItemWithSubfolderItem");			
		classesContainingInjectionPointsSet.add("com.renvinia.android.edit.EditOptionProvider");			
		classesContainingInjectionPointsSet.add("com.renvinia.android.entity.LoanerV2Base");			
		classesContainingInjectionPointsSet.add("com.renvinia.android.workfragment.DeleteWorkFragment");			
		classesContainingInjectionPointsSet.add("com.renvinia.android.folder.LookupItemFolder");			
		classesContainingInjectionPointsSet.add("com.renvinia.android.CoreSearchResult");			
		classesContainingInjectionPointsSet.add("com.renvinia.android.activity.RoboORMSherlockActivity");			
		classesContainingInjectionPointsSet.add("com.renvinia.android.fragment.ManagePickListFragment");			
	}

	/**
	 * Adds to a caller-owned set the fully qualified names of types taken part in injection. It
	 * mixes app classes and interfaces, Android framework widgets and services, support-library
	 * views and two third-party floating-action-button types. Unconditional names are added every
	 * call; the two FragmentManager names depend on runtime flags checked at the end.
	 */
	@Override
	public void fillBindableClasses(HashSet<String> injectedClasses) {
		injectedClasses.add("com.renvinia.android.util.CLZIabHelper");		
		// Support-library and framework types are separate names.
		// "android.support.design.widget.FloatingActionButton" and
		// "com.github.clans.fab.FloatingActionButton" are two distinct entries, so each needs its
		// own line.
		injectedClasses.add("android.support.design.widget.NavigationView");		
		injectedClasses.add("android.widget.ImageButton");		
		injectedClasses.add("android.widget.LinearLayout");		
		injectedClasses.add("com.renvinia.android.view.DeactivatableViewPager");		
		injectedClasses.add("android.widget.ProgressBar");		
		injectedClasses.add("com.github.clans.fab.FloatingActionMenu");		
		injectedClasses.add("android.widget.FrameLayout");		
		injectedClasses.add("android.widget.ImageView");		
		injectedClasses.add("android.widget.CheckBox");		
		injectedClasses.add("android.view.View");		
		injectedClasses.add("android.widget.Button");		
		// App classes such as MainTemplateXSLTransformer, Prefs and FilePathHelper appear both
		// here as bindable types and elsewhere as classes receiving injection.
		injectedClasses.add("com.renvinia.android.util.MainTemplateXSLTransformer");		
		injectedClasses.add("com.renvinia.android.roboguice.LookUpItemParserConfigInterface");		
		injectedClasses.add("android.webkit.WebView");		
		injectedClasses.add("com.renvinia.android.interf.AddTabProvider");		
		injectedClasses.add("android.net.ConnectivityManager");		
		injectedClasses.add("com.github.clans.fab.FloatingActionButton");		
		injectedClasses.add("android.support.design.widget.FloatingActionButton");		
		injectedClasses.add("com.renvinia.android.AppPermissionsManager");		
		injectedClasses.add("android.view.ViewGroup");		
		injectedClasses.add("com.renvinia.android.view.PatchedGridView");		
		injectedClasses.add("com.renvinia.android.AppConstants");		
		injectedClasses.add("com.renvinia.android.util.Prefs");		
		injectedClasses.add("android.widget.TextView");		
		// Both android.app.Application and the app's CLZApplication are listed, as separate type
		// names.
		injectedClasses.add("android.app.Application");		
		injectedClasses.add("com.renvinia.android.util.FilePathHelper");		
		injectedClasses.add("com.renvinia.android.TemplateProvider");		
		injectedClasses.add("android.widget.ListView");		
		injectedClasses.add("com.renvinia.android.roboguice.CollectibleParserConfigInterface");		
		injectedClasses.add("com.renvinia.android.view.CLZViewPager");		
		injectedClasses.add("com.renvinia.android.view.CLZSearchView");		
		injectedClasses.add("android.content.Context");		
		injectedClasses.add("com.renvinia.android.sync.BackdropDownloadDelegate");		
		injectedClasses.add("android.support.design.widget.CoordinatorLayout");		
		injectedClasses.add("android.support.design.widget.AppBarLayout");		
		injectedClasses.add("com.renvinia.android.add.AddAutoAddButton");		
		injectedClasses.add("com.renvinia.android.util.PinnedHeaderListView");		
		injectedClasses.add("com.renvinia.android.CLZApplication");		
		injectedClasses.add("com.renvinia.android.roboguice.FolderProvider");		
		injectedClasses.add("android.support.v4.view.ViewPager");		
		injectedClasses.add("com.renvinia.android.database.Database");		
		injectedClasses.add("com.renvinia.android.add.AddAutoRemoveButton");		
		injectedClasses.add("android.view.inputmethod.InputMethodManager");		
		injectedClasses.add("android.media.AudioManager");		
		injectedClasses.add("android.support.design.widget.TabLayout");		
		injectedClasses.add("com.renvinia.android.util.PreviewTemplateXSLTransformer");		
		injectedClasses.add("com.renvinia.android.roboguice.AppThemeProvider");		
		injectedClasses.add("com.renvinia.android.sync.SyncParametersProvider");		
		injectedClasses.add("android.support.v4.widget.DrawerLayout");		
		injectedClasses.add("com.mapsaurus.paneslayout.PanesLayout");		
		injectedClasses.add("com.renvinia.android.sorting.SortOptionProvider");		
		injectedClasses.add("com.renvinia.android.search.InstantSearchManager");		
		injectedClasses.add("com.renvinia.android.util.ConnectivityTester");		
		injectedClasses.add("android.widget.Spinner");		
		// com.google.inject.Injector itself is listed as a bindable type.
		injectedClasses.add("com.google.inject.Injector");		
		injectedClasses.add("android.net.wifi.WifiManager");		
		injectedClasses.add("android.support.v7.widget.RecyclerView");		
		injectedClasses.add("com.renvinia.android.edit.EditOptionProvider");		
		injectedClasses.add("android.support.v7.widget.Toolbar");		
		injectedClasses.add("android.os.Vibrator");		
		injectedClasses.add("android.widget.ExpandableListView");		
		// Last unconditional entry; the two FragmentManager names below are added only when their
		// flag is set.
		injectedClasses.add("android.widget.EditText");
		
        // FragmentUtil.hasNative is read each time this method runs. When it is false, the
        // framework FragmentManager name is left out of the set.
        if (FragmentUtil.hasNative) {
            injectedClasses.add("android.app.FragmentManager");
        }
        // Checked independently of hasNative, so the set may end with both FragmentManager names,
        // one of them, or neither.
        if (FragmentUtil.hasSupport) {
            injectedClasses.add("android.support.v4.app.FragmentManager");
        }		
	}

}
