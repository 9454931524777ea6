package com.renvinia.android.folder

/**
 * A text replacement applied to the prepared SQL of a lookup item folder before it runs, for
 * queries that the query builder cannot express.
 */
class QuerySubstituteHack(val source: String, val replacement: String)
