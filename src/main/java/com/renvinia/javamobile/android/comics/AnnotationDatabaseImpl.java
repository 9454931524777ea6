/*
 * Supplies a fixed registry of injection points to RoboGuice's AnnotationDatabase base class by
 * writing string literals into collections that the caller passes in. Each fill method returns
 * nothing and adds to the container it receives, so the caller owns the containers and may merge
 * other data into them. Field and constructor data are nested three levels deep: annotation class
 * name, then injected class name, then a set of member names. No method data is added. The flat
 * set of classes with injection points is exactly the union of the classes keyed in the field and
 * constructor maps, so adding an injection point means editing several methods together.
 */
package com.renvinia.javamobile.android.comics;

import com.google.inject.AnnotationDatabase;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import roboguice.fragment.FragmentUtil;

/**
 * Holds no state of its own. Every call writes the same literals again, so filling the same map
 * twice puts new sets with equal contents and leaves the result unchanged.
 */
public class AnnotationDatabaseImpl extends AnnotationDatabase {

		/**
		 * Fills the field map in two blocks, one per annotation: Inject first, then InjectView.
		 * For example, looking up "com.google.inject.Inject" and then
		 * "com.renvinia.android.activity.MainComic" yields the five names mAppConstants,
		 * mInjector, mFolderProviderComics, mDatabase and mPrefs.
		 */
		@Override
		public void fillAnnotationClassesAndFieldsNames(
				HashMap<String, Map<String, Set<String>>> mapAnnotationToMapClassWithInjectionNameToFieldSet) {

			{
				// The enclosing bare block scopes these locals, so the InjectView block below can
				// declare the same names again without a clash.
				String annotationClassName = "com.google.inject.Inject";
				Map<String, Set<String>> mapClassWithInjectionNameToFieldSet = mapAnnotationToMapClassWithInjectionNameToFieldSet.get(annotationClassName);

				// Get-or-create keeps any inner map the caller already holds for this annotation,
				// along with entries for classes not listed here. A new inner map is created only
				// when none exists.
				if (mapClassWithInjectionNameToFieldSet == null) {
					mapClassWithInjectionNameToFieldSet = new HashMap<String, Set<String>>();
					mapAnnotationToMapClassWithInjectionNameToFieldSet.put(annotationClassName, mapClassWithInjectionNameToFieldSet);
				}

				Set<String> fieldNameSet;


				// A fresh set is needed for each class because the previous set has already been
				// stored in the map. Clearing and reusing it would also empty the earlier class's
				// entry.
				fieldNameSet = new HashSet<String>();
				fieldNameSet.add("mDatabase");
				// put replaces rather than merges. If the caller's inner map already had a set for
				// this class, that set is discarded in favour of this one.
				mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.folder.TabletSeriesFolder", fieldNameSet);

				fieldNameSet = new HashSet<String>();
				fieldNameSet.add("mDatabase");
				mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.entity.LoanerV2", fieldNameSet);

				fieldNameSet = new HashSet<String>();
				fieldNameSet.add("mAppConstants");
				fieldNameSet.add("mInjector");
				fieldNameSet.add("mFolderProviderComics");
				fieldNameSet.add("mDatabase");
				fieldNameSet.add("mPrefs");
				// Field names are plain strings with no compile-time check. If a field in
				// MainComic is renamed without updating this set, the registry still lists a name
				// the class no longer declares.
				mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.activity.MainComic", fieldNameSet);

				fieldNameSet = new HashSet<String>();
				fieldNameSet.add("mDatabase");
				mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.CollectibleParserConfigComics", fieldNameSet);

				fieldNameSet = new HashSet<String>();
				fieldNameSet.add("mDatabase");
				mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.add.CoreSearchResultsFragmentComics", fieldNameSet);

				fieldNameSet = new HashSet<String>();
				fieldNameSet.add("mInjector");
				mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.AddTabProviderComics", fieldNameSet);

				fieldNameSet = new HashSet<String>();
				fieldNameSet.add("mInjector");
				mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.FolderProviderComics", fieldNameSet);

				fieldNameSet = new HashSet<String>();
				fieldNameSet.add("mComicDatabase");
				// This class registers its field as mComicDatabase rather than mDatabase. Each
				// entry must carry the exact field name used in its own class, not a shared
				// convention.
				mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.sync.SeriesBackdropDownloadDelegate", fieldNameSet);

				fieldNameSet = new HashSet<String>();
				fieldNameSet.add("mDatabase");
				mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.folder.SubFolderLookupItemFolder", fieldNameSet);

				fieldNameSet = new HashSet<String>();
				fieldNameSet.add("mComicDatabase");
				mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.activity.PreMaintenanceActivityComics", fieldNameSet);

				fieldNameSet = new HashSet<String>();
				fieldNameSet.add("mFilePathHelper");
				fieldNameSet.add("mDatabase");
				mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.entity.Series", fieldNameSet);

				fieldNameSet = new HashSet<String>();
				fieldNameSet.add("mConnectivityTester");
				fieldNameSet.add("mInjector");
				fieldNameSet.add("mInstantSearchManager");
				fieldNameSet.add("mInputMethodManager");
				fieldNameSet.add("mDatabase");
				fieldNameSet.add("mPrefs");
				// Six fields are registered for this class, the largest set under Inject. Order
				// does not matter because HashSet keeps no insertion order.
				mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.fragment.AddAutoTitleSearchFragmentComics", fieldNameSet);

				fieldNameSet = new HashSet<String>();
				fieldNameSet.add("mInjector");
				fieldNameSet.add("mPrefs");
				mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.CoreSearchComics", fieldNameSet);

				fieldNameSet = new HashSet<String>();
				fieldNameSet.add("mDatabase");
				mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.entity.LoanV2", fieldNameSet);

				fieldNameSet = new HashSet<String>();
				fieldNameSet.add("mInjector");
				fieldNameSet.add("mDatabase");
				mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.fragment.AddAutoSearchResultsFragmentComics", fieldNameSet);

				fieldNameSet = new HashSet<String>();
				fieldNameSet.add("mInjector");
				mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.add.AddAutoBarcodeSearchFragmentComics", fieldNameSet);

				fieldNameSet = new HashSet<String>();
				fieldNameSet.add("mInstantSearchHelper");
				fieldNameSet.add("mInjector");
				fieldNameSet.add("mComicPrefs");
				// This key is in the add package. The fragment package has a class with the same
				// simple name, registered separately at the key further down, because keys are
				// full class names.
				mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.add.AddAutoTitleSearchFragmentComics", fieldNameSet);
				
				fieldNameSet = new HashSet<String>();
				fieldNameSet.add("mInjector");
				mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.entity.Comic", fieldNameSet);
				
				fieldNameSet = new HashSet<String>();
				fieldNameSet.add("mFilePathHelper");
				fieldNameSet.add("mAppConstants");
				fieldNameSet.add("mInjector");
				fieldNameSet.add("mDatabase");
				fieldNameSet.add("mPrefs");
				mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.fragment.SeriesListFragmentComics", fieldNameSet);
				
				fieldNameSet = new HashSet<String>();
				fieldNameSet.add("mInjector");
				fieldNameSet.add("mDatabase");
				mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.entity.Credit", fieldNameSet);
				
				fieldNameSet = new HashSet<String>();
				fieldNameSet.add("mAppConstants");
				fieldNameSet.add("mFilePathHelper");
				fieldNameSet.add("mDatabase");
				fieldNameSet.add("mPrefs");
				mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.fragment.CLZPreferenceFragmentComics", fieldNameSet);
				
				fieldNameSet = new HashSet<String>();
				fieldNameSet.add("mDatabase");
				mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.edit.EditPersonalFragment", fieldNameSet);
				
				fieldNameSet = new HashSet<String>();
				fieldNameSet.add("mDatabase");
				mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.add.CoreSearchFragmentComics", fieldNameSet);
				
				fieldNameSet = new HashSet<String>();
				fieldNameSet.add("mInjector");
				fieldNameSet.add("mInputMethodManager");
				// This key is in the fragment package and is distinct from the add-package class
				// of the same simple name registered above.
				mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.fragment.AddAutoBarcodeSearchFragmentComics", fieldNameSet);
								
			}

			{
				// Same get-or-create pattern, this time for the InjectView annotation. Several
				// classes here, such as EditPersonalFragment and SeriesListFragmentComics, also
				// appear under Inject. They live in a separate inner map, so neither entry
				// overwrites the other.
				String annotationClassName = "roboguice.inject.InjectView";
				Map<String, Set<String>> mapClassWithInjectionNameToFieldSet = mapAnnotationToMapClassWithInjectionNameToFieldSet.get(annotationClassName);

				if (mapClassWithInjectionNameToFieldSet == null) {
					mapClassWithInjectionNameToFieldSet = new HashMap<String, Set<String>>();
					mapAnnotationToMapClassWithInjectionNameToFieldSet.put(annotationClassName, mapClassWithInjectionNameToFieldSet);
				}

				Set<String> fieldNameSet;


				fieldNameSet = new HashSet<String>();
				fieldNameSet.add("mSeriesTitleAutoCompleteTextView");
				fieldNameSet.add("mIssueExtensionEditText");
				fieldNameSet.add("mPublisherAutoCompleteTextView");
				fieldNameSet.add("mSeriesGroupAutoCompleteTextView");
				fieldNameSet.add("mAgeAutoCompleteTextView");
				fieldNameSet.add("mCoverDateView");
				fieldNameSet.add("mCrossoverAutoCompleteTextView");
				fieldNameSet.add("mImprintAutoCompleteTextView");
				fieldNameSet.add("mIssueNumberEditText");
				fieldNameSet.add("mFormatAutoCompleteTextView");
				fieldNameSet.add("mReleaseDateView");
				fieldNameSet.add("mIssueTitleEditText");
				fieldNameSet.add("mStoryArcAutoCompleteTextView");
				fieldNameSet.add("mBarcodeEditText");
				fieldNameSet.add("mCoverPriceEditText");
				fieldNameSet.add("mEditionAutoCompleteTextView");
				// EditMainFragment appears only under InjectView. It has no Inject fields, but it
				// still counts as a class with injection points in the flat set below.
				mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.edit.EditMainFragment", fieldNameSet);

				fieldNameSet = new HashSet<String>();
				fieldNameSet.add("mInstantSearchRecyclerView");
				fieldNameSet.add("mSearchBar");
				mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.add.AddAutoTitleSearchFragmentComics", fieldNameSet);
				
				fieldNameSet = new HashSet<String>();
				fieldNameSet.add("mProgressBar");
				fieldNameSet.add("mGridView");
				fieldNameSet.add("mFrameLayout");
				fieldNameSet.add("mSectionedListView");
				mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.fragment.SeriesListFragmentComics", fieldNameSet);
				
				fieldNameSet = new HashSet<String>();
				fieldNameSet.add("mConditionAutoComplete");
				fieldNameSet.add("mOwnerAutoComplete");
				fieldNameSet.add("mRatingSliderView");
				fieldNameSet.add("mReadItCheckBox");
				fieldNameSet.add("mStoreAutoComplete");
				fieldNameSet.add("mCollectionStatusSpinner");
				fieldNameSet.add("mPublisherAutoComplete");
				fieldNameSet.add("mLocationAutoComplete");
				fieldNameSet.add("mTodayReadingDateCheckBox");
				fieldNameSet.add("mTodayPurchaseDateCheckBox");
				fieldNameSet.add("mFormatAutoComplete");
				mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.fragment.FieldDefaultsFragmentComics", fieldNameSet);
				
				fieldNameSet = new HashSet<String>();
				fieldNameSet.add("mTagMultiAutoCompleteTextView");
				fieldNameSet.add("mLocationAutoCompleteTextView");
				fieldNameSet.add("mReadDateView");
				fieldNameSet.add("mIndexEditText");
				fieldNameSet.add("mReadItCheckBox");
				fieldNameSet.add("mPurchaseDateView");
				fieldNameSet.add("mConditionAutoCompleteTextView");
				fieldNameSet.add("mQuantityEditText");
				fieldNameSet.add("mMyRatingSliderView");
				fieldNameSet.add("mNotestEditText");
				fieldNameSet.add("mCollectionStatusSpinner");
				fieldNameSet.add("mCurrentValueEditText");
				fieldNameSet.add("mStoreAutoCompleteTextView");
				fieldNameSet.add("mPurchasePriceEditText");
				fieldNameSet.add("mOwnerAutoCompleteTextView");
				// Combined with the single mDatabase entry under Inject, EditPersonalFragment has
				// sixteen registered fields in total: fifteen here and one there.
				mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.edit.EditPersonalFragment", fieldNameSet);

				
				fieldNameSet = new HashSet<String>();
				fieldNameSet.add("mSearchBarContainer");
				fieldNameSet.add("mListView");
				fieldNameSet.add("mListsContainer");
				fieldNameSet.add("mRecyclerView");
				fieldNameSet.add("mSearchBar");
				fieldNameSet.add("mSearchButton");
				mapClassWithInjectionNameToFieldSet.put("com.renvinia.android.fragment.AddAutoTitleSearchFragmentComics", fieldNameSet);
								
			}
		}

		/**
		 * No method injection points are registered. The caller's map is left exactly as passed
		 * in, and no Inject key is created in it.
		 */
		@Override
		public void fillAnnotationClassesAndMethods(
				HashMap<String, Map<String, Set<String>>> mapAnnotationToMapClassWithInjectionNameToMethodsSet) {

		}

		/**
		 * Uses the same three-level layout as the field map, but with a single annotation, so the
		 * locals are declared once at method scope instead of inside a bare block.
		 */
		@Override
		public void fillAnnotationClassesAndConstructors(
				HashMap<String, Map<String, Set<String>>> mapAnnotationToMapClassWithInjectionNameToConstructorsSet) {

			String annotationClassName;
			Map<String, Set<String>> mapClassWithInjectionNameToConstructorSet;
			Set<String> constructorSet;

			annotationClassName = "com.google.inject.Inject";
			mapClassWithInjectionNameToConstructorSet = mapAnnotationToMapClassWithInjectionNameToConstructorsSet.get(annotationClassName);
			// Get-or-create preserves existing constructor entries for other classes. Each put
			// below still replaces any set already held for the same class.
			if (mapClassWithInjectionNameToConstructorSet == null) {
				mapClassWithInjectionNameToConstructorSet = new HashMap<String, Set<String>>();
				mapAnnotationToMapClassWithInjectionNameToConstructorsSet.put(annotationClassName, mapClassWithInjectionNameToConstructorSet);
			}
			constructorSet = new HashSet<String>();
			// Each entry here is "<init>" joined by a colon to the constructor's single parameter
			// type. This one names the ComicPrefs constructor that takes an
			// android.app.Application.
			constructorSet.add("<init>:android.app.Application");
			mapClassWithInjectionNameToConstructorSet.put("com.renvinia.android.ComicPrefs", constructorSet);

			constructorSet = new HashSet<String>();
			constructorSet.add("<init>:android.content.Context");
			mapClassWithInjectionNameToConstructorSet.put("com.renvinia.android.database.DatabaseHelperComics", constructorSet);

			constructorSet = new HashSet<String>();
			constructorSet.add("<init>:com.renvinia.android.CLZApplicationComics");
			// The parameter type is an application class of this program rather than a platform
			// type, and it is also listed in the bindable set below.
			mapClassWithInjectionNameToConstructorSet.put("com.renvinia.android.InjectionModuleComics", constructorSet);
			
			constructorSet = new HashSet<String>();
			constructorSet.add("<init>:android.content.Context");
			mapClassWithInjectionNameToConstructorSet.put("com.renvinia.android.view.ListViewItemComics", constructorSet);
		}

		@Override
		public void fillClassesContainingInjectionPointSet(
				HashSet<String> classesContainingInjectionPointsSet) {
			// Contains thirty names: the twenty-four classes keyed under Inject fields, the two
			// classes found only under InjectView, and the four classes with registered
			// constructors. A class added to any of those maps must also be added here to keep the
			// sets consistent.
			classesContainingInjectionPointsSet.add("com.renvinia.android.folder.TabletSeriesFolder");
			classesContainingInjectionPointsSet.add("com.renvinia.android.edit.EditMainFragment");
			classesContainingInjectionPointsSet.add("com.renvinia.android.entity.LoanerV2");
			classesContainingInjectionPointsSet.add("com.renvinia.android.activity.MainComic");
			classesContainingInjectionPointsSet.add("com.renvinia.android.fragment.FieldDefaultsFragmentComics");
			// DatabaseHelperComics, InjectionModuleComics, ComicPrefs and ListViewItemComics are
			// present because of their constructor entries. The first two of these appear in
			// neither field map.
			classesContainingInjectionPointsSet.add("com.renvinia.android.database.DatabaseHelperComics");
			classesContainingInjectionPointsSet.add("com.renvinia.android.AddTabProviderComics");
			classesContainingInjectionPointsSet.add("com.renvinia.android.FolderProviderComics");
			classesContainingInjectionPointsSet.add("com.renvinia.android.sync.SeriesBackdropDownloadDelegate");
			classesContainingInjectionPointsSet.add("com.renvinia.android.InjectionModuleComics");
			classesContainingInjectionPointsSet.add("com.renvinia.android.fragment.AddAutoTitleSearchFragmentComics");
			classesContainingInjectionPointsSet.add("com.renvinia.android.entity.LoanV2");
			classesContainingInjectionPointsSet.add("com.renvinia.android.fragment.AddAutoSearchResultsFragmentComics");
			classesContainingInjectionPointsSet.add("com.renvinia.android.ComicPrefs");
			classesContainingInjectionPointsSet.add("com.renvinia.android.add.AddAutoTitleSearchFragmentComics");
			classesContainingInjectionPointsSet.add("com.renvinia.android.entity.Credit");
			classesContainingInjectionPointsSet.add("com.renvinia.android.add.CoreSearchFragmentComics");
			classesContainingInjectionPointsSet.add("com.renvinia.android.fragment.AddAutoBarcodeSearchFragmentComics");
			classesContainingInjectionPointsSet.add("com.renvinia.android.CollectibleParserConfigComics");
			classesContainingInjectionPointsSet.add("com.renvinia.android.add.CoreSearchResultsFragmentComics");
			classesContainingInjectionPointsSet.add("com.renvinia.android.folder.SubFolderLookupItemFolder");
			classesContainingInjectionPointsSet.add("com.renvinia.android.view.ListViewItemComics");
			classesContainingInjectionPointsSet.add("com.renvinia.android.activity.PreMaintenanceActivityComics");
			classesContainingInjectionPointsSet.add("com.renvinia.android.entity.Series");
			classesContainingInjectionPointsSet.add("com.renvinia.android.CoreSearchComics");
			classesContainingInjectionPointsSet.add("com.renvinia.android.add.AddAutoBarcodeSearchFragmentComics");
			classesContainingInjectionPointsSet.add("com.renvinia.android.entity.Comic");
			classesContainingInjectionPointsSet.add("com.renvinia.android.fragment.SeriesListFragmentComics");
			classesContainingInjectionPointsSet.add("com.renvinia.android.fragment.CLZPreferenceFragmentComics");
			classesContainingInjectionPointsSet.add("com.renvinia.android.edit.EditPersonalFragment");
		}

		@Override
		public void fillBindableClasses(
				HashSet<String> injectedClasses) {
			// Adds type names to a caller-owned set. The list includes every constructor parameter
			// type registered above (Context, Application and CLZApplicationComics), and since it
			// is a set, adding a name twice has no effect.
			injectedClasses.add("android.content.Context");
			injectedClasses.add("com.renvinia.android.util.PinnedHeaderListView");
			injectedClasses.add("android.widget.ProgressBar");
			injectedClasses.add("android.widget.FrameLayout");
			injectedClasses.add("com.renvinia.android.CLZApplicationComics");
			injectedClasses.add("com.renvinia.android.FolderProviderComics");
			injectedClasses.add("com.renvinia.android.database.Database");
			injectedClasses.add("android.view.inputmethod.InputMethodManager");
			injectedClasses.add("com.renvinia.android.ComicPrefs");
			injectedClasses.add("com.renvinia.android.view.SingleValueAutoComplete");
			injectedClasses.add("android.widget.CheckBox");
			injectedClasses.add("android.widget.Button");
			injectedClasses.add("com.renvinia.android.database.ComicDatabase");
			injectedClasses.add("com.renvinia.android.search.InstantSearchManager");
			injectedClasses.add("com.renvinia.android.util.ConnectivityTester");
			injectedClasses.add("android.view.ViewGroup");
			injectedClasses.add("com.renvinia.android.view.PatchedGridView");
			injectedClasses.add("android.widget.Spinner");
			// Injector is listed because many classes above register an mInjector field, and its
			// name is kept in a set like every other type here.
			injectedClasses.add("com.google.inject.Injector");
			injectedClasses.add("com.renvinia.android.view.EditDateView");
			injectedClasses.add("com.renvinia.android.AppConstants");
			injectedClasses.add("android.support.v7.widget.RecyclerView");
			injectedClasses.add("com.renvinia.android.util.Prefs");
			injectedClasses.add("android.app.Application");
			injectedClasses.add("com.renvinia.android.view.MultipleValueAutoComplete");
			injectedClasses.add("com.renvinia.android.view.RatingSliderView");
			injectedClasses.add("com.renvinia.android.util.FilePathHelper");
			injectedClasses.add("com.renvinia.android.add.InstantSearchHelper");
			injectedClasses.add("android.widget.ListView");
			injectedClasses.add("android.widget.EditText");
			// Unlike the rest of this method, these two additions depend on the FragmentUtil flags
			// at call time. With both flags false, neither FragmentManager name is added; with
			// both true, both are added.
			if (FragmentUtil.hasNative) {
				injectedClasses.add("android.app.FragmentManager");
			}
			// This check is independent of the one above, so the native and support
			// FragmentManager names can be added together, one at a time, or not at all.
			if (FragmentUtil.hasSupport) {
				injectedClasses.add("android.support.v4.app.FragmentManager");
			}
		};

	}
