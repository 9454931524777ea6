/*
 * Maps integer store codes to Store values and returns UNKNOWN for any code without a match.
 */
package com.renvinia.android.iap

enum class Store constructor(val storeCode: Int) {
  UNKNOWN(0),
  APPLE(1),
  GOOGLE(2),
  CLZ(3);

  companion object {
    fun getStoreForCode(code: Int): Store {
      for (e in values()) {
        if (e.storeCode == code) {
          return e
        }
      }
      return UNKNOWN
    }
  }
}
