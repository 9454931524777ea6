/*
 * Immutable holder of three int totals for sold comics, namely the comic count, the total sold
 * price and the total purchase price, each set once in the constructor.
 */
package com.renvinia.android.database;

public final class ComicSoldStatisticsInfo {

   private final int totalSoldPrice;
   private final int totalComics;
   private final int totalPurchasePrice;

   public ComicSoldStatisticsInfo(int totalSoldPrice, int totalComics, int totalPurchasePrice) {
      super();

      this.totalSoldPrice = totalSoldPrice;
      this.totalComics = totalComics;
      this.totalPurchasePrice = totalPurchasePrice;
   }

   public final int getTotalComics() {
      return this.totalComics;
   }

   public final int getTotalPurchasePrice() {
      return this.totalPurchasePrice;
   }

   public final int getTotalSoldPrice() {
      return this.totalSoldPrice;
   }

}
