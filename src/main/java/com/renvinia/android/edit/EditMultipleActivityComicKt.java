/*
 * Holds one shared, package-visible constant per comic field that can be bulk-edited. Plain
 * options are built from a shown title and a key string. Creator options are built from a Role,
 * whose display name and identifier give the title and key. Every constant is created once at
 * class load and never reassigned, so all code in the package reads the same instances.
 */
package com.renvinia.android.edit;

import com.renvinia.android.enums.Role;

/**
 * Only static fields, with no instance state and no methods, so the class acts purely as a holder.
 */
public final class EditMultipleActivityComicKt {
    
    /**
     * Every plain option has no custom field (null); a new entry should match that unless it
     * is meant to behave differently.
     */
    static final EditMultipleOption editOptionSeries = new EditMultipleOption("Series", "series", null);
    /**
     * The first string is the shown title and the second the key; most keys are the title
     * lowercased with spaces removed, so 'Issue Number' becomes 'issuenumber'.
     */
    static final EditMultipleOption editOptionIssueNumber = new EditMultipleOption("Issue Number", "issuenumber", null);
    static final EditMultipleOption editOptionVariant = new EditMultipleOption("Variant", "variant", null);
    static final EditMultipleOption editOptionVariantDescription = new EditMultipleOption("Variant Description", "variantdescription", null);
    static final EditMultipleOption editOptionCrossover = new EditMultipleOption("Crossover", "crossover", null);
    static final EditMultipleOption editOptionStoryArc = new EditMultipleOption("Story Arc", "storyarc", null);
    static final EditMultipleOption editOptionTitle = new EditMultipleOption("Title", "title", null);
    static final EditMultipleOption editOptionCoverDate = new EditMultipleOption("Cover Date", "coverdate", null);
    static final EditMultipleOption editOptionReleaseDate = new EditMultipleOption("Release Date", "releasedate", null);
    static final EditMultipleOption editOptionPublisher = new EditMultipleOption("Publisher", "publisher", null);
    static final EditMultipleOption editOptionImprint = new EditMultipleOption("Imprint", "imprint", null);
    static final EditMultipleOption editOptionBarcode = new EditMultipleOption("Barcode", "barcode", null);
    static final EditMultipleOption editOptionFormat = new EditMultipleOption("Format", "format", null);
    static final EditMultipleOption editOptionSeriesGroup = new EditMultipleOption("Series Group", "seriesgroup", null);
    static final EditMultipleOption editOptionAge = new EditMultipleOption("Age", "age", null);
    static final EditMultipleOption editOptionGenre = new EditMultipleOption("Genre", "genre", null);
    static final EditMultipleOption editOptionNumberOfPages = new EditMultipleOption("Number of Pages", "numberofpages", null);
    static final EditMultipleOption editOptionCountry = new EditMultipleOption("Country", "country", null);
    static final EditMultipleOption editOptionLanguage = new EditMultipleOption("Language", "language", null);
    static final EditMultipleOption editOptionPlot = new EditMultipleOption("Plot", "plot", null);
    static final EditMultipleOption editOptionIndex = new EditMultipleOption("Index", "index", null);
    /**
     * This key keeps its capital S ('collectionStatus'), so it is not simply the lowercased title
     * with spaces removed like its neighbours.
     */
    static final EditMultipleOption editOptionCollectionStatus = new EditMultipleOption("Collection Status", "collectionStatus", null);
    static final EditMultipleOption editOptionMyRating = new EditMultipleOption("My Rating", "myrating", null);
    /**
     * The title 'Read' differs from the key 'readit', so neither can be derived from the other.
     */
    static final EditMultipleOption editOptionReadIt = new EditMultipleOption("Read", "readit", null);
    static final EditMultipleOption editOptionReadDate = new EditMultipleOption("Read Date", "readdate", null);
    static final EditMultipleOption editOptionOwner = new EditMultipleOption("Owner", "owner", null);
    static final EditMultipleOption editOptionQuantity = new EditMultipleOption("Quantity", "quantity", null);
    static final EditMultipleOption editOptionStorageBox = new EditMultipleOption("Storage Box", "storagebox", null);
    static final EditMultipleOption editOptionTag = new EditMultipleOption("Tag", "tag", null);
    static final EditMultipleOption editOptionNotes = new EditMultipleOption("Notes", "notes", null);
    static final EditMultipleOption editOptionGrade = new EditMultipleOption("Grade", "grade", null);
    /**
     * Shown as 'My Value' but keyed 'value'; the 'My' prefix is left out of the key, unlike
     * 'myrating' above.
     */
    static final EditMultipleOption editOptionValue = new EditMultipleOption("My Value", "value", null);
    static final EditMultipleOption editOptionGraderNotes = new EditMultipleOption("Grader Notes", "gradernotes", null);
    static final EditMultipleOption editOptionGradingCompany = new EditMultipleOption("Grading Company", "gradingcompany", null);
    /**
     * The slash and spaces in 'Raw / Slabbed' are dropped, giving the key 'rawslabbed'.
     */
    static final EditMultipleOption editOptionRawSlabbed = new EditMultipleOption("Raw / Slabbed", "rawslabbed", null);
    static final EditMultipleOption editOptionKeyComic = new EditMultipleOption("Key Comic", "keycomic", null);
    static final EditMultipleOption editOptionKeyReason = new EditMultipleOption("Key Reason", "keyreason", null);
    static final EditMultipleOption editOptionSignedBy = new EditMultipleOption("Signed By", "signedby", null);
    static final EditMultipleOption editOptionCoverPrice = new EditMultipleOption("Cover Price", "coverprice", null);
    static final EditMultipleOption editOptionPurchasePrice = new EditMultipleOption("Purchase Price", "purchaseprice", null);
    /**
     * Shown as 'Purchase Store' but keyed just 'store', unlike 'purchaseprice' and 'purchasedate'.
     */
    static final EditMultipleOption editOptionStore = new EditMultipleOption("Purchase Store", "store", null);
    static final EditMultipleOption editOptionPurchaseDate = new EditMultipleOption("Purchase Date", "purchasedate", null);
    static final EditMultipleOption editOptionPriceSold = new EditMultipleOption("Price Sold", "pricesold", null);
    static final EditMultipleOption editOptionSlabCertificationNumber = new EditMultipleOption("Slab Certification Number", "slabcertificationnumber", null);
    /**
     * The title 'Last Bag/Board Date' maps to the key 'lastbaggeddate'; the slash and the board
     * wording do not appear in the key.
     */
    static final EditMultipleOption editOptionLastBaggedDate = new EditMultipleOption("Last Bag/Board Date", "lastbaggeddate", null);
    static final EditMultipleOption editOptionSubtitle = new EditMultipleOption("Subtitle", "subtitle", null);
    /**
     * The field name says SoldDate, but the title is 'Date Sold' and the key 'datesold' follows
     * the title's word order.
     */
    static final EditMultipleOption editOptionSoldDate = new EditMultipleOption("Date Sold", "datesold", null);
    static final EditMultipleOption editOptionKeyCategories = new EditMultipleOption("Key Categories", "keycategories", null);
    static final EditMultipleOption editOptionFrontCover = new EditMultipleOption("Front Cover", "frontcover", null);
    static final EditMultipleOption editOptionBackCover = new EditMultipleOption("Back Cover", "backcover", null);
    /**
     * The field name says SlabLabel, while both title and key use the label-type wording.
     */
    static final EditMultipleOption editOptionSlabLabel = new EditMultipleOption("Label Type", "labeltype", null);
    static final EditMultipleOption editOptionPageQuality = new EditMultipleOption("Page Quality", "pagequality", null);
    static final EditMultipleOption editOptionCustomLabel = new EditMultipleOption("Custom Label", "customlabel", null);
    /**
     * From here each creator option takes its title and key from its Role, so no strings here need
     * keeping in step; changing a role's display name changes the option's title.
     */
    static final EditMultipleOptionCreator editOptionWriter = new EditMultipleOptionCreator(Role.WRITER);
    static final EditMultipleOptionCreator editOptionArtist = new EditMultipleOptionCreator(Role.ARTIST);
    static final EditMultipleOptionCreator editOptionCoverDesigner = new EditMultipleOptionCreator(Role.COVERDESIGNER);
    static final EditMultipleOptionCreator editOptionCoverPenciler = new EditMultipleOptionCreator(Role.COVERPENCILER);
    static final EditMultipleOptionCreator editOptionCoverPainter = new EditMultipleOptionCreator(Role.COVERPAINTER);
    static final EditMultipleOptionCreator editOptionCoverInker = new EditMultipleOptionCreator(Role.COVERINKER);
    static final EditMultipleOptionCreator editOptionCoverColorist = new EditMultipleOptionCreator(Role.COVERCOLORIST);
    static final EditMultipleOptionCreator editOptionCoverSeparator = new EditMultipleOptionCreator(Role.COVERSEPARATOR);
    static final EditMultipleOptionCreator editOptionPenciler = new EditMultipleOptionCreator(Role.PENCILER);
    static final EditMultipleOptionCreator editOptionInker = new EditMultipleOptionCreator(Role.INKER);
    static final EditMultipleOptionCreator editOptionColorist = new EditMultipleOptionCreator(Role.COLORIST);
    static final EditMultipleOptionCreator editOptionPainter = new EditMultipleOptionCreator(Role.PAINTER);
    static final EditMultipleOptionCreator editOptionLetterer = new EditMultipleOptionCreator(Role.LETTERER);
    static final EditMultipleOptionCreator editOptionSeparator = new EditMultipleOptionCreator(Role.SEPARATOR);
    static final EditMultipleOptionCreator editOptionLayouts = new EditMultipleOptionCreator(Role.LAYOUTS);
    static final EditMultipleOptionCreator editOptionTranslator = new EditMultipleOptionCreator(Role.TRANSLATOR);
    static final EditMultipleOptionCreator editOptionPlotter = new EditMultipleOptionCreator(Role.PLOTTER);
    static final EditMultipleOptionCreator editOptionScripter = new EditMultipleOptionCreator(Role.SCRIPTER);
    static final EditMultipleOptionCreator editOptionEditor = new EditMultipleOptionCreator(Role.EDITOR);
    static final EditMultipleOptionCreator editOptionEditorInChief = new EditMultipleOptionCreator(Role.EDITORINCHIEF);
    /**
     * A plain option again, declared after the creator roles, with a fixed title and key rather
     * than a Role.
     */
    static final EditMultipleOption editOptionCharacters = new EditMultipleOption("Characters", "characters", null);
}
