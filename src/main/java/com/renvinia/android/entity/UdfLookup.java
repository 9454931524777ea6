package com.renvinia.android.entity;

/**
 * Final and empty: every field and behaviour comes from UdfLookupBase.
 */
public final class UdfLookup extends UdfLookupBase {
}
