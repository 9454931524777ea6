/*
 * Comic subclass of EditUdfFragment that adds no members, so all its behaviour comes from its
 * parent.
 */
package com.renvinia.android.edit;

public final class EditUdfFragmentComics extends EditUdfFragment {
    
}
