/*
 * Supplies the comic-specific fields a user can pick for multi-item editing, on top of a shared
 * picker fragment. On first creation it loads user-defined field definitions from the database and
 * keeps them in a saved-state view model. It turns them into options that come before the fixed
 * comic fields. Favorites are read from and written to preferences as sets of option identifiers.
 * udfOptions must be filled before super.onCreate, so anything read from allPickItems during
 * creation already includes them.
 */
package com.renvinia.android.edit

import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.renvinia.android.CLZApplicationComics
import com.renvinia.android.database.ComicDatabase
import com.renvinia.android.entity.UdfDefinitionBase
import com.renvinia.android.util.Prefs
import com.renvinia.android.util.delegate
import kotlinx.coroutines.runBlocking
import com.renvinia.android.edit.EditMultipleActivityComicKt.*

class PickEditFieldFragmentComic : PickEditFieldFragment() {
	
	// Scoped to this fragment, so the definitions outlive configuration changes and, through the
	// SavedStateHandle, process recreation.
	private val viewModel: MyViewModel by viewModels()

	private lateinit var database: ComicDatabase
	private lateinit var prefs: Prefs
	var udfOptions: List<EditMultipleOption> = emptyList()

	class MyViewModel(handle: SavedStateHandle) : ViewModel() {
		// Backed by the saved-state handle and starts empty until onCreate loads it.
		var definitions: List<UdfDefinitionBase> by handle.delegate(emptyList())
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		database = CLZApplicationComics.instance.database
		prefs = CLZApplicationComics.instance.prefs
		// The database is queried only on first creation; after recreation the saved definitions
		// are reused. runBlocking holds the calling thread until the query returns.
		if (savedInstanceState == null) {
			viewModel.definitions = runBlocking { database.helper.getUdfDefinitions() }
		}

		// Rebuilt on every onCreate from each definition's title and identifier, with the
		// definition itself attached.
		udfOptions = viewModel.definitions.map {
			EditMultipleOption(it.title, it.identifier, it)
		}

		super.onCreate(savedInstanceState)
	}

	override val allPickItems: List<EditMultipleOption>
		get() = buildList {
			addAll(udfOptions)
			add(editOptionSeries)
			add(editOptionIssueNumber)
			add(editOptionVariant)
			add(editOptionVariantDescription)
			add(editOptionCrossover)
			add(editOptionStoryArc)
			add(editOptionTitle)
			add(editOptionCoverDate)
			add(editOptionReleaseDate)
			add(editOptionPublisher)
			add(editOptionImprint)
			add(editOptionBarcode)
			add(editOptionFormat)
			add(editOptionSeriesGroup)
			add(editOptionAge)
			add(editOptionGenre)
			add(editOptionNumberOfPages)
			add(editOptionCountry)
			add(editOptionLanguage)
			add(editOptionPlot)
			add(editOptionIndex)
			add(editOptionCollectionStatus)
			add(editOptionMyRating)
			add(editOptionReadIt)
			add(editOptionReadDate)
			add(editOptionOwner)
			add(editOptionQuantity)
			add(editOptionStorageBox)
			add(editOptionTag)
			add(editOptionNotes)
			add(editOptionGrade)
			add(editOptionValue)
			add(editOptionGraderNotes)
			add(editOptionGradingCompany)
			add(editOptionRawSlabbed)
			add(editOptionKeyComic)
			add(editOptionKeyReason)
			add(editOptionSignedBy)
			add(editOptionCoverPrice)
			add(editOptionPurchasePrice)
			add(editOptionStore)
			add(editOptionPurchaseDate)
			add(editOptionPriceSold)
			add(editOptionSlabCertificationNumber)
			add(editOptionLastBaggedDate)
			add(editOptionSubtitle)
			add(editOptionSoldDate)
			add(editOptionKeyCategories)
			add(editOptionFrontCover)
			add(editOptionBackCover)
			add(editOptionSlabLabel)
			add(editOptionPageQuality)
			add(editOptionCustomLabel)
			add(editOptionWriter)
			add(editOptionArtist)
			add(editOptionCoverDesigner)
			add(editOptionCoverPenciler)
			add(editOptionCoverPainter)
			add(editOptionCoverInker)
			add(editOptionCoverColorist)
			add(editOptionCoverSeparator)
			add(editOptionPenciler)
			add(editOptionInker)
			add(editOptionColorist)
			add(editOptionPainter)
			add(editOptionLetterer)
			add(editOptionSeparator)
			add(editOptionLayouts)
			add(editOptionTranslator)
			add(editOptionPlotter)
			add(editOptionScripter)
			add(editOptionEditor)
			add(editOptionEditorInChief)
			add(editOptionCharacters)
		}
	override val preSelectedStaticFavorites: List<String> = emptyList()
	override val preSelectedFields: List<EditMultipleOption> = emptyList()
	override val overrideLeftIconImageResource: Int? = null
	override val isMultiSelect = true
	override val staticFavorites = emptyList<String>()
	override val favorites: List<EditMultipleOption>
		get() {
			// Passes six field identifiers to preferences along with the request.
			val favoriteIds = prefs.getEditMultipleFavorites(setOf(editOptionGrade.identifier,
					editOptionStorageBox.identifier,
					editOptionCollectionStatus.identifier,
					editOptionRawSlabbed.identifier,
					editOptionStore.identifier,
					editOptionPurchaseDate.identifier))

			val tmp = ArrayList<EditMultipleOption>()
			// Result follows allPickItems order, not the stored set's order, and stored
			// identifiers that match no option are dropped. For example, stored {grade, unknownId}
			// yields just the grade option.
			val items = allPickItems.filter { favoriteIds.contains(it.identifier) }
			tmp.addAll(items)
			return tmp
		}

	override fun saveFavorites(favorties: Set<EditMultipleOption>) {
		// Only identifiers are persisted, and repeated identifiers collapse into one entry.
		val favoriteIds = favorties.map { opt -> opt.identifier }.toSet()
		prefs.setEditMultipleFavorites(favoriteIds)
	}
}
