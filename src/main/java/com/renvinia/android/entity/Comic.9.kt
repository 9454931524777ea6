package com.renvinia.android.entity

import android.content.Context
import android.text.TextUtils

import com.renvinia.CLZStringUtils
import com.renvinia.android.CreatorRole
import com.renvinia.android.EditCharacter
import com.renvinia.android.ImageUpdateResult
import com.renvinia.android.database.ComicDatabase
import com.renvinia.android.enums.Role
import com.renvinia.android.enums.SetCoverMethod
import com.renvinia.android.search.CoreSearchParameters
import com.renvinia.android.search.CoreUpdateSettings
import com.renvinia.android.sync.SeriesCoverDownloadDelegate
import com.renvinia.android.sync.SyncItem
import com.renvinia.android.util.CoverDownloader
import com.renvinia.android.util.FilePathHelper
import com.renvinia.android.util.Prefs
import com.renvinia.android.util.VTDHelp
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import com.ximpleware.BookMark

import jarjar.org.apache.commons.lang3.StringUtils
import java.io.IOException
import java.sql.SQLException

@DatabaseTable(tableName = "comic")
class Comic
    : Collectible() {
    @DatabaseField(columnName = "barcode")
    private var barcode: String? = null

    private var mCharacters: List<EditCharacter>? = null
    private var mCredits: List<CreatorRole>? = null

    @DatabaseField(columnName = "series_id", foreign = true, foreignAutoRefresh = true)
    private var mSeries: Series? = null

    fun updateCharactersFromCoreComicBookMark(mark: BookMark): Boolean {
        mark.setCursorPosition()
        val navigator = mark.getNav()

        VTDHelp.toFC(navigator, "comiclist")
        VTDHelp.toFC(navigator, "comic")
        VTDHelp.toFC(navigator, "mainsection")

        // The old list is taken before clearing, since only its size is needed for the return
        // value.
        val oldCharacters = getCharacters()

        clearCharacters()

        val newCharacters = arrayListOf<EditCharacter>()

        // If there is no "characters" element or it has no "character" child, the comic ends up
        // with an empty character list.
        if ((VTDHelp.toFC(navigator, "characters")) && (VTDHelp.toFC(navigator, "character"))) {
            do {
                // The position of each character element is saved so the cursor can return there
                // after the child tag reads, before the next sibling is found.
                val characterPosition = BookMark(navigator)
                val coreID = VTDHelp.intForTag(navigator, "coreid")
                val realName = VTDHelp.textForTag(navigator, "realname")
                val sortName = VTDHelp.textForTag(navigator, "sortname")
                val name = VTDHelp.textForTag(navigator, "name")
                val character = EditCharacter(realName, sortName, coreID, name)
                newCharacters.add(character)
                // Without this, toNextSibling would step from wherever the tag reads left the
                // cursor instead of from this character element.
                characterPosition.setCursorPosition()
            } while (VTDHelp.toNextSibling(navigator))
        }

        setCharacters(newCharacters)

        // Only the counts are compared, so replacing the characters with a different list of the
        // same size returns false.
        return oldCharacters.size != newCharacters.size
    }

    override fun updateConflictWithWithSyncItem(item: SyncItem) {
        val bookMark = item.getBookMark()
        val navigator = VTDHelp.getNavigatorAtBookMark(bookMark)

        val bpComicID = VTDHelp.textForTag(navigator, "bpcomicid")

        if (StringUtils.isNotEmpty(bpComicID)) {
            setClzID(bpComicID)
        }
    }

    override fun updateCoversWithCollectibleInfoXml(mark: BookMark, settings: Collectible.UpdateImageSettings, prefs: Prefs, helper: FilePathHelper): ImageUpdateResult {
        val navigator = VTDHelp.getNavigatorAtBookMark(mark)
        VTDHelp.toFC(navigator, "comiclist")
        VTDHelp.toFC(navigator, "comic")
        // The bookmark now points at the "comic" element, which is where updateCoversWithCoreXml
        // expects to start.
        return updateCoversWithCoreXml(BookMark(navigator), settings, prefs, helper)
    }

    override fun updateCoversWithCoreXml(mark: BookMark, settings: Collectible.UpdateImageSettings, prefs: Prefs, helper: FilePathHelper): ImageUpdateResult {
        // The cast throws ClassCastException if settings is not an UpdateImageSettingsComics.
        val comicSettings = settings as UpdateImageSettingsComics
        val db = mDatabase as ComicDatabase
        val seriesCoverDelegate = SeriesCoverDownloadDelegate(db)
        val coreSearchImages = seriesCoverDelegate.parseCoverUrls(mark)

        val navigator = VTDHelp.getNavigatorAtBookMark(mark)

        var downloadedBackDrop = false
        if ((comicSettings.downloadBackDrop) && (!hasBackdrop()) && (!TextUtils.isEmpty(coreSearchImages.getBackDropMediumUrl()))) {
            try {
                val backdropFile = CoverDownloader.downloadCover(coreSearchImages.getBackDropMediumUrl(), helper, 5)
                setBackdrop(backdropFile, true, helper, SetCoverMethod.MOVE)
                downloadedBackDrop = true
            } catch (ignore : IOException) {
                ignore.printStackTrace()
            }
        }

        val frontCoverTimeStamp = VTDHelp.attributeLongForNameAtChild(navigator, "coverfront", "modified")

        var downloadedCoverFront = false
        var downloadedPreviewArt = false
        var replacedPreviewArt = false
        val frontCoverURL = coreSearchImages.getFrontCoverUrl()
        // A front cover is fetched when none exists or when the current one is only preview art,
        // so real cover art replaces a preview.
        if (((!hasFrontCover()) || (hasPreviewCover())) && (!TextUtils.isEmpty(frontCoverURL))) {
            try {
                val coverFile = CoverDownloader.downloadCover(frontCoverURL, helper, 5)
                setFrontCoverFile(coverFile, true, frontCoverTimeStamp, helper, SetCoverMethod.MOVE)
                downloadedCoverFront = true

                // This has to be read before the flag is cleared on the next line, otherwise the
                // result could never report that preview art was replaced.
                replacedPreviewArt = hasPreviewCover()
                setHasPreviewCover(false)
            } catch(ignore: IOException) {
                ignore.printStackTrace()
            }
        }

        // This is checked after the front cover attempt, so preview art is used only when no front
        // cover exists and the full cover download failed or had no URL.
        if (!hasFrontCover()) {
            val previewArtURL = coreSearchImages.getPreviewArtUrl()
            if (!TextUtils.isEmpty(previewArtURL)) {
                try {
                    val coverFile = CoverDownloader.downloadCover(previewArtURL, helper, 5)
                    // Preview art gets timestamp 0 instead of the "modified" attribute of
                    // "coverfront".
                    setFrontCoverFile(coverFile, true, 0L, helper, SetCoverMethod.MOVE)
                    setHasPreviewCover(true)
                    downloadedPreviewArt = true
                } catch (ignore: IOException) {
                    ignore.printStackTrace()
                }
            }
        }

        // The cursor is moved back to the bookmarked element before reading "coverback", so the
        // tag lookup starts from the comic element.
        mark.setCursorPosition()
        var downloadedBackCover = false
        if ((settings.shouldDownloadBackCovers()) && (!hasBackCover())) {
            val backCoverURL = VTDHelp.textForTag(navigator, "coverback")
            if (!TextUtils.isEmpty(backCoverURL)) {
                try {
                    val backCoverFile = CoverDownloader.downloadCover(backCoverURL, helper, 5)
                    setBackCoverFile(backCoverFile, true, helper, SetCoverMethod.MOVE)
                    downloadedBackCover = true
                } catch (ignore: IOException) {
                    ignore.printStackTrace()
                }
            }
        }

        mark.setCursorPosition()

        return ImageUpdateResult(downloadedCoverFront, downloadedBackCover, downloadedBackDrop, downloadedPreviewArt, replacedPreviewArt)
    }

    fun updateCreatorsFromCoreComicBookMark(mark: BookMark): Boolean {
        mark.setCursorPosition()
        val navigator = mark.getNav()

        VTDHelp.toFC(navigator, "mainsection")
        val oldCredits = getCreators()

        clearCreators()

        val newCredits = arrayListOf<CreatorRole>()

        if ((VTDHelp.toFC(navigator, "credits")) && (VTDHelp.toFC(navigator, "credit"))) {
            do {
                // This plays the same role as the character bookmark: the cursor must return to
                // this credit before moving to its next sibling.
                val creditBookMark = BookMark(navigator)
                val roleID = VTDHelp.textForTag(navigator, "roleid")
                val role = Role.roleForRoleIdentifier(roleID)
                // Credits with an unrecognised role id, no "person" child, or no display name are
                // dropped.
                if (role != null) {
                    if (VTDHelp.toFC(navigator, "person")) {
                        val name = VTDHelp.textForTag(navigator, "displayname")
                        val sortName = VTDHelp.textForTag(navigator, "sortname")
                        val intValue = VTDHelp.intForTag(navigator, "coreid")
                        if (name != null) {
                            val creator = CreatorRole(name, sortName, intValue, role, 0)
                            newCredits.add(creator)
                        }
                    }
                }
                creditBookMark.setCursorPosition()
            } while (VTDHelp.toNextSibling(navigator))
        }

        // The cursor is put back at the starting bookmark for the caller.
        mark.setCursorPosition()

        setCreators(newCredits)
        // As with characters, only the sizes are compared.
        return (oldCredits.size != newCredits.size)
    }

    override fun updateDataWithCollectibleInfoXml(context: Context, mark: BookMark, settings: CoreUpdateSettings,  parameters: CoreSearchParameters, prefs: Prefs, helper: FilePathHelper): Boolean {
        val navigator = VTDHelp.getNavigatorAtBookMark(mark)
        VTDHelp.toFC(navigator, "comiclist")
        VTDHelp.toFC(navigator, "comic")
        // This follows the same "comiclist"/"comic" path as the cover update before handing over.
        return updateWithCoreXml(context, BookMark(navigator), settings, parameters, prefs, helper)
    }

    override suspend fun updateSearchFields(forceUpdate: Boolean) {
        val searchFields = getSearchFields() ?: return

        // Using a set removes duplicate strings. HashSet does not keep insertion order, so the
        // order of lines in the search text is not stable.
        val searchItems = hashSetOf<String?>()

        val series = mSeries
        // Series with an id of 0 or below are skipped, and the display name is read from a fresh
        // database lookup.
        if ((series != null) && (series.id.toInt() > 0)) {
            try {
                val seriesDao = getMDatabase().getDaoForClass(Series::class.java)
                val series = seriesDao.queryForId(series.id) as Series?
                if ((series != null) && (!TextUtils.isEmpty(series.displayName))) {
                    searchItems.add(series.displayName)
                }
            } catch (e : SQLException) {
                e.printStackTrace()
            }
        }

        if (StringUtils.isNotEmpty(getTitle())) {
            searchItems.add(getTitle())
        }

        if (StringUtils.isNotEmpty(getCrossoverString())) {
            searchItems.add(getCrossoverString())
        }

        if (StringUtils.isNotEmpty(getStoryArcString())) {
            searchItems.add(getStoryArcString())
        }

        // The cached list is cleared so that getCreators() returns the current creators.
        mCredits = null
        for (credit in getCreators()) {
            val name = credit.getDisplayName()
            if (!TextUtils.isEmpty(name)) {
                searchItems.add(name)
            }
        }

        // The cached characters are cleared for the same reason before they are read.
        mCharacters = null
        for (character in getCharacters()) {
            if (!TextUtils.isEmpty(character.getRealName())) {
                searchItems.add(character.getRealName())
            }
            if (!TextUtils.isEmpty(character.getName())) {
                searchItems.add(character.getName())
            }
        }

        if (StringUtils.isNotEmpty(barcode)) {
            searchItems.add(barcode!!)
        }

        if (!TextUtils.isEmpty(getSeriesGroupString())) {
            searchItems.add(getSeriesGroupString())
        }

        searchItems.addAll(getTagsStringList())

        if (!TextUtils.isEmpty(getPlot())) {
            searchItems.add(getPlot())
        }

        if (!TextUtils.isEmpty(getNotes())) {
            searchItems.add(getNotes())
        }

        searchItems.addAll(getSearchableUdfStrings())

        // Newline-separated; null entries contribute an empty line
        val sb = StringBuilder()
        for ((index, item) in searchItems.withIndex()) {
            if (index > 0) {
                sb.append('\n')
            }
            if (item != null) {
                sb.append(item)
            }
        }

        // The search text is normalised before it is stored. A failed update only prints the stack
        // trace, so the stored search text can stay stale.
        searchFields.search = CLZStringUtils.normalizeForSearching(sb.toString())
        try {
            val searchFieldsDao = getMDatabase().getDaoForClass(SearchFields::class.java)
            searchFieldsDao.update(searchFields)
        } catch (e : SQLException) {
            e.printStackTrace()
        }
    }

    // Cover update settings for comics; this adds a backdrop flag to the front cover flag.
    class UpdateImageSettingsComics(downloadFrontCovers: Boolean, val downloadBackDrop : Boolean) : Collectible.UpdateImageSettings(downloadFrontCovers)
}
