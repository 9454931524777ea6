/*
 * Callback for taps on an UneditableEditView, receiving that view.
 */
package com.renvinia.android.edit;

public interface UneditableEditViewListener {
  void onClick(UneditableEditView editView);
}
