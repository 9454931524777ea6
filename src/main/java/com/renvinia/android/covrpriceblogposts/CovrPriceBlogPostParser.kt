/*
 * Fetches blog posts as JSON with OkHttp, parses them on the callback thread and hands the list to
 * the listener on the main thread. parseBlogPosts enqueues the request, onResponse reads the body
 * and calls parse, and a main-looper Handler delivers the result. The listener is called only when
 * the response succeeds and has a body; request failures are only printed.
 */
package com.renvinia.android.covrpriceblogposts

import android.os.Handler
import android.os.Looper

import com.renvinia.android.AppConstants
import com.renvinia.android.util.QueryExecutor

import java.io.IOException
import java.util.Objects

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response

import org.json.JSONException
import org.json.JSONObject

class CovrPriceBlogPostParser
{
	interface Listener
	{
		fun didParseBlogPosts(blogPosts: List<CovrPriceBlogPost>)
	}

	var listener: Listener? = null
	private var blogPosts: MutableList<CovrPriceBlogPost>? = null

	fun parseBlogPosts()
	{
		// Bound to the main looper, so delivery lands on the main thread whichever thread calls
		// parseBlogPosts.
		val mainHandler = Handler(Looper.getMainLooper())
		val request = Request.Builder()
			.url(URL)
			.build()
		QueryExecutor.getOkHttpClient().newCall(request)?.enqueue(object : Callback
		{
			override fun onFailure(call: Call, e: IOException)
			{
				e.printStackTrace()
			}

			override fun onResponse(call: Call, response: Response)
			{
				if(response.isSuccessful)
				{
					val responseData = response.body?.string()

					responseData?.let {
						val parsedPosts = parse(responseData)

						mainHandler.post(
							Runnable()
							{
								// The listener is read when the runnable runs, so one set or
								// cleared after the request was sent still applies.
								listener?.let()
								{
									it.didParseBlogPosts(parsedPosts)
								}
							})
					}
				}
				response.close()
			}
		})
	}

	// Posts parsed before a JSON error are still returned; blogPosts is only set when all posts parsed.
	private fun parse(data: String): MutableList<CovrPriceBlogPost>
	{
		val returnValue = mutableListOf<CovrPriceBlogPost>()

		try
		{
			val topJSONObject = JSONObject(data)

			// A body without a "posts" array throws here, so an empty list is delivered.
			val postsArray = topJSONObject.getJSONArray("posts")

			for(x in 0 until postsArray.length())
			{
				val postObject = postsArray.getJSONObject(x)

				val blogPost = CovrPriceBlogPost(
					title = Objects.requireNonNull(postObject.getString("title")),
					url = Objects.requireNonNull(postObject.getString("url")),
					publishedAt = postObject.getLong("published_at"),
					imageUrl = Objects.requireNonNull(postObject.getString("image")),
					description = Objects.requireNonNull(postObject.getString("description")))
				returnValue.add(blogPost)
			}

			blogPosts = returnValue
		}
		catch(e: JSONException)
		{
			e.printStackTrace()
		}

		return returnValue
	}

	companion object
	{
		// Rebuilt on each access from the current server base URL.
		val URL: String get() = AppConstants.getServerBaseUrl() + "/blog/covrpriceblog.php"
	}
}
