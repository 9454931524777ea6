/*
 * Searches comic characters, offline through the local database and online through a JSON query,
 * and returns the picked character to the caller. It plugs into SearchComicPersonActivity by
 * overriding its hooks for query building, result parsing, row creation and custom-entry creation.
 * Each row binds a CharacterSearchResultComic into a CharacterViewHolder. Tapping a row, or
 * confirming the add dialog, passes the result to recordResult and finishes the activity. Contract
 * launches the screen and reads the chosen character back from the result intent.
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
import androidx.core.view.isVisible

import com.renvinia.R
import com.renvinia.android.CLZApplicationComics
import com.renvinia.android.database.ComicDatabase
import com.renvinia.android.util.ContextUtils
import com.google.android.material.progressindicator.LinearProgressIndicator

import eu.davidea.flexibleadapter.FlexibleAdapter
import androidx.recyclerview.widget.RecyclerView
import eu.davidea.flexibleadapter.items.IFlexible

import org.json.JSONException
import org.json.JSONObject
import com.renvinia.android.database.SearchCharactersComics

class SearchCharacterActivity : SearchComicPersonActivity() {

	companion object {
		private const val FRAGMENT_TAG_ADD_CHARACTER = "FRAGMENT_TAG_ADD_CHARACTER"
	}

	/**
	 * Taken from the application instance in onCreate; because it is lateinit, reading it earlier
	 * throws.
	 */
	private lateinit var database: ComicDatabase

	override fun onCreate(savedInstanceState: Bundle?) {
		// Assigned before super.onCreate so the field is already set when any inherited creation
		// code runs.
		database = CLZApplicationComics.getInstance().database
		super.onCreate(savedInstanceState)
	}

	override fun getNewPersonItem(result: PersonSearchResult): PersonItem {
		return CharacterItem(result)
	}

	override suspend fun doOfflineSearch(searchString: String): List<PersonSearchResult> {
		// Invokes the database query; null entries are dropped and a null list becomes an empty
		// one, so callers never receive null.
		return SearchCharactersComics(database.helper, searchString, 10L)()?.filterNotNull() ?: emptyList()
	}

	/**
	 * The request holds a meta object describing the app, with type set to characters, and the raw
	 * search text under q.
	 */
	override fun getJsonQueryObject(searchString: String): JSONObject {
		val body = JSONObject()
		val meta = JSONObject()

		meta.put("application", "comic")
		meta.put("platform", "A")
		meta.put("os", "Android")
		meta.put("version", ContextUtils.threeNumberAppVersionString(this))
		meta.put("type", "characters")
		body.put("meta", meta)
		body.put("q", searchString)
		return body
	}

	/**
	 * A missing key makes getInt or getString throw JSONException, and this method passes it on
	 * instead of skipping the entry.
	 */
	@Throws(JSONException::class)
	override fun parseResultObject(jsonResultObject: JSONObject): PersonSearchResult {
		return CharacterSearchResultComic(
			jsonResultObject.getInt("id"),
			jsonResultObject.getString("displayname"),
			jsonResultObject.getString("realname"),
			jsonResultObject.getString("sortname"),
			jsonResultObject.getString("name"),
			jsonResultObject.getInt("scorePercentage")
		)
	}

	/**
	 * A typed-in entry has no score, and the typed display name fills both the second and the
	 * third argument.
	 */
	override fun getNewCustomPersonResult(displayName: String, sortName: String?): PersonSearchResult = CharacterSearchResultComic(
		0,
		displayName,
		displayName,
		sortName,
		null,
		0,
	)

	override fun showAddPersonDialog() {
		val dialogFragment = AddNewCharacterDialogFragment().apply {
			personTypeString = this@SearchCharacterActivity.personTypeString
			// The dialog opens prefilled with whatever is currently typed in the search field.
			initialName = searchTextInputEditText.text.toString()

			listener = object : AddNewCharacterDialogFragment.Listener {
				override fun addNewCharacterDialogFragmentDidPick(
					fragment: AddNewCharacterDialogFragment,
					name: String,
					sortName: String,
					alternativeNames: String
				) {
					// Finishing right after recording means a pick in the dialog also ends the
					// search screen.
					recordResult(CharacterSearchResultComic(0, null, name ?: "", sortName, alternativeNames, 0))
					finish()
				}
			}
		}

		dialogFragment.show(supportFragmentManager, FRAGMENT_TAG_ADD_CHARACTER)
	}

	override val personTypeString: String get() {
		return "Character"
	}

	inner class CharacterViewHolder(view: View, adapter: FlexibleAdapter<*>) : PersonViewHolder(view, adapter) {
		val isCorePersonImageView: ImageView = view.findViewById(com.renvinia.javamobile.android.comics.R.id.isCorePersonImageView)
		val nameTextView: TextView = view.findViewById(com.renvinia.javamobile.android.comics.R.id.nameTextView)
		val realNameTextView: TextView = view.findViewById(com.renvinia.javamobile.android.comics.R.id.realNameTextView)
		val progressIndicator: LinearProgressIndicator = view.findViewById(com.renvinia.javamobile.android.comics.R.id.progressIndicator)
	}

	inner class CharacterItem(result: PersonSearchResult) : PersonItem(result) {

		/**
		 * The safe casts turn binding into a no-op when the holder or the result is of another
		 * type, so such a row keeps whatever it showed before.
		 */
		override fun bindViewHolder(
			adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?,
			payloadViewHolder: PersonViewHolder?,
			position: Int,
			payloads: MutableList<Any?>?
		) {
			(payloadViewHolder as? CharacterViewHolder)?.let { holder ->
				(person as? CharacterSearchResultComic)?.let { comicPerson ->
					holder.nameTextView.text = comicPerson.name

					// Both branches set visibility because RecyclerView reuses holders; without
					// the VISIBLE branch, a row bound after one with no real name would stay
					// hidden.
					when {
						comicPerson.realName.isNullOrEmpty() -> holder.realNameTextView.visibility = View.GONE
						else -> {
							holder.realNameTextView.text = comicPerson.realName
							holder.realNameTextView.visibility = View.VISIBLE
						}
					}

					// A tap records this character, hides the soft keyboard using the window token
					// of the content root, and then finishes.
					holder.itemView.setOnClickListener {
						recordResult(comicPerson)
						val inputMan = getSystemService(INPUT_METHOD_SERVICE) as? InputMethodManager
						val rootView: View = findViewById<View>(android.R.id.content).rootView
						inputMan?.hideSoftInputFromWindow(rootView.windowToken, 0)
						finish()
					}

					when {
						// Only rows with a positive coreId show the link icon and the score bar;
						// with max 100, a score of 73 fills 73 percent, set without animation.
						comicPerson.coreId > 0 -> {
							holder.isCorePersonImageView.setImageResource(R.drawable.ic_link_solid24)
							holder.progressIndicator.max = 100
							holder.progressIndicator.setProgressCompat(comicPerson.score, false)
							holder.progressIndicator.isVisible = true
						}

						else -> {
							holder.isCorePersonImageView.setImageResource(R.drawable.ic_person)
							holder.progressIndicator.isVisible = false
						}
					}
				}
			}
		}

		override fun getLayoutRes(): Int = com.renvinia.javamobile.android.comics.R.layout.search_character_cell

		override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>): PersonViewHolder = CharacterViewHolder(view!!, adapter)
	}

	class Contract : ActivityResultContract<Int, CharacterSearchResultComic?>() {

		/**
		 * The Int input is ignored; the intent only names this activity.
		 */
		override fun createIntent(context: Context, input: Int): Intent {
			return Intent(context, SearchCharacterActivity::class.java)
		}

		override fun parseResult(resultCode: Int, intent: Intent?): CharacterSearchResultComic? {
			// Yields null when the result is not OK, when no intent came back, or when the extra
			// is not a CharacterSearchResultComic.
			if (resultCode == Activity.RESULT_OK) {
				if (intent != null) {
					return intent.getSerializableExtra("RESULT_EXTRA_PERSON_RESULT") as? CharacterSearchResultComic
				}
			}

			return null
		}
	}
}
