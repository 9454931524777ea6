package com.renvinia.android.add;

/**
 * Holds no options.
 */
public class AddSearchResultsServiceOptions {

}
