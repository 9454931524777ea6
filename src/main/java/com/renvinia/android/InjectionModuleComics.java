/*
 * Wires the comic edition of the app into RoboGuice. The constructor builds one instance of each
 * shared service in dependency order, and configure binds each one to both its general type and
 * its comic type, so code asking for either type gets the same object. Types bound with to()
 * instead name the comic class the injector builds whenever the general type is requested. The
 * database needs the constants, file paths and prefs, and the permissions manager, folder provider
 * and sort option provider in turn need the database, so the order of steps in the constructor
 * matters.
 */
package com.renvinia.android;

import android.app.Application;

import com.renvinia.android.add.CoreSearchFragment;
import com.renvinia.android.add.CoreSearchFragmentComics;
import com.renvinia.android.database.ComicDatabase;
import com.renvinia.android.database.Database;
import com.renvinia.android.database.DatabaseHelperComics;
import com.renvinia.android.db.CustomLabel;
import com.renvinia.android.entity.Collectible;
import com.renvinia.android.entity.Comic;
import com.renvinia.android.fragment.CLZPreferenceFragment;
import com.renvinia.android.fragment.CLZPreferenceFragmentComics;
import com.renvinia.android.fragment.CollectibleDetailFragment;
import com.renvinia.android.fragment.CollectibleDetailFragmentComic;
import com.renvinia.android.fragment.CollectibleListFragment;
import com.renvinia.android.fragment.CollectibleListFragmentComics;
import com.renvinia.android.iap.IapHelper;
import com.renvinia.android.iap.IapHelperComic;
import com.renvinia.android.interf.AddTabProvider;
import com.renvinia.android.picklists.PickListInfoProvider;
import com.renvinia.android.picklists.PickListInfoProviderComics;
import com.renvinia.android.roboguice.AndroidInjectionModule;
import com.renvinia.android.roboguice.CollectibleParserConfigInterface;
import com.renvinia.android.roboguice.FolderProvider;
import com.renvinia.android.roboguice.LookUpItemParserConfigInterface;
import com.renvinia.android.search.InstantSearchManager;
import com.renvinia.android.search.InstantSearchManagerComics;
import com.renvinia.android.search.InstantSearchResult;
import com.renvinia.android.search.InstantSearchResultComic;
import com.renvinia.android.sorting.SortOptionProvider;
import com.renvinia.android.sorting.SortOptionProviderComics;
import com.renvinia.android.sync.CoverDownloadDelegate;
import com.renvinia.android.sync.SeriesCoverDownloadDelegate;
import com.renvinia.android.util.CurrencyManagerComics;
import com.renvinia.android.util.ConnectivityTester;
import com.renvinia.android.util.CurrencyManager;
import com.renvinia.android.util.FilePathHelper;
import com.renvinia.android.util.FilePathHelperComics;
import com.renvinia.android.util.MainTemplateXSLTransformer;
import com.renvinia.android.util.Prefs;
import com.renvinia.android.util.PreviewTemplateXSLTransformer;
import com.renvinia.android.view.ListViewItem;
import com.renvinia.android.view.ListViewItemComics;
import com.google.inject.Inject;

import roboguice.RoboGuice;

public class InjectionModuleComics extends AndroidInjectionModule
{
    private static final String LOG = "com.renvinia.android.InjectionModuleComics";

    /**
     * Created once in the constructor and bound under both Database and ComicDatabase, so every
     * injection point of either type shares this single instance.
     */
    private final ComicDatabase mDatabase;
    private final AppConstantsComics mAppConstants;
    private final ComicPrefs mPrefs;
    private final PreviewTemplateXSLTransformer mPreviewTemplateXSLTransformer;

    private final CLZApplicationComics mContext;
    private final FolderProviderComics mFolderProvider;
    private final SortOptionProviderComics mSortOptionProvider;
    private final FilePathHelperComics mFilePathHelper;
    private final ConnectivityTester mConnectivityTester;
    private final TemplateProviderComics mTemplateProvider;
    private final AppClassesComics mAppClassesComics;
    private final IapHelperComic mIapHelperComic;
    /**
     * Built at field initialization, before the constructor body runs, because it takes no
     * constructor arguments.
     */
    private final PickListInfoProviderComics mPickListInfoProviderComics = new PickListInfoProviderComics();
    private final CurrencyManagerComics mCurrencyManager;
    /**
     * Also built at field initialization, but its dependencies are handed over later through
     * injectManually, once the database exists.
     */
    private final AppPermissionsManagerComics mAppPermissionsManager = new AppPermissionsManagerComics();


    /**
     * Takes the comic application, which is passed to the base module and later bound as
     * Application, CLZApplication and CLZApplicationComics.
     */
    @Inject
    public InjectionModuleComics(CLZApplicationComics context)
    {
        super(context);
        mContext = context;

        mAppConstants = new AppConstantsComics();

        mPrefs = new ComicPrefs(context);
        mFilePathHelper = new FilePathHelperComics(context);

        // The preview transformer reads prefs, constants and file paths, so it is created only
        // after all three exist.
        mPreviewTemplateXSLTransformer = new PreviewTemplateXSLTransformer(mPrefs, mAppConstants, mFilePathHelper);

        // Built with the constants, file paths and prefs above, so they must exist before this
        // line.
        mDatabase = new ComicDatabase(context, mAppConstants, mFilePathHelper, mPrefs);
        // Needs the prefs and file path helper, and must exist before the sort option provider,
        // which receives it.
        mCurrencyManager = new CurrencyManagerComics(context, mPrefs, mFilePathHelper);
        // The permissions manager gets constants, prefs, context and database by hand rather than
        // through injection, so this call has to follow the database's construction.
        mAppPermissionsManager.injectManually(mAppConstants, mPrefs, context, mDatabase);

        // Two steps: the database goes in through the constructor, then the application's injector
        // fills the remaining injected members.
        mFolderProvider = new FolderProviderComics(mDatabase);
        RoboGuice.getInjector(context).injectMembers(mFolderProvider);

        // Same two-step pattern as the folder provider: constructor arguments first, then member
        // injection.
        mSortOptionProvider = new SortOptionProviderComics(mDatabase, mCurrencyManager);
        RoboGuice.getInjector(context).injectMembers(mSortOptionProvider);

        // Taken from the injector here and bound back as an instance in configure, so later
        // injections receive this same object.
        mConnectivityTester = RoboGuice.getInjector(context).getInstance(ConnectivityTester.class);

        mTemplateProvider = RoboGuice.getInjector(context).getInstance(TemplateProviderComics.class);

        mAppClassesComics = new AppClassesComics();

        mIapHelperComic = new IapHelperComic(context, mAppConstants, mPrefs);
        // Static setup for custom labels, which needs the file path helper created above.
        CustomLabel.init(mFilePathHelper, mContext);

        // Starts the IAP helper's service connection when the module is created; the callback does
        // nothing and returns Kotlin's Unit because the Java lambda stands in for a Kotlin
        // function type.
        mIapHelperComic.startServiceConnection(() -> kotlin.Unit.INSTANCE);
    }

    /**
     * Adds these bindings after the base module's own. Each toInstance binding hands out the
     * object built in the constructor, while each to binding lets the injector construct the comic
     * class on request.
     */
    @Override
    protected void configure()
    {
        super.configure();
        bind(Database.class).toInstance(mDatabase);
        bind(ComicDatabase.class).toInstance(mDatabase);

        // Parser configuration resolves to the comic classes, which the injector builds when
        // asked.
        bind(LookUpItemParserConfigInterface.class).to(LookUpItemParserConfigComics.class);
        bind(CollectibleParserConfigInterface.class).to(CollectibleParserConfigComics.class);

        bind(AppConstants.class).toInstance(mAppConstants);
        bind(AppConstantsComics.class).toInstance(mAppConstants);

        bind(CLZApplication.class).toInstance(mContext);
        bind(CLZApplicationComics.class).toInstance(mContext);

        // The application builds the main transformer in onCreate, before the bindings are set up.
        bind(MainTemplateXSLTransformer.class).toInstance(mContext.getMainTemplateXSLTransformer());
        bind(PreviewTemplateXSLTransformer.class).toInstance(mPreviewTemplateXSLTransformer);

        bind(Prefs.class).toInstance(mPrefs);
        bind(ComicPrefs.class).toInstance(mPrefs);

        bind(FolderProvider.class).toInstance(mFolderProvider);
        bind(FolderProviderComics.class).toInstance(mFolderProvider);

        bind(SortOptionProvider.class).toInstance(mSortOptionProvider);
        bind(SortOptionProviderComics.class).toInstance(mSortOptionProvider);

        bind(ListViewItem.class).to(ListViewItemComics.class);
        bind(Collectible.class).to(Comic.class);
        bind(FilePathHelper.class).toInstance(mFilePathHelper);

        bind(FilePathHelperComics.class).toInstance(mFilePathHelper);

        bind(CoreSearch.class).to(CoreSearchComics.class);
        bind(CoreSearchResult.class).to(CoreSearchResultComics.class);

        bind(Application.class).toInstance(mContext);
        bind(ConnectivityTester.class).toInstance(mConnectivityTester);
        bind(AppPermissionsManager.class).toInstance(mAppPermissionsManager);
        bind(AddTabProvider.class).to(AddTabProviderComics.class);
        bind(CLZPreferenceFragment.class).to(CLZPreferenceFragmentComics.class);

        bind(TemplateProvider.class).toInstance(mTemplateProvider);
        bind(TemplateProviderComics.class).toInstance(mTemplateProvider);
        bind(InstantSearchManager.class).to(InstantSearchManagerComics.class);
        bind(InstantSearchResult.class).to(InstantSearchResultComic.class);

        bind(CoreSearchFragment.class).to(CoreSearchFragmentComics.class);
        // The delegate is created once, during configure, and that one object is shared by every
        // injection point of CoverDownloadDelegate.
        bind(CoverDownloadDelegate.class).toInstance(new SeriesCoverDownloadDelegate(mDatabase));

        bind(AppClasses.class).toInstance(mAppClassesComics);
        bind(AppClassesComics.class).toInstance(mAppClassesComics);
        bind(IapHelper.class).toInstance(mIapHelperComic);

        bind(IapHelperComic.class).toInstance(mIapHelperComic);
        bind(CollectibleDetailFragment.class).to(CollectibleDetailFragmentComic.class);
        bind(CollectibleListFragment.class).to(CollectibleListFragmentComics.class);
        bind(PickListInfoProvider.class).toInstance(mPickListInfoProviderComics);
        bind(PickListInfoProviderComics.class).toInstance(mPickListInfoProviderComics);
        bind(CurrencyManager.class).toInstance(mCurrencyManager);
        bind(CurrencyManagerComics.class).toInstance(mCurrencyManager);
    }

    // The application hands out the same objects that are bound above.

    public ComicDatabase getDatabase() { return mDatabase; }

    public AppConstantsComics getAppConstants() { return mAppConstants; }

    public ComicPrefs getPrefs() { return mPrefs; }

    public FolderProviderComics getFolderProvider() { return mFolderProvider; }

    public SortOptionProviderComics getSortOptionProvider() { return mSortOptionProvider; }

    public FilePathHelperComics getFilePathHelper() { return mFilePathHelper; }

    public TemplateProviderComics getTemplateProvider() { return mTemplateProvider; }

    public IapHelperComic getIapHelper() { return mIapHelperComic; }

    public PickListInfoProviderComics getPickListInfoProvider() { return mPickListInfoProviderComics; }

    public CurrencyManagerComics getCurrencyManager() { return mCurrencyManager; }

}
