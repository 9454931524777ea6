/*
 * Models an abstract, externalizable search that holds raw result XML and a list of
 * CoreSearchResult items, plus a nested parser that turns response XML into a CLZResponse and a
 * listener for start and end events. The checked-result and thumbnail queries flatten the checked
 * results of each top-level result on every call, so nothing is cached. Serialization writes a
 * fixed header, then the XML and the results, and readExternal must consume exactly the same
 * sequence.
 */
package com.renvinia.android

import android.text.TextUtils
import com.renvinia.android.search.CoreSearchParameters
import com.renvinia.android.util.CLZResponse
import com.renvinia.android.util.QueryExecutor
import com.renvinia.android.util.VTDHelp
import com.ximpleware.VTDNav
import java.io.Externalizable
import java.io.IOException
import java.io.ObjectInput
import java.io.ObjectOutput
import org.apache.commons.collections4.CollectionUtils

abstract class CoreSearch : Externalizable
{
	class CoreSearchResponseParser : QueryExecutor.ResponseParser
	{
		//	Overrides:
		override fun getResponseFromXml(xml: String): CLZResponse
		{
			// These defaults survive only when the XML cannot be navigated, giving an error
			// response with code -1.
			var iserror = true
			var code = -1
			var message = "Invalid XML received."
			val nav = VTDHelp.navigatorInRootForXMLString(xml)
			if (nav != null)
			{
				VTDHelp.toRoot(nav)
				// With a response element, all three values come from its child tags.
				if (VTDHelp.toFC(nav, "response"))
				{
					iserror = VTDHelp.boolForTag(nav, "iserror")
					code = VTDHelp.intForTag(nav, "code")
					message = VTDHelp.textForTag(nav, "message")
				}
				else
				{
					//	No response element: report as a non-error with empty message
					iserror = false
					code = 0
					message = ""
				}
			}

			// The raw XML is passed along whatever the parse outcome.
			return CLZResponse(iserror, code, message, xml)
		}
	}

	interface CoreSearchListener
	{
		fun coreSearchDidStart(coreSearch: CoreSearch)
		fun coreSearchDidEnd(coreSearch: CoreSearch, response: CLZResponse)
	}

	var coreSearchParameters: CoreSearchParameters? = null
	@JvmField
	var resultXml: String? = null

	private var mIsCancelled = false
	private var mIsSearching = false
	private var mIsSelected = false

	var isSearching: Boolean
		get() = mIsSearching
		// The JVM setter is named setIsSearching for Java callers.
		@JvmName("setIsSearching") set(value) { mIsSearching = value }

	var isSelected: Boolean
		get() = mIsSelected
		set(value) { mIsSelected = value }

	var coreSearchResults = ArrayList<CoreSearchResult>()

	//	Overridden by subclasses:
	abstract val isDetailSearch: Boolean
	open fun canSubmit(): Boolean { return false }

	fun cancelSearching() { mIsCancelled = true }

	// Matches by identity, and also asks each result whether it holds the candidate among its own
	// results.
	fun doesContainResult(result: CoreSearchResult?): Boolean = coreSearchResults.any { it === result || it.doesContainResult(result) }

	// A null list is treated as empty, so it yields false.
	fun doesContainResults(results: List<CoreSearchResult>?) = results.orEmpty().any {
		doesContainResult(it)
	}

	// Each top-level result supplies its own checked results, which are concatenated in list
	// order.
	fun getCheckedSearchResults(): List<CoreSearchResult> = coreSearchResults.flatMap { it.getCheckedSearchResults() }
	fun getFirstCheckedSearchResult(): CoreSearchResult? = getCheckedSearchResults().firstOrNull()
	// Rebuilds the whole flattened list just to count it.
	fun getNumberOfCheckedSearchResults(): Int = getCheckedSearchResults().size

	fun getSearchResult(): CoreSearchResult? = coreSearchResults.firstOrNull()

	fun getThumbURLString(): String?
	{
		// Returns null straight away when there are no results.
		if (CollectionUtils.isNotEmpty(coreSearchResults)) {
			val checkedResults = getCheckedSearchResults()

			// The first checked result with a non-empty thumbnail URL wins; if none has one, fall
			// through to all results in list order.
			if (checkedResults.isNotEmpty()) {
				checkedResults.firstOrNull { !TextUtils.isEmpty(it.thumbURLString) }?.let {
					return it.thumbURLString
				}
			}
			coreSearchResults.firstOrNull { !TextUtils.isEmpty(it.thumbURLString) }?.let {
				return it.thumbURLString
			}
		}

		return null
	}

	//	Overrides:
	@Throws(IOException::class, ClassNotFoundException::class)
	override fun readExternal(input: ObjectInput)
	{
		// The read order must mirror writeExternal; the version value is read but not checked.
		input.readInt()		//	version
		input.readInt()		//	unused int
		input.readBoolean()		//	unused bool
		// Read and discarded so the following objects stay aligned with the written stream.
		val ignoreString = input.readObject() as String?
		resultXml = input.readObject() as String?
		coreSearchResults = input.readObject() as ArrayList<CoreSearchResult>
	}

	@Throws(IOException::class)
	override fun writeExternal(output: ObjectOutput)
	{
		// Writes a header of version, zero int, false flag and empty string before the real data.
		output.writeInt(SERIALIZED_VERSION)		//	version
		output.writeInt(0)		// unused int
		output.writeBoolean(false)		//	unused bool
		output.writeObject("")
		output.writeObject(resultXml)
		output.writeObject(coreSearchResults)
	}

	companion object
	{
		private const val serialVersionUID = 458880173313412617L
		private const val SERIALIZED_VERSION = 1
	}
}
