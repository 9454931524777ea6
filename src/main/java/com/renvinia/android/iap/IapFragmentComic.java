/*
 * Provides the comics texts for the purchase screen, each returned by an override of an
 * IapFragment getter. These are the grandfathered-unlock notice, the catalog blurb, and bullet
 * lists for standard features, premium features, premium online services and the trial. All texts
 * are fixed when the fragment is constructed and are never reassigned.
 */
package com.renvinia.android.iap;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class IapFragmentComic extends IapFragment {

    private final String grandfatheredBlockText = "Your app is in a \"grandfathered unlock\" state.";

    /**
     * The first two entries end with a newline and the last one does not.
     */
    private final String[] premiumOnlineServiceBulletPoints = new String[]{
        "Automatically get key comic info for your comics (e.g. first appearances, deaths...)\n",
        "Use the Missing Comics screen to find which issues you are missing for your series\n",
        "Use the NCBD tab in the Add Comics screen to keep track of your favorite series"
    };
    private final String[] standardFeatureBullets = new String[]{
        "full use of the app, on multiple phones and tablets",
        "CLZ Core, for adding comics by barcode or title",
        "CLZ Cloud, for syncing, backups and online sharing",
        "app updates with new features and improvements",
        "our excellent customer support, 7 days a week"
    };
    private final String[] premiumFeatureBullets = new String[]{
        "adding comics by scanning the cover",
        "automatic key comic info",
        "find Missing Comics in your series",
        "use the NCBD feature to find weekly releases"
    };

    /**
     * Built with Kotlin's listOf, so callers receive a read-only List.
     */
    private final List<String> trialBullets = CollectionsKt.listOf(
        "CLZ Core, for adding comics with automatic key info, creator lists, cover art, etc.",
        "CLZ Cloud, for online backups and syncing data between devices"
    );

    private final String easilyCatalogText = "Easily catalog your comics by scanning\ntheir barcodes or searching by title.";

    @Override
    public String getEasilyCatalogText() {
        return easilyCatalogText;
    }

    @Override
    public String getGrandfatheredBlockText() {
        return grandfatheredBlockText;
    }

    /**
     * Returns the field's own array, so every call hands out the same instance rather than a copy.
     */
    @Override
    public String[] getPremiumFeatureBullets() {
        return premiumFeatureBullets;
    }

    @Override
    public String[] getPremiumOnlineServiceBulletPoints() {
        return premiumOnlineServiceBulletPoints;
    }

    @Override
    public String[] getStandardFeatureBullets() {
        return standardFeatureBullets;
    }

    @Override
    public List<String> getTrialBullets() {
        return trialBullets;
    }
}
