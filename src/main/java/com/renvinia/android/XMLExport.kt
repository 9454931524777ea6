/*
 * Wraps an optional object's Connect or template XML output in an open and close tag pair, so a
 * null object still yields an empty element.
 */
package com.renvinia.android

import com.renvinia.XMLStringBuilder

class XMLExport {
    companion object {
        @JvmStatic
        fun exportToConnectXml(xml: XMLStringBuilder, exportable: ConnectExportable?, tagName: String) {
            xml.appendOpenTag(tagName)
            if (exportable != null) {
                exportable.exportToConnectXml(xml)
            }
            xml.appendCloseTag(tagName)
        }

        @JvmStatic
        fun exportToTemplateXml(xml: XMLStringBuilder, exportable: TemplateExportable?, tagName: String) {
            xml.appendOpenTag(tagName)
            if (exportable != null) {
                exportable.exportToTemplateXml(xml)
            }
            xml.appendCloseTag(tagName)
        }
    }
}
