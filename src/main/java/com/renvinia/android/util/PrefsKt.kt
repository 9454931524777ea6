/*
 * Stores app settings and small saved structures in the SharedPreferences held by Prefs, using
 * extension properties to read and extension functions to write. Simple flags, ids and strings
 * each map to one key. Enum-like settings are stored by their id and turned back into values
 * through each type's lookup. Richer state (UDF prefill values, navigation steps, multi-level
 * folder sets and integer lists) is written as JSON text and parsed again on read. If parsing
 * fails, the stack trace is printed and the read returns whatever was built so far, or an empty or
 * default result. Every write goes through Prefs' setStrForKey, setIntForKey or setBoolForKey.
 */
package com.renvinia.android.util

import android.content.SharedPreferences
import com.renvinia.android.SimpleDate
import com.renvinia.android.activity.NavigationState
import com.renvinia.android.activity.NavigationStep
import com.renvinia.android.add.AddByBarcodeFragment
import com.renvinia.android.add.PrefillOption
import com.renvinia.android.database.SimpleLookupItem
import com.renvinia.android.edit.UdfValue
import com.renvinia.android.folder.FolderItemStub
import com.renvinia.android.preferences.EbayRegion
import com.renvinia.android.preferences.EbaySearchFilter
import com.renvinia.android.preferences.EbayShowOnCollectionStatus
import com.renvinia.android.prefill.PrefillOptionProvider
import java.math.BigDecimal
import java.util.Objects
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

private const val ACCESS_TOKEN = "ACCESS_TOKEN"
private const val BARCODE_SCAN_MODE = "BARCODE_SCAN_MODE"
private const val EBAY_DETAILS_SHOW_IN_ACTION_MENU = "EBAY_DETAILS_SHOW_IN_ACTION_MENU"
private const val EBAY_DETAILS_SHOW_IN_LINKS = "EBAY_DETAILS_SHOW_IN_LINKS"
private const val EBAY_DETAILS_SHOW_NEXT_TO_COVER = "EBAY_DETAILS_SHOW_NEXT_TO_COVER"
private const val EBAY_REGION = "EBAY_REGION"
private const val EBAY_SEARCH_FILTER = "EBAY_SEARCH_FILTER"
private const val EBAY_SHOW_BASED_ON_COLLECTION_STATUS = "SHOW_EBAY_BASED_ON_COLLECTION_STATUS"
private const val EBAY_SHOW_LINKS = "EBAY_SHOW_LINKS"
private const val PREF_KEY_CUSTOM_PREFILL_FAVORITES = "PREF_KEY_CUSTOM_PREFILL_FAVORITES"
private const val PREF_KEY_DID_MIGRATE_TO_UDF = "PREF_KEY_DID_MIGRATE_TO_UDF"
private const val PREF_KEY_LAST_ADD_BY_BARCODE_TAB = "PREF_KEY_LAST_ADD_BY_BARCODE_TAB"
private const val PREF_KEY_LAST_FIND_VALUE_TAB_INDEX = "PREF_KEY_LAST_FIND_VALUE_TAB_INDEX"
private const val PREF_KEY_NAVIGATION_STATE = "PREF_KEY_NAVIGATION_STATE"
private const val PREF_KEY_SAVED_MULTI_LEVEL_FOLDERS = "PREF_KEY_SAVED_MULTI_LEVEL_FOLDERS"
private const val PREF_KEY_SHOULD_SHOW_ADDAUTO_AFTERADDING_POPUP = "PREF_KEY_SHOULD_SHOW_ADDAUTO_AFTERADDING_POPUP"
private const val PREF_KEY_SHOULD_SHOW_ADDAUTO_ONBOARDING_POPUP = "PREF_KEY_SHOULD_SHOW_ADDAUTO_ONBOARDING_POPUP"
private const val PREF_KEY_SHOW_UDF_TAB_IN_EDIT_SCREEN = "PREF_KEY_SHOW_UDF_TAB_IN_EDIT_SCREEN"
private const val PREF_KEY_UDF_CUSTOM_NAME = "PREF_KEY_UDF_CUSTOM_NAME"
private const val PREF_KEY_UDF_IS_DIRTY = "PREF_KEY_UDF_IS_DIRTY"
private const val PREF_KEY_UDF_PREFILL_VALUES = "PREF_KEY_UDF_PREFILL_VALUES"
private const val PREF_KEY_UDF_USN = "PREF_KEY_UDF_USN"
private const val REFRESH_TOKEN = "REFRESH_TOKEN"
private const val SHOW_ADDAUTO_ONBOARDING_SCAN_BARCODE = "SHOW_ADDAUTO_ONBOARDING_SCAN_BARCODE"
private const val SHOW_ADDAUTO_ONBOARDING_TYPE_BARCODE = "SHOW_ADDAUTO_ONBOARDING_TYPE_BARCODE"

/**
 * Falls back to an empty string both for a missing key and for a null result, so callers always
 * get a non-null String; setAccessToken writes the same key.
 */
@get:JvmName("getAccessToken")
val Prefs.accessToken: String
    get() = mSharedPreferences.getString(ACCESS_TOKEN, "") ?: ""

@get:JvmName("getRefreshToken")
val Prefs.refreshToken: String
    get() = mSharedPreferences.getString(REFRESH_TOKEN, "") ?: ""

/**
 * This flag and the three after it default to true, so each prompt counts as due until its setter
 * stores false.
 */
@get:JvmName("getShouldShowAddAutoOnboardingScanBarcode")
val Prefs.shouldShowAddAutoOnboardingScanBarcode: Boolean
    get() = mSharedPreferences.getBoolean(SHOW_ADDAUTO_ONBOARDING_SCAN_BARCODE, true)

@get:JvmName("getShouldShowAddAutoOnboardingTypeBarcode")
val Prefs.shouldShowAddAutoOnboardingTypeBarcode: Boolean
    get() = mSharedPreferences.getBoolean(SHOW_ADDAUTO_ONBOARDING_TYPE_BARCODE, true)

@get:JvmName("getShouldShowAddAutoOnboardingPopUp")
val Prefs.shouldShowAddAutoOnboardingPopUp: Boolean
    get() = mSharedPreferences.getBoolean(PREF_KEY_SHOULD_SHOW_ADDAUTO_ONBOARDING_POPUP, true)

@get:JvmName("getShouldShowAddAutoAfterAddingPopUp")
val Prefs.shouldShowAddAutoAfterAddingPopUp: Boolean
    get() = mSharedPreferences.getBoolean(PREF_KEY_SHOULD_SHOW_ADDAUTO_AFTERADDING_POPUP, true)

/**
 * The tab is stored by its SubTab id. A missing key reads as SubTab.DEFAULT.id, which
 * getTabModeForId maps back to a SubTab.
 */
@get:JvmName("getLastAddByBarcodeTab")
val Prefs.lastAddByBarcodeTab: AddByBarcodeFragment.SubTab
    get() = AddByBarcodeFragment.SubTab.getTabModeForId(
            mSharedPreferences.getInt(
                    PREF_KEY_LAST_ADD_BY_BARCODE_TAB,
                    AddByBarcodeFragment.SubTab.DEFAULT.id))

/**
 * With nothing saved, the tab index starts at 1, not 0.
 */
@get:JvmName("getFindValueLastTabIndex")
val Prefs.findValueLastTabIndex: Int
    get() = mSharedPreferences.getInt(PREF_KEY_LAST_FIND_VALUE_TAB_INDEX, 1)

@get:JvmName("getShowEbayLinks")
val Prefs.showEbayLinks: Boolean
    get() = mSharedPreferences.getBoolean(EBAY_SHOW_LINKS, true)

@get:JvmName("getEbayRegion")
val Prefs.ebayRegion: EbayRegion
    get() {
        // The region id defaults to 0 before EbayRegion.getById turns it into a region.
        val ord = mSharedPreferences.getInt(EBAY_REGION, 0)
        return EbayRegion.getById(ord)
    }

@get:JvmName("getEbaySearchFilter")
val Prefs.ebaySearchFilter: EbaySearchFilter
    get() {
        val ord = mSharedPreferences.getInt(EBAY_SEARCH_FILTER, EbaySearchFilter.AUTOMATIC.id)
        return EbaySearchFilter.getById(ord)
    }

@get:JvmName("getUploadImageQuality")
val Prefs.uploadImageQuality: Int
    get() = mSharedPreferences.getInt("UPLOADIMAGEQUALITY", 100)

@get:JvmName("getUploadImageWidth")
val Prefs.uploadImageWidth: Int
    get() = mSharedPreferences.getInt("UPLOADIMAGEWIDTH", 600)

/**
 * Unlike the other enum settings, this one resolves the id here instead of through a getById
 * helper.
 */
@get:JvmName("getBarcodeScanMode")
val Prefs.barcodeScanMode: BarcodeScanMode
    get() {
        val barcodeScanModeInt = mSharedPreferences.getInt(
                BARCODE_SCAN_MODE, BarcodeScanMode.DEFAULT.id)
        // If no entry has the stored id, firstOrNull returns null and the line below falls back to
        // DEFAULT instead of throwing.
        val barcodeScanMode = BarcodeScanMode.entries.firstOrNull {
            it.id == barcodeScanModeInt
        }
        return barcodeScanMode ?: BarcodeScanMode.DEFAULT
    }

@get:JvmName("getShowEbayInActionMenu")
val Prefs.showEbayInActionMenu: Boolean
    get() = mSharedPreferences.getBoolean(EBAY_DETAILS_SHOW_IN_ACTION_MENU, true)

/**
 * Defaults to false, while showEbayInActionMenu defaults to true.
 */
@get:JvmName("getShowEbayNextToCover")
val Prefs.showEbayNextToCover: Boolean
    get() = mSharedPreferences.getBoolean(EBAY_DETAILS_SHOW_NEXT_TO_COVER, false)

@get:JvmName("getShowEbayInLinks")
val Prefs.showEbayInLinks: Boolean
    get() = mSharedPreferences.getBoolean(EBAY_DETAILS_SHOW_IN_LINKS, false)

@get:JvmName("getShowEbayBasedOnCollectionStatus")
val Prefs.showEbayBasedOnCollectionStatus: EbayShowOnCollectionStatus
    get() {
        val ord = mSharedPreferences.getInt(
                EBAY_SHOW_BASED_ON_COLLECTION_STATUS, EbayShowOnCollectionStatus.ALL_ENTRIES.id)
        return EbayShowOnCollectionStatus.getById(ord)
    }

/**
 * Reads PREF_KEY_DID_MIGRATE_TO_UDF, the same key setShouldMigrateSyncToUdf writes, and is false
 * until that setter stores true.
 */
@get:JvmName("getShouldMigrateSyncToUdf")
val Prefs.shouldMigrateSyncToUdf: Boolean
    get() = mSharedPreferences.getBoolean(PREF_KEY_DID_MIGRATE_TO_UDF, false)


/**
 * The saved value is the newline-joined identifier list written by setChosenPrefillOptions.
 */
@JvmName("getChosenPrefillOptions")
fun Prefs.getChosenPrefillOptions(prefillOptionProvider: PrefillOptionProvider): List<PrefillOption> {
    val str = mSharedPreferences.getString(PREF_KEY_CUSTOM_PREFILL_FAVORITES, null)
    // Only a key that was never written yields the provider's defaultFavorites. Any stored string,
    // including one saved from an empty list, goes through the provider lookup instead.
    if (str == null) {
        return prefillOptionProvider.defaultFavorites
    }

    // For example, "a\nb" is split into ["a", "b"] and the provider maps those ids to options.
    return prefillOptionProvider.getPrefillOptionsForIds(str.split("\n"))
}

/**
 * Public read of the saved folder sets: the stored JSON is parsed by multiLevelFolderJsonObject
 * and then flattened into lists of titles.
 */
@get:JvmName("getMultiLevelFolderSets")
val Prefs.multiLevelFolderSets: List<List<String>>
    get() = getMultilevelFolderSetsForJsonObject(multiLevelFolderJsonObject)

@get:JvmName("getShowUdfTabInEditScreen")
val Prefs.showUdfTabInEditScreen: Boolean
    get() = mSharedPreferences.getBoolean(PREF_KEY_SHOW_UDF_TAB_IN_EDIT_SCREEN, true)

@get:JvmName("getUdfCustomName")
val Prefs.udfCustomName: String?
    get() = mSharedPreferences.getString(PREF_KEY_UDF_CUSTOM_NAME, null)

/**
 * Defaults to 0 when no value has been saved; setUdfUsn overwrites it.
 */
@get:JvmName("getUdfUsn")
val Prefs.udfUsn: Int
    get() = mSharedPreferences.getInt(PREF_KEY_UDF_USN, 0)

@get:JvmName("getUdfIsDirty")
val Prefs.udfIsDirty: Boolean
    get() = mSharedPreferences.getBoolean(PREF_KEY_UDF_IS_DIRTY, false)

/**
 * Reads the JSON array written by setUdfPrefillValues, e.g.
 * [{"udfId":"x","value":{"type":"int","value":3}}], and returns one UdfPrefillValue per element,
 * in order.
 */
@get:JvmName("getUdfPrefillValues")
val Prefs.udfPrefillValues: List<UdfPrefillValue>
    get() {
        val udfPrefillValuesStr = mSharedPreferences.getString(PREF_KEY_UDF_PREFILL_VALUES, null)
        // Both a missing key and an empty string give an empty list without parsing.
        if (udfPrefillValuesStr.isNullOrEmpty()) {
            return emptyList()
        }
        val udfPrefillJsonArray: JSONArray
        val udfPrefillValues = ArrayList<UdfPrefillValue>()
        try {
            udfPrefillJsonArray = JSONArray(udfPrefillValuesStr)
            for (i in 0 until udfPrefillJsonArray.length()) {
                val udfJsonObject = udfPrefillJsonArray.getJSONObject(i)

                val udfId = udfJsonObject.getString("udfId")
                // The "value" key is absent when the prefill value was null on write, so
                // optJSONObject returns null here and the entry is rebuilt as UdfValue(null).
                val udfValueJsonObject = udfJsonObject.optJSONObject("value")
                val udfValue: Any? =
                        if (udfValueJsonObject != null) deserializeUdfValue(
                                udfValueJsonObject) else null

                udfPrefillValues.add(UdfPrefillValue(udfId, UdfValue(udfValue)))
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return udfPrefillValues
    }

@JvmName("setAccessToken")
fun Prefs.setAccessToken(accessToken: String) {
    setStrForKey(ACCESS_TOKEN, accessToken)
}

@JvmName("setRefreshToken")
fun Prefs.setRefreshToken(refreshToken: String) {
    setStrForKey(REFRESH_TOKEN, refreshToken)
}

@JvmName("setUploadImageQuality")
fun Prefs.setUploadImageQuality(quality: Int) {
    setIntForKey("UPLOADIMAGEQUALITY", quality)
}

@JvmName("setUploadImageWidth")
fun Prefs.setUploadImageWidth(width: Int) {
    setIntForKey("UPLOADIMAGEWIDTH", width)
}

@JvmName("setBarcodeScanMode")
fun Prefs.setBarcodeScanMode(barcodeScanMode: BarcodeScanMode) {
    setIntForKey(BARCODE_SCAN_MODE, barcodeScanMode.id)
}

@JvmName("setShowEbayLinks")
fun Prefs.setShowEbayLinks(showEbayLinks: Boolean) {
    setBoolForKey(EBAY_SHOW_LINKS, showEbayLinks)
}

@JvmName("setEbayRegion")
fun Prefs.setEbayRegion(region: EbayRegion) {
    setIntForKey(EBAY_REGION, region.id)
}

@JvmName("setEbaySearchFilter")
fun Prefs.setEbaySearchFilter(filter: EbaySearchFilter) {
    setIntForKey(EBAY_SEARCH_FILTER, filter.id)
}

@JvmName("setShowEbayInActionMenu")
fun Prefs.setShowEbayInActionMenu(show: Boolean) {
    setBoolForKey(EBAY_DETAILS_SHOW_IN_ACTION_MENU, show)
}

@JvmName("setShowEbayNextToCover")
fun Prefs.setShowEbayNextToCover(show: Boolean) {
    setBoolForKey(EBAY_DETAILS_SHOW_NEXT_TO_COVER, show)
}

@JvmName("setShowEbayInLinks")
fun Prefs.setShowEbayInLinks(show: Boolean) {
    setBoolForKey(EBAY_DETAILS_SHOW_IN_LINKS, show)
}

@JvmName("setShouldMigrateSyncToUdf")
fun Prefs.setShouldMigrateSyncToUdf(shouldMigrate: Boolean) {
    setBoolForKey(PREF_KEY_DID_MIGRATE_TO_UDF, shouldMigrate)
}

@JvmName("setShowEbayBasedOnCollectionStatus")
fun Prefs.setShowEbayBasedOnCollectionStatus(
        trackingMode: EbayShowOnCollectionStatus) {
    setIntForKey(
            EBAY_SHOW_BASED_ON_COLLECTION_STATUS, trackingMode.id)
}

@JvmName("setShouldShowAddAutoOnboardingScanBarcode")
fun Prefs.setShouldShowAddAutoOnboardingScanBarcode(shouldShow: Boolean) {
    setBoolForKey(SHOW_ADDAUTO_ONBOARDING_SCAN_BARCODE, shouldShow)
}

@JvmName("setShouldShowAddAutoOnboardingTypeBarcode")
fun Prefs.setShouldShowAddAutoOnboardingTypeBarcode(
        shouldShow: Boolean) {
    setBoolForKey(SHOW_ADDAUTO_ONBOARDING_TYPE_BARCODE, shouldShow)
}

@JvmName("setShouldShowAddAutoOnboardingPopUp")
fun Prefs.setShouldShowAddAutoOnboardingPopUp(shouldShow: Boolean) {
    setBoolForKey(PREF_KEY_SHOULD_SHOW_ADDAUTO_ONBOARDING_POPUP, shouldShow)
}

@JvmName("setShouldShowAddAutoAfterAddingPopUp")
fun Prefs.setShouldShowAddAutoAfterAddingPopUp(shouldShow: Boolean) {
    setBoolForKey(PREF_KEY_SHOULD_SHOW_ADDAUTO_AFTERADDING_POPUP, shouldShow)
}

@JvmName("setLastAddByBarcodeTab")
fun Prefs.setLastAddByBarcodeTab(subTab: AddByBarcodeFragment.SubTab) {
    setIntForKey(PREF_KEY_LAST_ADD_BY_BARCODE_TAB, subTab.id)
}

@JvmName("setFindValueLastTabIndex")
fun Prefs.setFindValueLastTabIndex(tabIndex: Int) {
    setIntForKey(PREF_KEY_LAST_FIND_VALUE_TAB_INDEX, tabIndex)
}

/**
 * Stored as identifiers joined by newlines, so getChosenPrefillOptions can split them again. Two
 * options with identifiers "a" and "b" are saved as "a\nb".
 */
@JvmName("setChosenPrefillOptions")
fun Prefs.setChosenPrefillOptions(options: List<PrefillOption>) {
    val str = options.joinToString("\n", transform = PrefillOption::identifier)
    setStrForKey(PREF_KEY_CUSTOM_PREFILL_FAVORITES, str)
}

@JvmName("setShowUdfTabInEditScreen")
fun Prefs.setShowUdfTabInEditScreen(show: Boolean) {
    setBoolForKey(PREF_KEY_SHOW_UDF_TAB_IN_EDIT_SCREEN, show)
}

@JvmName("setUdfCustomName")
fun Prefs.setUdfCustomName(name: String?) {
    setStrForKey(PREF_KEY_UDF_CUSTOM_NAME, name)
}

@JvmName("setUdfUsn")
fun Prefs.setUdfUsn(usn: Int) {
    setIntForKey(PREF_KEY_UDF_USN, usn)
}

@JvmName("setUdfIsDirty")
fun Prefs.setUdfIsDirty(isDirty: Boolean) {
    setBoolForKey(PREF_KEY_UDF_IS_DIRTY, isDirty)
}

/**
 * Each element becomes {"udfId": id, "value": serialized value}, and the whole array is saved as
 * one string under PREF_KEY_UDF_PREFILL_VALUES.
 */
@JvmName("setUdfPrefillValues")
fun Prefs.setUdfPrefillValues(udfPrefillValues: List<UdfPrefillValue>) {
    val udfPrefillJsonArray = JSONArray()
    for (udfPrefillValue in udfPrefillValues) {
        val jsonObject = JSONObject()
        jsonObject.put("udfId", udfPrefillValue.udfId)
        // Returns null for a null value or an unsupported type. JSONObject.put with a null value
        // leaves "value" out, and the getter reads that back as a null UdfValue.
        val rawUdfPrefillValue = serializeUdfValue(udfPrefillValue.udfValue.value)
        jsonObject.put("value", rawUdfPrefillValue)
        udfPrefillJsonArray.put(jsonObject)
    }

    setStrForKey(PREF_KEY_UDF_PREFILL_VALUES, udfPrefillJsonArray.toString())
}

/**
 * Builds an IntPref bound to this SharedPreferences, the given key and the default. The string and
 * boolean factories below follow the same pattern.
 */
@JvmName("int")
fun SharedPreferences.int(
    key: String,
    defaultValue: Int = 0
): IntPref =
    IntPref(this, key, defaultValue)

@JvmName("string")
fun SharedPreferences.string(
    key: String,
    defaultValue: String? = null
): StringPref =
    StringPref(this, key, defaultValue)

@JvmName("boolean")
fun SharedPreferences.boolean(
    key: String,
    defaultValue: Boolean = false
): BoolPref =
    BoolPref(this, key, defaultValue)

// ============================================================================================
// Navigation State
// ============================================================================================
@get:JvmName("getNavigationState")
val Prefs.navigationState: NavigationState
    get() {
        // A missing, empty or unparsable navigation entry gives a state with no steps.
        val jsonObject = navigation_stepsJsonObject
                ?: return NavigationState(emptyList())

        val navigationSteps = ArrayList<NavigationStep>()

        try {
            // The expected layout is
            // {"navigationstates":[{"folderItemStub":{"displayName":..,"sortName":..},"isAllSelected":bool},
            // ...]}, which matches what setNavigationState writes.
            val navigationStepsJsonArray = jsonObject.getJSONArray("navigationstates")
            for (i in 0 until navigationStepsJsonArray.length()) {
                val step = navigationStepsJsonArray.getJSONObject(i)
                // Steps saved without a folder (setNavigationState omits the key when the stub is
                // null) are rebuilt with a null stub.
                val folderItemStub = if (step.has("folderItemStub")) {
                    val folder = step.getJSONObject("folderItemStub")
                    val displayName = Objects.requireNonNull(folder.getString("displayName"))
                    val sortName = Objects.requireNonNull(folder.getString("sortName"))
                    FolderItemStub(displayName, sortName)
                } else {
                    null
                }
                val isAllSelected = step.getBoolean("isAllSelected")
                navigationSteps.add(NavigationStep(folderItemStub, isAllSelected))
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return NavigationState(navigationSteps)
    }

/**
 * Raw JSON of the saved navigation steps, or null, read through getJsonObjectForPrefString.
 */
private val Prefs.navigation_stepsJsonObject: JSONObject?
    get() = getJsonObjectForPrefString(PREF_KEY_NAVIGATION_STATE)

/**
 * Replaces the whole saved navigation state in one write; the saved step order follows the list
 * order.
 */
@JvmName("setNavigationState")
fun Prefs.setNavigationState(navigationSteps: NavigationState) {
    val navigationJsonObject = JSONObject()
    val navigationStates = JSONArray()

    for (navigationStep in navigationSteps.navigationSteps) {
        val stepJsonObject = JSONObject()
        // The key is written only when a folder stub exists, which lets the getter tell absent
        // from present with has().
        navigationStep.folderItemStub?.let {
            stepJsonObject.put("folderItemStub", it.toJsonObject())
        }

        stepJsonObject.put("isAllSelected", navigationStep.allSelected)

        navigationStates.put(stepJsonObject)
    }
    navigationJsonObject.put("navigationstates", navigationStates)

    setJsonObjectWithPrefString(navigationJsonObject, PREF_KEY_NAVIGATION_STATE)
}

// ============================================================================================
// Multi-level folders
// ============================================================================================
@get:JvmName("getMultiLevelFolderJsonObject")
private val Prefs.multiLevelFolderJsonObject: JSONObject
    get() {
        val json = JSONObject()
        val savedFolders = mSharedPreferences.getString(PREF_KEY_SAVED_MULTI_LEVEL_FOLDERS, null)
        if (savedFolders.isNullOrEmpty()) {
            return json
        }
        try {
            return JSONObject(savedFolders)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return json
    }

/**
 * Read, modify, write: the current sets are loaded, this set is appended and everything is saved
 * again. A set that is already present is added a second time.
 */
@JvmName("addMultiLevelFoldersSet")
fun Prefs.addMultiLevelFoldersSet(foldersSet: List<String>) {
    val folderSets = multilevelFolderSetsForJsonObject.toMutableList()
    folderSets.add(foldersSet)
    saveMultiLevelFolderSet(multiLevelFolderSetsToJsonObject(folderSets))
}

/**
 * Removes every stored set equal to foldersSet by list equality, so order matters. ["A","B"] does
 * not match ["B","A"].
 */
@JvmName("removeMultiLevelFoldersSet")
fun Prefs.removeMultiLevelFoldersSet(foldersSet: List<String>) {
    val folderSets = multilevelFolderSetsForJsonObject.filter {
        it != foldersSet
    }

    saveMultiLevelFolderSet(multiLevelFolderSetsToJsonObject(folderSets))
}

/**
 * Removes each set that mentions the title anywhere. With [["A","B"],["C"]] and "B", only [["C"]]
 * is kept.
 */
@JvmName("removeMultiLevelFolderSetContaining")
fun Prefs.removeMultiLevelFolderSetContaining(folderTitle: String) {
    val folderSets = multilevelFolderSetsForJsonObject.filter {
        !it.contains(folderTitle)
    }.toMutableList()

    saveMultiLevelFolderSet(multiLevelFolderSetsToJsonObject(folderSets))
}

private val Prefs.multilevelFolderSetsForJsonObject: List<List<String>>
    get() = getMultilevelFolderSetsForJsonObject(multiLevelFolderJsonObject)

/**
 * Expects {"sets":[["A","B"],["C"]]}. An object with no "sets" array makes getJSONArray throw, and
 * the catch turns that into an empty list.
 */
private fun getMultilevelFolderSetsForJsonObject(jsonObject: JSONObject): List<List<String>> {
    val folderArr = mutableListOf<MutableList<String>>()
    try {
        // On a parse error partway through, the sets completed before it are returned.
        val setsSets = jsonObject.getJSONArray("sets")
        for (i in 0 until setsSets.length()) {
            val foldersInSet = setsSets.getJSONArray(i)
            val folders = mutableListOf<String>()
            for (j in 0 until foldersInSet.length()) {
                val folderTitle = foldersInSet.getString(j)
                folders.add(folderTitle)
            }
            folderArr.add(folders)
        }
    } catch (e: JSONException) {
        e.printStackTrace()
    }

    return folderArr
}

/**
 * An empty list produces {} with no "sets" key. The reader treats that as no sets, so clearing the
 * last set round-trips to an empty list.
 */
private fun multiLevelFolderSetsToJsonObject(
        multiLevelFolderSets: List<List<String>>): JSONObject {
    val json = JSONObject()
    if (multiLevelFolderSets.isNotEmpty()) {
        val setsSets = JSONArray()
        for (multiLevelFolderSet in multiLevelFolderSets) {
            val foldersInSet = JSONArray()
            for (multiLevelFolder in multiLevelFolderSet) {
                foldersInSet.put(multiLevelFolder)
            }
            setsSets.put(foldersInSet)
        }
        json.put("sets", setsSets)
    }
    return json
}

/**
 * The folder JSON is saved as plain text under PREF_KEY_SAVED_MULTI_LEVEL_FOLDERS.
 */
private fun Prefs.saveMultiLevelFolderSet(folderSetJsonObject: JSONObject) {
    setStrForKey(PREF_KEY_SAVED_MULTI_LEVEL_FOLDERS, folderSetJsonObject.toString())
}

// ============================================================================================
// Misc
// ============================================================================================

fun Prefs.getJsonObjectForPrefString(prefString: String): JSONObject? {
    var jsonObject: JSONObject? = null

    // Returns null for a missing key, an empty string or text that is not a JSON object; the parse
    // error is printed rather than thrown.
    val savedFolders = mSharedPreferences.getString(prefString, null)
    if (savedFolders.isNullOrEmpty()) {
        return null
    }

    try {
        jsonObject = JSONObject(savedFolders)
    } catch (e: JSONException) {
        e.printStackTrace()
    }

    return jsonObject
}

/**
 * A null object is passed on to setStrForKey as null; otherwise its JSON text is stored.
 */
fun Prefs.setJsonObjectWithPrefString(jsonObject: JSONObject?, prefString: String) {
    setStrForKey(prefString, jsonObject?.toString())
}

/**
 * Wraps the list in an object under "ids", so [3, 7] is stored as {"ids":[3,7]}. getIntListForKey
 * reads that layout back.
 */
fun Prefs.setIntListForKey(prefKey: String, integers: List<Int>) {
    val json = JSONObject()
    val array = JSONArray()
    for (integer in integers) {
        array.put(integer)
    }
    json.put("ids", array)
    setStrForKey(prefKey, json.toString())
}

fun Prefs.getIntListForKey(prefKey: String): List<Int> {
    val ids = mutableListOf<Int>()

    // A missing or unparsable key yields an empty list. A stored object is expected to carry the
    // "ids" array written by setIntListForKey.
    val json = getJsonObjectForPrefString(prefKey)
    if (json != null) {
        val idsArr = json.getJSONArray("ids")
        for (i in 0 until idsArr.length()) {
            val id = idsArr.getInt(i)
            ids.add(id)
        }
    }

    return ids
}

// Stores a UDF value as a JSON object tagged with its "type", so it can be restored by deserializeUdfValue.
private fun serializeUdfValue(udfValue: Any?): JSONObject? {
    // A null value has no tagged form, so the caller receives null.
    udfValue ?: return null

    val jsonObject = JSONObject()
    if (udfValue is String) {
        jsonObject.put("type", "string")
        jsonObject.put("value", udfValue)
    } else if (udfValue is Int) {
        jsonObject.put("type", "int")
        jsonObject.put("value", udfValue)
    } else if (udfValue is Boolean) {
        jsonObject.put("type", "boolean")
        jsonObject.put("value", udfValue)
    } else if (udfValue is Double) {
        jsonObject.put("type", "double")
        jsonObject.put("value", udfValue)
    } else if (udfValue is BigDecimal) {
        jsonObject.put("type", "bigdecimal")
        // A BigDecimal is stored as text and rebuilt with BigDecimal(String), which keeps its
        // exact digits and scale; "1.50" reads back as 1.50.
        jsonObject.put("value", udfValue.toString())
    } else if (udfValue is SimpleDate) {
        jsonObject.put("type", "simpledate")
        jsonObject.put("year", udfValue.year)
        jsonObject.put("month", udfValue.month)
        jsonObject.put("day", udfValue.day)
    } else if (udfValue is SimpleLookupItem) {
        jsonObject.put("type", "simplelookupitem")
        jsonObject.put("displayName", udfValue.displayName)
        // A null sortName leaves the key out, and deserializeUdfValue uses has() to restore it as
        // null.
        if (udfValue.sortName != null) {
            jsonObject.put("sortName", udfValue.sortName)
        }
    } else if (udfValue is List<*>) {
        jsonObject.put("type", "list")
        val listOfValueJsonArray = JSONArray()
        for (value in udfValue) {
            // Elements are serialized recursively. A null or unsupported element is appended as a
            // JSON null, which the reader skips, so [1, null, "x"] reads back as [1, "x"].
            val rawValue = serializeUdfValue(value)
            listOfValueJsonArray.put(rawValue)
        }
        jsonObject.put("value", listOfValueJsonArray)
    } else {
        CLZLog.error("unable to serialize value of type " + udfValue.javaClass.simpleName)
        return null
    }
    return jsonObject
}

private fun deserializeUdfValue(jsonObject: JSONObject): Any? {
    // Dispatches on the "type" tag written by serializeUdfValue. A missing tag gives an empty
    // string and ends in the else branch.
    val type = jsonObject.optString("type")
    val udfValue: Any? = when (type) {
        "string" -> {
            jsonObject.optString("value")
        }
        "int" -> {
            // optInt returns 0 when the key is missing, and the other numeric and boolean branches
            // fall back to their own opt defaults in the same way.
            jsonObject.optInt("value")
        }
        "boolean" -> {
            jsonObject.optBoolean("value")
        }
        "double" -> {
            jsonObject.optDouble("value")
        }
        "bigdecimal" -> {
            BigDecimal(jsonObject.optString("value"))
        }
        "simpledate" -> {
            val year = jsonObject.optInt("year")
            val month = jsonObject.optInt("month")
            val day = jsonObject.optInt("day")
            SimpleDate(year, month, day)
        }
        "simplelookupitem" -> {
            val displayName = jsonObject.optString("displayName")
            // The key is present only when a sortName was serialized, so this check tells a
            // missing sortName apart from one that was stored.
            val sortName = if (jsonObject.has("sortName")) jsonObject.optString("sortName") else null
            SimpleLookupItem(Objects.requireNonNull(displayName), sortName)
        }
        "list" -> {
            val listOfValueJsonArray = jsonObject.optJSONArray("value")
            val listOfValue = ArrayList<Any?>()
            if (listOfValueJsonArray != null) {
                for (i in 0 until listOfValueJsonArray.length()) {
                    // Entries that are not JSON objects, such as nulls written for unserializable
                    // elements, are skipped, so the rebuilt list can be shorter than the stored
                    // array.
                    val valueJsonObject = listOfValueJsonArray.optJSONObject(i) ?: continue

                    val value = deserializeUdfValue(valueJsonObject)
                    listOfValue.add(value)
                }
            }
            listOfValue
        }
        else -> {
            CLZLog.error("unable to deserialize value of type $type")
            null
        }
    }

    return udfValue
}
