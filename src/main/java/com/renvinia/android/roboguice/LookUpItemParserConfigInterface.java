package com.renvinia.android.roboguice;

import com.renvinia.android.LookUpItemParserConfig;

import java.util.List;

/**
 * Gives the look-up item import the pick lists of the app edition, one parser config each.
 */
public interface LookUpItemParserConfigInterface {
    /**
     * The look-up item import handles each pick list given here.
     */
    List<LookUpItemParserConfig> getLookUpItemParserConfigs();
}
