package com.renvinia.android.entity;

/**
 * Final and empty: every field and behaviour comes from UdfLookupMultiBase.
 */
public final class UdfLookupMulti extends UdfLookupMultiBase {
}
