package com.renvinia.android;

import android.app.Activity;
import android.content.Context;

import com.renvinia.android.entity.LookUpItem;
import com.renvinia.android.pojo.ManagePickListInfo;

/**
 * Names, keys and server addresses of an app edition. Every address of the maker's servers is
 * built on {@link #getServerBaseUrl()}, which the system property "renvinia.server.base" can point
 * elsewhere (for example at a server on this machine).
 */
public abstract class AppConstants {

    /**
     * Setting this with System.setProperty takes effect on the next address built, as the base is
     * never cached.
     */
    public static final String SERVER_BASE_URL_PROPERTY = "renvinia.server.base";
    public static final String DEFAULT_SERVER_BASE_URL = "https://connect.vendor.example";

    /**
     * The constants of the running app, taken from its Application.
     */
    public static AppConstants from(Context context) {
        // The application context must be a CLZApplication; any other Application class fails here
        // with a ClassCastException.
        return ((CLZApplication) context.getApplicationContext()).getAppConstants();
    }

    /**
     * Read on every call, so a changed setting applies to the next request.
     */
    public static String getServerBaseUrl() {
        String base = System.getProperty(SERVER_BASE_URL_PROPERTY, DEFAULT_SERVER_BASE_URL);
        // Only one trailing slash goes, so the paths below can start with "/": "base/" gives
        // "base/sync/...", not "base//sync/...".
        return base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
    }

    // names

    public abstract String getAppPrettyName();

    public abstract String getConnectUtilAppName();

    public abstract String getConnectSyncAppName();

    public abstract String getConnectAppString();

    public abstract String getDesktopAppName();

    public abstract String getCollectibleName();

    public abstract String getCollectibleNamePlural();

    public abstract String getCollectibleTableName();

    public abstract String getBarcodeDisplayString();

    public abstract String getImportZipFileName();

    public abstract String getSupportEmailAddress();

    /**
     * "comic" for one, "comics" for any other count.
     */
    public String collectibleNameForCount(int count) {
        // Zero and negative counts take the plural too.
        return count == 1 ? getCollectibleName() : getCollectibleNamePlural();
    }

    public String collNameLowerCaseForCount(int count) {
        // Lower-cases with the device's default locale.
        return collectibleNameForCount(count).toLowerCase();
    }

    // sync and import XML

    public abstract String getConnectXMLCollectibleTagString();

    public abstract String getConnectXMLListTagString();

    public abstract String getConnectXMLInfoTagString();

    public abstract String getCollectibleTemplateListString();

    public abstract String getCollectibleTemplateInfoString();

    public abstract String getLocalizedTemplateXML();

    public abstract String getTemplateMetadataXML();

    public abstract int getCloudV2FieldSetVersion();

    public abstract int getLastCloudV2FieldSetVersionBeforeUdf();

    public abstract int getCoreDataRevision();

    public abstract int getCurrentDatabaseSchemaVersion();

    // desktop program on the local network

    public abstract int getZeroConfVersion();

    public abstract String getZeroConfType();

    public abstract int getZeroConfTXTVers();

    public abstract String getZeroConfName();

    // licence and purchases

    public abstract Class<? extends Activity> getIapActivityClass();

    public abstract String getUnlimitedPackProductID();

    public abstract int getDefaultFreeDatabaselimit();

    public abstract int getFreeModeMaxCollectibles();

    public abstract String getSignUpWithGoogleServerClientId();

    // pick lists

    /**
     * The pick list that manages the given look-up item class; null when there is none.
     */
    public ManagePickListInfo managePickListInfoFor(Class<? extends LookUpItem> lookupItemClass) {
        // Asks the running Application's provider, whatever edition this AppConstants belongs to.
        return CLZApplication.getInstance().getPickListInfoProvider().getPickListInfoForClass(lookupItemClass);
    }

    // servers of the maker

    public String getConnectSyncURLString() {
        // Folder addresses end in "/" so a file or path can be appended directly; the core
        // addresses name a script instead.
        return getServerBaseUrl() + "/sync/" + getConnectSyncAppName() + "/";
    }

    public String getCloudV2SyncURL() {
        // Uses the util app name, like every address here except the sync one.
        return getServerBaseUrl() + "/cloud/v2/" + getConnectUtilAppName() + "/";
    }

    public String getSubmitToCoreUrlString() {
        return getServerBaseUrl() + "/core/" + getConnectUtilAppName() + "/submit.php";
    }

    public String getSubmitToCoreUploadCoverUrlString() {
        return getServerBaseUrl() + "/core/" + getConnectUtilAppName() + "/uploadcover.php";
    }

    public String getManualURL() {
        return getServerBaseUrl() + "/manual/" + getConnectUtilAppName() + "/";
    }

    public String getCloudManualURL() {
        // getManualURL already ends in "/", so sub-pages are appended without one: base +
        // "/manual/" + name + "/cloud/".
        return getManualURL() + "cloud/";
    }

    public String getDesktopAppUrl() {
        return getServerBaseUrl() + "/desktop/" + getConnectUtilAppName() + "/";
    }

    public String getCloudV2DifferentAccountSupportURL() {
        return getManualURL() + "cloud-different-account/";
    }

    public String getCloudV2MigrationSupportURL() {
        return getManualURL() + "cloud-migration/";
    }

    public String getCloudV2ClearDatabaseSupportURL() {
        return getManualURL() + "cloud-clear-database/";
    }
}
