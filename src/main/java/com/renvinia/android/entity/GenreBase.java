/*
 * A LookUpItem subclass with no table annotation that adds only a private log tag.
 */
package com.renvinia.android.entity;

public class GenreBase extends LookUpItem {

	private static final String LOG = "com.renvinia.android.entity.GenreBase";
	
}
