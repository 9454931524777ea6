package com.renvinia.android.entity

import android.text.TextUtils
import com.renvinia.CLZStringUtils
import com.renvinia.XMLStringBuilder
import com.renvinia.android.ComicPrefs
import com.renvinia.android.XMLExport
import com.renvinia.android.db.CustomLabel
import com.renvinia.android.enums.Grade
import com.renvinia.android.enums.Key
import com.renvinia.android.enums.PageQuality
import com.renvinia.android.enums.SlabLabel
import com.renvinia.android.iap.License
import com.renvinia.android.util.CovrPriceUrlBuilder
import com.renvinia.android.util.CurrencyManager
import com.renvinia.android.util.FilePathHelper
import com.renvinia.android.util.FilePathHelperComics
import com.renvinia.android.util.Prefs
import com.renvinia.android.util.PriceStringUtils
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "comic")
class Comic : Collectible() {

  @DatabaseField(columnName = "numberOfPages")
  private var numberOfPages = 0

  @DatabaseField(columnName = "issueNumber")
  private var issueNumber: String? = null

  @DatabaseField(columnName = "owner_id", foreign = true, foreignAutoRefresh = true)
  private var mOwner: Owner? = null

  @DatabaseField(columnName = "location_id", foreign = true, foreignAutoRefresh = true)
  private var mLocation: Location? = null

  @DatabaseField(columnName = "age_id", foreign = true, foreignAutoRefresh = true)
  private var mAge: Age? = null

  @DatabaseField(columnName = "series_id", foreign = true, foreignAutoRefresh = true)
  private var mSeries: Series? = null

  @DatabaseField(columnName = "country_id", foreign = true, foreignAutoRefresh = true)
  private var mCountry: Country? = null

  @DatabaseField(columnName = "condition_id", foreign = true, foreignAutoRefresh = true)
  private var mCondition: Condition? = null

  @DatabaseField(columnName = "storyarc_id", foreign = true, foreignAutoRefresh = true)
  private var mStoryArc: StoryArc? = null

  @DatabaseField(columnName = "store_id", foreign = true, foreignAutoRefresh = true)
  private var mStore: Store? = null

  @DatabaseField(columnName = "edition_id", foreign = true, foreignAutoRefresh = true)
  private var mEdition: Edition? = null

  @DatabaseField(columnName = "color_id", foreign = true, foreignAutoRefresh = true)
  private var mColor: Color? = null

  @DatabaseField(columnName = "imprint_id", foreign = true, foreignAutoRefresh = true)
  private var mImprint: Imprint? = null

  @DatabaseField(columnName = "format_id", foreign = true, foreignAutoRefresh = true)
  private var mFormat: Format? = null

  @DatabaseField(columnName = "publisher_id", foreign = true, foreignAutoRefresh = true)
  private var mPublisher: Publisher? = null

  @DatabaseField(columnName = "language_id", foreign = true, foreignAutoRefresh = true)
  private var mLanguage: Language? = null

  @DatabaseField(columnName = "seriesgroup_id", foreign = true, foreignAutoRefresh = true)
  private var mSeriesGroup: SeriesGroup? = null

  @DatabaseField(columnName = "crossover_id", foreign = true, foreignAutoRefresh = true)
  private var mCrossover: Crossover? = null

  @DatabaseField(columnName = "issueExtension")
  private var issueExtension: String? = null

  @DatabaseField(columnName = "readit")
  private var readIt = false

  @DatabaseField(columnName = "isSlabbed")
  private var isSlabbed = false

  @DatabaseField(columnName = "slabCertificationNumber")
  private var slabCertificationNumber: String? = null

  @DatabaseField(columnName = "slabLabel")
  private var slabLabel: SlabLabel? = null

  @DatabaseField(columnName = "gradeFromCovrPrice")
  private var gradeFromCovrPrice: String? = null

  @DatabaseField(columnName = "valueFromCovrPrice")
  private var mValueFromCovrPrice = 0

  @DatabaseField(columnName = "slabbedFromCovrPrice")
  private var isSlabbedFromCovrPrice = false

  @DatabaseField(columnName = "staleFromCovrPrice")
  private var isStaleFromCovrPrice = false

  @DatabaseField(columnName = "pageQuality")
  private var pageQuality: PageQuality? = null

  @DatabaseField(columnName = "graderNotes")
  private var graderNotes: String? = null

  @DatabaseField(columnName = "keyEnum")
  private var key: Key? = null

  @DatabaseField(columnName = "keyReason")
  private var keyReason: String? = null

  @DatabaseField(columnName = "readDateYear")
  private var readDateYear = 0

  @DatabaseField(columnName = "readDateMonth")
  private var readDateMonth = 0

  @DatabaseField(columnName = "readDateDay")
  private var readDateDay = 0

  @DatabaseField(columnName = "publicationDateYear")
  private var publicationDateYear = 0

  @DatabaseField(columnName = "publicationDateMonth")
  private var publicationDateMonth = 0

  @DatabaseField(columnName = "publicationDateDay")
  private var publicationDateDay = 0

  @DatabaseField(columnName = "releaseDateYear")
  private var releaseDateYear = 0

  @DatabaseField(columnName = "releaseDateMonth")
  private var releaseDateMonth = 0

  @DatabaseField(columnName = "releaseDateDay")
  private var releaseDateDay = 0

  @DatabaseField(columnName = "soldDateDay")
  private var soldDateDay = 0

  @DatabaseField(columnName = "idFromCovrPrice")
  private var idFromCovrPrice: String? = null

  @DatabaseField(columnName = "myrating")
  private var myRating = 0

  @DatabaseField(columnName = "customLabelId")
  private var mCustomLabelId: String? = null

  @DatabaseField(columnName = "lastBaggedDateYear")
  private var lastBaggedDateYear = 0

  @DatabaseField(columnName = "lastBaggedDateMonth")
  private var lastBaggedDateMonth = 0

  @DatabaseField(columnName = "lastBaggedDateDay")
  private var lastBaggedDateDay = 0

  @DatabaseField(columnName = "barcode")
  private var barcode: String? = null

  override suspend fun toTemplateXML(
    element: XMLStringBuilder?,
    prefs: Prefs,
    license: License,
    helper: FilePathHelper,
    manager: CurrencyManager,
    coverShown: Boolean,
    linksShown: Boolean,
    title: String?
  ): Any {
    // A caller may pass an existing builder to append into; otherwise a new one is created and
    // returned, which is why the result is the builder itself.
    val xml = element ?: XMLStringBuilder()
    // The cast assumes the caller passes ComicPrefs; any other Prefs subclass throws
    // ClassCastException before any XML is written, so the builder is never left half filled.
    val comicPrefs = prefs as ComicPrefs
    // The ebaylinks block comes first and always carries explicit true/false values, so cover and
    // links are never missing.
    xml.appendOpenTag("comic")
    xml.appendOpenTag("ebaylinks")
    if (coverShown) {
      xml.appendWithTagName("true", "cover")
    } else {
      xml.appendWithTagName("false", "cover")
    }
    if (linksShown) {
      xml.appendWithTagName("true", "links")
    } else {
      xml.appendWithTagName("false", "links")
    }
    // This title is the caller-supplied one, distinct from this.title written in mainsection.
    xml.appendWithTagName(title, "title")
    xml.appendCloseTag("ebaylinks")
    xml.appendWithTagName(id, "id")
    // The index element appears only when the user has chosen to show indices, so the template
    // must tolerate its absence.
    if (prefs.showIndexInUi) {
      xml.appendWithTagName(index, "index")
    }
    // Only a marker is written, not a real path; the presence of the element is what the template
    // checks.
    if (hasBackdrop()) {
      xml.appendWithTagName(
        "no_url",
        "backgroundbackdrop"
      )
    }
    xml.appendOpenTag("mainsection")
    if (IsNotEmpty(this.title)) {
      xml.appendWithTagName(this.title, "title")
    }
    if (IsNotEmpty(subTitle)) {
      xml.appendWithTagName(subTitle, "subtitle")
    }
    // plotNote is force-unwrapped, so a Comic without a plot/note object throws here. Both plot
    // and notes go through addBreaks so that line breaks survive in the template output.
    if (IsNotEmpty(plotNote!!.plot)) {
      xml.appendWithTagName(
        CLZStringUtils.addBreaks(plotNote!!.plot),
        "plot"
      )
    }
    if (IsNotEmpty(plotNote!!.note)) {
      xml.appendWithTagName(
        CLZStringUtils.addBreaks(plotNote!!.note),
        "notes"
      )
    }
    if (prefs.showMyRatingInUi) {
      // The rating value is wrapped in a displayname child inside myrating, built from raw appends
      // rather than appendWithTagName.
      xml.append("<").append("myrating").append(">")
      xml.appendWithTagName(myRating, "displayname")
      xml.append("</").append("myrating").append(">")
    }
    val creators = creators
    if (creators != null) {
      xml.append("<credits>")
      for (creatorRole in creators) {
        xml.appendOpenTag("credit")
        val role = creatorRole.role
        if (role != null) {
          // The role identifier serves both as the id attribute and as the element text.
          xml.appendOpenTagWithAttr(
            "role",
            "id",
            role.roleIdentifier
          )
          xml.append(role.roleIdentifier)
          xml.appendCloseTag("role")
        }
        xml.appendOpenTag("person")
        xml.appendWithTagName(creatorRole.displayName, "displayname")
        // Each credit gets a synthetic creator_<databaseId>.html url, which lets the template link
        // back to the creator record by its database id.
        xml.appendWithTagName(
          "http://creator_" + creatorRole.databaseId + ".html",
          "url"
        )
        xml.appendCloseTag("person")
        xml.appendCloseTag("credit")
      }
      xml.append("</credits>")
    }
    val characters = characters
    if (characters != null) {
      xml.append("<characters>")
      for (character in characters) {
        xml.appendOpenTag("character")
        xml.appendWithTagName(character.name, "name")
        xml.appendWithTagName(character.realName, "realname")
        xml.appendCloseTag("character")
      }
      xml.append("</characters>")
    }
    LookUpItem.exportToTemplateXML(xml, mSeries, "series")
    if (IsNotEmpty(barcode)) {
      xml.appendWithTagName(barcode, "barcode")
    }
    // Zero means the page count is unknown, so nothing is written for it.
    if (numberOfPages > 0) {
      xml.appendWithTagName(numberOfPages, "pagecount")
    }
    if (mColor != null) {
      mColor!!.toTemplateXML(xml, "color")
    }
    xml.appendCloseTag("mainsection")
    val genres = genres
    if (genres != null) {
      xml.append("<genres>")
      for (genre in genres) {
        genre.toTemplateXML(xml, "genre")
      }
      xml.append("</genres>")
    }
    if (mCountry != null) {
      mCountry!!.toTemplateXML(xml, "country")
    }
    if (mLanguage != null) {
      mLanguage!!.toTemplateXML(xml, "language")
    }
    // The list code goes into the listid attribute and the readable name into the text.
    if (collectionStatus != null) {
      xml.append("<collectionstatus listid=\"")
        .append(collectionStatus.code)
        .append("\">")
        .append(collectionStatus.prettyName)
        .append("</collectionstatus>")
    }
    val coverPathLarge = frontCoverLargePath
    if (coverPathLarge != null) {
      // A null path and an empty path both skip coverfront; the back cover uses TextUtils.isEmpty
      // for the same two cases.
      if (coverPathLarge.isNotEmpty()) {
        val coverfront =
          "file://" + frontCoverLargePath
        xml.appendWithTagName(coverfront, "coverfront")
      }
    }
    if (!TextUtils.isEmpty(backCoverPath)) {
      val cover = "file://" + backCoverPath
      xml.appendWithTagName(cover, "coverback")
    }
    if (mFormat != null) {
      mFormat!!.toTemplateXML(xml, "format")
    }
    if (mSeriesGroup != null) {
      mSeriesGroup!!.toTemplateXML(xml, "seriesgroup")
    }
    if (mPublisher != null) {
      mPublisher!!.toTemplateXML(xml, "publisher")
    }
    if (mImprint != null) {
      mImprint!!.toTemplateXML(xml, "imprint")
    }
    val coverPrice = coverPriceDecimal
    if (coverPrice != null) {
      // Every price conversion force-unwraps the current currency, so a ComicPrefs without a
      // currency throws here when a price is set, after part of the XML has already been appended.
      val coverPriceString = PriceStringUtils.toPriceStringWithCurrency(
        coverPrice,
        comicPrefs.currentClzCurrency!!
      )
      xml.appendWithTagName(coverPriceString, "coverprice")
    }
    xml.appendWithTagName(quantity, "quantity")
    if (mCondition != null) {
      mCondition!!.toTemplateXML(xml, "condition")
    }
    if (mLocation != null) {
      mLocation!!.toTemplateXML(xml, "location")
    }
    if (mOwner != null) {
      mOwner!!.toTemplateXML(xml, "owner")
    }
    val currentValueDecimal = currentValueDecimal
    if (currentValueDecimal != null) {
      val currentPriceString = PriceStringUtils.toComicPriceStringWithCurrency(
        currentValueDecimal,
        comicPrefs.currentClzCurrency!!,
        false,
        true
      )
      xml.appendWithTagName(currentPriceString, "currentprice")
    } else {
      // An empty currentprice element is written when there is no value, so the element is always
      // present. The same holds for purchaseprice, slablabel, pagequality and customlabel, while
      // coverprice and soldprice are simply left out.
      xml.appendOpenTag("currentprice")
      xml.appendCloseTag("currentprice")
    }
    val purchasePriceDecimal = purchasePriceDecimal
    if (purchasePriceDecimal != null) {
      xml.appendWithTagName(
        PriceStringUtils.toComicPriceStringWithCurrency(
          purchasePriceDecimal,
          comicPrefs.currentClzCurrency!!, false, true
        ),
        "purchaseprice"
      )
    } else {
      xml.appendOpenTag("purchaseprice")
      xml.appendCloseTag("purchaseprice")
    }
    if (mStore != null) {
      mStore!!.toTemplateXML(xml, "store")
    }
    xml.appendWithTagName(issueNumber, "issuenr")
    xml.appendDateForTemplateXml(
      publicationDateYear,
      publicationDateMonth,
      publicationDateDay,
      "publicationdate"
    )
    xml.appendDateForTemplateXml(
      purchaseDateYear,
      purchaseDateMonth,
      purchaseDateDay,
      "purchasedate"
    )
    xml.appendDateForTemplateXml(
      releaseDateYear,
      releaseDateMonth,
      releaseDateDay,
      "releasedate"
    )
    xml.appendDateForTemplateXml(
      readDateYear,
      readDateMonth,
      readDateDay,
      "readdate"
    )
    // Booleans here are written as yes/no, while the CovrPrice flags use 1/0.
    xml.appendYesNoWithTagName(readIt, "readit")
    if (tags != null) {
      xml.append("<tags>")
      for (tag in tags!!) {
        tag.toTemplateXML(xml, "tag")
      }
      xml.append("</tags>")
    }
    if (mAge != null) {
      mAge!!.toTemplateXML(xml, "age")
    }
    if (mEdition != null) {
      mEdition!!.toTemplateXML(xml, "edition")
    }
    if (IsNotEmpty(issueExtension)) {
      xml.appendWithTagName(issueExtension, "issueext")
    }
    // The combined issue is written even when both parts are empty, unlike issueext above, which
    // is skipped when empty. For issue number 12 and extension "A" the empty separator gives
    // "12A".
    xml.appendWithTagName(
      CLZStringUtils.concatWithSeparator(issueNumber, issueExtension, ""),
      "issue"
    )
    if (mStoryArc != null) {
      mStoryArc!!.toTemplateXML(xml, "storyarc")
    }
    if (mCrossover != null) {
      mCrossover!!.toTemplateXML(xml, "crossover")
    }
    val loan = mostRecentOpenLoan
    if (loan != null) {
      loan.exportToTemplateXML(xml)
    }
    xml.appendYesNoWithTagName(isSlabbed, "slabbed")
    xml.appendWithTagName(gradingCompanyString, "gradingcompany")
    XMLExport.exportToTemplateXml(xml, grade, "grade")
    xml.appendWithTagName(graderNotes, "gradernotes")
    // The key's identifier goes into the listid attribute and its display name is escaped as
    // element text, so names with markup characters stay well formed.
    if (key != null) {
      xml.appendOpenTagWithAttr(
        "iskeycomic",
        "listid",
        "${key!!.identifier}"
      )
      xml.appendEscaped(key!!.displayName)
      xml.appendCloseTag("iskeycomic")
    }
    xml.appendWithTagName(keyReason, "keycomicreason")
    LookUpItem.exportToTemplateXML(
      xml,
      keyCategories,
      "keycategories",
      "keycategory"
    )
    LookUpItem.exportToTemplateXML(
      xml,
      signedBy,
      "signees",
      "signee"
    )
    CloudLink.exportToTemplateXml(xml, cloudLinks)
    val soldPriceDecimal = soldPriceDecimal
    if (soldPriceDecimal != null) {
      xml.appendWithTagName(
        PriceStringUtils.toPriceStringWithCurrency(
          soldPriceDecimal,
          comicPrefs.currentClzCurrency!!
        ),
        "soldprice"
      )
    }
    xml.appendDateForTemplateXml(soldDateYear, soldDateMonth, soldDateDay, "solddate")
    xml.appendDateForTemplateXml(lastBaggedDateYear, lastBaggedDateMonth, lastBaggedDateDay, "baggeddate")
    xml.appendWithTagName(slabCertificationNumber, "slabcertnumber")

    // Certificate lookup link for the grading companies that offer one
    if (!TextUtils.isEmpty(gradingCompanyString) && !TextUtils.isEmpty(slabCertificationNumber)) {
      var url: String? = null
      if (gradingCompanyString == "cgc") {
        url =
          "https://www.cgccomics.com/certlookup/" + slabCertificationNumber + "/"
      } else if (gradingCompanyString == "cbcs") {
        url =
          "https://www.cbcscomics.com/grading-notes/" + slabCertificationNumber
      }
      if (!TextUtils.isEmpty(url)) {
        xml.appendWithTagName(url, "slabcerturl")
      }
    }

    xml.appendWithTagName(subTitle, "subtitle")
    // The entire covrprice block is written only for licenses with CovrPrice access, so templates
    // must handle it being absent.
    if (license.canAccessCovrPriceFunctionality()) {
      xml.appendOpenTag("covrprice")
      if (idFromCovrPriceInt > 0) {
        xml.appendWithTagName(idFromCovrPrice, "id")
      }
      xml.appendWithTagName(gradeFromCovrPrice, "grade")
      // The CovrPrice value is left out only when a grade is set and marks itself to be ignored;
      // with no grade at all the safe call yields null, the test passes and the value is still
      // written.
      if (grade?.ignoreForCovrPrice != true) {
        val valueStringFromCovrPrice = PriceStringUtils.toComicPriceStringWithCurrency(
          mValueFromCovrPrice,
          comicPrefs.currentClzCurrency!!,
          true,
          true,
          false
        )
        xml.appendWithTagName(valueStringFromCovrPrice, "value")
      }
      // The raw flag is the inverse of the slabbed flag, written as 1 or 0, so an issue CovrPrice
      // reports as slabbed gives raw 0.
      xml.appendOneZeroWithTagName(!isSlabbedFromCovrPrice, "raw")
      xml.appendOneZeroWithTagName(isStaleFromCovrPrice, "stale")
      xml.appendOneZeroWithTagName(
        Grade.matchesGrade(grade, gradeFromCovrPrice),
        "ismatch"
      )
      // A CovrPrice id takes precedence over the CLZ id for the link. The id itself is written
      // above only when its integer form is positive, so both places use the same rule, and the !!
      // relies on a positive integer form implying a non-null id string.
      if (idFromCovrPriceInt > 0) {
        val covrPriceUrl = CovrPriceUrlBuilder.getCovrPriceUrlWithCovrPriceId(idFromCovrPrice!!)
        xml.appendWithTagName(covrPriceUrl.toString(), "url")
      } else if (getCLZIDInt() > 0) {
        val covrPriceUrl = CovrPriceUrlBuilder.getCovrPriceUrlWithClzId(clzID!!)
        xml.appendWithTagName(covrPriceUrl.toString(), "url")
      }
      xml.appendCloseTag("covrprice")
    }
    if (slabLabel != null) {
      // The appended empty string turns the numeric id into the attribute string; pagequality
      // below follows the same pattern.
      xml.appendOpenTagWithAttr(
        "slablabel",
        "id",
        slabLabel!!.id.toString() + ""
      )
      xml.appendEscaped(slabLabel!!.displayName)
      xml.appendCloseTag("slablabel")
    } else {
      xml.appendEmptyTag("slablabel")
    }
    if (pageQuality != null) {
      xml.appendOpenTagWithAttr(
        "pagequality",
        "id",
        pageQuality!!.id.toString() + ""
      )
      xml.appendEscaped(pageQuality!!.displayName)
      xml.appendCloseTag("pagequality")
    } else {
      xml.appendEmptyTag("pagequality")
    }
    // An unknown or null label id yields no label and an empty customlabel element.
    val customLabel = CustomLabel.getCustomLabelForLabelIdentifier(mCustomLabelId)
    if (customLabel != null) {
      xml.appendOpenTagWithAttr(
        "customlabel",
        "id",
        customLabel.labelIdentifier
      )
      xml.appendWithTagName(customLabel.displayName, "displayname")
      // The cast assumes the comic helper variant whenever a custom label exists; without a label
      // the helper is never cast.
      val filePathHelperComics = helper as FilePathHelperComics
      val imagePath = "file://" +
        filePathHelperComics.getCustomLabelImagePathForLabelIdentifier(customLabel.labelIdentifier)
      xml.appendWithTagName(imagePath, "img")
      xml.appendCloseTag("customlabel")
    } else {
      xml.appendEmptyTag("customlabel")
    }
    // User-defined fields are appended last, just before the closing comic tag.
    exportUdfToDetailXml(xml, prefs, manager)
    xml.append("</comic>")
    return xml
  }
}
