package com.renvinia.android.entity;

/**
 * Final and empty: every field and behaviour comes from UdfLookupSingleBase.
 */
public final class UdfLookupSingle extends UdfLookupSingleBase {
}
