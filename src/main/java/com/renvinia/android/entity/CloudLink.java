/*
 * ORMLite entity for a described URL with an order value, tied to a Comic through the game_id
 * foreign column. exportToTemplateXml writes a list of them as link elements inside one links
 * element, and copyFrom copies the content fields from one instance to another.
 */
package com.renvinia.android.entity;

import com.renvinia.XMLStringBuilder;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

@DatabaseTable(
    tableName = "cloudlink"
)
public class CloudLink {
  public static final String TABLE_NAME = "cloudlink";
  public static final String COLUMN_NAME_DESCRIPTION = "description";
  public static final String COLUMN_NAME_GAME = "game_id";
  public static final String COLUMN_NAME_URL = "url";
  public static final String COLUMN_NAME_ORDER = "order";

  /**
   * Every link gets the fixed urltype "URL"; an empty list still writes an empty links element.
   */
  public static void exportToTemplateXml(XMLStringBuilder xmlStringBuilder, List<CloudLink> cloudLinkList) {
    xmlStringBuilder.appendOpenTag("links");
    for (CloudLink cloudLink : cloudLinkList) {
      xmlStringBuilder.appendOpenTag("link");
      xmlStringBuilder.appendWithTagName(cloudLink.getDescription(), "description");
      xmlStringBuilder.appendWithTagName(cloudLink.getUrl(), "url");
      xmlStringBuilder.appendWithTagName("URL", "urltype");
      xmlStringBuilder.appendCloseTag("link");
    }
    xmlStringBuilder.appendCloseTag("links");
  }

  /**
   * Assigned by the database on insert.
   */
  @DatabaseField(
      generatedId = true
  )
  protected int id;

  @DatabaseField(
      columnName = "description"
  )
  private String mDescription;

  /**
   * No getter exposes this value; it is read only by copyFrom.
   */
  @DatabaseField(
      columnName = "order"
  )
  private int mOrder;

  @DatabaseField(
      columnName = "url"
  )
  private String mUrl;

  @DatabaseField(
      columnName = "game_id",
      foreign = true
  )
  private Comic mComic;

  /**
   * Copies URL, description and order, leaving this instance's id and comic unchanged.
   */
  public void copyFrom(CloudLink paramCloudLink) {
    setUrl(paramCloudLink.getUrl());
    setDescription(paramCloudLink.getDescription());
    setOrder(paramCloudLink.mOrder);
  }

  public String getDescription() {
    return mDescription;
  }

  public int getId() {
    return id;
  }

  public String getUrl() {
    return mUrl;
  }

  public void setComic(Comic paramComic) {
    mComic = paramComic;
  }

  public void setDescription(String paramString) {
    mDescription = paramString;
  }

  public void setOrder(int paramInt) {
    mOrder = paramInt;
  }

  public void setUrl(String paramString) {
    mUrl = paramString;
  }
}
