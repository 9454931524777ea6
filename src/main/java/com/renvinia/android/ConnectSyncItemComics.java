/*
 * Reads one comic entry of a Connect sync XML reply through a VTD navigator into plain string and
 * int fields, then compares those fields one by one with a local Comic. The comparison builds the
 * inherited change list and decides whether a custom front cover must be downloaded. init has to
 * run before equalsCollectible, because the comparison reads only what init stored; until then the
 * fields are null or zero. readDisplayStringsFromCollectible can later overwrite the series title,
 * issue number and publisher from a local comic, and getDisplayName, getSortName and
 * getDetailsString are built from these fields.
 */
package com.renvinia.android;

import android.util.Log;

import com.renvinia.CLZStringUtils;
import com.renvinia.android.entity.Collectible;
import com.renvinia.android.entity.Comic;
import com.renvinia.android.entity.Tag;
import com.renvinia.android.util.VTDHelp;
import com.ximpleware.BookMark;
import com.ximpleware.NavException;
import com.ximpleware.VTDNav;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * One synced comic item; every field is filled by init from the XML and exposed through getters.
 */
public class ConnectSyncItemComics extends ConnectSyncItem
{
  private static final String LOG = "ConnectSyncItemComics";

  /**
   * Compared against the local comic's getClzID in equalsCollectible.
   */
  private String mBPComicID;
  private String mBPSeriesID;
  private String mTitle;
  private String mSeriesTitle;
  private String mSeriesSortTitle;
  private String mMyRating;
  private String mNotes;
  private String mIssueNumber;
  private String mIssueExtension;
  private String mBarcode;
  private String mPublicationDate;
  /**
   * Date parts stay 0 until init copies them from the parsed date.
   */
  private int mPublicationDateYear = 0;
  private int mPublicationDateMonth = 0;
  private int mPublicationDateDay = 0;
  private String mPurchaseDate;
  private int mPurchaseDateYear = 0;
  private int mPurchaseDateMonth = 0;
  private int mPurchaseDateDay = 0;
  private String mReadDate;
  private int mReadDateYear = 0;
  private int mReadDateMonth = 0;
  private int mReadDateDay = 0;
  private String mFormat;
  private String mPublisher;
  private String mSeriesGroup;
  private String mLocation;
  private String mOwner;
  private int mQuantity = 0;
  private String mCondition;
  private String mStore;
  private int mIndex = 0;
  private String mCurrentPrice;
  private String mPurchasePrice;
  /**
   * Holds the raw text of the listid attribute, which is compared with the local status code
   * turned into a decimal string.
   */
  private String mCollectionStatus;
  /**
   * Holds the raw boolvalue attribute text, which must equal "Yes" or "No" to match a local comic.
   */
  private String mReadIt;
  /**
   * Non-empty tag display names in document order; duplicates are kept here, but the comparison
   * treats them as a set.
   */
  private List<String> mTags = new ArrayList<>();

  /**
   * The URL and the two sizes come straight from the XML; the sizes are later compared with the
   * byte length of the local large cover file.
   */
  private String mOriginalCustomFrontCoverURL;
  private int mOriginalCustomFrontCoverSize;
  private int mLargeCustomFrontCoverSize;

  @Override
  public void init(BookMark bookMark)
  {
    // The navigator is shared with the bookmark, so every toElement call moves the one cursor that
    // later lookups use.
    VTDNav vn = bookMark.getNav();
    try {
      // hash
      mConnectHash = VTDHelp.textForTag(vn, "hash");

      // mainsection
      if (vn.toElement(VTDNav.FIRST_CHILD, "mainsection")) {
        // Marks the mainsection element so the lookups after the series branch search under
        // mainsection, not under series.
        BookMark mainSectionBM = new BookMark(vn);
        // title
        mTitle = VTDHelp.textForTag(vn, "title");
        // series
        if (vn.toElement(VTDNav.FIRST_CHILD, "series")) {
          mBPSeriesID = VTDHelp.textForTag(vn, "bpseriesid");
          mSeriesTitle = VTDHelp.textForTag(vn, "displayname");
          mSeriesSortTitle = VTDHelp.textForTag(vn, "sortname");
        }
        // Goes back to mainsection whether or not series existed, so myrating and notes are looked
        // up as its children.
        mainSectionBM.setCursorPosition();

        mMyRating = VTDHelp.textForTag(vn, "myrating");
        mNotes = VTDHelp.textForTag(vn, "notes");
      }
      // Returns to the item element; each later lookup assumes the cursor sits on the item itself.
      bookMark.setCursorPosition();

      mBPComicID = VTDHelp.textForTag(vn, "bpcomicid");

      mIssueNumber = VTDHelp.textForTag(vn, "issuenr");
      mIssueExtension = VTDHelp.textForTag(vn, "issueext");
      mBarcode = VTDHelp.textForTag(vn, "barcode");

      // publication date
      VTDHelp.ParsedDate publicationDate = VTDHelp.parseConnectSyncDateForTag(vn, "coverdate");
      mPublicationDate = publicationDate.getPlainDate();
      mPublicationDateYear = publicationDate.getYearInt();
      mPublicationDateMonth = publicationDate.getMonthInt();
      mPublicationDateDay = publicationDate.getDayInt();

      // purchase date
      VTDHelp.ParsedDate purchaseDate = VTDHelp.parseConnectSyncDateForTag(vn, "purchasedate");
      mPurchaseDate = purchaseDate.getPlainDate();
      mPurchaseDateYear = purchaseDate.getYearInt();
      mPurchaseDateMonth = purchaseDate.getMonthInt();
      mPurchaseDateDay = purchaseDate.getDayInt();

      // read date
      VTDHelp.ParsedDate readDate = VTDHelp.parseConnectSyncDateForTag(vn, "readingdate");
      mReadDate = readDate.getPlainDate();
      mReadDateYear = readDate.getYearInt();
      mReadDateMonth = readDate.getMonthInt();
      mReadDateDay = readDate.getDayInt();

      // format
      if (vn.toElement(VTDNav.FIRST_CHILD, "format")) {
        mFormat = VTDHelp.textForTag(vn, "displayname");
      }
      bookMark.setCursorPosition();

      // series group
      if (vn.toElement(VTDNav.FIRST_CHILD, "seriesgroup")) {
        mSeriesGroup = VTDHelp.textForTag(vn, "displayname");
      }
      bookMark.setCursorPosition();

      // publisher
      if (vn.toElement(VTDNav.FIRST_CHILD, "publisher")) {
        mPublisher = VTDHelp.textForTag(vn, "displayname");
      }
      bookMark.setCursorPosition();

      // location
      if (vn.toElement(VTDNav.FIRST_CHILD, "location")) {
        mLocation = VTDHelp.textForTag(vn, "displayname");
      }
      bookMark.setCursorPosition();

      // owner
      if (vn.toElement(VTDNav.FIRST_CHILD, "owner")) {
        mOwner = VTDHelp.textForTag(vn, "displayname");
      }
      bookMark.setCursorPosition();

      // quantity
      mQuantity = VTDHelp.intForTag(vn, "quantity");

      // condition
      if (vn.toElement(VTDNav.FIRST_CHILD, "condition")) {
        mCondition = VTDHelp.textForTag(vn, "displayname");
      }
      bookMark.setCursorPosition();

      // store
      if (vn.toElement(VTDNav.FIRST_CHILD, "store")) {
        mStore = VTDHelp.textForTag(vn, "displayname");
      }
      bookMark.setCursorPosition();

      // index
      mIndex = VTDHelp.intForTag(vn, "index");

      // mCurrentPrice
      mCurrentPrice = VTDHelp.textForTag(vn, "currentprice");

      // mPurchasePrice
      mPurchasePrice = VTDHelp.textForTag(vn, "purchaseprice");

      // collection status
      if (vn.toElement(VTDNav.FIRST_CHILD, "collectionstatus")) {
        // getAttrVal returns -1 when the attribute is absent; the field then stays null, which the
        // comparison treats as a value like any other.
        int termindex = vn.getAttrVal("listid");
        if (termindex != -1) {
          mCollectionStatus = vn.toString(termindex);
        }
      }
      bookMark.setCursorPosition();

      // read it
      if (vn.toElement(VTDNav.FIRST_CHILD, "readit")) {
        int termindex = vn.getAttrVal("boolvalue");
        if (termindex != -1) {
          mReadIt = vn.toString(termindex);
        }
      }
      bookMark.setCursorPosition();

      // tags
      if (vn.toElement(VTDNav.FIRST_CHILD, "tags")) {
        // Walks every tag sibling under tags; the loop ends when NEXT_SIBLING finds no more
        // siblings.
        if (vn.toElement(VTDNav.FIRST_CHILD, "tag")) {
          do{
            // Saves the cursor at the current tag so it can come back there after visiting
            // displayname. NEXT_SIBLING then moves from the tag, not from its child.
            BookMark tagBM = new BookMark(vn);
            if (vn.toElement(VTDNav.FIRST_CHILD, "displayname")) {
              int termIndex = vn.getText();
              if (termIndex != -1) {
                String tagName = vn.toString(termIndex);
                // Empty or absent display names are skipped, matching the skip applied to local
                // tags in equalsCollectible.
                if (StringUtils.isNotEmpty(tagName)) {
                  mTags.add(tagName);
                }
              }
            }
            tagBM.setCursorPosition();
          } while (vn.toElement(VTDNav.NEXT_SIBLING));
        }
      }
      bookMark.setCursorPosition();

      mOriginalCustomFrontCoverURL = VTDHelp.textForTag(vn, "coverfront");
      mOriginalCustomFrontCoverSize = VTDHelp.intForTag(vn, "coverfrontfilesize"); // size of the original front cover
      mLargeCustomFrontCoverSize = VTDHelp.intForTag(vn, "coverfrontfilesizelarge"); // size of the large front cover

      // Only a first guess; equalsCollectible later sets the flag from the file sizes.
      if (StringUtils.isNotEmpty(mOriginalCustomFrontCoverURL)) {
        mShouldDownloadCustomCover = true;
      }

      // After a successful init the series title is never empty, so getSortName takes its series
      // branch unless readDisplayStringsFromCollectible clears it.
      if (StringUtils.isEmpty(mSeriesTitle)) {
        mSeriesTitle = "[None]";
      }
    }
    catch (NavException e) {
      e.printStackTrace();
    }
  }

  @Override
  public String getSortName()
  {
    // Uses series title, issue number and extension joined with spaces when a series title exists.
    // It falls back to the issue title, then to an empty string.
    if (StringUtils.isNotEmpty(mSeriesTitle)) {
      String sortString = CLZStringUtils.concatWithSeparator(mSeriesTitle, mIssueNumber, " ");
      sortString = CLZStringUtils.concatWithSeparator(sortString, mIssueExtension, " ");
      return sortString;
    }
    else if (StringUtils.isNotEmpty(mTitle)) {
      return mTitle;
    }
    else {
      return "";
    }
  }

  @Override
  public String getDisplayName()
  {
    // Joins the series title and issue number with " #" as the separator.
    return CLZStringUtils.concatWithSeparator(mSeriesTitle, mIssueNumber, " #");
  }

  @Override
  public void setDisplayName(String itemName)
  {
    mTitle = itemName;
  }

  @Override
  public String getDetailsString()
  {
    return mPublisher;
  }

  @Override
  public boolean equalsCollectible(Collectible collectible)
  {
    // Throws ClassCastException if given anything other than a Comic.
    Comic comic = (Comic)collectible;

    // Each difference appends a change holding a label, the local value and the remote value. The
    // list is not cleared here, so entries from an earlier call stay and the result would be false
    // again.
    if (!CLZStringUtils.equals(comic.getTitle(), mTitle)) {
      mChangeList.add(new ConnectSyncChange("Issue Title", comic.getTitle(), mTitle));
    }

    if (!CLZStringUtils.equals(comic.getSeriesID(), mBPSeriesID)) {
      // String concatenation turns a null ID into the text "null" on either side.
      mChangeList.add(new ConnectSyncChange("Series ID", "" + comic.getSeriesID(), "" + mBPSeriesID));
    }

    if (!CLZStringUtils.equals(comic.getSeriesString(), mSeriesTitle)) {
      mChangeList.add(new ConnectSyncChange("Series Title", comic.getSeriesString(), mSeriesTitle));
    }

    if (!CLZStringUtils.equals(comic.getMyRatingString(), mMyRating)) {
      mChangeList.add(new ConnectSyncChange("My Rating", comic.getMyRatingString(), mMyRating));
    }

    if (!CLZStringUtils.equals(comic.getNotes(), mNotes)) {
      mChangeList.add(new ConnectSyncChange("Notes", comic.getNotes(), mNotes));
    }

    if (!CLZStringUtils.equals(comic.getClzID(), mBPComicID)) {
      mChangeList.add(new ConnectSyncChange("CLZComicID", comic.getClzID(), mBPComicID));
    }

    if (!CLZStringUtils.equals(comic.getIssueNumber(), mIssueNumber)) {
      mChangeList.add(new ConnectSyncChange("Issue Number", comic.getIssueNumber(), mIssueNumber));
    }

    if (!CLZStringUtils.equals(comic.getIssueExtension(), mIssueExtension)) {
      mChangeList.add(new ConnectSyncChange("Issue Extension", comic.getIssueExtension(), mIssueExtension));
    }

    if (!CLZStringUtils.equals(comic.getBarcode(), mBarcode)) {
      mChangeList.add(new ConnectSyncChange("Barcode", comic.getBarcode(), mBarcode));
    }

    // The local date parts are formatted by connectDateString so they can be matched as text
    // against the plain date string parsed from the XML.
    String comicCoverDate = connectDateString(comic.getPublicationDateYear(), comic.getPublicationDateMonth(), comic.getPublicationDateDay());
    if (!CLZStringUtils.equals(comicCoverDate, mPublicationDate)) {
      mChangeList.add(new ConnectSyncChange("Cover Date", comicCoverDate, mPublicationDate));
    }

    String comicPurchaseDate = connectDateString(comic.getPurchaseDateYear(), comic.getPurchaseDateMonth(), comic.getPurchaseDateDay());
    if (!CLZStringUtils.equals(comicPurchaseDate, mPurchaseDate)) {
      mChangeList.add(new ConnectSyncChange("Purchase Date", comicPurchaseDate, mPurchaseDate));
    }

    String comicReadDate = connectDateString(comic.getReadDateYear(), comic.getReadDateMonth(), comic.getReadDateDay());
    if (!CLZStringUtils.equals(comicReadDate, mReadDate)) {
      mChangeList.add(new ConnectSyncChange("Read Date", comicReadDate, mReadDate));
    }

    if (!CLZStringUtils.equals(comic.getFormatString(), mFormat)) {
      mChangeList.add(new ConnectSyncChange("Format", comic.getFormatString(), mFormat));
    }

    if (!CLZStringUtils.equals(comic.getSeriesGroupString(), mSeriesGroup)) {
      mChangeList.add(new ConnectSyncChange("Series Group", comic.getSeriesGroupString(), mSeriesGroup));
    }

    if (!CLZStringUtils.equals(comic.getPublisherString(), mPublisher)) {
      mChangeList.add(new ConnectSyncChange("Publisher", comic.getPublisherString(), mPublisher));
    }

    if (!CLZStringUtils.equals(comic.getLocationString(), mLocation)) {
      mChangeList.add(new ConnectSyncChange("Location", comic.getLocationString(), mLocation));
    }

    if (!CLZStringUtils.equals(comic.getOwnerString(), mOwner)) {
      mChangeList.add(new ConnectSyncChange("Owner", comic.getOwnerString(), mOwner));
    }

    // Plain int comparison; a missing quantity tag leaves the remote value at whatever intForTag
    // returned.
    if (comic.getQuantity() != mQuantity) {
      mChangeList.add(new ConnectSyncChange("Quantity", "" + comic.getQuantity(), "" + mQuantity));
    }

    if (!CLZStringUtils.equals(comic.getConditionString(), mCondition)) {
      mChangeList.add(new ConnectSyncChange("Condition", comic.getConditionString(), mCondition));
    }

    if (!CLZStringUtils.equals(comic.getStoreString(), mStore)) {
      mChangeList.add(new ConnectSyncChange("Store", comic.getStoreString(), mStore));
    }

    if (comic.getIndex() != mIndex) {
      mChangeList.add(new ConnectSyncChange("Index", "" + comic.getIndex(), "" + mIndex));
    }

    if (!CLZStringUtils.equals(comic.getCurrentValue(), mCurrentPrice)) {
      mChangeList.add(new ConnectSyncChange("Current Value", comic.getCurrentValue(), mCurrentPrice));
    }

    if (!CLZStringUtils.equals(comic.getPurchasePrice(), mPurchasePrice)) {
      mChangeList.add(new ConnectSyncChange("Purchase Price", comic.getPurchasePrice(), mPurchasePrice));
    }

    // A local comic without a collection status never produces a change, even when the remote
    // value is set.
    if (comic.getCollectionStatus() != null) {
      String collectionStatusString = Integer.toString(comic.getCollectionStatus().getCode());
      if (!CLZStringUtils.equals(collectionStatusString, mCollectionStatus)) {
        mChangeList.add(new ConnectSyncChange("Collection Status", collectionStatusString, mCollectionStatus));
      }
    }

    String readItString;
    if (comic.getReadIt()) {
      readItString = "Yes";
    }
    else {
      readItString = "No";
    }
    if (!CLZStringUtils.equals(readItString, mReadIt)) {
      mChangeList.add(new ConnectSyncChange("Read It", readItString, mReadIt));
    }

    // Compared as sets, so order and duplicates are ignored; for example, local tags X and Y match
    // remote tags Y, X, X.
    Set<String> tagsOnCollectible = new HashSet<>();
    for (Tag tag : comic.getTags()) {
      if (StringUtils.isNotEmpty(tag.getDisplayName())) {
        tagsOnCollectible.add(tag.getDisplayName());
      }
    }
    if (!tagsOnCollectible.equals(new HashSet<>(mTags))) {
      mChangeList.add(new ConnectSyncChange("Tags", StringUtils.join(tagsOnCollectible, ", "), StringUtils.join(mTags, ", ")));
    }

    // The size of the local large cover file; it stays 0 when no path is set. File.length also
    // gives 0 for a file that does not exist.
    long localFileSize = 0;
    if (StringUtils.isNotEmpty(comic.getFrontCoverLargePath())) {
      localFileSize = new File(comic.getFrontCoverLargePath()).length();
    }
    Log.d(LOG, "local: " + localFileSize + " orig: " + mOriginalCustomFrontCoverSize + " large: " + mLargeCustomFrontCoverSize);

    // If the server reports either size, a local file whose length equals one of the nonzero sizes
    // counts as current. For example, orig 0, large 5120 and local 5120 means no download, while
    // local 0 means a download plus a "Cover" change. If both sizes are 0, nothing is downloaded,
    // even though init set the flag when a URL was present.
    if (mOriginalCustomFrontCoverSize > 0 || mLargeCustomFrontCoverSize > 0) {
    if (mOriginalCustomFrontCoverSize > 0 && mOriginalCustomFrontCoverSize == localFileSize) {
        mShouldDownloadCustomCover = false;
      }
      else if (mLargeCustomFrontCoverSize > 0 && mLargeCustomFrontCoverSize == localFileSize) {
        mShouldDownloadCustomCover = false;
      }
      else {
        mShouldDownloadCustomCover = true;
        // The cover change carries null values because only the file sizes are compared, not
        // displayable text.
        mChangeList.add(new ConnectSyncChange("Cover", null, null));
      }
    }
    else {
      mShouldDownloadCustomCover = false;
    }

    // True only when no change was recorded, including changes left from an earlier call.
    return (mChangeList.size() == 0) ? true : false;
  }

  @Override
  public String getCustomFrontCoverURLLarge()
  {
    // The large-image URL is derived from the original cover URL by the inherited helper.
    return convertOriginalImageURLToLarge(mOriginalCustomFrontCoverURL);
  }

  @Override
  public void readDisplayStringsFromCollectible(Collectible collectible)
  {
    // Overwrites only the three fields that getDisplayName, getSortName and getDetailsString read;
    // all other parsed values stay as they were.
    Comic comic = (Comic)collectible;
    mSeriesTitle = comic.getSeriesString();
    mIssueNumber = comic.getIssueNumber();
    mPublisher = comic.getPublisherString();
  }

  /// GETTERS

  public String getBPComicID() {
    return mBPComicID;
  }

  public String getBPSeriesID() {
    return mBPSeriesID;
  }

  public String getTitle() {
    return mTitle;
  }

  public String getSeriesTitle() {
    return mSeriesTitle;
  }

  public String getMyRating() {
    return mMyRating;
  }

  public String getNotes() {
    return mNotes;
  }

  public String getIssueNumber() {
    return mIssueNumber;
  }

  public String getIssueExtension() {
    return mIssueExtension;
  }

  public String getBarcode() {
    return mBarcode;
  }

  public String getPublicationDate() {
    return mPublicationDate;
  }

  public int getPublicationDateYear() {
    return mPublicationDateYear;
  }

  public int getPublicationDateMonth() {
    return mPublicationDateMonth;
  }

  public int getPublicationDateDay() {
    return mPublicationDateDay;
  }

  public String getPurchaseDate() {
    return mPurchaseDate;
  }

  public int getPurchaseDateYear() {
    return mPurchaseDateYear;
  }

  public int getPurchaseDateMonth() {
    return mPurchaseDateMonth;
  }

  public int getPurchaseDateDay() {
    return mPurchaseDateDay;
  }

  public String getReadDate() {
    return mReadDate;
  }

  public int getReadDateYear() {
    return mReadDateYear;
  }

  public int getReadDateDay() {
    return mReadDateDay;
  }

  public int getReadDateMonth()
  {
    return mReadDateMonth;
  }

  public String getFormat() {
    return mFormat;
  }

  public String getPublisher() {
    return mPublisher;
  }

  public String getLocation() {
    return mLocation;
  }

  public String getSeriesGroup() {
    return mSeriesGroup;
  }

  public String getOwner() {
    return mOwner;
  }

  public int getQuantity() {
    return mQuantity;
  }

  public String getCondition() {
    return mCondition;
  }

  public String getStore() {
    return mStore;
  }

  public int getIndex() {
    return mIndex;
  }

  public String getCurrentPrice() {
    return mCurrentPrice;
  }

  public String getPurchasePrice() {
    return mPurchasePrice;
  }

  public String getCollectionStatus() {
    return mCollectionStatus;
  }

  public String getReadIt() {
    return mReadIt;
  }

  /**
   * Returns the internal list itself, so changes made by callers change this item's tags.
   */
  public List<String> getTags() {
    return mTags;
  }

  public String getOriginalCustomFrontCoverURL()
  {
    return mOriginalCustomFrontCoverURL;
  }

  public int getOriginalCustomFrontCoverSize()
  {
    return mOriginalCustomFrontCoverSize;
  }

  public int getLargeCustomFrontCoverSize()
  {
    return mLargeCustomFrontCoverSize;
  }

  public String getSeriesSortTitle() {
    return mSeriesSortTitle;
  }
}
