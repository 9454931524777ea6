/*
 * Comics sync fragment that names the comics sync service class for the base fragment to use.
 */
package com.renvinia.android.activity;

import com.renvinia.android.fragment.CloudSyncFragment;
import com.renvinia.android.service.CloudSyncServiceComics;

public final class CloudSyncFragmentComics extends CloudSyncFragment {
    @Override
    public Class<CloudSyncServiceComics> getCloudSyncServiceClass() {
        return CloudSyncServiceComics.class;
    }
}
