/*
 * Counts how many stored values a user-defined field has by choosing the value table from the
 * field's storage type and counting rows tagged with its id. Text, number-like, date and
 * single-value types count raw rows. Multi-value fields instead count distinct collectible ids, so
 * one collectible with three chosen values counts once.
 */
package com.renvinia.android.database

import com.renvinia.android.entity.UdfDefinitionBase
import com.renvinia.android.udf.UdfStorageType
import com.j256.ormlite.stmt.QueryBuilder

private fun DatabaseHelper.countByUdfId(clazz: Class<*>, udfId: Int): Int {
    val dao = getDaoForClass(clazz)
    // countOf runs a COUNT over rows whose udf_id matches and returns a Long, which is narrowed to
    // Int.
    val results = dao.queryBuilder().where().eq("udf_id", udfId).countOf()
    return results.toInt()
}

// Multi-value rows repeat per collectible, so only distinct collectibles are counted
private fun DatabaseHelper.countDistinctCollectibles(clazz: Class<*>, udfId: Int): Int {
    val dao = getDaoForClass(clazz)
    val builder = dao.queryBuilder()
    // The unchecked cast only gives the builder concrete type arguments so selectRaw can be
    // called; generics are erased, so nothing is converted at runtime.
    @Suppress("UNCHECKED_CAST") val castBuilder = builder as QueryBuilder<Any, Int>
    castBuilder.selectRaw("COUNT(DISTINCT collectible_id)")
    castBuilder.where().eq("udf_id", udfId)
    val query = builder.prepareStatementString()
    // The builder is rendered to SQL text and run raw, because queryRawValue reads the single
    // numeric column that COUNT(DISTINCT ...) returns.
    val results = dao.queryRawValue(query)

    return results.toInt()
}

suspend fun DatabaseHelper.getUdfUsage(udfDefinition: UdfDefinitionBase): Int {
    // A null storage type throws IllegalStateException before any query runs.
    val storageType = udfDefinition.storageType ?: error("Invalid UdfStorageType")

    // This when has no else branch, so it must cover every UdfStorageType value, and a new enum
    // value will not compile until it is mapped here.
    return when (storageType) {
        UdfStorageType.TEXT,
        UdfStorageType.TEXTAREA -> countByUdfId(udfTextClass, udfDefinition.id)

        // BOOLEAN and DECIMAL values share the number table with NUMBER.
        UdfStorageType.BOOLEAN,
        UdfStorageType.DECIMAL,
        UdfStorageType.NUMBER -> countByUdfId(udfNumberClass, udfDefinition.id)

        UdfStorageType.DATE -> countByUdfId(udfDateClass, udfDefinition.id)

        UdfStorageType.SINGLEVALUE -> countByUdfId(udfLookupSingleClass, udfDefinition.id)

        UdfStorageType.MULTIVALUE -> countDistinctCollectibles(udfLookupMultiClass, udfDefinition.id)
    }
}
