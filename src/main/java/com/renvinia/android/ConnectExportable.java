/*
 * Lets an object append its own XML to a parent builder for Connect export.
 */
package com.renvinia.android;

import com.renvinia.XMLStringBuilder;

public interface ConnectExportable {
  void exportToConnectXml(XMLStringBuilder parent);
}
