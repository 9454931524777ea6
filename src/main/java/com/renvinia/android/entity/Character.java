/*
 * ORMLite entity for a character look-up item with indexed name, real name and core ID columns.
 * getSingleLineDisplayString joins the two names into one line, and updateNormalizedDisplayName
 * normalizes that line into the inherited normalizedDisplayName field. toTemplateXML writes both
 * names inside a tag named by the caller.
 */
package com.renvinia.android.entity;

import android.text.TextUtils;

import com.renvinia.CLZStringUtils;
import com.renvinia.XMLStringBuilder;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(
    tableName = "character"
)
public class Character extends LookUpItem {
  public static final String TABLE_NAME = "character";

  public static final String COLUMN_NAME_NAME = "name";
  public static final String COLUMN_NAME_REAL_NAME = "realName";
  public static final String COLUMN_NAME_CORE_ID = "coreId";

  /**
   * Both names present gives "Name (Real)", only one present gives that one, neither gives "" and
   * never null: ("Ace", "Bo") yields "Ace (Bo)", (null, "Bo") yields "Bo".
   */
  public static String getSingleLineDisplayString(String characterName, String realName) {
    if (!TextUtils.isEmpty(characterName)) {
      if (!TextUtils.isEmpty(realName)) {
        characterName = characterName + " (";
        characterName = characterName + realName;
        characterName = characterName + ")";
      }
    }
    else if (!TextUtils.isEmpty(realName)) {
      characterName = realName;
    }
    else {
      characterName = "";
    }
    return characterName;
  }

  @DatabaseField(
      columnName = "coreId",
      index = true
  )
  private int mCoreId;

  @DatabaseField(
      columnName = "name",
      index = true
  )
  private String mName;

  @DatabaseField(
      columnName = "realName",
      index = true
  )
  private String mRealName;

  /**
   * Resets only the inherited displayName; normalizedDisplayName keeps its value.
   */
  public void clearDisplayName() {
    displayName = null;
  }

  public int getCoreId() {
    return mCoreId;
  }

  public String getName() {
    return mName;
  }

  public String getRealName() {
    return mRealName;
  }

  public void setCoreId(int coreId) {
    mCoreId = coreId;
  }

  public void setName(String name) {
    mName = name;
  }

  public void setRealName(String realName) {
    mRealName = realName;
  }

  /**
   * Stores the inherited sort name first, so the generate step called next sees the new value.
   */
  public void setSortName(String name) {
    sortName = name;
    generateNormalizedDisplayNameAndSortName();
  }

  @Override
  public XMLStringBuilder toTemplateXML(XMLStringBuilder xmlStringBuilder, String paramString) {
    xmlStringBuilder.appendOpenTag(paramString);
    xmlStringBuilder.appendWithTagName(getName(), "name");
    // The tag is lowercase realname, unlike the realName column name.
    xmlStringBuilder.appendWithTagName(getRealName(), "realname");
    xmlStringBuilder.appendCloseTag(paramString);

    return xmlStringBuilder;
  }

  public void updateNormalizedDisplayName() {
    // Both names empty still passes "" here, not null.
    normalizedDisplayName = CLZStringUtils.normalizeForSearchingAndSortingNotNull(getSingleLineDisplayString(getName(), getRealName()));
  }
}
