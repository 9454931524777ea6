/*
 * Searches comic creators for a single Role, offline through the local database and online through
 * a JSON query, and returns the picked creator. Contract.createIntent puts the role in an intent
 * extra. onCreate reads it back, using WRITER when it is absent, and the role then feeds the
 * offline query, the online request, each parsed result and the screen's person label. Rows bind
 * CreatorSearchResultComic values into CreatorViewHolder. A tap records the creator, hides the
 * keyboard and finishes.
 */
package com.renvinia.android.edit

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.result.contract.ActivityResultContract

import com.renvinia.R
import com.renvinia.android.CLZApplicationComics
import com.renvinia.android.database.ComicDatabase
import com.renvinia.android.enums.Role
import com.renvinia.android.util.ContextUtils
import com.google.android.material.progressindicator.LinearProgressIndicator

import eu.davidea.flexibleadapter.FlexibleAdapter
import androidx.recyclerview.widget.RecyclerView
import eu.davidea.flexibleadapter.items.IFlexible

import org.json.JSONObject
import com.renvinia.android.database.SearchCreatorsComics

class SearchCreatorActivity : SearchComicPersonActivity() {

	companion object {
		private const val BUNDLE_EXTRA_ROLE = "BUNDLE_EXTRA_ROLE"
	}

	private lateinit var database: ComicDatabase
	/**
	 * Must be set in onCreate before any search, because both searches and result parsing read it.
	 */
	private lateinit var role: Role

	override fun onCreate(savedInstanceState: Bundle?) {
		database = CLZApplicationComics.getInstance().database
		// Falls back to WRITER when there are no extras or the extra is not a Role.
		role = intent.extras?.getSerializable(BUNDLE_EXTRA_ROLE) as? Role ?: Role.WRITER
		super.onCreate(savedInstanceState)
	}

	override suspend fun doOfflineSearch(searchString: String): List<PersonSearchResult> {
		// Invokes the role-filtered query and drops null entries from its list.
		return SearchCreatorsComics(database.helper, role, searchString, 10L)().filterNotNull()
	}

	override fun getJsonQueryObject(searchString: String): JSONObject {
		val body = JSONObject()
		val meta = JSONObject()

		meta.put("application", "comic")
		meta.put("platform", "A")
		meta.put("os", "Android")
		meta.put("version", ContextUtils.threeNumberAppVersionString(this))
		meta.put("type", "creators")
		body.put("meta", meta)
		body.put("q", searchString)
		// The role identifier is the one field the character request does not carry.
		body.put("role", role.roleIdentifier)
		return body
	}

	override fun parseResultObject(jsonResultObject: JSONObject): PersonSearchResult {
		return CreatorSearchResultComic(
			jsonResultObject.getInt("id"),
			jsonResultObject.getString("displayname"),
			jsonResultObject.getString("sortname"),
			role,
			jsonResultObject.getDouble("scorePercentage").toInt()
		)
	}

	override fun getNewPersonItem(result: PersonSearchResult): PersonItem {
		return CreatorItem(result)
	}

	/**
	 * A typed-in creator has no role and no score.
	 */
	override fun getNewCustomPersonResult(displayName: String, sortName: String?): PersonSearchResult = CreatorSearchResultComic(
		0,
		displayName,
		sortName,
		null,
		0,
	)

	override val personTypeString: String get() {
		return role.displayName
	}

	inner class CreatorItem(result: PersonSearchResult) : PersonItem(result) {

		override fun bindViewHolder(
			adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?,
			payloadViewHolder: PersonViewHolder?,
			position: Int,
			payloads: MutableList<Any?>?
		) {
			// These are hard casts, so a holder or result of another type throws
			// ClassCastException instead of being skipped.
			val holder = payloadViewHolder as CreatorViewHolder
			val creatorPerson = person as CreatorSearchResultComic

			// Rows with coreId above 0 get the link icon and all others get the person icon; the
			// icon is set on every bind because holders are reused.
			when {
				creatorPerson.coreId > 0 -> holder.isCorePersonImageView.setImageResource(R.drawable.ic_link_solid24)
				else -> holder.isCorePersonImageView.setImageResource(R.drawable.ic_person)
			}

			holder.creatorNameTextView.text = creatorPerson.displayName

			holder.itemView.setOnClickListener {
				recordResult(creatorPerson)
				val inputMan = getSystemService(INPUT_METHOD_SERVICE) as? InputMethodManager
				val rootView: View = findViewById<View>(android.R.id.content).rootView
				inputMan?.hideSoftInputFromWindow(rootView.windowToken, 0)
				finish()
			}

			// The score bar is filled for every row on a 0 to 100 scale, and its visibility is
			// never changed here.
			holder.progressIndicator.max = 100
			holder.progressIndicator.setProgressCompat(creatorPerson.score, false)
		}

		override fun getLayoutRes(): Int = com.renvinia.javamobile.android.comics.R.layout.search_creator_cell

		override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>): PersonViewHolder = CreatorViewHolder(view!!, adapter)
	}

	inner class CreatorViewHolder(view: View, adapter: FlexibleAdapter<*>) : PersonViewHolder(view, adapter) {

		val isCorePersonImageView: ImageView = view.findViewById(com.renvinia.javamobile.android.comics.R.id.isCorePersonImageView)
		val creatorNameTextView: TextView = view.findViewById(com.renvinia.javamobile.android.comics.R.id.creatorNameTextView)
		val progressIndicator: LinearProgressIndicator = view.findViewById(com.renvinia.javamobile.android.comics.R.id.progressIndicator)
	}

	class Contract : ActivityResultContract<Role, CreatorSearchResultComic?>() {

		/**
		 * The role becomes the BUNDLE_EXTRA_ROLE extra that onCreate reads back.
		 */
		override fun createIntent(context: Context, role: Role): Intent {
			val intent = Intent(context, SearchCreatorActivity::class.java)
			intent.putExtra(BUNDLE_EXTRA_ROLE, role)
			return intent
		}

		override fun parseResult(resultCode: Int, intent: Intent?): CreatorSearchResultComic? {
			// Yields null unless the result is OK, an intent came back, and its extra is a
			// CreatorSearchResultComic.
			if (resultCode == Activity.RESULT_OK) {
				if (intent != null) {
					return intent.getSerializableExtra("RESULT_EXTRA_PERSON_RESULT") as? CreatorSearchResultComic
				}
			}

			return null
		}
	}
}
