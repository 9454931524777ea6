/*
 * An empty Serializable options type with no fields or behavior.
 */
package com.renvinia.android.add;

import java.io.Serializable;

public class AddSearchResultsServiceOptions implements Serializable {

}
