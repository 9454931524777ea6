/*
 * Empty serializable base type for pre-fill activity options, holding no fields.
 */
package com.renvinia.android.add;

import java.io.Serializable;

public class PrefillActivityOptions implements Serializable {
}
