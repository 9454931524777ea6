/*
 * Serializable holder for user-defined-field pre-fill values; the list starts as Kotlin's shared
 * empty list, and the setter stores the caller's list as given.
 */
package com.renvinia.android.add;

import com.renvinia.android.util.UdfPrefillValue;

import org.jetbrains.annotations.NotNull;

import java.io.Serializable;
import java.util.List;

import kotlin.collections.EmptyList;

public class PrefillData implements Serializable {

	@NotNull
	public final List<UdfPrefillValue> getUdfPrefillValues() {
		return udfPrefillValues;
	}

	public final void setUdfPrefillValues(@NotNull List<UdfPrefillValue> udfPrefillValues) {
		this.udfPrefillValues = udfPrefillValues;
	}

	private List<UdfPrefillValue> udfPrefillValues = EmptyList.INSTANCE;

}
