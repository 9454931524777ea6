/*
 * Defines the six collection statuses. Each holds a numeric code used for XML export and code
 * lookup, a display name, and resource IDs for its list icon, list bar color, button, add button,
 * separator and main-list spinner background. Static helpers turn codes and constant names back
 * into statuses; some fall back to IN_COLLECTION and others return null. Other helpers build fixed
 * sets used to group statuses. Export writes one collectionstatus element with the code as listid
 * and the display name as text.
 */
package com.renvinia.android.enums;

import com.renvinia.R;
import com.renvinia.XMLStringBuilder;
import com.renvinia.android.database.Database;
import com.renvinia.android.interf.ExportableToCoreXml;

import java.util.HashSet;
import java.util.Set;

public enum CollectionStatus implements ExportableToCoreXml {
  /**
   * Constructor arguments in order: code, display name, list icon, list bar color, button
   * background, add button background, add button separator, spinner background. IN_COLLECTION and
   * ON_ORDER share one spinner background.
   */
  NOT_IN_COLLECTION(1, "Not in Collection", R.drawable.ic_status_notincollection, R.color.collectionStatusColorNotInCollection, R.drawable.rounded_background_not_in_collection, R.drawable.addbutton_notincollection, R.drawable.addbutton_notincollection_separator, R.drawable.rounded_background_not_in_collection),
  ON_WISH_LIST(2, "On Wish List", R.drawable.ic_status_wishlist, R.color.collectionStatusColorOnWishList, R.drawable.rounded_background_on_wish_list, R.drawable.addbutton_onwishlist, R.drawable.addbutton_onwishlist_separator, R.drawable.rounded_background_on_wish_list),
  IN_COLLECTION(3, "In Collection", R.drawable.ic_status_incollection, R.color.collectionStatusColorInCollection, R.drawable.rounded_background_in_collection, R.drawable.addbutton_incollection, R.drawable.addbutton_incollection_separator, R.drawable.rounded_background_in_collection_on_order),
  FOR_SALE(4, "For Sale", R.drawable.ic_status_forsale, R.color.collectionStatusColorForSale, R.drawable.rounded_background_for_sale, R.drawable.addbutton_forsale, R.drawable.addbutton_forsale_separator, R.drawable.rounded_background_for_sale),
  ON_ORDER(5, "On Order", R.drawable.ic_status_onorder, R.color.collectionStatusColorOnOrder, R.drawable.rounded_background_on_order, R.drawable.addbutton_onorder, R.drawable.addbutton_onorder_separator, R.drawable.rounded_background_in_collection_on_order),
  SOLD(6, "Sold", R.drawable.ic_status_sold, R.color.collectionStatusColorSold, R.drawable.rounded_background_sold, R.drawable.addbutton_sold, R.drawable.addbutton_sold_separator, R.drawable.rounded_background_sold),
  ;

  private final int mCode;
  private final String mPrettyName;
  private final int mListResID;
  private final int mListBarColor;
  private final int mButtonBackgroundResourceId;
  private final int mAddButtonBackgroundResourceId;
  private final int mAddButtonSeparatorBackgroundResourceId;
  private final int mMainListSpinnerBackgroundResourceId;

  public int getAddButtonBackgroundResourceId() {
    return mAddButtonBackgroundResourceId;
  }

  public int getAddButtonSeparatorBackgroundResourceId() {
    return mAddButtonSeparatorBackgroundResourceId;
  }

  CollectionStatus(int code, String prettyName, int resIDForListIcon, int listBarColor, int buttonBackgroundResourceId,int addButtonBackgroundResourceId, int addButtonSeparatorBackgroundResourceId, int mainListSpinnerBackgroundResourceId) {
    mCode = code;
    mPrettyName = prettyName;
    mListResID = resIDForListIcon;
    mListBarColor = listBarColor;
    mButtonBackgroundResourceId = buttonBackgroundResourceId;

    mAddButtonBackgroundResourceId = addButtonBackgroundResourceId;
    mAddButtonSeparatorBackgroundResourceId = addButtonSeparatorBackgroundResourceId;

    mMainListSpinnerBackgroundResourceId = mainListSpinnerBackgroundResourceId;
  }

  /**
   * Unknown codes such as 0 or 7 fall to the default and give IN_COLLECTION.
   * getCollectionStatusForCode returns null for the same input.
   */
  public static CollectionStatus statusForCode(int code) {
    switch (code) {
      case 1: return CollectionStatus.NOT_IN_COLLECTION;
      case 2: return CollectionStatus.ON_WISH_LIST;
      case 3: return CollectionStatus.IN_COLLECTION;
      case 4: return CollectionStatus.FOR_SALE;
      case 5: return CollectionStatus.ON_ORDER;
      case 6: return CollectionStatus.SOLD;
      default: return CollectionStatus.IN_COLLECTION;
    }
  }

  /**
   * Display order, which differs from declaration order: IN_COLLECTION comes first and
   * NOT_IN_COLLECTION last.
   */
  public static CollectionStatus[] orderedCollectionStatus() {
    return new CollectionStatus[] { IN_COLLECTION, FOR_SALE, ON_WISH_LIST, ON_ORDER, SOLD, NOT_IN_COLLECTION };
  }

  /**
   * A null status is written as IN_COLLECTION. FOR_SALE, for example, produces listid="4" with the
   * text For Sale inside the element.
   */
  public static XMLStringBuilder exportToConnectXML(XMLStringBuilder xmlStringBuilder, CollectionStatus collectionStatus) {
    if (collectionStatus == null) {
      collectionStatus = CollectionStatus.IN_COLLECTION;
    }

    xmlStringBuilder.append("<collectionstatus listid=\"");
    xmlStringBuilder.append(collectionStatus.getCode());
    xmlStringBuilder.append("\">");
    xmlStringBuilder.append(collectionStatus.prettyName());
    xmlStringBuilder.append("</collectionstatus>");

    return xmlStringBuilder;
  }

  /**
   * Returns a new mutable set on each call, so callers may change it without affecting other
   * callers.
   */
  public static Set<CollectionStatus> allStatuses() {
    Set<CollectionStatus> collectionStatusSet = new HashSet<>();

    collectionStatusSet.add(NOT_IN_COLLECTION);
    collectionStatusSet.add(ON_WISH_LIST);
    collectionStatusSet.add(IN_COLLECTION);
    collectionStatusSet.add(FOR_SALE);
    collectionStatusSet.add(ON_ORDER);
    collectionStatusSet.add(SOLD);

    return collectionStatusSet;
  }

  /**
   * Groups FOR_SALE with IN_COLLECTION, so both count as owned items.
   */
  public static Set<CollectionStatus> getCombinedInCollectionStatuses() {
    Set<CollectionStatus> collectionStatusSet = new HashSet<>();

    collectionStatusSet.add(IN_COLLECTION);
    collectionStatusSet.add(FOR_SALE);

    return collectionStatusSet;
  }

  /**
   * Groups ON_ORDER with ON_WISH_LIST, so both count as items not yet owned.
   */
  public static Set<CollectionStatus> getCombinedOnWishListStatuses() {
    Set<CollectionStatus> collectionStatusSet = new HashSet<>();

    collectionStatusSet.add(ON_WISH_LIST);
    collectionStatusSet.add(ON_ORDER);

    return collectionStatusSet;
  }

  /**
   * Compares against constant names exactly and case-sensitively. "SOLD" matches, but "Sold" does
   * not. No match, including a null name, gives null.
   */
  public static CollectionStatus getEnum(String name) {
    for (CollectionStatus collectionStatus : CollectionStatus.values()) {
      if (collectionStatus.name().equals(name)) {
        return collectionStatus;
      }
    }

    return null;
  }

  /**
   * Same matching as getEnum, but an unmatched or null name gives IN_COLLECTION instead of null.
   */
  public static CollectionStatus getEnumNotNull(String name) {
    CollectionStatus collectionStatus = IN_COLLECTION;

    for (CollectionStatus aCollectionStatus : CollectionStatus.values()) {
      if (aCollectionStatus.name().equals(name)) {
        collectionStatus = aCollectionStatus;
        break;
      }
    }

    return collectionStatus;
  }

  public int getButtonBackgroundResourceId() {
    return mButtonBackgroundResourceId;
  }

  public int getMainListSpinnerBackgroundResourceId() {
    return mMainListSpinnerBackgroundResourceId;
  }

  /**
   * The darker shade of the list bar colour, shown while the status's button is pressed.
   */
  public int getPressedColorId() {
    // IN_COLLECTION has no case of its own and is served by the default branch.
    switch (this) {
      case NOT_IN_COLLECTION:
        return R.color.collectionStatusColorNotInCollectionPressed;
      case ON_WISH_LIST:
        return R.color.collectionStatusColorOnWishListPressed;
      case FOR_SALE:
        return R.color.collectionStatusColorForSalePressed;
      case ON_ORDER:
        return R.color.collectionStatusColorOnOrderPressed;
      case SOLD:
        return R.color.collectionStatusColorSoldPressed;
      default:
        return R.color.collectionStatusColorInCollectionPressed;
    }
  }

  public int getListBarColorId() {
    return mListBarColor;
  }

  public String prettyName() {
    return mPrettyName;
  }

  public int getResIDForListIcon() {
    return mListResID;
  }

  public int getCode() {
    return mCode;
  }

  @Override
  public XMLStringBuilder exportToCoreSubmitXml(XMLStringBuilder stringBuilder, String linkFieldName, Database db) {
    return exportToConnectXML(stringBuilder, this);
  }

  /**
   * Scans the set in any order. Codes are unique, so at most one status matches; an unknown code
   * gives null.
   */
  public static CollectionStatus getCollectionStatusForCode(int code) {
    for (CollectionStatus collectionStatus : allStatuses()) {
      if (code == collectionStatus.getCode()) {
        return collectionStatus;
      }
    }

    return null;
  }

}
