/*
 * Refreshes only the creator and character lists of a Comic from Core XML data, and turns off
 * cover updates for this UpdateFromCoreFragmentComics variant.
 */
package com.renvinia.android.fragment;

import android.content.Context;

import com.renvinia.android.entity.Collectible;
import com.renvinia.android.entity.Comic;
import com.renvinia.android.search.CoreSearchParametersBase;
import com.renvinia.android.util.VTDHelp;
import com.ximpleware.BookMark;
import com.ximpleware.VTDNav;

public final class UpdateFromCoreFragmentComicsCreatorsCharactersOnly extends UpdateFromCoreFragmentComics {

	@Override
	public boolean shouldUpdateCovers() {
		return false;
	}
	
	@Override
	public boolean updateCollectibleXmlData(final Collectible collectible, final Context context, BookMark coreXmlDataBookmark, CoreSearchParametersBase coreSearchParameters) {
		final Comic comic;
		if (collectible instanceof Comic) {
			comic = (Comic) collectible;
		} else {
			comic = null;
		}
		
		// Any collectible that is not a Comic, including null, is left untouched and reported as
		// not updated.
		if (comic == null) {
			return false;
		}	
		
		boolean isUpdated = false;
		
		VTDNav vn1 = coreXmlDataBookmark.getNav();
		VTDHelp.toFC(vn1, "comiclist");
		VTDHelp.toFC(vn1, "comic");
		// Bookmarks the navigator position reached after the comiclist and comic steps, so both
		// updates below start from the same position.
		BookMark comicBookMark = new BookMark(vn1);

		// Lists the user has marked as custom are skipped. The result is true if either update
		// reports a change, which is why the second update uses |=.
		if (comic.hasCustomCreators() == false) {
			isUpdated = comic.updateCreatorsFromCoreComicBookMark(comicBookMark);
		}
		
		if (comic.hasCustomCharacters() == false) {
			isUpdated |= comic.updateCharactersFromCoreComicBookMark(comicBookMark);
		}
		
		return isUpdated;
	}

}
