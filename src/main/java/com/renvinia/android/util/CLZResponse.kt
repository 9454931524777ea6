/*
 * Holds a server reply as error flag, numeric code, message and raw XML, and builds it by parsing
 * XML through VTD helpers. A string goes through parseResponse(String), which bookmarks the root
 * and hands off to parseResponse(BookMark, String); DefaultParser exposes that path to
 * QueryExecutor. Factories and the exception constructor build responses without XML, using the
 * default code.
 */
package com.renvinia.android.util

import com.ximpleware.BookMark

open class CLZResponse {
	/* Response data that should always be included. */
	val isError: Boolean
	val responseMessage: String?

	val responseCode: Int

	/* The raw response data. */
	val result: String?

	/* Constructors. */
	constructor(isError: Boolean, responseCode: Int, responseMessage: String?, result: String?) {
		this.isError = isError
		this.responseCode = responseCode
		this.responseMessage = responseMessage
		this.result = result
	}

	/**
	 * Any exception becomes an error with the default code and its message, or a null message when
	 * given null.
	 */
	constructor(exection: Exception?) {
		isError = true
		responseCode = CLZRESPONSE_DEFAULT
		responseMessage = exection?.message
		result = null
	}

	/* Response parsing methods. */
	class DefaultParser : QueryExecutor.ResponseParser {
		override fun getResponseFromXml(xmlString: String): CLZResponse {
			return parseResponse(xmlString)
		}
	}

	companion object {
		/**
		 * Used wherever no code was read from XML.
		 */
		val CLZRESPONSE_DEFAULT = -1

		fun genericErrorResponse(errorMessage: String?): CLZResponse {
			return CLZResponse(true, CLZRESPONSE_DEFAULT, errorMessage, null)
		}

		fun genericSuccessfulResponse(): CLZResponse {
			return CLZResponse(false, CLZRESPONSE_DEFAULT, "OK", null)
		}

		fun parseResponse(rootBookmark: BookMark?, rawXml: String?): CLZResponse {
			// These defaults describe a failed parse and remain if no navigator is made or toFC
			// finds no "response" element.
			var isError = true
			var responseCode = CLZRESPONSE_DEFAULT
			var responseMessage: String? = "Invalid XML Received"

			val vtd = VTDHelp.getNavigatorAtBookMark(rootBookmark)

			if (vtd != null) {
				VTDHelp.toRoot(vtd)
				if (VTDHelp.toFC(vtd, "response")) {
					isError = VTDHelp.boolForTag(vtd, "iserror")
					responseCode = VTDHelp.intForTag(vtd, "code")
					responseMessage = VTDHelp.textForTag(vtd, "message")
				}
			}

			// rawXml is kept as result even when parsing failed, so callers can still inspect what
			// arrived.
			return CLZResponse(isError, responseCode, responseMessage, rawXml)
		}

		fun parseResponse(xmlString: String?): CLZResponse {
			/* Create a Bookmark at the root of the response data. */
			val rootBookmark = VTDHelp.rootBookmarkForXMLString(xmlString)

			return parseResponse(rootBookmark, xmlString)
		}
	}
}
