/*
 * Sets up the app's shared services once per process and exposes the running application as a
 * static singleton. The constructor stores itself as the singleton and builds a lifecycle
 * observer. onCreate then configures analytics, the template transformer, the theme provider,
 * billing, credentials, the Picasso image loader, the subclass bindings, a default collection and
 * the currency list, and registers the observer last. Subclasses supply every data-layer service
 * through abstract members.
 */
package com.renvinia.android

import android.app.Application
import android.util.Log
import androidx.appcompat.app.AppCompatDelegate
import androidx.credentials.CredentialManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.renvinia.android.database.Database
import com.renvinia.android.iap.IapHelper
import com.renvinia.android.picklists.PickListInfoProvider
import com.renvinia.android.prefill.PrefillOptionProvider
import com.renvinia.android.roboguice.AppThemeProvider
import com.renvinia.android.roboguice.FolderProvider
import com.renvinia.android.service.LazyCoverLoader
import com.renvinia.android.sorting.SortOptionProvider
import com.renvinia.android.util.CurrencyManager
import com.renvinia.android.util.FilePathHelper
import com.renvinia.android.util.MainTemplateXSLTransformer
import com.renvinia.android.util.Prefs
import com.renvinia.android.util.QueryExecutor
import com.squareup.picasso.OkHttp3Downloader
import com.squareup.picasso.Picasso
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlinx.coroutines.launch

/**
 * Subclasses must return usable objects from these abstract members by the time onCreate runs,
 * because onCreate reads prefs, appConstants, filePathHelper, iapHelper, database and
 * currencyManager directly.
 */
abstract class CLZApplication : Application() {

    companion object {

        private val LOG = "CLZApplication"

        @JvmField
        var DEBUG = false

        var OLD_SYNC_DBG = true

        @JvmField
        var OVERRIDE_DEBUG = false

        private var SINGLETON_INSTANCE: CLZApplication? = null

        /**
         * The non-null assertion throws NullPointerException only if this is read before any
         * instance has been constructed; the init block assigns it during construction, ahead of
         * onCreate.
         */
        @JvmStatic
        val instance: CLZApplication
            get() = SINGLETON_INSTANCE!!

        /**
         * Assigned in onCreate, so reading it earlier throws UninitializedPropertyAccessException;
         * the private setter keeps other code from replacing it.
         */
        lateinit var credentialManager: CredentialManager
            private set
    }

    abstract val debug: Boolean
    abstract fun setupRoboGuiceBindings()
    abstract val appConstants: AppConstants
    abstract val currencyManager: CurrencyManager
    abstract val database: Database
    abstract val filePathHelper: FilePathHelper
    abstract val folderProvider: FolderProvider
    abstract val iapHelper: IapHelper
    abstract val lazyCoverLoader: LazyCoverLoader
    abstract val pickListInfoProvider: PickListInfoProvider
    abstract val prefillOptionProvider: PrefillOptionProvider
    abstract val prefs: Prefs
    abstract val sortOptionProvider: SortOptionProvider
    abstract val templateProvider: TemplateProvider
    /**
     * Backing field set in onCreate; the public getter throws if read before that point, and the
     * same holds for the transformer below.
     */
    private lateinit var _appThemeProvider: AppThemeProvider
    val appThemeProvider: AppThemeProvider
        get() = _appThemeProvider
    private lateinit var _mainTemplateXSLTransformer: MainTemplateXSLTransformer
    val mainTemplateXSLTransformer: MainTemplateXSLTransformer
        get() = _mainTemplateXSLTransformer
    private val lifecycleObserver: DefaultLifecycleObserver

    /**
     * Runs during construction, before the subclass's own properties are initialised, so no
     * abstract member is read here; the observer reaches iapHelper only once lifecycle events
     * arrive after registration.
     */
    init {
        SINGLETON_INSTANCE = this
        this.lifecycleObserver = object: DefaultLifecycleObserver {

            // Starts false so the first onStart after launch does nothing. For example: launch,
            // then onStart, gives no call; backgrounding triggers onStop, which sets true;
            // returning triggers onStart, which calls notifyAppWakeUp. The flag is never reset, so
            // every later return notifies.
            private var isWakingUpFromBackground: Boolean = false

            override fun onCreate(owner: LifecycleOwner) {}

            override fun onStart(owner: LifecycleOwner) {
                if(isWakingUpFromBackground) {
                    iapHelper.notifyAppWakeUp()
                }
            }

            override fun onResume(owner: LifecycleOwner) {}

            override fun onPause(owner: LifecycleOwner) {}

            override fun onStop(owner: LifecycleOwner) {
                isWakingUpFromBackground = true
            }

            override fun onDestroy(owner: LifecycleOwner) {}

        }
    }

    override fun onCreate() {
        super.onCreate()

        AnalyticsHelper.configure(this, debug)

        _mainTemplateXSLTransformer = MainTemplateXSLTransformer(prefs, appConstants, filePathHelper)
        _appThemeProvider = AppThemeProvider()
        // The connection result is ignored here.
        iapHelper.startServiceConnection { // no action needed in the callback
        }

        credentialManager = CredentialManager.create(this);

        // Picasso singleton with a four-thread executor and the shared OkHttp client
        val builder: Picasso.Builder = Picasso.Builder(this)
        val executorService: ExecutorService = Executors.newFixedThreadPool(4)
        builder.executor(executorService)
        builder.downloader(OkHttp3Downloader(QueryExecutor.getOkHttpClient()))
        val picasso: Picasso = builder.build();
        // Picasso throws IllegalStateException if a singleton already exists, so this must run
        // before any default Picasso instance is requested.
        Picasso.setSingletonInstance(picasso)

        // Enable vector drawable support in compat resources
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)

        setupRoboGuiceBindings()
        // A fresh install starts in the default collection.
        if (prefs.currentCollectionHash.isNullOrEmpty()) {
            // Null and empty both count as unset; once the new collection's hash is stored, later
            // launches skip this insert.
            prefs.currentCollectionHash = database.insertDefaultSubCollection().hash
        }
        // the currency list: the bundled copy first, then the server's
        ProcessLifecycleOwner.get().lifecycleScope.launch { currencyManager.init() }
        // DEBUG is a mutable static defaulting to false; the warning is written only when it is
        // true at the moment onCreate runs.
        if (DEBUG) {
            Log.w(LOG, "DEBUG MODE ENABLED")
            Log.w(LOG, "DEBUG MODE ENABLED")
            Log.w(LOG, "DEBUG MODE ENABLED")
            Log.w(LOG, "DEBUG MODE ENABLED")
            Log.w(LOG, "DEBUG MODE ENABLED")
            Log.w(LOG, "DEBUG MODE ENABLED")
            Log.w(LOG, "DEBUG MODE ENABLED")
            Log.w(LOG, "DEBUG MODE ENABLED")
            Log.w(LOG, "DEBUG MODE ENABLED")
            Log.w(LOG, "DEBUG MODE ENABLED")
        }

        // Registered after all setup so that callbacks reaching iapHelper find the services in
        // place.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this.lifecycleObserver);
    }

    /**
     * Only logs a warning; nothing is released here.
     */
    override fun onLowMemory() {
        super.onLowMemory()

        Log.w(LOG, "Low Memory")
        Log.w(LOG, "Low Memory")
        Log.w(LOG, "Low Memory")
        Log.w(LOG, "Low Memory")
        Log.w(LOG, "Low Memory")
        Log.w(LOG, "Low Memory")
        Log.w(LOG, "Low Memory")
        Log.w(LOG, "Low Memory")
        Log.w(LOG, "Low Memory")
        Log.w(LOG, "Low Memory")
    }
}
