package com.renvinia.android

import com.renvinia.android.database.ComicDatabase
import com.renvinia.android.iap.IapHelperComic
import com.renvinia.android.picklists.PickListInfoProviderComics
import com.renvinia.android.prefill.PrefillOptionProviderComic
import com.renvinia.android.service.LazyCoverLoaderComics
import com.renvinia.android.sorting.SortOptionProviderComics
import com.renvinia.android.util.CurrencyManagerComics
import com.renvinia.android.util.FilePathHelperComics
import roboguice.RoboGuice

/**
 * The comics edition's Application: it supplies every service CLZApplication asks for. The shared
 * objects are built once by InjectionModuleComics, so what the Application hands out and what
 * RoboGuice injects are the same instances.
 */
class CLZApplicationComics : CLZApplication() {

    companion object {
        @JvmStatic
        fun getInstance(): CLZApplicationComics = CLZApplication.instance as CLZApplicationComics

        val instance: CLZApplicationComics
            /**
             * Without the JvmName, this getter would compile to a second getInstance() on the JVM
             * and clash with the function above.
             */
            @JvmName("instanceComics") get() = getInstance()
    }

    /**
     * Built on first use: CLZApplication.onCreate reads prefs, constants and file paths before it
     * sets up the bindings.
     */
    private val injectionModule: InjectionModuleComics by lazy { InjectionModuleComics(this) }

    override val debug: Boolean
        get() = DEBUG

    override fun setupRoboGuiceBindings() {
        // Must be this same module; a new one would build separate objects, and injected ones
        // would differ from those the getters return.
        RoboGuice.overrideApplicationInjector(this, injectionModule)
    }

    override val appConstants: AppConstantsComics
        get() = injectionModule.appConstants

    override val currencyManager: CurrencyManagerComics
        get() = injectionModule.currencyManager

    override val database: ComicDatabase
        get() = injectionModule.database

    override val filePathHelper: FilePathHelperComics
        get() = injectionModule.filePathHelper

    override val folderProvider: FolderProviderComics
        get() = injectionModule.folderProvider

    override val iapHelper: IapHelperComic
        get() = injectionModule.iapHelper

    /**
     * Built here, not by the module, on first access, from the database and file paths the module
     * holds.
     */
    override val lazyCoverLoader: LazyCoverLoaderComics by lazy { LazyCoverLoaderComics(this, database, filePathHelper) }

    override val pickListInfoProvider: PickListInfoProviderComics
        get() = injectionModule.pickListInfoProvider

    override val prefillOptionProvider: PrefillOptionProviderComic by lazy { PrefillOptionProviderComic(database) }

    override val prefs: ComicPrefs
        get() = injectionModule.prefs

    override val sortOptionProvider: SortOptionProviderComics
        get() = injectionModule.sortOptionProvider

    override val templateProvider: TemplateProviderComics
        get() = injectionModule.templateProvider
}
