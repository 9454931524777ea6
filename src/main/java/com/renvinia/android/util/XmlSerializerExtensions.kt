/*
 * Kotlin extensions that write XML through an XmlPull XmlSerializer with an empty namespace,
 * wrapping each tag pair around a builder block.
 */
package com.renvinia.android.util

import java.io.IOException
import java.io.StringWriter
import org.xmlpull.v1.XmlSerializer

@Throws(IOException::class)
inline fun XmlSerializer.element(name: String, text: String, block: XmlSerializer.() -> Unit) {
	startTag("", name)
	// block runs before the text, so any attributes it adds land on the start tag.
	block()
	text(text)
	endTag("", name)
}

fun XmlSerializer.element(name: String, block: XmlSerializer.() -> Unit) {
	startTag("", name)
	block()
	endTag("", name)
}

fun XmlSerializer.element(name: String, text: String) = element(name) { text(text) }

@Throws(IOException::class)
fun XmlSerializer.attribute(name: String, value: String): XmlSerializer = attribute("", name, value)

fun XmlSerializer.document(encoding: String = "UTF-8", writer: StringWriter = StringWriter(), block: XmlSerializer.() -> Unit): String {
	// Clearing the buffer lets one writer be reused for each document.
	writer.buffer.setLength(0)
	setOutput(writer)
	startDocument(encoding, true)
	block()
	endDocument()
	return writer.toString()
}
