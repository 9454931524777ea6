/*
 * Adds nothing to LinkBase; it inherits every member from there.
 */
package com.renvinia.android.entity;

public class Link extends LinkBase {
}
