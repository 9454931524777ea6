package com.renvinia.android.interf;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Callbacks telling a listener that a fragment, possibly null, attached or detached.
 */
public interface FragmentAttachDetachListener {
  void fragmentDidAttach(@Nullable Fragment fragment);
  void fragmentDidDetach(@Nullable Fragment fragment);
}
