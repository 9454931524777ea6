/*
 * Lets long-running work poll, set and clear a cancellation flag.
 */
package com.renvinia.android.util;

public interface Cancelable {
  boolean isCancelled();

  void resetCancelled();

  void cancel();
}
