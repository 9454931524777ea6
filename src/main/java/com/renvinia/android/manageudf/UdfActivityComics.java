/*
 * Comics type of UdfActivity with an empty body; everything is inherited.
 */
package com.renvinia.android.manageudf;

public final class UdfActivityComics extends UdfActivity {
}
