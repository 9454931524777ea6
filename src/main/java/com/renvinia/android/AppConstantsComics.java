/*
 * Supplies the comics edition's fixed names, XML tag names, versions, local-network service
 * details, purchase product and free-mode limits to AppConstants. The base class builds its server
 * addresses from these: getConnectUtilAppName gives, for example, the server base plus
 * "/cloud/v2/comics/", and getConnectSyncAppName gives the server base plus "/sync/comics/". Every
 * getter returns a constant except getLocalizedTemplateXML, which builds its text from the Role
 * values on each call.
 */
package com.renvinia.android;

import android.app.Activity;

import com.renvinia.android.enums.Role;
import com.renvinia.android.iap.IAPActivityComic;

/**
 * Names, keys and server addresses of the comics edition.
 */
public class AppConstantsComics extends AppConstants {

    @Override
    public String getAppPrettyName() {
        return "Comics";
    }

    @Override
    public String getConnectUtilAppName() {
        return "comics";
    }

    @Override
    public String getConnectSyncAppName() {
        return "comics";
    }

    @Override
    public String getConnectAppString() {
        return "comics";
    }

    @Override
    public String getDesktopAppName() {
        return "Comics Desktop";
    }

    @Override
    public String getCollectibleName() {
        // Used with getCollectibleNamePlural by collectibleNameForCount. A count of 1 gives
        // "Comic", while 0 or 2 give "Comics". collNameLowerCaseForCount then turns the result
        // into "comic" or "comics".
        return "Comic";
    }

    @Override
    public String getCollectibleNamePlural() {
        return "Comics";
    }

    @Override
    public String getCollectibleTableName() {
        return "comic";
    }

    @Override
    public String getBarcodeDisplayString() {
        return "barcode";
    }

    @Override
    public String getImportZipFileName() {
        return "comicsimport.zip";
    }

    @Override
    public String getSupportEmailAddress() {
        return "support@vendor.example";
    }

    @Override
    public String getConnectXMLCollectibleTagString() {
        return "comic";
    }

    @Override
    public String getConnectXMLListTagString() {
        return "comiclist";
    }

    @Override
    public String getConnectXMLInfoTagString() {
        return "comicinfo";
    }

    @Override
    public String getCollectibleTemplateListString() {
        return "comiclist";
    }

    @Override
    public String getCollectibleTemplateInfoString() {
        return "comicinfo";
    }

    @Override
    public String getLocalizedTemplateXML() {
        // The roles' names by the identifiers that the comics' credits carry, for the template to show.
        StringBuilder roles = new StringBuilder();
        // Writes one role element for each Role value, in the enum's declaration order.
        // Identifiers and display names are written as they come.
        for (Role role : Role.values()) {
            roles.append("<role id=\"").append(role.getRoleIdentifier()).append("\">").append(role.getDisplayName()).append("</role>");
        }
        // For two roles with identifiers a and b, the text is the localized element holding the
        // language and then a roles element with both role elements in that order.
        return "<localized><language>en</language><roles>" + roles + "</roles></localized>";
    }

    @Override
    public String getTemplateMetadataXML() {
        return "<templatemetadata><platform>android</platform></templatemetadata>";
    }

    @Override
    public int getCloudV2FieldSetVersion() {
        return 2;
    }

    @Override
    public int getLastCloudV2FieldSetVersionBeforeUdf() {
        return 1;
    }

    @Override
    public int getCoreDataRevision() {
        return 1;
    }

    @Override
    public int getCurrentDatabaseSchemaVersion() {
        return 8;
    }

    @Override
    public int getZeroConfVersion() {
        return 1;
    }

    @Override
    public String getZeroConfType() {
        // A DNS-SD service type in the "_name._tcp." form, used to find the desktop program on the
        // local network.
        return "_comics._tcp.";
    }

    @Override
    public int getZeroConfTXTVers() {
        return 1;
    }

    @Override
    public String getZeroConfName() {
        return "Comics";
    }

    @Override
    public Class<? extends Activity> getIapActivityClass() {
        // The purchase screen. The main screen opens it from the expired bar and the drawer
        // header, and when a duplicate is refused because of the limit.
        return IAPActivityComic.class;
    }

    @Override
    public String getUnlimitedPackProductID() {
        return "renvinia.clzcomicslimit.unlimited";
    }

    @Override
    public int getDefaultFreeDatabaselimit() {
        return 100;
    }

    @Override
    public int getFreeModeMaxCollectibles() {
        return 100;
    }

    @Override
    public String getSignUpWithGoogleServerClientId() {
        return "";
    }
}
