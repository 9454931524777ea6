/*
 * Lets an object append its own XML to a parent builder for template output.
 */
package com.renvinia.android;

import com.renvinia.XMLStringBuilder;

public interface TemplateExportable {
  void exportToTemplateXml(XMLStringBuilder parent);
}
