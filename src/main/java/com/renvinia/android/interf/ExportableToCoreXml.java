/*
 * Single-method contract for objects that write their data into an XML builder, given an edited
 * search string and a database, and return a builder.
 */
package com.renvinia.android.interf;

import com.renvinia.XMLStringBuilder;
import com.renvinia.android.database.Database;

public interface ExportableToCoreXml {
  public abstract XMLStringBuilder exportToCoreSubmitXml(XMLStringBuilder xmlBuilder,
                                                         String editedSearchString,
                                                         Database db);
}
