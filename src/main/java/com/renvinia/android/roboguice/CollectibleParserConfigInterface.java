package com.renvinia.android.roboguice;

import com.renvinia.android.CollectibleParserConfig;

/**
 * Gives the collectible import the parser config of the app edition.
 */
public interface CollectibleParserConfigInterface {
    /**
     * One config for the whole collectible import of the edition.
     */
    CollectibleParserConfig getCollectibleParserConfig();
}
