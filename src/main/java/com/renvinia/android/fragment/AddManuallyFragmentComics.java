/*
 * Declares an empty support fragment holding only a log tag.
 */
package com.renvinia.android.fragment;

import android.support.v4.app.Fragment;

public class AddManuallyFragmentComics extends Fragment
{
  private static final String LOG = AddManuallyFragmentComics.class.getSimpleName();
}
