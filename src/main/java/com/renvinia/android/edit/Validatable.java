/*
 * Single-method contract for objects that can check their own value.
 */
package com.renvinia.android.edit;

public interface Validatable {
  void validateValue();
}
