/*
 * Immutable record of one comic as used for price lookups: identifiers, issue and series text,
 * grade and slab details, collection status, quantity and two stored values. It implements
 * CovrPriceInput by reporting its clzId, its grade and whether it is slabbed, the last derived
 * from isRaw. Every field is final and set once in the constructor, and the getters return the
 * stored references.
 */
package com.renvinia.android.database;

import com.renvinia.android.enums.CollectionStatus;
import com.renvinia.android.enums.Grade;
import com.renvinia.android.enums.Key;
import com.renvinia.android.enums.SlabLabel;
import com.renvinia.android.search.CovrPriceInput;

import java.math.BigDecimal;

public final class CovrPriceComic implements CovrPriceInput {

   private final String clzId;
   private final int id;
   private final boolean isRaw;
   private final Grade grade;
   private final BigDecimal covrPriceValue;
   private final String issueNumber;
   private final CollectionStatus collectionStatus;
   private final int quantity;
   private final String seriesTitle;
   private final Key key;
   private final SlabLabel slabLabel;
   private final boolean covrPriceStale;
   private final int myValue;
   private final String covrPriceId;
   private final String covrPriceGrade;
   private final String variantDescription;

   /**
    * The parameter order differs from the field order: id comes first, grade comes before isRaw
    * and slabLabel comes last, so positional callers must follow this list.
    */
   public CovrPriceComic(int id, 
                         String clzId, 
                         Grade grade, 
                         boolean isRaw, 
                         BigDecimal covrPriceValue, 
                         String issueNumber, 
                         CollectionStatus collectionStatus, 
                         int quantity, 
                         String seriesTitle, 
                         Key key, 
                         boolean covrPriceStale, 
                         int myValue, 
                         String covrPriceId, 
                         String covrPriceGrade, 
                         String variantDescription, 
                         SlabLabel slabLabel) {
      super();

      // These nine reference arguments throw NullPointerException when null. grade and slabLabel
      // are not checked, so getGrade, getInputGrade and getSlabLabel can return null.
      clzId.getClass();
      covrPriceValue.getClass();
      issueNumber.getClass();
      collectionStatus.getClass();
      seriesTitle.getClass();
      key.getClass();
      covrPriceId.getClass();
      covrPriceGrade.getClass();
      variantDescription.getClass();

      this.id = id;
      this.clzId = clzId;
      this.grade = grade;
      this.isRaw = isRaw;
      this.covrPriceValue = covrPriceValue;
      this.issueNumber = issueNumber;
      this.collectionStatus = collectionStatus;
      this.quantity = quantity;
      this.seriesTitle = seriesTitle;
      this.key = key;
      this.covrPriceStale = covrPriceStale;
      this.myValue = myValue;
      this.covrPriceId = covrPriceId;
      this.covrPriceGrade = covrPriceGrade;
      this.variantDescription = variantDescription;
      this.slabLabel = slabLabel;
   }

   public final String getClzId() {
      return this.clzId;
   }

   public final CollectionStatus getCollectionStatus() {
      return this.collectionStatus;
   }

   public final String getCovrPriceGrade() {
      return this.covrPriceGrade;
   }

   public final String getCovrPriceId() {
      return this.covrPriceId;
   }

   public final boolean getCovrPriceStale() {
      return this.covrPriceStale;
   }

   /**
    * Returned as stored, and since BigDecimal is immutable, callers cannot change the value
    * through this reference.
    */
   public final BigDecimal getCovrPriceValue() {
      return this.covrPriceValue;
   }

   public final Grade getGrade() {
      return this.grade;
   }

   public final int getId() {
      return this.id;
   }

   /**
    * Gives the same value as getClzId, exposed for the CovrPriceInput contract.
    */
   @Override
   public String getInputClzId() {
      return this.clzId;
   }

   @Override
   public Grade getInputGrade() {
      return this.grade;
   }

   /**
    * Returns the negation of isRaw: isRaw false gives true, and isRaw true gives false.
    */
   @Override
   public boolean getInputIsSlabbed() {
      boolean isSlabbed;
      if (!this.isRaw) {
         isSlabbed = true;
      } else {
         isSlabbed = false;
      }

      return isSlabbed;
   }

   public final String getIssueNumber() {
      return this.issueNumber;
   }

   public final Key getKey() {
      return this.key;
   }

   /**
    * myValue is an int while the CovrPrice value is a BigDecimal, and no conversion between them
    * happens in this class.
    */
   public final int getMyValue() {
      return this.myValue;
   }

   public final int getQuantity() {
      return this.quantity;
   }

   public final String getSeriesTitle() {
      return this.seriesTitle;
   }

   public final SlabLabel getSlabLabel() {
      return this.slabLabel;
   }

   public final String getVariantDescription() {
      return this.variantDescription;
   }

   public final boolean isRaw() {
      return this.isRaw;
   }

}
