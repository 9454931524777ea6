/*
 * Adapts a comic's cloud links to editable LinkProxy rows and back. Any item that isn't a Comic
 * reads as no links, and saving to it does nothing. Saving replaces the comic's whole link list
 * with new CloudLink objects numbered by their position in the edited list. URL metadata lookups
 * are built from the parent search parameters plus the URL.
 */
package com.renvinia.android.edit;

import com.renvinia.android.entity.CloudLink;
import com.renvinia.android.entity.Collectible;
import com.renvinia.android.entity.Comic;
import com.renvinia.android.search.CoreSearchParameters;
import com.renvinia.android.search.CoreSearchParametersBase;
import com.renvinia.android.search.CoreSearchParametersUrlMetaData;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;


public final class EditLinksFragment extends EditLinksBaseFragment {

    @NotNull
    private final String tabTitle;

    @NotNull
    public String getTabTitle() {
        return this.tabTitle;
    }

    @NotNull
    public List<LinkProxy> getLinkProxiesFor(@NotNull Collectible item) {

        // Only Comic items carry cloud links here.
        Comic comic = item instanceof Comic ? (Comic)item : null;
        if (comic == null) {
            // Collections.emptyList is immutable, so callers must copy it before adding rows.
            return Collections.emptyList();
        } else {
            List list = new ArrayList();
            Iterator iterator = comic.getCloudLinks().iterator();

            while(iterator.hasNext()) {
                CloudLink link = (CloudLink)iterator.next();
                // Null URL or description become empty strings so each row always has text.
                list.add(new LinkProxy(link.getUrl() == null ? "" : link.getUrl(), link.getDescription() == null ? "" : link.getDescription()));
            }

            return list;
        }
    }

    public void saveTo(@NotNull Collectible item, @NotNull List<LinkProxy> links) {
        Comic comic = item instanceof Comic ? (Comic)item : null;
        if (comic == null) {
            return;
        } else {
            // A new list of new CloudLink objects is built, so links previously on the comic are
            // dropped, not updated.
            List cloudLinks = new ArrayList();
            int order = 0;
            Iterator iterator = links.iterator();

            while(iterator.hasNext()) {
                Object next = iterator.next();
                LinkProxy link = (LinkProxy) next;
                // order only goes negative if the int counter overflows past Integer.MAX_VALUE.
                if (order < 0) {
                    throw new ArithmeticException("Index overflow has happened.");
                }

                CloudLink cl = new CloudLink();
                cl.setUrl(link.getUrl());
                cl.setDescription(link.getDescription());
                // Order follows list position: the first row is 0, the third is 2.
                cl.setOrder(order);
                cloudLinks.add(cl);
                ++order;
            }

            comic.setCloudLinks(cloudLinks);
        }
    }

    @NotNull
    public CoreSearchParameters getUrlMetadataSearchParameters(@NotNull CoreSearchParametersBase parentParams, @NotNull String url) {
        return (CoreSearchParameters) (new CoreSearchParametersUrlMetaData(parentParams, url));
    }

    public EditLinksFragment() {
        // The tab title is fixed and not localised.
        this.tabTitle = "Links";
    }
}
