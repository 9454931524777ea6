/*
 * Immutable record of one blog post's title, links, publish time and description.
 */
package com.renvinia.android.covrpriceblogposts

data class CovrPriceBlogPost(
    val title: String,
    val url: String,
    val publishedAt: Long,
    val imageUrl: String,
    val description: String
)
