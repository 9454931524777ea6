/*
 * Adds nothing to DeletedBase; all of its columns and accessors come from there.
 */
package com.renvinia.android.entity;

public class Deleted extends DeletedBase {
}
