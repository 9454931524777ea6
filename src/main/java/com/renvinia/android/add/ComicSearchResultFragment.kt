/*
 * Fills a details sheet for one catalogue comic from searchResult, which is either set directly or
 * built from a variant, and keeps the cover toggle and the series link in step with it.
 * loadSearchResult rebinds every field in one pass; it returns early while there is no view, so
 * onViewCreated calls it again once the binding is inflated. Tapping the cover indicator flips
 * shownCover and reloads only the image, while tapping the cover hands the URL of whichever side
 * is shown to the listener. The series link state lives in an activity-scoped view model that each
 * view lifecycle observes.
 */
package com.renvinia.android.add

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.renvinia.R
import com.renvinia.android.CoreSearchResultComics
import com.renvinia.android.enums.Key
import com.renvinia.javamobile.android.comics.databinding.FragmentComicSearchResultBinding
import com.squareup.picasso.Picasso

/**
 * Shows the details of one comic from the catalogue: cover (front or back), series, issue,
 * publisher, dates, price, barcode, key info and plot. When the series link is on, tapping the
 * series hands its title and id to the fragment result RESULT_KEY.
 */
class ComicSearchResultFragment : SearchResultFragment() {

	/**
	 * Shared at activity scope, so the screen hosting the sheet decides whether the series can
	 * be opened from here.
	 */
	class SharedViewModel : ViewModel() {
		/**
		 * Starts false, so the series is plain text until the host turns the link on.
		 */
		private val _shouldShowSeriesLink = MutableLiveData(false)
		val shouldShowSeriesLink: LiveData<Boolean> = _shouldShowSeriesLink

		/**
		 * Assigns value directly, so it must be called on the main thread; observing views then
		 * rerun updateSeriesLink.
		 */
		fun setShouldShowSeriesLink(shouldShow: Boolean) {
			_shouldShowSeriesLink.value = shouldShow
		}
	}

	private var _binding: FragmentComicSearchResultBinding? = null
	/**
	 * Throws outside the view's lifetime, so code that may run then checks _binding instead.
	 */
	private val binding get() = _binding!!

	private val sharedViewModel: SharedViewModel by activityViewModels()

	private var variantResult: VariantResult? = null
	/**
	 * Reset to FRONT on every rebind, so a newly loaded result never opens on its back cover.
	 */
	private var shownCover = Cover.FRONT

	/**
	 * Reads through binding, so it throws when accessed before onCreateView or after
	 * onDestroyView.
	 */
	val coverImageView: ImageView
		get() = binding.coverImageView

	/**
	 * A variant only fills the view when no search result is set; a comics result is then built
	 * from it.
	 */
	fun setVariantResult(variant: VariantResult?) {
		variantResult = variant
		// When a search result is already set, the variant is only stored and the shown result
		// stays as it is.
		if (variant != null && searchResult == null) {
			searchResult = CoreSearchResultComics().apply { updateWithVariantResult(variant) }
		}
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		_binding = FragmentComicSearchResultBinding.inflate(inflater, container, false)
		return binding.root
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		binding.seriesTextView.setOnClickListener { didClickSeries() }
		binding.coverImageView.setOnClickListener {
			val url = currentCoverUrl()
			// A side without a URL gives null or empty here, and the tap then does nothing.
			if (!url.isNullOrEmpty()) {
				listener?.shouldShowCoverPopUp(url)
			}
		}
		binding.coverIndicatorLayout.setOnClickListener {
			// The indicator is only visible when a back cover URL exists, so the back side is only
			// reachable then.
			shownCover = if (shownCover == Cover.FRONT) Cover.BACK else Cover.FRONT
			loadCover()
		}
		// LiveData delivers its current value once the view starts, so the link state applies
		// without waiting for a change, and the viewLifecycleOwner stops updates after
		// onDestroyView.
		sharedViewModel.shouldShowSeriesLink.observe(viewLifecycleOwner) { updateSeriesLink() }

		loadSearchResult()
	}

	override fun onDestroyView() {
		super.onDestroyView()
		_binding = null
	}

	override fun loadSearchResult() {
		// The base class may call this before the view exists; skipping here is safe because
		// onViewCreated loads again.
		if (_binding == null) {
			return
		}
		val result = searchResult as? CoreSearchResultComics
		shownCover = Cover.FRONT
		if (result == null) {
			// INVISIBLE rather than GONE, so the sheet keeps its size while empty.
			hideUi()
			return
		}
		showUi()

		binding.seriesTextView.text = result.seriesTitle ?: ""
		binding.issueNumberTextView.text = result.fullIssueNumber
		setTextOrHide(binding.variantTextView, result.issueEdition)
		// The publisher's name is preferred, with the raw publisher value as fallback.
		setTextOrHide(binding.publisherTextView, result.publisherName ?: result.publisher)
		setTextOrHide(binding.releaseDateTextView, result.sanitizedReleaseDate, binding.releaseDateTitleTextView)
		setTextOrHide(binding.coverDateTextView, result.issueDate, binding.coverDateTitleTextView)
		setTextOrHide(binding.coverPriceTextView, result.coverPrice)
		setTextOrHide(binding.barcodeTextView, result.barcode)
		setTextOrHide(binding.plotTextView, result.description)

		if (result.key != Key.NO) {
			binding.keyComicContainer.visibility = View.VISIBLE
			binding.isKeyImageView.visibility = View.VISIBLE
			setTextOrHide(binding.keyReasonTextView, result.keyReason)
		} else {
			binding.keyComicContainer.visibility = View.GONE
			binding.isKeyImageView.visibility = View.GONE
		}

		// The catalogue result holds no credits or characters, and eBay links are not offered here.
		binding.creatorsLayout.visibility = View.GONE
		binding.charactersLayout.visibility = View.GONE
		binding.findOnEbayLinearLayout.visibility = View.GONE

		updateSeriesLink()
		loadCover()

		// The backdrop always uses the front cover, even when the back is shown.
		val backdropUrl = result.frontCoverUrl
		if (!backdropUrl.isNullOrEmpty()) {
			listener?.shouldLoadBackdrop(backdropUrl)
		}
	}

	fun showUi() {
		_binding?.root?.visibility = View.VISIBLE
	}

	fun hideUi() {
		_binding?.root?.visibility = View.INVISIBLE
	}

	private fun currentCoverUrl(): String? {
		val result = searchResult as? CoreSearchResultComics ?: return null
		return if (shownCover == Cover.BACK) result.backCoverUrl else result.frontCoverUrl
	}

	private fun loadCover() {
		val result = searchResult as? CoreSearchResultComics ?: return
		// For example, an empty backCoverUrl hides the indicator and leaves only the front cover.
		val hasBackCover = !result.backCoverUrl.isNullOrEmpty()
		binding.coverIndicatorLayout.visibility = if (hasBackCover) View.VISIBLE else View.GONE
		binding.frontCoverIndicator.isSelected = shownCover == Cover.FRONT
		binding.backCoverIndicator.isSelected = shownCover == Cover.BACK

		val url = currentCoverUrl()
		binding.coverLoadingFrameLayout.visibility = View.GONE
		if (url.isNullOrEmpty()) {
			Picasso.get().load(R.drawable.cover_placeholder_thumb).into(binding.coverImageView)
		} else {
			Picasso.get().load(url).placeholder(R.drawable.cover_placeholder_thumb).into(binding.coverImageView)
		}
	}

	private fun updateSeriesLink() {
		val binding = _binding ?: return
		// A null value counts as false.
		val isLink = sharedViewModel.shouldShowSeriesLink.value == true
		binding.seriesTextView.isClickable = isLink
		// OR adds only the underline bit and AND with its inverse clears only that bit, so other
		// paint flags such as anti-aliasing stay as they were.
		binding.seriesTextView.paintFlags = if (isLink) {
			binding.seriesTextView.paintFlags or android.graphics.Paint.UNDERLINE_TEXT_FLAG
		} else {
			binding.seriesTextView.paintFlags and android.graphics.Paint.UNDERLINE_TEXT_FLAG.inv()
		}
	}

	private fun didClickSeries() {
		// Checked again at tap time, so a tap that arrives after the link was turned off posts
		// nothing.
		if (sharedViewModel.shouldShowSeriesLink.value != true) {
			return
		}
		val result = searchResult as? CoreSearchResultComics ?: return
		val title = result.seriesTitle ?: return
		val seriesId = result.seriesID ?: return
		// The bundle holds the series title under TITLE_KEY and the series id under CLZID_KEY.
		parentFragmentManager.setFragmentResult(RESULT_KEY, bundleOf(TITLE_KEY to title, CLZID_KEY to seriesId))
	}

	/**
	 * An optional title view shares the value's visibility, so a label never shows without its
	 * value.
	 */
	private fun setTextOrHide(textView: TextView, text: String?, titleView: TextView? = null) {
		val visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
		textView.text = text ?: ""
		textView.visibility = visibility
		titleView?.visibility = visibility
	}

	companion object {
		const val RESULT_KEY = "ComicSearchResultFragmentResult"
		const val TITLE_KEY = "title"
		const val CLZID_KEY = "clzId"
	}
}
