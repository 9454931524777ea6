/*
 * Persists the app's user settings, one-time flags and small cached values in the default
 * SharedPreferences. Each setting has a getter and setter pair tied to a fixed key string, and the
 * getter supplies a default when the key is absent. All writes go through the single Editor
 * created in the constructor and are applied straight away, so a read after a setter returns sees
 * the new value. Richer values are encoded on the way in and decoded on the way out: enums and
 * options become ids or identifier strings that are resolved through providers reached from the
 * application object, lists and sets become newline-joined text or string sets, prices become
 * ints, and dates become epoch milliseconds. Add-auto splitter settings are the exception; they
 * live in a file as one serialized map that is rewritten whole on each change, while subclasses
 * supply the default time display and thumbnail layout style.
 */
package com.renvinia.android.util;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.renvinia.CLZStringUtils;
import com.renvinia.android.CLZApplication;
import com.renvinia.android.TemplateProvider;
import com.renvinia.android.Template;
import com.renvinia.android.enums.CollectionStatus;
import com.renvinia.android.enums.TimeDisplayFormat;
import com.renvinia.android.folder.Folder;
import com.renvinia.android.folder.FolderItemSortOption;
import com.renvinia.android.fragment.CollectibleListFragment;
import com.renvinia.android.iap.CovrPriceSubscriptionStatus;
import com.renvinia.android.roboguice.AppThemeProvider;
import com.renvinia.android.roboguice.FolderProvider;
import com.renvinia.android.sorting.SortOption;
import com.renvinia.android.sorting.SortOptionProvider;

import com.google.inject.Inject;
import com.google.inject.Injector;

import org.apache.commons.lang3.StringUtils;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * The Prefs class manages all prefs (settings) that need to be saved across sessions within the Android app.
 */
public abstract class Prefs {
  /**
   * Tag for the debug log lines written by the two session counters and by the splitter file save.
   */
  private static final String LOG = "PREFS";

  /**
   * Each string below is the name under which its value is saved on the device. If a string
   * changes, its setting reads back as the getter's default, because the old entry is no longer
   * looked up. A constant's name and its string do not always match, and the string is what gets
   * stored.
   */
  private static final String PREF_KEY_SHOW_INDEX_IN_UI = "PREF_KEY_HIDE_INDEX";
  private static final String PREF_KEY_SHOW_MYRATING_IN_UI = "PREF_KEY_SHOW_MYRATING";
  private static final String PREF_KEY_TIME_DISPLAY = "PREF_KEY_TIME_DISPLAY";
  private static final String PREF_KEY_SORTING_IGNORE_LOOKUP_ITEM_SORT_NAMES = "PREF_KEY_SORTING_IGNORE_LOOKUP_ITEM_SORT_NAMES";
  private static final String PREF_KEY_SORTING_IGNORE_SORT_TITLES = "PREF_KEY_SORTING_IGNORE_SORT_TITLES";
  private static final String PREF_KEY_ALWAYS_APPLY_PREFILL = "PREF_KEY_ALWAYS_APPLY_PREFILL";
  private static final String PREF_KEY_ALWAYS_SHOW_QUICKFILL = "PREF_KEY_ALWAYS_SHOW_QUICKFILL";
  private static final String PREF_KEY_TEMPLATE = "PREF_KEY_TEMPLATE";
  private static final String PREF_KEY_THUMBNAILVIEW_LAYOUT_STYLE = "PREF_KEY_THUMBNAILVIEW_LAYOUT_STYLE";
  private static final String PREF_KEY_THEME_IDENTIFIER = "PREF_KEY_THEME_IDENTIFIER";
  private static final String PREF_KEY_SHOW_COLLECTIONS_BAR = "PREF_KEY_SHOW_COLLECTIONS_BAR";
  private static final String PREF_KEY_SHOW_ON_SCREEN_SYNC_BUTTON = "PREF_KEY_SHOW_ON_SCREEN_SYNC_BUTTON";
  private static final String PREF_KEY_SHOW_BACKUP_SUGGESTION_BAR = "PREF_KEY_SHOW_BACKUP_SUGGESTION_BAR";
  private static final String PREF_KEY_SHOW_FREEMODE_BAR_IN_MAIN = "PREF_KEY_SHOW_FREEMODE_BAR_IN_MAIN";
  private static final String PREF_KEY_SHOW_CORE_UPDATE_SETTINGS = "PREF_KEY_SHOW_CORE_UPDATE_SETTINGS";
  private static final String PREF_KEY_NUM_SUCCESSFUL_ADDSESSIONS = "PREF_KEY_NUM_SUCCESSFUL_ADDSESSIONS";
  private static final String PREF_KEY_NUM_SUCCESSFUL_SYNCS = "PREF_KEY_NUM_SUCCESSFUL_SYNCS";
  private static final String PREF_KEY_DID_MOVE_PLOTNOTES_TO_SEARCH = "PREF_KEY_DID_MOVE_PLOTNOTES_TO_SEARCH";
  private static final String PREF_KEY_CUSTOM_PREFILL_SELECTED = "PREF_KEY_CUSTOM_PREFILL_SELECTED";
  private static final String PREF_KEY_DID_COPY_FIELDDEFAULTS_TO_PREFILL = "PREF_KEY_DID_COPY_FIELDDEFAULTS_TO_PREFILL";
  private static final String PREF_KEY_LAST_UPDATE_COUNT = "PREF_KEY_LAST_UPDATE_COUNT";
  private static final String PREF_KEY_LAST_CLEAR_COUNT = "PREF_KEY_LAST_CLEAR_COUNT";
  private static final String PREF_KEY_LAST_RUN_VERSION_CODE = "PREF_KEY_LAST_RUN_VERSION_CODE";
  private static final String PREF_KEY_DID_APPLY_DEFAULT_MULTILEVEL_FOLDERSETS = "PREF_KEY_DID_APPLY_DEFAULT_MULTILEVEL_FOLDERSETS";
  private static final String PREF_KEY_FREE_MODE_ACCESS_TOKEN = "PREF_KEY_FREE_MODE_ACCESS_TOKEN";
  private static final String PREF_KEY_CACHED_IN_FREE_MODE = "PREF_KEY_CACHED_IN_FREE_MODE";
  private static final String PREF_KEY_CURRENT_CURRENCY = "PREF_KEY_CURRENT_CURRENCY";
  private static final String PREF_KEY_TRANSACTION_IDS = "PREF_KEY_TRANSACTION_IDS";
  private static final String PREF_KEY_THUMBVIEW_NUM_THUMBS_PORTRAIT = "PREF_KEY_THUMBVIEW_NUM_THUMBS_PORTRAIT";
  private static final String PREF_KEY_THUMBVIEW_NUM_THUMBS_LANDSCAPE = "PREF_KEY_THUMBVIEW_NUM_THUMBS_LANDSCAPE";
  private static final String PREF_KEY_SHOW_UNSAVED_BARCODE_RESULT_DIALOG = "PREF_KEY_SHOW_UNSAVED_BARCODE_RESULT_DIALOG";
  private static final String PREF_KEY_CACHED_GRANDFATHERED = "PREF_KEY_CACHED_GRANDFATHERED";
  private static final String PREF_KEY_DID_MIGRATE_SOLD_COLLECTION_STATUS = "PREF_KEY_DID_MIGRATE_SOLD_COLLECTION_STATUS";
  private static final String PREF_KEY_GREEDO_MAX_ROW_HEIGHT_DP = "PREF_KEY_GREEDO_MAX_ROW_HEIGHT_DP";
  private static final String PREF_KEY_DESIRED_THUMBNAIL_WIDTH_DP = "PREF_KEY_DESIRED_THUMBNAIL_WIDTH_DP";
  private static final String PREF_KEY_DID_REMOVE_OLD_TEMPLATES = "PREF_KEY_DID_REMOVE_OLD_TEMPLATES";
  private static final String PREF_KEY_DISPLAY_SHOW_SORT_NAMES = "PREF_KEY_DISPLAY_SHOW_SORT_NAMES";
  private static final String PREF_KEY_DISPLAY_SHOW_SORT_TITLES = "PREF_KEY_DISPLAY_SHOW_SORT_TITLES";
  private static final String PREF_KEY_SHOULD_SHOW_ADDAUTO_NAV_SPINNER = "PREF_KEY_SHOULD_SHOW_ADDAUTO_NAV_SPINNER";
  private static final String PREF_KEY_SHAKE_TO_SHUFFLE_ENABLED = "PREF_KEY_SHAKE_TO_SHUFFLE_ENABLED";
  private static final String PREF_KEY_ANONYMOUS_GUID = "PREF_KEY_ANONYMOUS_GUID";
  private static final String PREF_KEY_DID_SEARCHV2_CONVERSION = "PREF_KEY_DID_SEARCHV2_CONVERSION";
  private static final String PREF_KEY_CACHED_EXPIRATION_DATE = "PREF_KEY_CACHED_EXPIRATION_DATE";
  private static final String PREF_KEY_CACHED_COVRPRICE_EXPIRATION_DATE = "PREF_KEY_CACHED_COVRPRICE_EXPIRATION_DATE";
  private static final String PREF_KEY_CACHED_COVRPRICE_SUBSCRIPTION_STATUS = "PREF_KEY_CACHED_COVRPRICE_SUBSCRIPTION_STATUS";
  private static final String PREF_KEY_AUTOSYNC_ENABLED = "PREF_KEY_AUTOSYNC_ENABLED";
  private static final String PREF_KEY_MANAGE_PICK_LIST_FAVORITES = "PREF_KEY_MANAGE_PICK_LIST_FAVORITES";
  private static final String PREF_KEY_EDIT_MULTIPLE_FAVORITES = "PREF_KEY_EDIT_MULTIPLE_FAVORITES";
  private static final String PREF_KEY_DARK_THEME = "PREF_KEY_DARK_THEME";
  private static final String PREF_KEY_FOLDER_FAVORITES = "PREF_KEY_FOLDER_FAVORITES";
  private static final String PREF_KEY_USER_DID_START_TRIAL = "PREF_KEY_USER_DID_START_TRIAL";
  private static final String PREF_KEY_FOLDER_ITEM = "PREF_KEY_FOLDER_ITEM";
  private static final String PREF_KEY_FOLDER_SORT_OPTION = "PREF_KEY_FOLDER_SORT_OPTION";
  private static final String PREF_KEY_FOLDERITEM_ALL_COLLECTIBLES_SELECTED = "PREF_KEY_FOLDERITEM_ALL_COLLECTIBLES_SELECTED";
  private static final String PREF_KEY_SHOULD_SHOW_MANUAL_ADDSCREEN = "PREF_KEY_SHOULD_SHOW_MANUAL_ADDSCREEN";
  private static final String PREF_KEY_SHOULD_SHOW_MANUAL_BACKUP = "PREF_KEY_SHOULD_SHOW_MANUAL_BACKUP";
  private static final String PREF_KEY_SHOULD_SHOW_MANUAL_MAIN = "PREF_KEY_SHOULD_SHOW_MANUAL_MAIN";
  private static final String PREF_KEY_SHOULD_SHOW_DIRECT_EXPORT_NO_SYNC = "PREF_KEY_SHOULD_SHOW_DIRECT_EXPORT_NO_SYNC";
  private static final String PREF_KEY_DID_POP_UP_SYNC_SUGGESTION_DIALOG = "PREF_KEY_DID_POP_UP_SYNC_SUGGESTION_DIALOG";
  private static final String PREF_KEY_SELECTED_FOLDERITEMS = "PREF_KEY_SELECTED_FOLDERITEMS";
  private static final String PREF_KEY_SUB_FOLDER_ITEM = "PREF_KEY_SUB_FOLDER_ITEM";
  private static final String PREF_KEY_COLLECTION_STATUS = "PREF_KEY_COLLECTION_STATUS";
  private static final String PREF_KEY_LAST_SYNCED_USERID = "PREF_KEY_LAST_SYNCED_USERID";
  private static final String PREF_KEY_LANDSCAPE_SPLIT_1 = "PREF_KEY_LANDSCAPE_SPLIT_1";
  private static final String PREF_KEY_LANDSCAPE_SPLIT_2 = "PREF_KEY_LANDSCAPE_SPLIT_2";
  private static final String PREF_KEY_PORTRAIT_SPLIT_1 = "PREF_KEY_PORTRAIT_SPLIT_1";
  private static final String PREF_KEY_PORTRAIT_SPLIT_2 = "PREF_KEY_PORTRAIT_SPLIT_2";
  private static final String PREF_KEY_DID_VERIFY_PURCHASE_UNLIMITED = "PREF_KEY_DID_VERIFY_PURCHASE_UNLIMITED";
  private static final String PREF_KEY_FULLVERSION_BOUGHT = "PREF_KEY_FULLVERSION_BOUGHT";
  private static final String PREF_KEY_SHOULD_REGISTER_APP = "PREF_KEY_SHOULD_REGISTER_APP";
  private static final String PREF_KEY_PREFILL_LOCATION = "PREF_KEY_PREFILL_LOCATION";
  private static final String PREF_KEY_PREFILL_PURCHASE_STORE = "PREF_KEY_PREFILL_PURCHASE_STORE";
  private static final String PREF_KEY_PREFILL_OWNER = "PREF_KEY_PREFILL_OWNER";
  private static final String PREF_KEY_PREFILL_PURCHASE_PRICE = "PREF_KEY_PREFILL_PURCHASE_PRICE";
  private static final String PREF_KEY_PREFILL_TAGS = "PREF_KEY_PREFILL_TAGS";
  private static final String PREF_KEY_PREFILL_PURCHASE_DATE_YEAR = "PREF_KEY_PREFILL_PURCHASE_DATE_YEAR";
  private static final String PREF_KEY_PREFILL_PURCHASE_DATE_MONTH = "PREF_KEY_PREFILL_PURCHASE_DATE_MONTH";
  private static final String PREF_KEY_PREFILL_PURCHASE_DATE_DAY = "PREF_KEY_PREFILL_PURCHASE_DATE_DAY";
  private static final String PREF_KEY_DID_BIND_PURCHASE_UNLIMITED = "PREF_KEY_DID_BIND_PURCHASE_UNLIMITED";
  private static final String PREF_KEY_INITIAL_SYNC_COMPLETED = "PREF_KEY_INITIAL_SYNC_COMPLETED";
  private static final String PREF_KEY_LAST_SYNC_DATE = "PREF_KEY_LAST_SYNC_DATE";
  private static final String PREF_KEY_ADDAUTOTABINDEX = "PREF_KEY_ADDAUTOTABINDEX";
  private static final String PREF_KEY_ADD_AUTO_COLLECTIONSTATUS = "PREF_KEY_ADD_AUTO_COLLECTIONSTATUS";
  private static final String PREF_KEY_SELECTED_COLLECTIBLE_ID_FOR_DETAIL = "PREF_KEY_SELECTED_COLLECTIBLE_ID_FOR_DETAIL";
  private static final String PREF_KEY_SHOW_BACKDROP_BEHIND_DETAILS = "PREF_KEY_SHOW_BACKDROP_BEHIND_DETAILS";
  private static final String PREF_KEY_SHOW_BACKDROP_ON_LIST = "PREF_KEY_SHOW_BACKDROP_ON_LIST";
  private static final String PREF_KEY_SAVED_FOLDERS = "PREF_KEY_SAVED_FOLDERS";
  private static final String PREF_KEY_CURRENT_COLLECTION_HASH = "PREF_KEY_CURRENT_COLLECTION_HASH";
  private static final String PREF_KEY_ADDAUTO_SPLITTER_SETTINGS = "PREF_KEY_ADDAUTO_SPLITTER_SETTINGS";
  private static final String PREF_KEY_FOCUSED_COLLECTIBLE_ID = "PREF_KEY_FOCUSED_COLLECTIBLE_ID";
  private static final String PREF_KEY_DOWNLOAD_BACK_COVERS = "PREF_KEY_DOWNLOAD_BACK_COVERS";
  /**
   * Keys without the PREF_KEY_ prefix follow the same rule: their strings are stored exactly as
   * written, and renaming one loses the saved value.
   */
  private static final String COLLECTION_STATUS_FILTER_KEY = "COLLECTION_STATUS_FILTER_KEY";
  private static final String MANUAL_FOCUS_KEY = "MANUAL_FOCUS_KEY";
  private static final String STORAGE_KEY = "STORAGE_KEY";
  private static final String VIEWMODE_KEY = "VIEWMODE_KEY";
  private static final String SCAN_VIBRATE_KEY = "SCAN_VIBRATE_KEY";
  private static final String SERIES_SORT_ASC_KEY = "SERIES_SORT_ASC_KEY";
  private static final String SORT_ASC_KEY = "SORT_ASC_KEY";
  private static final String SORT_KEY = "SORT_KEY";
  private static final String LOOKUPITEM_KEY = "LOOKUPITEM_KEY";
  private static final String SERIES_LOOKUPITEM_KEY = "SERIES_LOOKUPITEM_KEY";
  private static final String SCAN_SOUND_KEY = "SCAN_SOUND_KEY";
  private static final String FIRST_LAUNCH_KEY = "FIRST_LAUNCH_KEY";
  private static final String SEARCH_KEY = "SEARCH_KEY";
  private static final String BACKDROP_DOWNLOAD_KEY = "BACKDROP_DOWNLOAD_KEY";
  private static final String CLZ_USER_NAME_KEY = "CLZ_USER_NAME_KEY"; //CLZ username
  /**
   * Kept so that the deprecated getter and setter below can still reach values saved under this
   * key.
   */
  @Deprecated private static final String CLZ_PASSWORD_KEY = "CLZ_PASSWORD_KEY"; //CLZ password, DEPRECATED - do not use!
  /**
   * Read only by getOldSavedFolder; nothing in this class writes it.
   */
  @Deprecated private static final String FOLDER_KEY = "FOLDER_KEY";
  @Deprecated private static final String IMDB_APP_KEY = "IMDB_APP_KEY";

  public static final String UDF_NAME_DEFAULT = "Custom Fields";

  /**
   * The application passed to the constructor, cast to CLZApplication. Most lookups of providers,
   * the currency manager, the XSL transformer and the file path helper go through its getters
   * rather than through the injected fields below.
   */
  protected CLZApplication mCLZApplication;
  @Inject
  protected Injector mInjector;
  @Inject
  protected AppThemeProvider mAppThemeProvider;
  @Inject
  protected FilePathHelper mFilePathHelper;
  @Inject
  protected FolderProvider mFolderProvider;
  @Inject
  protected MainTemplateXSLTransformer mMainTemplateXSLTransformer;
  @Inject
  protected SortOptionProvider mSortOptionProvider;
  @Inject
  protected TemplateProvider mTemplateProvider;
  /**
   * Backing store for every read. It is set once in the constructor and handed out unchanged by
   * getSharedPreferences.
   */
  protected SharedPreferences mSharedPreferences;
  /**
   * A single editor shared by every setter. Each put is followed by apply, which updates the
   * in-memory map at once and writes to disk in the background. A put without a following apply
   * would stay pending until some later setter applied it.
   */
  protected SharedPreferences.Editor mEditor;

  /**
   * The application must be a CLZApplication, or the cast throws ClassCastException. The
   * preferences object and its editor are obtained once here and reused for the object's whole
   * lifetime.
   */
  public Prefs(Application application) {
    mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(application);
    mEditor = mSharedPreferences.edit();
    mCLZApplication = (CLZApplication) application;
  }

  /**
   * Returns an empty string, not null, when no user name has been saved.
   */
  public String getClzUserName() {
    return mSharedPreferences.getString(CLZ_USER_NAME_KEY, "");
  }

  public void setClzUserName(String clzUserName) {
    mEditor.putString(CLZ_USER_NAME_KEY, clzUserName);
    mEditor.apply();
  }

  @Deprecated
  public String getClzPassword() {
    // Reads whatever is still stored under the deprecated key, or an empty string when nothing is
    // there.
    return mSharedPreferences.getString(CLZ_PASSWORD_KEY, "");
  }

  @Deprecated
  public void setClzPassword(String clzPassword) {
    mEditor.putString(CLZ_PASSWORD_KEY, clzPassword);
    mEditor.apply();
  }

  public String getLastSyncedUserID() {
    // Returns null when no sync user has been stored, whereas the user name getter above returns
    // an empty string.
    return mSharedPreferences.getString(PREF_KEY_LAST_SYNCED_USERID, null);
  }

  public void setLastSyncedUserID(String userID) {
    mEditor.putString(PREF_KEY_LAST_SYNCED_USERID, userID);
    mEditor.apply();
  }

  /**
   * Generic writer that most typed setters delegate to. The caller chooses the key, so any string
   * can be passed, including one of the private constants' values.
   */
  public void setBoolForKey(String key, boolean value) {
    mEditor.putBoolean(key, value);
    mEditor.apply();
  }

  public void setIntForKey(String key, int value) {
    mEditor.putInt(key, value);
    mEditor.apply();
  }

  /**
   * Per the SharedPreferences contract, a null value passed to putString removes the key, so later
   * reads of it return their defaults.
   */
  public void setStrForKey(String key, String value) {
    mEditor.putString(key, value);
    mEditor.apply();
  }

  public void setFloatForKey(String key, float value) {
    mEditor.putFloat(key, value);
    mEditor.apply();
  }

  public void setLongForKey(String key, long value) {
    mEditor.putLong(key, value);
    mEditor.apply();
  }

  /**
   * Reverses setStringListForKey by splitting the stored text at newlines. When the key is absent,
   * null is handed to CLZStringUtils.splitOn.
   */
  public List<String> getStringListForKey(String key) {
    String str = mSharedPreferences.getString(key, null);
    return CLZStringUtils.splitOn(str, "\n");
  }

  /**
   * Items are joined with "\n". An item that itself contains a newline therefore reads back as two
   * items.
   */
  public void setStringListForKey(String key, List<String> list) {
    setStrForKey(key, CLZStringUtils.concat(list, "\n"));
  }

  /**
   * The set is copied into a list and joined with newlines through concatNotNull. The set's
   * iteration order fixes the order of the text, and getStringSetForKey discards that order again
   * by building a set.
   */
  public void setStringSetForKey(String key, Set<String> set) {
    ArrayList<String> stringList = new ArrayList<String>();
    for (String string : set) {
      stringList.add(string);
    }
    setStrForKey(key, CLZStringUtils.concatNotNull(stringList, "\n"));
  }

  /**
   * defaultInput is returned only when the key is absent. Any stored string, even an empty one, is
   * split at newlines, and in Java "".split("\n") yields one empty element, so an empty stored
   * string gives a set containing "". Each call builds a fresh HashSet that the caller may change.
   */
  public Set<String> getStringSetForKey(String key, Set<String> defaultInput) {
    String str = mSharedPreferences.getString(key, null);
    if (str != null) {
      String[] strArray = str.split("\n");
      return new HashSet<String>(Arrays.asList(strArray));
    }
    return defaultInput;
  }

  public BigDecimal getBigDecimalForPrefKey(String key) {
    // Prices are stored as an int produced by PriceStringUtils.getCentsForDecimal. An absent key
    // reads as 0 and is converted by getDecimalForCents like any stored value.
    return PriceStringUtils.getDecimalForCents(mSharedPreferences.getInt(key, 0));
  }

  public void setBigDecimalForPrefKey(String key, BigDecimal decimal) {
    // Goes through setIntForKey, so the stored form is the int returned by getCentsForDecimal.
    setIntForKey(key, PriceStringUtils.getCentsForDecimal(decimal));
  }

  public boolean didBindPurchaseUnlimited() {
    return mSharedPreferences.getBoolean(PREF_KEY_DID_BIND_PURCHASE_UNLIMITED, false);
  }

  public void setDidBindPurchaseUnlimited(boolean b) {
    setBoolForKey(PREF_KEY_DID_BIND_PURCHASE_UNLIMITED, b);
  }

  public boolean didVerifyPurchaseUnlimited() {
    return mSharedPreferences.getBoolean(PREF_KEY_DID_VERIFY_PURCHASE_UNLIMITED, false);
  }

  public void setDidVerifyPurchaseUnlimited(boolean b) {
    setBoolForKey(PREF_KEY_DID_VERIFY_PURCHASE_UNLIMITED, b);
  }

  /**
   * False until a purchase has been recorded through the setter.
   */
  public boolean fullVersionBought() {
    return mSharedPreferences.getBoolean(PREF_KEY_FULLVERSION_BOUGHT, false);
  }

  public void setFullVersionBought(boolean fullVersionBoughtbought) {
    mEditor.putBoolean(PREF_KEY_FULLVERSION_BOUGHT, fullVersionBoughtbought);
    mEditor.apply();
  }

  public boolean shouldRegisterFullVersion() {
    return mSharedPreferences.getBoolean(PREF_KEY_SHOULD_REGISTER_APP, false);
  }

  public void setShouldRegisterFullVersion(boolean shouldRegisterApp) {
    mEditor.putBoolean(PREF_KEY_SHOULD_REGISTER_APP, shouldRegisterApp);
    mEditor.apply();
  }

  public TimeDisplayFormat getTimeDisplayFormat() {
    // getDefaultTimeDisplay from the subclass is evaluated on every call, even when a value is
    // stored. The stored or default int is then mapped back to a format by
    // TimeDisplayFormat.fromId.
    int value = mSharedPreferences.getInt(PREF_KEY_TIME_DISPLAY, getDefaultTimeDisplay().getId());
    return TimeDisplayFormat.fromId(value);
  }

  public void setTimeDisplayFormat(TimeDisplayFormat format) {
    setIntForKey(PREF_KEY_TIME_DISPLAY, format.getId());
  }

  public CollectionStatus getAddAutoCollectionStatus() {
    // IN_COLLECTION is the fallback twice: as the default code when nothing is stored, and below
    // when a stored code no longer maps to a status and the lookup returns null.
    CollectionStatus status = CollectionStatus.getCollectionStatusForCode(mSharedPreferences.getInt(PREF_KEY_ADD_AUTO_COLLECTIONSTATUS, CollectionStatus.IN_COLLECTION.getCode()));
    if (status == null) {
      status = CollectionStatus.IN_COLLECTION;
    }
    return status;
  }

  public void setAddAutoCollectionStatus(CollectionStatus status) {
    setIntForKey(PREF_KEY_ADD_AUTO_COLLECTIONSTATUS, status.getCode());
  }

  public int getSelectedCollectibleIDForDetail() {
    // Returns 0 when no id has been stored.
    return mSharedPreferences.getInt(PREF_KEY_SELECTED_COLLECTIBLE_ID_FOR_DETAIL, 0);
  }

  public void setSelectedCollectibleIDForDetail(int id) {
    setIntForKey(PREF_KEY_SELECTED_COLLECTIBLE_ID_FOR_DETAIL, id);
  }

  /**
   * Both backdrop flags default to true until the user turns them off.
   */
  public boolean getShowBackdropBehindDetails() { return mSharedPreferences.getBoolean(PREF_KEY_SHOW_BACKDROP_BEHIND_DETAILS, true); }
  public void setShowBackdropBehindDetails(boolean inShow) { setBoolForKey(PREF_KEY_SHOW_BACKDROP_BEHIND_DETAILS, inShow); }

  public boolean getShowBackdropOnList() { return mSharedPreferences.getBoolean(PREF_KEY_SHOW_BACKDROP_ON_LIST, true); }
  public void setShowBackdropOnList(boolean inShow) { setBoolForKey(PREF_KEY_SHOW_BACKDROP_ON_LIST, inShow); }

  public List<Folder> getSelectedFolders(FolderProvider folderProvider){
    // Folders are saved as their identifiers joined by newlines. An empty or absent value returns
    // an empty list right away.
    String tmp = mSharedPreferences.getString(PREF_KEY_SAVED_FOLDERS,"");
    if(tmp == null || tmp.isEmpty()){
      return new ArrayList<Folder>();
    }
    String[] intermed = tmp.split("\n");

    ArrayList<Folder> ret = new ArrayList<Folder>();
    // Identifiers that the given provider cannot resolve are skipped, so the list can be shorter
    // than what was saved. For example, saved text "a\nb" where only "a" still resolves returns a
    // single folder.
    for(String folderIdentifier : intermed){
      Folder f = folderProvider.getFolderWithIdentifier(folderIdentifier);
      if(f != null){
        ret.add(f);
      }
    }

    return ret;
  }

  public void setSelectedFolders(List<Folder> folders){
    // Each folder contributes its getIdentifier, and the joined text replaces any earlier
    // selection under the same key.
    List<String> intermed = new ArrayList<String>();
    for(Folder f : folders){
      intermed.add(f.getIdentifier());
    }
    String addStr = CLZStringUtils.concatNotNull(intermed, "\n");
    setStrForKey(PREF_KEY_SAVED_FOLDERS, addStr);
  }

  /**
   * The empty selection ("No Folders") is saved, which getSelectedFolders reads the same as none saved.
   */
  public boolean isEmptyFolderSelectionSaved() {
    // Separates a stored empty string from an absent key. With the null default, a selection that
    // was never saved compares false, while an empty saved selection compares true.
    return "".equals(mSharedPreferences.getString(PREF_KEY_SAVED_FOLDERS, null));
  }

  public String getCurrentCollectionHash() {
    // Returns an empty string when no hash is stored.
    return mSharedPreferences.getString(PREF_KEY_CURRENT_COLLECTION_HASH, "");
  }

  public void setCurrentCollectionHash(String currentCollectionHash) {
    setStrForKey(PREF_KEY_CURRENT_COLLECTION_HASH, currentCollectionHash);
  }

  public boolean downloadBackCoversEnabled() {
    // Back-cover downloading defaults to enabled.
    return mSharedPreferences.getBoolean(PREF_KEY_DOWNLOAD_BACK_COVERS, true);
  }

  public void setDownloadBackCoversEnabled(boolean downloadBackCoversEnabled) {
    setBoolForKey(PREF_KEY_DOWNLOAD_BACK_COVERS, downloadBackCoversEnabled);
  }

  @Deprecated
  public FilePathHelper.SaveLocation getSaveLocation() {
    // An absent value falls back to the INTERNAL location's persist string, which
    // getLocationFromPersistanceString then maps back to a location.
    String locationString = mSharedPreferences.getString(STORAGE_KEY, FilePathHelper.SaveLocation.INTERNAL.getPersistString());
    return FilePathHelper.SaveLocation.getLocationFromPersistanceString(locationString);
  }

  @Deprecated
  public void setSaveLocation(FilePathHelper.SaveLocation inSaveLocation) {
    mEditor.putString(STORAGE_KEY, inSaveLocation.getPersistString());
    mEditor.apply();
  }

  public abstract TimeDisplayFormat getDefaultTimeDisplay();

  public CLZCurrency getCurrentClzCurrency() {
    // With no currency stored, null is passed as the code to getCurrencyForCode, so the result
    // then depends on the currency manager. isCurrentCurrencySet tells the two cases apart.
    String currencyName = mSharedPreferences.getString(PREF_KEY_CURRENT_CURRENCY, null);
    return mCLZApplication.getCurrencyManager().getCurrencyForCode(currencyName);
  }

  public void setCurrentCurrencyCode(String currentCurrency) {
    setStrForKey(PREF_KEY_CURRENT_CURRENCY, currentCurrency);
  }

  public boolean isCurrentCurrencySet() {
    String currentCurrency = mSharedPreferences.getString(PREF_KEY_CURRENT_CURRENCY, null);
    // True only for a stored code that is neither null nor empty; TextUtils.isEmpty covers both
    // cases.
    return !TextUtils.isEmpty(currentCurrency);
  }

  public CollectibleListFragment.ViewMode getSavedViewMode() {
    String viewModePreference = mSharedPreferences.getString(VIEWMODE_KEY, null);
    // A missing or unknown identifier makes viewModeForIdentifier return null, and the branch
    // below then substitutes the default view mode.
    CollectibleListFragment.ViewMode viewMode = CollectibleListFragment.ViewMode.viewModeForIdentifier(viewModePreference);
    if (viewMode == null) {
      viewMode = CollectibleListFragment.ViewMode.getDefaultViewMode();
    }
    return viewMode;
  }

  public void setSavedViewMode(CollectibleListFragment.ViewMode viewMode) {
    // Only the mode's identifier string is saved; getSavedViewMode resolves it again.
    mEditor.putString(VIEWMODE_KEY, viewMode.getIdentifier());
    mEditor.apply();
  }

  public boolean getScanVibrateEnabled() {
    // Scan vibration, scan sound, shake to shuffle and backdrop download all default to true.
    return mSharedPreferences.getBoolean(SCAN_VIBRATE_KEY, true);
  }

  public void setScanVibrateEnabled(boolean enabled) {
    mEditor.putBoolean(SCAN_VIBRATE_KEY, enabled);
    mEditor.apply();
  }

  public boolean isShakeToShuffleEnabled() {
    return mSharedPreferences.getBoolean(PREF_KEY_SHAKE_TO_SHUFFLE_ENABLED, true);
  }

  public void setShakeToShuffleEnabled(boolean enabled) {
    setBoolForKey(PREF_KEY_SHAKE_TO_SHUFFLE_ENABLED, enabled);
  }

  public boolean getScanSoundEnabled() {
    return mSharedPreferences.getBoolean(SCAN_SOUND_KEY, true);
  }

  public void setScanSoundEnabled(boolean enabled) {
    mEditor.putBoolean(SCAN_SOUND_KEY, enabled);
    mEditor.apply();
  }

  public boolean getBackdropDownloadEnabled() {
    return mSharedPreferences.getBoolean(BACKDROP_DOWNLOAD_KEY, true);
  }

  public void setBackdropDownloadEnabled(boolean enabled) {
    mEditor.putBoolean(BACKDROP_DOWNLOAD_KEY, enabled);
    mEditor.apply();
  }

  public boolean autoSyncEnabled() {
    // Auto sync defaults to off and stays off until it is explicitly enabled.
    return mSharedPreferences.getBoolean(PREF_KEY_AUTOSYNC_ENABLED, false);
  }
  
  public void setAutoSyncEnabled(boolean enabled) {
    mEditor.putBoolean(PREF_KEY_AUTOSYNC_ENABLED, enabled);
    mEditor.apply();
  }

  public SortOption getSavedSortOptionConfig(int templateType) {
    // The provider comes from the application object. A missing or empty stored identifier returns
    // the provider's default option, and a non-empty one is resolved through
    // getSortOptionWithIdentifier.
    SortOptionProvider sortOptionProvider = mCLZApplication.getSortOptionProvider();
    String sortOptionIdentifier = mSharedPreferences.getString(SORT_KEY, null);
    if (StringUtils.isNotEmpty(sortOptionIdentifier)) {
      return sortOptionProvider.getSortOptionWithIdentifier(sortOptionIdentifier);
    }
    return sortOptionProvider.getDefaultSortOption();
  }

  public void setSavedSortOptionConfig(final SortOption sortOption, int inType) {
    // Only the option's identifier is saved, under the single SORT_KEY.
    mEditor.putString(SORT_KEY, sortOption.getSortOptionIdentifier());
    mEditor.apply();
  }

  public boolean getSavedSortOrderIsAscending(int inTemplate) {
    // Ascending is assumed when nothing has been stored.
    return mSharedPreferences.getBoolean(SORT_ASC_KEY, true);
  }

  public void setSavedSortOrderIsAscending(boolean isAscending, int inTemplate) {
    mEditor.putBoolean(SORT_ASC_KEY, isAscending);
    mEditor.apply();
  }

  @Deprecated
  public Folder getOldSavedFolder() {
    FolderProvider folderProvider = mCLZApplication.getFolderProvider();
    // Reads an identifier under the deprecated key. The method returns null when that identifier
    // is missing or empty, and otherwise returns whatever the folder provider resolves for it.
    String folderIdentifier = mSharedPreferences.getString(FOLDER_KEY, null);
    if (StringUtils.isNotEmpty(folderIdentifier)) {
      return folderProvider.getFolderWithIdentifier(folderIdentifier);
    }
    return null;
  }

  public int getSavedLookUpItem() {
    // Returns -1 when no lookup item has been saved.
    return mSharedPreferences.getInt(LOOKUPITEM_KEY, -1);
  }

  public void setSavedLookUpItem(int inItem) {
    mEditor.putInt(LOOKUPITEM_KEY, inItem);
    mEditor.apply();
  }

  public boolean getSavedSeriesSortOrderIsAscending() {
    return mSharedPreferences.getBoolean(SERIES_SORT_ASC_KEY, true);
  }

  public void setSavedSeriesSortOrderIsAscending(boolean isAscending) {
    mEditor.putBoolean(SERIES_SORT_ASC_KEY, isAscending);
    mEditor.apply();
  }

  public String getSavedSearchString() {
    // Returns an empty string when no search has been saved.
    return mSharedPreferences.getString(SEARCH_KEY, "");
  }

  public void setSavedSearchString(String inSearch) {
    mEditor.putString(SEARCH_KEY, inSearch);
    mEditor.apply();
  }

  public Set<CollectionStatus> getSavedCollectionStatuses() {
    // Statuses are stored as a SharedPreferences string set of enum names, unlike the favorites,
    // which are stored as newline-joined text.
    Set<String> statusesStrings = mSharedPreferences.getStringSet(PREF_KEY_COLLECTION_STATUS, new HashSet<String>());
    Set<CollectionStatus> stasuses = new HashSet<CollectionStatus>();

    for (String statusString : statusesStrings) {
      // Names that getEnum cannot resolve are dropped, so a status constant that is renamed later
      // disappears from the saved filter without an error.
      CollectionStatus status = CollectionStatus.getEnum(statusString);
      if (status != null) {
        stasuses.add(status);
      }
    }

    return stasuses;
  }

  public void setSavedCollectionStatuses(Set<CollectionStatus> statuses) {
    // Stores name() of each status, which matches what getEnum reads back. The set is built
    // locally, so no object the caller keeps is handed to the store.
    HashSet<String> statusStrings = new HashSet<String>();
    for (CollectionStatus status : statuses) {
      statusStrings.add(status.name());
    }

    mEditor.putStringSet(PREF_KEY_COLLECTION_STATUS, statusStrings);
    mEditor.apply();
  }

  public boolean getManualFocusEnabled() {
    // Manual focus defaults to off.
    return mSharedPreferences.getBoolean(MANUAL_FOCUS_KEY, false);
  }

  public void setManualFocusEnabled(boolean enabled) {
    mEditor.putBoolean(MANUAL_FOCUS_KEY, enabled);
    mEditor.apply();
  }

  public boolean isFirstLaunch() {
    // Reading this flag also clears it. On a fresh install the first call returns true and stores
    // false, so every later call returns false; callers that need the answer must keep the result
    // of their single call.
    boolean isFirstLaunch = mSharedPreferences.getBoolean(FIRST_LAUNCH_KEY, true);
    mEditor.putBoolean(FIRST_LAUNCH_KEY, false);
    mEditor.apply();
    return isFirstLaunch;
  }

  public Template getTemplate() {
    // When no template is stored, -1 is passed to getTemplateForID as is.
    return mCLZApplication.getTemplateProvider().getTemplateForID(mSharedPreferences.getInt(PREF_KEY_TEMPLATE, -1));
  }

  public int getTemplateId() {
    return mSharedPreferences.getInt(PREF_KEY_TEMPLATE, -1);
  }

  public void setTemplate(Template template) {
    // Only the template's id is stored; getTemplate resolves it again through the template
    // provider.
    mEditor.putInt(PREF_KEY_TEMPLATE, template.getId());
    mEditor.apply();
  }

  public String getAnonymousGUID(){
    // The identifier is created lazily. The first call generates a random UUID string and stores
    // it, and later calls return that same string until the preferences are cleared.
    String guid = mSharedPreferences.getString(PREF_KEY_ANONYMOUS_GUID, null);

    if(guid == null){
      guid = UUID.randomUUID().toString();
      mEditor.putString(PREF_KEY_ANONYMOUS_GUID, guid);
      mEditor.apply();
    }

    return guid;

  }

  public SharedPreferences getSharedPreferences() {
    // Gives callers direct access to the underlying store, bypassing the typed accessors and their
    // defaults.
    return mSharedPreferences;
  }

  public FolderItemSortOption getCurrentFolderSortOption() {
    // The default is the DEFAULT option's identifier. The stored or default identifier is mapped
    // back by getFolderSortOptionForIdentifier.
    String option = mSharedPreferences.getString(PREF_KEY_FOLDER_SORT_OPTION, FolderItemSortOption.DEFAULT.getIdentifier());
    return FolderItemSortOption.getFolderSortOptionForIdentifier(option);
  }

  public void setCurrentFolderSortOption(FolderItemSortOption option) {
    setStrForKey(PREF_KEY_FOLDER_SORT_OPTION, option.getIdentifier());
  }

  public abstract CollectibleListFragment.ThumbViewLayoutStyle getDefaultThumbViewLayoutStyle();

  public CollectibleListFragment.ThumbViewLayoutStyle getThumbnailViewLayoutStyle() {
    // Falls back to the subclass's default style id when nothing is stored, then maps the id back
    // to a style through the companion's getStyleForId.
    int thumbViewLayoutStyle = mSharedPreferences.getInt(PREF_KEY_THUMBNAILVIEW_LAYOUT_STYLE, getDefaultThumbViewLayoutStyle().getId());
    return CollectibleListFragment.ThumbViewLayoutStyle.Companion.getStyleForId(thumbViewLayoutStyle);
  }

  public void setThumbnailViewLayoutStyle(CollectibleListFragment.ThumbViewLayoutStyle style) {
    // A null style is ignored, and the stored value stays as it was.
    if (style != null){
      setIntForKey(PREF_KEY_THUMBNAILVIEW_LAYOUT_STYLE, style.getId());
    }
  }

  public void setCurrentTheme(AppThemeProvider.Theme theme) {
    // Only the theme identifier is stored, and getCurrentTheme resolves it through the theme
    // provider.
    setStrForKey(PREF_KEY_THEME_IDENTIFIER, theme.getThemeIdentifier());
  }

  // When no theme is stored yet, the default light theme and its preferred template are saved first.
  public AppThemeProvider.Theme getCurrentTheme() {
    AppThemeProvider appThemeProvider = mCLZApplication.getAppThemeProvider();
    CachedXSLTransformer mainTemplateXSLTransformer = mCLZApplication.getMainTemplateXSLTransformer();
    String storedIdentifier = mSharedPreferences.getString(PREF_KEY_THEME_IDENTIFIER, null);
    if (storedIdentifier == null) {
      AppThemeProvider.Theme defaultTheme = AppThemeProvider.Companion.getDEFAULT_LIGHT();
      // The template changes only when the default theme names a preferred template. In that case
      // the template is stored first and the cached main-template XSL is invalidated right after
      // it.
      if (defaultTheme.getPreferredTemplate() != null) {
        setTemplate(defaultTheme.getPreferredTemplate());
        mainTemplateXSLTransformer.invalidateCachedXSL();
      }
      // Stores the default theme's identifier, so this default branch runs only while no
      // identifier has been saved.
      setCurrentTheme(defaultTheme);
    }

    return appThemeProvider.getThemeForIdentifier(storedIdentifier);
  }

  public int getLandscapeSplitter1Position() {
    // Each of the four splitter positions defaults to 0 when it has never been saved.
    return mSharedPreferences.getInt(PREF_KEY_LANDSCAPE_SPLIT_1, 0);
  }

  public void setLandscapeSplitter1Position(int pos) {
    setIntForKey(PREF_KEY_LANDSCAPE_SPLIT_1, pos);
  }

  public int getLandscapeSplitter2Position() {
    return mSharedPreferences.getInt(PREF_KEY_LANDSCAPE_SPLIT_2, 0);
  }

  public void setLandscapeSplitter2Position(int pos) {
    setIntForKey(PREF_KEY_LANDSCAPE_SPLIT_2, pos);
  }

  public int getPortraitSplitter1Position() {
    return mSharedPreferences.getInt(PREF_KEY_PORTRAIT_SPLIT_1, 0);
  }

  public void setPortraitSplitter1Position(int pos) {
    setIntForKey(PREF_KEY_PORTRAIT_SPLIT_1, pos);
  }

  public int getPortraitSplitter2Position() {
    return mSharedPreferences.getInt(PREF_KEY_PORTRAIT_SPLIT_2, 0);
  }

  public void setPortraitSplitter2Position(int pos) {
    setIntForKey(PREF_KEY_PORTRAIT_SPLIT_2, pos);
  }

  public int getNumberOfSuccessfulSyncSessions() {
    return mSharedPreferences.getInt(PREF_KEY_NUM_SUCCESSFUL_SYNCS, 0);
  }

  public void incrementNumberOfSuccessfulSyncSessions() {
    // The count is read twice, once for the log and once for the write, and count plus one is
    // stored. With no stored count, the first call logs and writes 1.
    Log.d(LOG, "Num successful sync sessions: " + (getNumberOfSuccessfulSyncSessions() + 1));
    setIntForKey(PREF_KEY_NUM_SUCCESSFUL_SYNCS, getNumberOfSuccessfulSyncSessions() + 1);
  }

  public int getNumberOfSuccessfulAddSessions() {
    return mSharedPreferences.getInt(PREF_KEY_NUM_SUCCESSFUL_ADDSESSIONS, 0);
  }

  public void incrementNumberOfSuccessfulAddSessions() {
    // Works the same way as the sync counter: read, add one, write, so the first call on a fresh
    // install stores 1.
    Log.d(LOG, "Num successful add sessions: " + (getNumberOfSuccessfulAddSessions() + 1));
    setIntForKey(PREF_KEY_NUM_SUCCESSFUL_ADDSESSIONS, getNumberOfSuccessfulAddSessions() + 1);
  }

  public boolean didMovePlotNoteToSearchFields() {
    // One-time flags like this one default to false, so an install that never recorded the step
    // reads as not done.
    return mSharedPreferences.getBoolean(PREF_KEY_DID_MOVE_PLOTNOTES_TO_SEARCH, false);
  }

  public void setDidMovePlotNotesToSearch(boolean b) {
    setBoolForKey(PREF_KEY_DID_MOVE_PLOTNOTES_TO_SEARCH, b);
  }

  public boolean getDidCopyFieldDefaultsToPrefill() {
    return mSharedPreferences.getBoolean(PREF_KEY_DID_COPY_FIELDDEFAULTS_TO_PREFILL, false);
  }

  public void setDidCopyFieldDefaultsToPrefill(boolean b) {
    setBoolForKey(PREF_KEY_DID_COPY_FIELDDEFAULTS_TO_PREFILL, b);
  }

  public boolean getAlwaysShowPreFill() {
    // The prefill and sort-name display options below all default to false.
    return mSharedPreferences.getBoolean(PREF_KEY_ALWAYS_SHOW_QUICKFILL, false);
  }

  public void setAlwaysShowPreFill(boolean value) {
    setBoolForKey(PREF_KEY_ALWAYS_SHOW_QUICKFILL, value);
  }

  public boolean getDisplayShowSortNames() {
    return mSharedPreferences.getBoolean(PREF_KEY_DISPLAY_SHOW_SORT_NAMES, false);
  }

  public void setDisplayShowSortNames(boolean inValue) {
    setBoolForKey(PREF_KEY_DISPLAY_SHOW_SORT_NAMES, inValue);
  }

  public boolean getDisplayShowSortTitles() {
    return mSharedPreferences.getBoolean(PREF_KEY_DISPLAY_SHOW_SORT_TITLES, false);
  }

  public void setDisplayShowSortTitles(boolean inValue) {
    setBoolForKey(PREF_KEY_DISPLAY_SHOW_SORT_TITLES, inValue);
  }

  public boolean getSortingIgnoreLookUpItemSortNames() {
    return mSharedPreferences.getBoolean(PREF_KEY_SORTING_IGNORE_LOOKUP_ITEM_SORT_NAMES, false);
  }

  public void setSortingIgnoreLookUpItemSortNames(boolean inValue) {
    setBoolForKey(PREF_KEY_SORTING_IGNORE_LOOKUP_ITEM_SORT_NAMES, inValue);
  }

  public boolean getSortingIgnoreCollectibleSortTitles() {
    return mSharedPreferences.getBoolean(PREF_KEY_SORTING_IGNORE_SORT_TITLES, false);
  }

  public void setSortingIgnoreCollectibleSortTitles(boolean inValue) {
    setBoolForKey(PREF_KEY_SORTING_IGNORE_SORT_TITLES, inValue);
  }

  public int getLastUpdateCount() {
    // Both the update count and the clear count return 0 until they are set.
    return mSharedPreferences.getInt(PREF_KEY_LAST_UPDATE_COUNT, 0);
  }

  public void setLastUpdateCount(int updateCount) {
    mEditor.putInt(PREF_KEY_LAST_UPDATE_COUNT, updateCount);
    mEditor.apply();
  }

  public int getLastClearCount() {
    return mSharedPreferences.getInt(PREF_KEY_LAST_CLEAR_COUNT, 0);
  }

  public void setLastClearCount(int clearCount) {
    mEditor.putInt(PREF_KEY_LAST_CLEAR_COUNT, clearCount);
    mEditor.apply();
  }

  public long getLastRunVersionCode(){
    // Stored as a long; returns 0 when no version code has been recorded.
    return mSharedPreferences.getLong(PREF_KEY_LAST_RUN_VERSION_CODE, 0);
  }

  public void setLastRunVersionCode(long value) {
    setLongForKey(PREF_KEY_LAST_RUN_VERSION_CODE, value);
  }

  public int getNumberOfThumbsInThumbnailViewPortrait() {
    // Returns 4 when unset, and the landscape getter below uses the same default.
    return mSharedPreferences.getInt(PREF_KEY_THUMBVIEW_NUM_THUMBS_PORTRAIT, 4);
  }

  public void setNumberOfThumbsInThumbnailViewPortrait(int newValue) {
    setIntForKey(PREF_KEY_THUMBVIEW_NUM_THUMBS_PORTRAIT, newValue);
  }

  public int getNumberOfThumbsInThumbnailViewLandscape() {
    return mSharedPreferences.getInt(PREF_KEY_THUMBVIEW_NUM_THUMBS_LANDSCAPE, 4);
  }

  public void setNumberOfThumbsInThumbnailViewLandscape(int newValue) {
    setIntForKey(PREF_KEY_THUMBVIEW_NUM_THUMBS_LANDSCAPE, newValue);
  }

  public boolean getShowUnsavedBarcodeResultDialog() {
    // The unsaved-barcode dialog is shown by default.
    return mSharedPreferences.getBoolean(PREF_KEY_SHOW_UNSAVED_BARCODE_RESULT_DIALOG, true);
  }

  public void setShowUnsavedBarcodeResultDialog(boolean showDialog) {
    setBoolForKey(PREF_KEY_SHOW_UNSAVED_BARCODE_RESULT_DIALOG, showDialog);
  }

  public boolean getCachedIsInFreeMode() {
    // Cached free-mode and grandfathered flags read as false until they are cached.
    return mSharedPreferences.getBoolean(PREF_KEY_CACHED_IN_FREE_MODE, false);
  }

  public void setCachedIsInFreeMode(boolean cachedIsInFreeMode) {
    setBoolForKey(PREF_KEY_CACHED_IN_FREE_MODE, cachedIsInFreeMode);
  }

  public void setCachedIsGrandfathered(boolean cachedIsGrandfathered) {
    setBoolForKey(PREF_KEY_CACHED_GRANDFATHERED, cachedIsGrandfathered);
  }

  public boolean getCachedIsGrandfathered() {
    return mSharedPreferences.getBoolean(PREF_KEY_CACHED_GRANDFATHERED, false);
  }

  public String getFreeModeAccessToken() {
    // Returns null when no token has been stored.
    return mSharedPreferences.getString(PREF_KEY_FREE_MODE_ACCESS_TOKEN, null);
  }

  public void setFreeModeAccessToken(String accessToken) {
    setStrForKey(PREF_KEY_FREE_MODE_ACCESS_TOKEN, accessToken);
  }

  public void setCachedExpirationDate(Date inDate) {
    // A null date is stored as 0, and the getter treats any value not above 0 as no date, so null
    // reads back as null. A real date at the epoch instant (0 ms) would also read back as null.
    long time = inDate != null ? inDate.getTime() : 0;
    setLongForKey(PREF_KEY_CACHED_EXPIRATION_DATE, time);
  }

  public Date getCachedExpirationDate()  {
    long time = mSharedPreferences.getLong(PREF_KEY_CACHED_EXPIRATION_DATE, 0);
    if (time > 0) {
      return new Date(time);
    }
    return null;
  }

  public Set<String> getTransactionIDs() {
    // Returns the set held by SharedPreferences, with a new empty HashSet as the default. The
    // Android contract forbids changing the returned set, and removeTransactionID shows the
    // copy-then-write pattern for changes.
    return mSharedPreferences.getStringSet(PREF_KEY_TRANSACTION_IDS, new HashSet<String>());
  }

  public boolean getShowIndexInUi(){
    return mSharedPreferences.getBoolean(PREF_KEY_SHOW_INDEX_IN_UI, false);
  }

  public void setShowIndexInUi(boolean inValue) {
    setBoolForKey(PREF_KEY_SHOW_INDEX_IN_UI, inValue);
  }

  public boolean getShowMyRatingInUi(){
    // My rating is shown by default, while the index flag above defaults to false.
    return mSharedPreferences.getBoolean(PREF_KEY_SHOW_MYRATING_IN_UI, true);
  }

  public void setShowMyRatingInUi(boolean inValue) {
    setBoolForKey(PREF_KEY_SHOW_MYRATING_IN_UI, inValue);
  }

  public void removeTransactionID(String transactionID) {
    // Work on a copy: the set returned by SharedPreferences must not be modified in place.
    Set<String> transactionIDs = new HashSet<String>(mSharedPreferences.getStringSet(PREF_KEY_TRANSACTION_IDS, new HashSet<String>()));
    // Removing an id that is not present leaves the copy unchanged, but the set is still written
    // back.
    transactionIDs.remove(transactionID);
    mEditor.putStringSet(PREF_KEY_TRANSACTION_IDS, transactionIDs);
    mEditor.apply();
  }

  @Deprecated
  public String getLastPreFillLocation() {
    // The prefill string getters return null when nothing is stored, whereas the date parts
    // further below return 0.
    return mSharedPreferences.getString(PREF_KEY_PREFILL_LOCATION, null);
  }

  @Deprecated
  public void setLastPreFillLocation(String inValue) {
    setStrForKey(PREF_KEY_PREFILL_LOCATION, inValue);
  }

  @Deprecated
  public String getLastPreFillPurchaseStore() {
    return mSharedPreferences.getString(PREF_KEY_PREFILL_PURCHASE_STORE, null);
  }

  @Deprecated
  public void setLastPreFillPurchaseStore(String inValue) {
    setStrForKey(PREF_KEY_PREFILL_PURCHASE_STORE, inValue);
  }

  @Deprecated
  public String getLastPreFillOwner() {
    return mSharedPreferences.getString(PREF_KEY_PREFILL_OWNER, null);
  }

  @Deprecated
  public void setLastPreFillOwner(String inValue) {
    setStrForKey(PREF_KEY_PREFILL_OWNER, inValue);
  }

  @Deprecated
  public BigDecimal getLastQuickFillPurchasePrice() {
    // Uses the int-based price encoding of getBigDecimalForPrefKey, so an unset price reads as the
    // decimal for 0.
    return getBigDecimalForPrefKey(PREF_KEY_PREFILL_PURCHASE_PRICE);
  }

  @Deprecated
  public void setLastQuickFillPurchasePrice(BigDecimal inValue) {
    setBigDecimalForPrefKey(PREF_KEY_PREFILL_PURCHASE_PRICE, inValue);
  }

  @Deprecated
  public List<String> getLastPreFillTags() {
    // Tags use the newline-joined list encoding, so a tag containing a newline reads back split in
    // two.
    return getStringListForKey(PREF_KEY_PREFILL_TAGS);
  }

  @Deprecated
  public void setLastPreFillTags(List<String> inValue) {
    setStringListForKey(PREF_KEY_PREFILL_TAGS, inValue);
  }

  @Deprecated
  public int getLastPreFillPurchaseDateYear() {
    // The year, month and day are stored as three separate ints, each returning 0 when unset.
    return mSharedPreferences.getInt(PREF_KEY_PREFILL_PURCHASE_DATE_YEAR, 0);
  }

  @Deprecated
  public void setLastPreFillPurchaseDateYear(int inValue) {
    setIntForKey(PREF_KEY_PREFILL_PURCHASE_DATE_YEAR, inValue);
  }

  @Deprecated
  public int getLastPreFillPurchaseDateMonth() {
    return mSharedPreferences.getInt(PREF_KEY_PREFILL_PURCHASE_DATE_MONTH, 0);
  }

  @Deprecated
  public void setLastPreFillPurchaseDateMonth(int inValue) {
    setIntForKey(PREF_KEY_PREFILL_PURCHASE_DATE_MONTH, inValue);
  }

  @Deprecated
  public int getLastPreFillPurchaseDateDay() {
    return mSharedPreferences.getInt(PREF_KEY_PREFILL_PURCHASE_DATE_DAY, 0);
  }

  @Deprecated
  public void setLastPreFillPurchaseDateDay(int inValue) {
    setIntForKey(PREF_KEY_PREFILL_PURCHASE_DATE_DAY, inValue);
  }

  /**
   * The maximum row height defaults to 100 dp, and the desired thumbnail width below defaults to
   * 0.
   */
  public int getGreedoMaxRowHeightDp() { return mSharedPreferences.getInt(PREF_KEY_GREEDO_MAX_ROW_HEIGHT_DP, 100); }

  public void setGreedoMaxRowHeightDp(int inValue) { setIntForKey(PREF_KEY_GREEDO_MAX_ROW_HEIGHT_DP, inValue); }

  public int getDesiredThumbnailWidthDp() { return mSharedPreferences.getInt(PREF_KEY_DESIRED_THUMBNAIL_WIDTH_DP, 0); }

  public void setDesiredThumbnailWidthDp(int inValue) { setIntForKey(PREF_KEY_DESIRED_THUMBNAIL_WIDTH_DP, inValue); }

  public void setDidRemoveOldTemplates(boolean b) {
    setBoolForKey(PREF_KEY_DID_REMOVE_OLD_TEMPLATES, b);
  }

  public boolean didRemoveOldTemplates() {
    return mSharedPreferences.getBoolean(PREF_KEY_DID_REMOVE_OLD_TEMPLATES, false);
  }

  public boolean userDidStartTrial() { return mSharedPreferences.getBoolean(PREF_KEY_USER_DID_START_TRIAL, false); }

  public void setUserDidStartTrial(boolean userDidStartTrial) { setBoolForKey(PREF_KEY_USER_DID_START_TRIAL, userDidStartTrial); }

  public Date getCachedCovrPriceSubscriptionExpirationDate() {
    // Uses the same encoding as the cached expiration date: a stored value of 0 or less reads as
    // null.
    long time = mSharedPreferences.getLong(PREF_KEY_CACHED_COVRPRICE_EXPIRATION_DATE, 0);
    if (time > 0) {
      return new Date(time);
    }
    return null;
  }

  public void setCachedCovrPriceSubscriptionExpirationDate(Date inDate) {
    // A null date is stored as 0, which the getter above turns back into null.
    long time = inDate != null ? inDate.getTime() : 0;
    setLongForKey(PREF_KEY_CACHED_COVRPRICE_EXPIRATION_DATE, time);
  }

  public CovrPriceSubscriptionStatus getCachedCovrPriceSubscriptionStatus() {
    // An absent value defaults to NONE's XML identifier string, which statusForStatusString maps
    // back to a status. The stored form is always that identifier string.
    String status = mSharedPreferences.getString(PREF_KEY_CACHED_COVRPRICE_SUBSCRIPTION_STATUS, CovrPriceSubscriptionStatus.NONE.getXmlIdentifierString());
    return CovrPriceSubscriptionStatus.statusForStatusString(status);
  }

  public void setCachedCovrPriceSubscriptionStatus(CovrPriceSubscriptionStatus status) {
    setStrForKey(PREF_KEY_CACHED_COVRPRICE_SUBSCRIPTION_STATUS, status.getXmlIdentifierString());
  }

  public boolean didApplyDefaultMultiLevelFolderSets() {
    return mSharedPreferences.getBoolean(PREF_KEY_DID_APPLY_DEFAULT_MULTILEVEL_FOLDERSETS, false);
  }

  public void setDidApplyDefaultMultiLevelFolderSets(boolean didApplyDefaultMultiLevelFolderSets) {
    setBoolForKey(PREF_KEY_DID_APPLY_DEFAULT_MULTILEVEL_FOLDERSETS, didApplyDefaultMultiLevelFolderSets);
  }

  public boolean getShowFreemodeBarInMain() {
    // The bars, the sync button and the core update settings all default to shown.
    return mSharedPreferences.getBoolean(PREF_KEY_SHOW_FREEMODE_BAR_IN_MAIN, true);
  }

  public void setShowFreemodeBarInMain(boolean showFreemodeBarInMain) {
    setBoolForKey(PREF_KEY_SHOW_FREEMODE_BAR_IN_MAIN, showFreemodeBarInMain);
  }

  public boolean getShowCoreUpdateSettings() {
    return mSharedPreferences.getBoolean(PREF_KEY_SHOW_CORE_UPDATE_SETTINGS, true);
  }

  public void setShowCoreUpdateSettings(boolean showCoreUpdateSettings) {
    setBoolForKey(PREF_KEY_SHOW_CORE_UPDATE_SETTINGS, showCoreUpdateSettings);
  }

  public boolean getShowBackupSuggestionBar() {
    return mSharedPreferences.getBoolean(PREF_KEY_SHOW_BACKUP_SUGGESTION_BAR, true);
  }

  public void setShowBackupSuggestionBar(boolean showBackupSuggestionBar) {
    setBoolForKey(PREF_KEY_SHOW_BACKUP_SUGGESTION_BAR, showBackupSuggestionBar);
  }

  public boolean getShowCollectionsBar() {
    return mSharedPreferences.getBoolean(PREF_KEY_SHOW_COLLECTIONS_BAR, true);
  }

  public void setShowCollectionsBar(boolean showCollectionsBar) {
    setBoolForKey(PREF_KEY_SHOW_COLLECTIONS_BAR, showCollectionsBar);
  }

  public boolean getShowOnScreenSyncButton() {
    return mSharedPreferences.getBoolean(PREF_KEY_SHOW_ON_SCREEN_SYNC_BUTTON, true);
  }

  public void setShowOnScreenSyncButton(boolean showOnScreenSync) {
    setBoolForKey(PREF_KEY_SHOW_ON_SCREEN_SYNC_BUTTON, showOnScreenSync);
  }

  public void setManagePickListFavorites(Set<String> pickListFavorites) {
    // Stored as newline-joined text through setStringSetForKey, not as a SharedPreferences string
    // set, and read back through getStringSetForKey with the caller's default.
    setStringSetForKey(PREF_KEY_MANAGE_PICK_LIST_FAVORITES, pickListFavorites);
  }

  public Set<String> getManagePickListFavorites(Set<String> defaultInput) {
    return getStringSetForKey(PREF_KEY_MANAGE_PICK_LIST_FAVORITES, defaultInput);
  }

  public void setEditMultipleFavorites(Set<String> editMultipleFavorites) {
    // Repeats the setStringSetForKey encoding inline: the set is copied into a list and joined
    // with "\n" through concatNotNull.
    List<String> favoritesList = new ArrayList<String>();
    for (String favorite : editMultipleFavorites) {
      favoritesList.add(favorite);
    }

    setStrForKey(PREF_KEY_EDIT_MULTIPLE_FAVORITES, CLZStringUtils.concatNotNull(favoritesList, "\n"));
  }

  public Set<String> getEditMultipleFavorites(Set<String> defaultInput) {
    String str = mSharedPreferences.getString(PREF_KEY_EDIT_MULTIPLE_FAVORITES, null);
    // Decodes the same way as getStringSetForKey: defaultInput is returned only for an absent key,
    // and otherwise a fresh HashSet of the newline-split parts.
    if (str != null) {
      String[] strArray = str.split("\n");
      return new HashSet<String>(Arrays.asList(strArray));
    }
    return defaultInput;
  }

  public int getFocusedCollectibleUniqueID() {
    // Returns -1 when no id has been stored.
    return mSharedPreferences.getInt(PREF_KEY_FOCUSED_COLLECTIBLE_ID, -1);
  }
  public void setFocusedCollectibleUniqueID(int id) {
    setIntForKey(PREF_KEY_FOCUSED_COLLECTIBLE_ID, id);
  }

  public Set<String> getFolderFavorites(Set<String> defaultInput) {
    // Uses the same newline decoding as the other favorite sets, returning the caller's default
    // only when the key is absent.
    String str = mSharedPreferences.getString(PREF_KEY_FOLDER_FAVORITES, null);
    if (str != null) {
      String[] strArray = str.split("\n");
      return new HashSet<String>(Arrays.asList(strArray));
    }
    return defaultInput;
  }

  public void setFolderFavorites(Set<String> folderFavorites) {
    // Uses the same encoding as setEditMultipleFavorites, under the folder favorites key.
    List<String> favoritesList = new ArrayList<String>();
    for (String favorite : folderFavorites) {
      favoritesList.add(favorite);
    }

    setStrForKey(PREF_KEY_FOLDER_FAVORITES, CLZStringUtils.concatNotNull(favoritesList, "\n"));
  }

  public void removeFromFolderFavorites(String favorite) {
    // A read-modify-write. A missing key reads as an empty set, the favorite is removed if
    // present, and the whole set is written back, so even a call made before any favorites exist
    // stores a value.
    Set<String> folderFavorites = getFolderFavorites(new HashSet<String>());
    folderFavorites.remove(favorite);

    setFolderFavorites(folderFavorites);
  }

  public AddAutoSplitterSettings getAddAutoSplitterSettingsForID(String id) {
    // Loads the whole splitter map from file on every call and returns the entry for id, or null
    // when that id has no entry.
    FilePathHelper pathHelper = mCLZApplication.getFilePathHelper();
    return getAllSplitterSettings(pathHelper).get(id);
  }

  public void setAddAutoSplitterSettingsForID(AddAutoSplitterSettings settings, String id) {
    FilePathHelper pathHelper = mCLZApplication.getFilePathHelper();
    // The full map is loaded before writing, so entries for other ids survive the rewrite.
    HashMap<String, AddAutoSplitterSettings> settingsMap = getAllSplitterSettings(pathHelper);
    settingsMap.put(id, settings);
    // Rewrites the file with the updated map; a failed write is only logged inside
    // saveSplitterSettings.
    saveSplitterSettings(settingsMap, pathHelper);
  }

  private HashMap<String, AddAutoSplitterSettings> getAllSplitterSettings(FilePathHelper pathHelper) {
    ObjectPersister<HashMap<String, AddAutoSplitterSettings>> persister = new ObjectPersister<HashMap<String, AddAutoSplitterSettings>>(pathHelper.getAddAutoSplitterSettingsPath());
    // Both reading and writing use the file at getAddAutoSplitterSettingsPath, so the two helpers
    // must keep pointing at the same path.
    HashMap<String, AddAutoSplitterSettings> settingsMap = persister.getFromFile();
    // A null result from getFromFile becomes an empty map, so callers can put into it without a
    // null check.
    if (settingsMap == null) {
      settingsMap = new HashMap<String, AddAutoSplitterSettings>();
    }
    return settingsMap;
  }

  private void saveSplitterSettings(HashMap<String, AddAutoSplitterSettings> settings, FilePathHelper pathHelper) {
    ObjectPersister<HashMap<String, AddAutoSplitterSettings>> persister = new ObjectPersister<HashMap<String, AddAutoSplitterSettings>>(pathHelper.getAddAutoSplitterSettingsPath());
    // A failed write is only logged at debug level. Callers receive no result, so
    // setAddAutoSplitterSettingsForID returns normally either way.
    if (!persister.writeToFile(settings)) {
      Log.d(LOG, "Unable to write add auto splitter settings to file");
    }
  }

  public int getLastAddAutoTabIndex() {
    // Returns tab index 0 when none has been saved.
    return mSharedPreferences.getInt(PREF_KEY_ADDAUTOTABINDEX, 0);
  }

  public void setLastAddAutoTabIndex(int index) {
    mEditor.putInt(PREF_KEY_ADDAUTOTABINDEX, index);
    mEditor.apply();
  }

  public void setLastSyncDate(Date lastSyncDate){
    // A null date is stored as -1. The getter returns null for any stored value not above 0, so
    // null reads back as null.
    long time = lastSyncDate != null ? lastSyncDate.getTime() : -1;

    mEditor.putLong(PREF_KEY_LAST_SYNC_DATE, time);
    mEditor.apply();
  }

  public Date getLastSyncDate(){
    // For example, after setLastSyncDate(null) the stored -1 fails the time > 0 test and null is
    // returned, while a date stored as 1 ms reads back as new Date(1).
    long time = mSharedPreferences.getLong(PREF_KEY_LAST_SYNC_DATE, -1);

    if(time > 0){
      return new Date(time);
    }

    return null;
  }

  public boolean shouldShowAddAutoNavSpinner() {
    // The shouldShow flags here and below default to true until they are set to false.
    return mSharedPreferences.getBoolean(PREF_KEY_SHOULD_SHOW_ADDAUTO_NAV_SPINNER, true);
  }

  public void setShouldShowAddAutoNavSpinner(boolean showSpinner) {
    setBoolForKey(PREF_KEY_SHOULD_SHOW_ADDAUTO_NAV_SPINNER, showSpinner);
  }

  public boolean shouldShowManualAddAuto() {
    return mSharedPreferences.getBoolean(PREF_KEY_SHOULD_SHOW_MANUAL_ADDSCREEN, true);
  }

  public void setShouldShowManualAddAuto(boolean value) {
    mEditor.putBoolean(PREF_KEY_SHOULD_SHOW_MANUAL_ADDSCREEN, value);
    mEditor.apply();
  }

  public boolean shouldShowManualBackup() {
    return mSharedPreferences.getBoolean(PREF_KEY_SHOULD_SHOW_MANUAL_BACKUP, true);
  }

  public void setShouldShowManualBackup(boolean value) {
    setBoolForKey(PREF_KEY_SHOULD_SHOW_MANUAL_BACKUP, value);
  }

  public boolean shouldShowManualMain() {
    return mSharedPreferences.getBoolean(PREF_KEY_SHOULD_SHOW_MANUAL_MAIN, true);
  }

  public void setShouldShowManualMain(boolean value) {
    mEditor.putBoolean(PREF_KEY_SHOULD_SHOW_MANUAL_MAIN, value);
    mEditor.apply();
  }

  public boolean shouldShowDirectExportNoSyncDialog() {
    return mSharedPreferences.getBoolean(PREF_KEY_SHOULD_SHOW_DIRECT_EXPORT_NO_SYNC, true);
  }
  
  public void setDidMigrateSoldCollectionStatus(boolean didMigrateSoldCollectionStatus) {
    setBoolForKey(PREF_KEY_DID_MIGRATE_SOLD_COLLECTION_STATUS, didMigrateSoldCollectionStatus);
  }

  public boolean didMigrateSoldCollectionStatus() {
    // Returns false until the migration is recorded through the setter above.
    return mSharedPreferences.getBoolean(PREF_KEY_DID_MIGRATE_SOLD_COLLECTION_STATUS, false);
  }
  
  public void setShouldShowDirectExportNoSyncDialog(boolean enabled) {
    mEditor.putBoolean(PREF_KEY_SHOULD_SHOW_DIRECT_EXPORT_NO_SYNC, enabled);
    mEditor.apply();
  }

  public boolean didSearchV2Conversion() {
    // Returns false until the conversion is recorded.
    return mSharedPreferences.getBoolean(PREF_KEY_DID_SEARCHV2_CONVERSION, false);
  }

  public void setDidSearchV2Conversion(boolean inSearchV2) {
    setBoolForKey(PREF_KEY_DID_SEARCHV2_CONVERSION, inSearchV2);
  }

  /**
   * Holds four float splitter values, two per orientation, which are saved as entries of the map
   * that saveSplitterSettings writes. As an Externalizable it relies on the implicit public no-arg
   * constructor and on readExternal and writeExternal using the same field order.
   */
  public static class AddAutoSplitterSettings implements Externalizable {
    /**
     * All four values start at -1 and keep it until a setter or readExternal replaces them.
     */
    private float spl1Portrait = -1f;
    private float spl2Portrait = -1f;

    private float spl1Landscape = -1f;
    private float spl2Landscape = -1f;

    public float getSpl1Portrait() {
      return spl1Portrait;
    }

    public void setSpl1Portrait(float inValue) {
      spl1Portrait = inValue;
    }

    public float getSpl1Landscape() {
      return spl1Landscape;
    }

    public void setSpl1Landscape(float inValue) {
      spl1Landscape = inValue;
    }

    public float getSpl2Portrait() {
      return spl2Portrait;
    }

    public void setSpl2Portrait(float inValue) {
      spl2Portrait = inValue;
    }

    public float getSpl2Landscape() {
      return spl2Landscape;
    }

    public void setSpl2Landscape(float inValue) {
      spl2Landscape = inValue;
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException {
      // Reads the four floats in the order writeExternal wrote them: portrait 1, portrait 2,
      // landscape 1, landscape 2. Reordering them or adding a field without handling older data
      // would misread files already saved on the device.
      spl1Portrait = in.readFloat();
      spl2Portrait = in.readFloat();

      spl1Landscape = in.readFloat();
      spl2Landscape = in.readFloat();
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
      // Writes exactly four floats in the order that readExternal expects; this order is the
      // stored format.
      out.writeFloat(spl1Portrait);
      out.writeFloat(spl2Portrait);

      out.writeFloat(spl1Landscape);
      out.writeFloat(spl2Landscape);
    }

    @Override
    public String toString() {
      // Debug text only. The landscape labels have no colon, so a fresh instance prints "1P:-1.0
      // 2P:-1.0 1L-1.0 2L-1.0".
      return "1P:" + spl1Portrait + " 2P:" + spl2Portrait + " 1L" + spl1Landscape + " 2L" + spl2Landscape;
    }
  }
}
