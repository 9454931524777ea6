/*
 * Defines the comic collection's catalogue of grouping folders and hands chosen subsets of it to
 * the FolderProvider base class through overridden properties. Every folder is built once in the
 * companion object, so each FolderProviderComics instance shares the same folder objects. The
 * instance lists (default set, sort-title set, sort-name set, static list and most-popular list)
 * refer to those objects rather than building copies. An object such as seriesFolder is therefore
 * the same instance in every list that contains it. Folders are built from data columns, lookup
 * entities, credit roles or date parts.
 */
package com.renvinia.android

import com.renvinia.android.database.Database
import com.renvinia.android.database.DateFolderMode
import com.renvinia.android.entity.Age
import com.renvinia.android.entity.Color
import com.renvinia.android.entity.Country
import com.renvinia.android.entity.Crossover
import com.renvinia.android.entity.Edition
import com.renvinia.android.entity.Format
import com.renvinia.android.entity.Genre
import com.renvinia.android.entity.GradingCompany
import com.renvinia.android.entity.Imprint
import com.renvinia.android.entity.KeyCategory
import com.renvinia.android.entity.Language
import com.renvinia.android.entity.LoanV2
import com.renvinia.android.entity.LoanerV2
import com.renvinia.android.entity.Location
import com.renvinia.android.entity.Owner
import com.renvinia.android.entity.Publisher
import com.renvinia.android.entity.SeriesGroup
import com.renvinia.android.entity.SignedBy
import com.renvinia.android.entity.Store
import com.renvinia.android.entity.StoryArc
import com.renvinia.android.entity.Tag
import com.renvinia.android.entity.manytomany.ComicGenre
import com.renvinia.android.entity.manytomany.ComicKeyCategory
import com.renvinia.android.entity.manytomany.ComicSignedBy
import com.renvinia.android.entity.manytomany.ComicTag
import com.renvinia.android.enums.Role
import com.renvinia.android.folder.CharacterFolder
import com.renvinia.android.folder.CollectionStatusFolder
import com.renvinia.android.folder.CreditFolder
import com.renvinia.android.folder.CustomLabelFolder
import com.renvinia.android.folder.DBFieldBooleanFolder
import com.renvinia.android.folder.DBFieldDateFolder
import com.renvinia.android.folder.DBFieldIntegerFolder
import com.renvinia.android.folder.DBFieldTimestampDateFolder
import com.renvinia.android.folder.Folder
import com.renvinia.android.folder.GradeFolder
import com.renvinia.android.folder.KeyFolder
import com.renvinia.android.folder.LoanerFolder
import com.renvinia.android.folder.LookupItemFolder
import com.renvinia.android.folder.ManyToManyExistsFolder
import com.renvinia.android.folder.PageQualityFolder
import com.renvinia.android.folder.RawSlabbedFolder
import com.renvinia.android.folder.RolesFolder
import com.renvinia.android.folder.SeriesFolder
import com.renvinia.android.folder.SlabLabelFolder
import com.renvinia.android.roboguice.FolderProvider
import com.google.inject.Inject
import com.google.inject.Injector

/**
 * The database is only forwarded to the FolderProvider constructor; the folder definitions
 * themselves do not depend on it.
 */
class FolderProviderComics(database: Database) : FolderProvider(database) {

  /**
   * Guice sets this field after construction; because it is lateinit, reading it before injection
   * has run throws UninitializedPropertyAccessException.
   */
  @Inject
  lateinit var mInjector: Injector

  /**
   * Companion values are created once, when the companion is first used, and the overridden
   * properties below collect them. Across every folder here, the first argument is a short key and
   * all 76 keys are distinct. Most constructors then take a singular and a plural display label.
   */
  companion object {

    val seriesFolder = SeriesFolder("series", "Series", "Series")

    /**
     * After the key and labels, each LookupItemFolder receives a column-like name and an entity
     * class from the entity package; here the key and that name are both "publisher".
     */
    val publisherFolder = LookupItemFolder(
      "publisher",
      "Publisher",
      "Publishers",
      "publisher",
      Publisher::class.java
    )

    val imprintFolder = LookupItemFolder("imprint", "Imprint", "Imprints",
      "imprint", Imprint::class.java)

    val collectionStatusFolder =
      CollectionStatusFolder("CollectionStatus", "Collection Status", "Collection Statuses")

    val formatFolder = LookupItemFolder(
      "format", "Format", "Formats",
      "format", Format::class.java)

    val myRatingFolder =
      DBFieldIntegerFolder("myrating", "My Rating", "My Ratings", "myrating", false, "Unrated")

    /**
     * Here the labels ("Storage Box") differ from both the key and the name "location" and from
     * the entity class Location, so renaming the label does not touch the other three.
     */
    val storageBoxFolder = LookupItemFolder(
      "location",
      "Storage Box",
      "Storage Boxes",
      "location",
      Location::class.java
    )

    val gradeFolder = GradeFolder("grade", "Grade", "Grades")

    val rawSlabbedFolder =
      RawSlabbedFolder("rawslabbed", "Raw / Slabbed", "Raw / Slabbed", "isSlabbed")

    /**
     * This lookup also passes a class from the manytomany package, as do tagsFolder, genreFolder
     * and keyCategory; the other lookup folders pass only one entity class.
     */
    val signedByFolder = LookupItemFolder(
      "signedby",
      "Signed By",
      "Signed By",
      "signedby",
      SignedBy::class.java, ComicSignedBy::class.java
    )

    val gradingCompanyFolder = LookupItemFolder(
      "gradingcompany",
      "Grading Company",
      "Grading Companies",
      "gradingcompany",
      GradingCompany::class.java
    )

    val keyComicFolder = KeyFolder("keycomic", "Key Type", "Key Types")

    val tagsFolder = LookupItemFolder("tags", "Tag", "Tags", "tag",
      Tag::class.java, ComicTag::class.java)

    val ownerFolder = LookupItemFolder("owner", "Owner", "Owners", "owner", Owner::class.java)

    val seriesGroupFolder = LookupItemFolder("seriesgroup", "Series Group", "Series Groups", "seriesgroup", SeriesGroup::class.java)

    val storeFolder = LookupItemFolder("store", "Purchase Store", "Purchase Stores", "store", Store::class.java)

    val ageFolder = LookupItemFolder("age", "Age", "Ages", "age", Age::class.java)

    val colorFolder = LookupItemFolder("color", "Color", "Colors", "color", Color::class.java)

    val countryFolder = LookupItemFolder("country", "Country", "Countries", "country", Country::class.java)

    val crossoverFolder = LookupItemFolder("crossover", "Crossover", "Crossovers", "crossover", Crossover::class.java)

    /**
     * The key, name and entity stay "edition"/Edition while the user-facing labels read "Variant
     * Description".
     */
    val editionFolder = LookupItemFolder("edition", "Variant Description", "Variant Descriptions", "edition", Edition::class.java)

    val genreFolder = LookupItemFolder("genre", "Genre", "Genres", "genre", Genre::class.java, ComicGenre::class.java)

    val languageFolder = LookupItemFolder("language", "Language", "Languages", "language", Language::class.java)

    val storyArcFolder = LookupItemFolder("storyarc", "Story Arc", "Story Arcs", "storyarc", StoryArc::class.java)

    /**
     * Each of the two labels, "Read" and "Not Read", is followed by its own short string argument,
     * and the column name "readit" is shared with the key.
     */
    val readItFolder = DBFieldBooleanFolder("readit", "Read", "Read", "readit", "Read", "a", "Not Read", "b")

    /**
     * Unlike the lookup folders, this one gets two entity classes (LoanV2 and LoanerV2) and no
     * column name.
     */
    val loanerFolder = LoanerFolder("loaner", "Loaner", "Loaners", LoanV2::class.java, LoanerV2::class.java)

    /**
     * run simply evaluates its block and yields the constructed folder, so these wrapped
     * declarations produce the same value as the unwrapped DBFieldDateFolder calls used for the
     * sold and last-bagged dates. Each date group names three separate year, month and day
     * columns, and the three folders in a group differ only in key, labels and DateFolderMode
     * (YEAR, YEAR_MONTH, YEAR_MONTH_DAY).
     */
    val coverDateYearFolder : DBFieldDateFolder = run {
      DBFieldDateFolder("coverdateyear", "Cover Year", "Cover Years",
        "publicationDateYear", "publicationDateMonth", "publicationDateDay", DateFolderMode.YEAR);
    }

    val coverDateMonthFolder : DBFieldDateFolder = run {
      DBFieldDateFolder("coverdatemonth", "Cover Month", "Cover Months",
        "publicationDateYear", "publicationDateMonth", "publicationDateDay", DateFolderMode.YEAR_MONTH);
    }

    val coverDateFolder : DBFieldDateFolder = run {
      DBFieldDateFolder("coverdate", "Cover Date", "Cover Dates",
        "publicationDateYear", "publicationDateMonth", "publicationDateDay", DateFolderMode.YEAR_MONTH_DAY);
    }

    val releaseDateYearFolder : DBFieldDateFolder = run {
      DBFieldDateFolder("releasedateyear", "Release Year", "Release Years",
        "releaseDateYear", "releaseDateMonth", "releaseDateDay", DateFolderMode.YEAR);
    }

    val releaseDateMonthFolder : DBFieldDateFolder = run {
      DBFieldDateFolder("releasedatemonth", "Release Month", "Release Months",
        "releaseDateYear", "releaseDateMonth", "releaseDateDay", DateFolderMode.YEAR_MONTH);
    }

    val releaseDateFolder : DBFieldDateFolder = run {
      DBFieldDateFolder("releasedate", "Release Date", "Release Dates",
        "releaseDateYear", "releaseDateMonth", "releaseDateDay", DateFolderMode.YEAR_MONTH_DAY);
    }

    val readDateYearFolder : DBFieldDateFolder = run {
      DBFieldDateFolder("readdateyear", "Read Year", "Read Years",
        "readDateYear", "readDateMonth", "readDateDay", DateFolderMode.YEAR);
    }

    val readDateMonthFolder : DBFieldDateFolder = run {
      DBFieldDateFolder("readdatemonth", "Read Month", "Read Months",
        "readDateYear", "readDateMonth", "readDateDay", DateFolderMode.YEAR_MONTH);
    }

    val readDateFolder : DBFieldDateFolder = run {
      DBFieldDateFolder("readdate", "Read Date", "Read Dates",
        "readDateYear", "readDateMonth", "readDateDay", DateFolderMode.YEAR_MONTH_DAY);
    }

    /**
     * The year-mode key here is "purchasedate" with no year suffix, while the day-mode key is
     * "purchasedatedate"; a lookup by "purchasedate" therefore finds the year folder.
     */
    val purchaseDateYearFolder : DBFieldDateFolder = run {
      DBFieldDateFolder("purchasedate", "Purchase Year", "Purchase Years",
        "purchaseDateYear", "purchaseDateMonth", "purchaseDateDay", DateFolderMode.YEAR);
    }

    val purchaseDateMonthFolder : DBFieldDateFolder = run {
      DBFieldDateFolder("purchasedatemonth", "Purchase Month", "Purchase Months",
        "purchaseDateYear", "purchaseDateMonth", "purchaseDateDay", DateFolderMode.YEAR_MONTH);
    }

    val purchaseDateFolder : DBFieldDateFolder = run {
      DBFieldDateFolder("purchasedatedate", "Purchase Date", "Purchase Dates",
        "purchaseDateYear", "purchaseDateMonth", "purchaseDateDay", DateFolderMode.YEAR_MONTH_DAY);
    }

    /**
     * The last argument is null where every other CreditFolder passes a single Role, and its first
     * label differs from its singular label ("All Creators" versus "Creator").
     */
    val allCreatorsFolder       = CreditFolder("all_creators", "All Creators", "Creator", "Creators", null)

    val artistFolder            = CreditFolder("artist", "Artist", "Artist", "Artists", Role.ARTIST)

    val coloristFolder          = CreditFolder("colorist", "Colorist", "Colorist", "Colorists", Role.COLORIST)

    /**
     * The key and labels say cover artist, but the role passed is Role.COVERDESIGNER, so the key
     * and role names do not match here.
     */
    val coverArtistFolder       = CreditFolder("coverartist", "Cover Artist", "Cover Artist", "Cover Artists", Role.COVERDESIGNER)

    val coverColoristFolder       = CreditFolder("covercolorist", "Cover Colorist", "Cover Colorist", "Cover Colorists", Role.COVERCOLORIST)

    val coverInkerFolder       = CreditFolder("coverinker", "Cover Inker", "Cover Inker", "Cover Inkers", Role.COVERINKER)

    val coverPainterFolder       = CreditFolder("coverpainter", "Cover Painter", "Cover Painter", "Cover Painters", Role.COVERPAINTER)

    val coverPencillerFolder       = CreditFolder("coverpenciller", "Cover Penciller", "Cover Penciller", "Cover Pencillers", Role.COVERPENCILER)

    val coverSeparatorFolder       = CreditFolder("coverseparator", "Cover Separator", "Cover Separator", "Cover Separators", Role.COVERSEPARATOR)

    val editorFolder            = CreditFolder("editor", "Editor", "Editor", "Editors", Role.EDITOR)

    val editorInChiefFolder     = CreditFolder("editorinchief", "Editor in Chief", "Editor in Chief", "Editors in Chief", Role.EDITORINCHIEF)

    val inkerFolder             = CreditFolder("inker", "Inker", "Inker", "Inkers", Role.INKER)

    val layoutsFolder           = CreditFolder("layouts", "Layouts", "Layouts", "Layouts", Role.LAYOUTS)

    val lettererFolder          = CreditFolder("letterer", "Letterer", "Letterer", "Letterers", Role.LETTERER)

    val painterFolder           = CreditFolder("painter", "Painter", "Painter", "Painters", Role.PAINTER)

    val pencillerFolder         = CreditFolder("penciller", "Penciller", "Penciller", "Pencillers", Role.PENCILER)

    val plotterFolder           = CreditFolder("plotter", "Plotter", "Plotter", "Plotters", Role.PLOTTER)

    val scripterFolder          = CreditFolder("scripter", "Scripter", "Scripter", "Scripters", Role.SCRIPTER)

    val separatorFolder         = CreditFolder("separator", "Separator", "Separator", "Separators", Role.SEPARATOR)

    val translatorFolder        = CreditFolder("translator", "Translator", "Translator", "Translators", Role.TRANSLATOR)

    val writerFolder            = CreditFolder("writer", "Writer", "Writer", "Writers", Role.WRITER)

    val characterFolder            = CharacterFolder("characters", "Characters", "Characters")

    /**
     * The same key pattern as the purchase dates applies: "datesold" is the year folder, and
     * "datesolddate" is the full-date folder.
     */
    val soldDateYear            = DBFieldDateFolder("datesold", "Sold Year", "Sold Years",
      "soldDateYear", "soldDateMonth", "soldDateDay", DateFolderMode.YEAR)

    val soldDateMonth            = DBFieldDateFolder("datesoldmonth", "Sold Month", "Sold Months",
      "soldDateYear", "soldDateMonth", "soldDateDay", DateFolderMode.YEAR_MONTH);

    val soldDate            = DBFieldDateFolder("datesolddate", "Date Sold", "Dates Sold",
      "soldDateYear", "soldDateMonth", "soldDateDay", DateFolderMode.YEAR_MONTH_DAY);

    /**
     * "lastbaggeddate" is the year-mode key; the month and full-date folders append "month" and
     * "date". The full-date folder's plural label repeats the singular label.
     */
    val lastBaggedDateYear      = DBFieldDateFolder("lastbaggeddate",
      "Last Bag/Board Year", "Last Bag/Board Years",
      "lastBaggedDateYear", "lastBaggedDateMonth", "lastBaggedDateDay",
      DateFolderMode.YEAR
    )

    val lastBaggedDateMonth     = DBFieldDateFolder("lastbaggeddatemonth",
      "Last Bag/Board Month", "Last Bag/Board Months",
      "lastBaggedDateYear", "lastBaggedDateMonth", "lastBaggedDateDay",
      DateFolderMode.YEAR_MONTH
    )

    val lastBaggedDate          = DBFieldDateFolder("lastbaggeddatedate",
      "Last Bag/Board Date", "Last Bag/Board Date",
      "lastBaggedDateYear", "lastBaggedDateMonth", "lastBaggedDateDay",
      DateFolderMode.YEAR_MONTH_DAY
    )

    val keyCategory             = LookupItemFolder("keycategory", "Key Category",
      "Key Categories",
      "keycategory", KeyCategory::class.java, ComicKeyCategory::class.java)

    /**
     * These three folders read a single column, dateAdded, instead of separate year, month and day
     * columns, and vary only by DateFolderMode.
     */
    val addedYearFolder         = DBFieldTimestampDateFolder("addedyear", "Added Year", "Added Years", "dateAdded", DateFolderMode.YEAR)
    val addedMonthFolder        = DBFieldTimestampDateFolder("addedmonth", "Added Month", "Added Months", "dateAdded", DateFolderMode.YEAR_MONTH)
    val addedDateFolder         = DBFieldTimestampDateFolder("addeddate", "Added Date", "Added Dates", "dateAdded", DateFolderMode.YEAR_MONTH_DAY)

    /**
     * This folder refers to the same ComicSignedBy class as signedByFolder, adds the qualified
     * name "comicsignedby.id", and supplies the two labels "Signed" and "Not Signed".
     */
    val signedFolder           = ManyToManyExistsFolder("signed", "Signed", "Signed", ComicSignedBy::class.java, "comicsignedby.id", "Signed", "Not Signed")

    val slabLabelFolder        = SlabLabelFolder("labeltype", "Label Type", "Label Types")
    val pageQualityFolder      = PageQualityFolder("pagequality", "Page Quality", "Page Quality")
    val customLabelFolder      = CustomLabelFolder("customlabel", "Custom Label", "Custom Labels")

    /**
     * These take group constants (Role.ARTIST_ROLES, Role.WRITER_ROLES) rather than one Role as
     * the CreditFolders do.
     */
    val allArtistsFolder        = RolesFolder("allartists", "All Artists", "Artist", "Artists", Role.ARTIST_ROLES)
    val allWritersFolder        = RolesFolder("allwriters", "All Writers", "Writer", "Writers", Role.WRITER_ROLES)
  }

  /**
   * The getter calls listOf on every read, so each access returns a new one-element list holding
   * the shared seriesFolder.
   */
  override val defaultFolderSet: List<Folder>
    get() {
    return listOf<Folder>(seriesFolder)
  }

  /**
   * The element type is narrowed to SeriesFolder, and the set is built once per instance from the
   * shared companion object.
   */
  override val sortTitleFolders: Set<SeriesFolder> = setOf(seriesFolder)

  /**
   * Holds all 21 CreditFolders (allCreatorsFolder included) plus the two RolesFolders, 23 in
   * total; characterFolder and all other folder kinds are not members. A new credit or roles
   * folder is in this set only if it is added here as well as in staticFolders.
   */
  override val sortNameFolders: Set<Folder> = setOf(allCreatorsFolder,
    artistFolder,
    coloristFolder,
    coverArtistFolder,
    coverColoristFolder,
    coverInkerFolder,
    coverPainterFolder,
    coverPencillerFolder,
    coverSeparatorFolder,
    editorFolder,
    editorInChiefFolder,
    inkerFolder,
    layoutsFolder,
    lettererFolder,
    painterFolder,
    pencillerFolder,
    plotterFolder,
    scripterFolder,
    separatorFolder,
    translatorFolder,
    writerFolder,
    allArtistsFolder,
    allWritersFolder
  )

  /**
   * Lists every folder declared in the companion exactly once, 76 entries grouped by kind, and
   * keeps this order because it is a List. A folder added to the companion appears here only if it
   * is also added to this list.
   */
  override val staticFolders: List<Folder>  = listOf(
    seriesFolder,
    publisherFolder,
    imprintFolder,
    collectionStatusFolder,
    formatFolder,
    myRatingFolder,
    storageBoxFolder,
    gradeFolder,
    rawSlabbedFolder,
    signedByFolder,
    gradingCompanyFolder,
    keyComicFolder,
    tagsFolder,
    ownerFolder,
    seriesGroupFolder,
    storeFolder,
    ageFolder,
    colorFolder,
    countryFolder,
    crossoverFolder,
    editionFolder,
    genreFolder,
    languageFolder,
    storyArcFolder,
    readItFolder,
    loanerFolder,

    coverDateYearFolder,
    coverDateMonthFolder,
    coverDateFolder,

    releaseDateYearFolder,
    releaseDateMonthFolder,
    releaseDateFolder,

    readDateYearFolder,
    readDateMonthFolder,
    readDateFolder,

    purchaseDateYearFolder,
    purchaseDateMonthFolder,
    purchaseDateFolder,

    allCreatorsFolder,
    artistFolder,
    coloristFolder,
    coverArtistFolder,
    coverColoristFolder,
    coverInkerFolder,
    coverPainterFolder,
    coverPencillerFolder,
    coverSeparatorFolder,
    editorFolder,
    editorInChiefFolder,
    inkerFolder,
    layoutsFolder,
    lettererFolder,
    painterFolder,
    pencillerFolder,
    plotterFolder,
    scripterFolder,
    separatorFolder,
    translatorFolder,
    writerFolder,
    characterFolder,

    soldDateYear,
    soldDateMonth,
    soldDate,

    lastBaggedDateYear,
    lastBaggedDateMonth,
    lastBaggedDate,

    keyCategory,

    addedYearFolder,
    addedMonthFolder,
    addedDateFolder,

    signedFolder,

    slabLabelFolder,
    pageQualityFolder,
    customLabelFolder,
    allArtistsFolder,
    allWritersFolder
  )

  /**
   * Three entries, all also in staticFolders: storage box, cover artist and series, in that order.
   */
  override val mostPopularFolders: List<Folder> = listOf(
    storageBoxFolder,
    coverArtistFolder,
    seriesFolder)
}
