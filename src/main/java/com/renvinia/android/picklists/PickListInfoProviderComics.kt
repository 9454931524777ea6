/*
 * Sets up the comics pick lists. Each companion-object value bundles an entity class, a singular
 * and a plural label, a lowercase key, and the list and detail fragment classes to open. The class
 * overrides three PickListInfoProvider properties with these shared values: a folder-to-info map,
 * the full list of infos, and an exceptions list. Because the map and both lists hold references
 * to the same companion objects, one info instance serves every folder mapped to it. Adding a pick
 * list takes a companion value, an entry in picklistInfoList, and one map entry for each folder
 * that should open it.
 */
package com.renvinia.android.picklists

import com.renvinia.android.FolderProviderComics
import com.renvinia.android.entity.Age
import com.renvinia.android.entity.Character
import com.renvinia.android.entity.Country
import com.renvinia.android.entity.CreditPerson
import com.renvinia.android.entity.Crossover
import com.renvinia.android.entity.Edition
import com.renvinia.android.entity.Format
import com.renvinia.android.entity.Genre
import com.renvinia.android.entity.GradingCompany
import com.renvinia.android.entity.Imprint
import com.renvinia.android.entity.KeyCategory
import com.renvinia.android.entity.Language
import com.renvinia.android.entity.Location
import com.renvinia.android.entity.Owner
import com.renvinia.android.entity.Publisher
import com.renvinia.android.entity.Series
import com.renvinia.android.entity.SeriesGroup
import com.renvinia.android.entity.SignedBy
import com.renvinia.android.entity.Store
import com.renvinia.android.entity.StoryArc
import com.renvinia.android.entity.Tag
import com.renvinia.android.folder.Folder
import com.renvinia.android.fragment.ManagePickListDetailDisplayNameFragment
import com.renvinia.android.fragment.ManagePickListDetailDisplaySortNamePersonFragment
import com.renvinia.android.fragment.ManagePickListDetailSeriesFragment
import com.renvinia.android.fragment.ManagePickListFragment
import com.renvinia.android.fragment.ManagePickListFragmentSortName
import com.renvinia.android.managepicklists.ManagePickListCharacterDetailFragment
import com.renvinia.android.managepicklists.ManagePickListCreatorDetailFragment
import com.renvinia.android.managepicklists.ManagePickListFragmentCharacter
import com.renvinia.android.managepicklists.ManagePickListFragmentCreator
import com.renvinia.android.pojo.ManagePickListInfo

/**
 * Adds no behaviour of its own. It only fills the abstract data of PickListInfoProvider, so any
 * lookup or removal logic lives in the base class and works on these values.
 */
class PickListInfoProviderComics : PickListInfoProvider() {

    /**
     * mapOf keeps insertion order, so iterating this map follows the order written here. Twenty
     * folders each get their own info. The remaining folders (all creators plus every credit role,
     * such as artist, inker and writer) all map to the single creatorPickListInfo instance, so
     * looking up writerFolder or coverInkerFolder returns the same object. If two keys here ever
     * compared equal, the later pair would silently replace the earlier one.
     */
    override val managePickListFolders: Map<Folder, ManagePickListInfo> = mapOf(
        FolderProviderComics.storeFolder to storePickListInfo,
        FolderProviderComics.seriesFolder to seriesPickListInfo,
        FolderProviderComics.seriesGroupFolder to seriesGroupPickListInfo,
        FolderProviderComics.formatFolder to formatPickListInfo,
        FolderProviderComics.publisherFolder to publisherPickListInfo,
        FolderProviderComics.ownerFolder to ownerPickListInfo,
        FolderProviderComics.storageBoxFolder to storageBoxPickListInfo,
        FolderProviderComics.tagsFolder to tagPickListInfo,
        FolderProviderComics.editionFolder to editionPickListInfo,
        FolderProviderComics.crossoverFolder to crossoverPickListInfo,
        FolderProviderComics.storyArcFolder to storyArcPickListInfo,
        FolderProviderComics.imprintFolder to imprintPickListInfo,
        FolderProviderComics.ageFolder to agePickListInfo,
        FolderProviderComics.signedByFolder to signedByPickListInfo,
        FolderProviderComics.gradingCompanyFolder to gradingCompanyPickListInfo,
        FolderProviderComics.genreFolder to genrePickListInfo,
        FolderProviderComics.languageFolder to languagePickListInfo,
        FolderProviderComics.countryFolder to countryPickListInfo,
        FolderProviderComics.keyCategory to keyCategoryPickListInfo,
        FolderProviderComics.characterFolder to characterPickListInfo,
        FolderProviderComics.allCreatorsFolder to creatorPickListInfo,
        FolderProviderComics.artistFolder to creatorPickListInfo,
        FolderProviderComics.coloristFolder to creatorPickListInfo,
        FolderProviderComics.coverArtistFolder to creatorPickListInfo,
        FolderProviderComics.coverColoristFolder to creatorPickListInfo,
        FolderProviderComics.coverInkerFolder to creatorPickListInfo,
        FolderProviderComics.coverPainterFolder to creatorPickListInfo,
        FolderProviderComics.coverPencillerFolder to creatorPickListInfo,
        FolderProviderComics.coverSeparatorFolder to creatorPickListInfo,
        FolderProviderComics.editorFolder to creatorPickListInfo,
        FolderProviderComics.editorInChiefFolder to creatorPickListInfo,
        FolderProviderComics.inkerFolder to creatorPickListInfo,
        FolderProviderComics.layoutsFolder to creatorPickListInfo,
        FolderProviderComics.lettererFolder to creatorPickListInfo,
        FolderProviderComics.painterFolder to creatorPickListInfo,
        FolderProviderComics.pencillerFolder to creatorPickListInfo,
        FolderProviderComics.plotterFolder to creatorPickListInfo,
        FolderProviderComics.scripterFolder to creatorPickListInfo,
        FolderProviderComics.separatorFolder to creatorPickListInfo,
        FolderProviderComics.translatorFolder to creatorPickListInfo,
        FolderProviderComics.writerFolder to creatorPickListInfo,
    )

    /**
     * Lists each distinct info exactly once, in the same order as each one's first appearance in
     * managePickListFolders. creatorPickListInfo appears a single time even though many folders
     * point to it, so this list has 21 entries while the map has many more. A new info must be
     * added here as well as to the map.
     */
    override val picklistInfoList: List<ManagePickListInfo> = listOf(
        storePickListInfo,
        seriesPickListInfo,
        seriesGroupPickListInfo,
        formatPickListInfo,
        publisherPickListInfo,
        ownerPickListInfo,
        storageBoxPickListInfo,
        tagPickListInfo,
        editionPickListInfo,
        crossoverPickListInfo,
        storyArcPickListInfo,
        imprintPickListInfo,
        agePickListInfo,
        signedByPickListInfo,
        gradingCompanyPickListInfo,
        genrePickListInfo,
        languagePickListInfo,
        countryPickListInfo,
        keyCategoryPickListInfo,
        characterPickListInfo,
        creatorPickListInfo,
    )

    /**
     * Holds only the grading-company info. Every other pick list, including the creator info
     * shared by all role folders, is absent from it.
     */
    override val removeUnusedExceptions: List<ManagePickListInfo> = listOf(
        gradingCompanyPickListInfo
    )

    /**
     * The companion object is initialized when the class is first loaded. That happens before any
     * instance property initializer runs, so the map and lists above can refer to these values
     * without seeing uninitialized references.
     */
    companion object {

        // Argument order is entity class, singular label, plural label, key, list fragment, detail
        // fragment, and an optional boolean. The key is the label lowercased with its spaces
        // removed. For example, "Purchase Store" drops the word "Purchase" and gives "store", and
        // "Story Arc" would give "storyarc". This entry uses the plain name pair of fragments
        // shared by most pick lists.
        val storePickListInfo = ManagePickListInfo(
            Store::class.java,
            "Purchase Store",
            "Purchase Stores",
            "store",
            ManagePickListFragment::class.java,
            ManagePickListDetailDisplayNameFragment::class.java
        )

        // Singular and plural labels are both "Series". It uses the sort-name list fragment with a
        // series-specific detail screen, and it passes true where the plain-name entries leave the
        // last argument at ManagePickListInfo's default.
        val seriesPickListInfo = ManagePickListInfo(
            Series::class.java,
            "Series",
            "Series",
            "series",
            ManagePickListFragmentSortName::class.java,
            ManagePickListDetailSeriesFragment::class.java,
            true
        )

        // Same plain-name fragment pair as storePickListInfo. Only the entity, labels and key
        // differ.
        val seriesGroupPickListInfo = ManagePickListInfo(
            SeriesGroup::class.java,
            "Series Group",
            "Series Groups",
            "seriesgroup",
            ManagePickListFragment::class.java,
            ManagePickListDetailDisplayNameFragment::class.java
        )

        val formatPickListInfo = ManagePickListInfo(
            Format::class.java,
            "Format",
            "Formats",
            "format",
            ManagePickListFragment::class.java,
            ManagePickListDetailDisplayNameFragment::class.java
        )

        val publisherPickListInfo = ManagePickListInfo(
            Publisher::class.java,
            "Publisher",
            "Publishers",
            "publisher",
            ManagePickListFragment::class.java,
            ManagePickListDetailDisplayNameFragment::class.java
        )

        val ownerPickListInfo = ManagePickListInfo(
            Owner::class.java,
            "Owner",
            "Owners",
            "owner",
            ManagePickListFragment::class.java,
            ManagePickListDetailDisplayNameFragment::class.java
        )

        // The entity class is Location, but the labels and key say storage box. Code that searches
        // by label or key will not find the word "location".
        val storageBoxPickListInfo = ManagePickListInfo(
            Location::class.java,
            "Storage Box",
            "Storage Boxes",
            "storagebox",
            ManagePickListFragment::class.java,
            ManagePickListDetailDisplayNameFragment::class.java
        )

        val tagPickListInfo = ManagePickListInfo(
            Tag::class.java,
            "Tag",
            "Tags",
            "tag",
            ManagePickListFragment::class.java,
            ManagePickListDetailDisplayNameFragment::class.java
        )

        // It is backed by the Edition entity but labelled and keyed as variant description. The
        // key "variantdescription" follows the label, not the class name.
        val editionPickListInfo = ManagePickListInfo(
            Edition::class.java,
            "Variant Description",
            "Variant Descriptions",
            "variantdescription",
            ManagePickListFragment::class.java,
            ManagePickListDetailDisplayNameFragment::class.java
        )

        val crossoverPickListInfo = ManagePickListInfo(
            Crossover::class.java,
            "Crossover",
            "Crossovers",
            "crossover",
            ManagePickListFragment::class.java,
            ManagePickListDetailDisplayNameFragment::class.java
        )

        val storyArcPickListInfo = ManagePickListInfo(
            StoryArc::class.java,
            "Story Arc",
            "Story Arcs",
            "storyarc",
            ManagePickListFragment::class.java,
            ManagePickListDetailDisplayNameFragment::class.java
        )

        val imprintPickListInfo = ManagePickListInfo(
            Imprint::class.java,
            "Imprint",
            "Imprints",
            "imprint",
            ManagePickListFragment::class.java,
            ManagePickListDetailDisplayNameFragment::class.java
        )

        val agePickListInfo = ManagePickListInfo(
            Age::class.java,
            "Age",
            "Ages",
            "age",
            ManagePickListFragment::class.java,
            ManagePickListDetailDisplayNameFragment::class.java
        )

        // Singular and plural labels are identical. It shares the sort-name list fragment with
        // series but pairs it with a person-style sort-name detail fragment, and it passes true
        // like the other non-plain entries.
        val signedByPickListInfo = ManagePickListInfo(
            SignedBy::class.java,
            "Signed By",
            "Signed By",
            "signedby",
            ManagePickListFragmentSortName::class.java,
            ManagePickListDetailDisplaySortNamePersonFragment::class.java,
            true
        )

        // This is the one info that removeUnusedExceptions refers to. Renaming or replacing this
        // value means updating that list as well.
        val gradingCompanyPickListInfo = ManagePickListInfo(
            GradingCompany::class.java,
            "Grading Company",
            "Grading Companies",
            "gradingcompany",
            ManagePickListFragment::class.java,
            ManagePickListDetailDisplayNameFragment::class.java
        )

        val genrePickListInfo = ManagePickListInfo(
            Genre::class.java,
            "Genre",
            "Genres",
            "genre",
            ManagePickListFragment::class.java,
            ManagePickListDetailDisplayNameFragment::class.java
        )

        val languagePickListInfo = ManagePickListInfo(
            Language::class.java,
            "Language",
            "Languages",
            "language",
            ManagePickListFragment::class.java,
            ManagePickListDetailDisplayNameFragment::class.java
        )

        val countryPickListInfo = ManagePickListInfo(
            Country::class.java,
            "Country",
            "Countries",
            "country",
            ManagePickListFragment::class.java,
            ManagePickListDetailDisplayNameFragment::class.java
        )

        val keyCategoryPickListInfo = ManagePickListInfo(
            KeyCategory::class.java,
            "Key Category",
            "Key Categories",
            "keycategory",
            ManagePickListFragment::class.java,
            ManagePickListDetailDisplayNameFragment::class.java
        )

        // It uses its own character list and detail fragments, not the generic ones, and passes
        // true. Three other entries pass true as well: series, signed by and creator.
        val characterPickListInfo = ManagePickListInfo(
            Character::class.java,
            "Character",
            "Characters",
            "character",
            ManagePickListFragmentCharacter::class.java,
            ManagePickListCharacterDetailFragment::class.java,
            true
        )

        // A single instance backs the all-creators folder and every credit-role folder in
        // managePickListFolders. Any change to its labels, key or fragments therefore shows up
        // under every role, and it counts only once in picklistInfoList.
        val creatorPickListInfo = ManagePickListInfo(
            CreditPerson::class.java,
            "Creator",
            "Creators",
            "creator",
            ManagePickListFragmentCreator::class.java,
            ManagePickListCreatorDetailFragment::class.java,
            true
        )

    }

}
