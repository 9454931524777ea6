/*
 * Immutable per-comic figures with a value derived on first use: the owner's own value when
 * positive, otherwise the CovrPrice value. The totals multiply by quantity.
 */
package com.renvinia.android.database;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class ComicStatisticsInfo {

   private final int id;
   private final int myValue;
   private final int quantity;
   private final int coverPrice;
   private final int purchasePrice;
   private final int covrPriceValue;
   private final Lazy valueLazy;

   public ComicStatisticsInfo(int id, int myValue, int quantity, int coverPrice, int purchasePrice, int covrPriceValue) {
      super();

      this.id = id;
      this.myValue = myValue;
      this.quantity = quantity;
      this.coverPrice = coverPrice;
      this.purchasePrice = purchasePrice;
      this.covrPriceValue = covrPriceValue;
      // The lazy runs resolveValue at most once, on the first getValue or getTotalValue call, and
      // keeps the result.
      this.valueLazy = LazyKt.lazy(() -> resolveValue(this));
   }

   public final int getCoverPrice() {
      return this.coverPrice;
   }

   public final int getId() {
      return this.id;
   }

   public final int getPurchasePrice() {
      return this.purchasePrice;
   }

   public final int getQuantity() {
      return this.quantity;
   }

   /**
    * Example: quantity 3 and purchase price 250 give 750, and the int product wraps on overflow.
    */
   public final int getTotalPurchasePrice() {
      return this.quantity * this.purchasePrice;
   }

   public final int getTotalValue() {
      return this.quantity * this.getValue();
   }

   public final int getValue() {
      return ((Number)this.valueLazy.getValue()).intValue();
   }

   private static final int resolveValue(ComicStatisticsInfo info) {
      int value;
      // A zero or negative myValue falls back to covrPriceValue. Example: myValue 0,
      // covrPriceValue 1500 and quantity 2 give a value of 1500 and a total value of 3000.
      if (info.myValue > 0) {
         value = info.myValue;
      } else {
         value = info.covrPriceValue;
      }

      return value;
   }

   public static int resolveValueLambda(ComicStatisticsInfo info) {
      return resolveValue(info);
   }

}
