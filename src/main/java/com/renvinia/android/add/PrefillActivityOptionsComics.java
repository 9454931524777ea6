/*
 * Empty comics subtype of the pre-fill activity options, adding no fields.
 */
package com.renvinia.android.add;

final public class PrefillActivityOptionsComics extends PrefillActivityOptions {
}
