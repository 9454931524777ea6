/*
 * Callback through which an editor asks its host to show a picker dialog fragment under a given
 * tag.
 */
package com.renvinia.android.edit;

import com.renvinia.android.fragment.RoboORMSherlockDialogFragment;

public interface LookUpItemPickerListener {
  void popUpFragment(RoboORMSherlockDialogFragment fragment, String tag);
}
