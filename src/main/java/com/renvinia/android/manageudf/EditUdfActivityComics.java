/*
 * Comics-specific EditUdfActivity type with no overrides; behaviour is inherited unchanged.
 */
package com.renvinia.android.manageudf;

public final class EditUdfActivityComics extends EditUdfActivity {
}
