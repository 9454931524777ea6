/*
 * Empty Serializable base type; subclasses add fields and inherit serializability.
 */
package com.renvinia.android.edit;

import java.io.Serializable;

public class EditPrefillValues implements Serializable {
}
