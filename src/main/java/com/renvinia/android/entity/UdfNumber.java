package com.renvinia.android.entity;

/**
 * Final and empty: every field and behaviour comes from UdfNumberBase.
 */
public final class UdfNumber extends UdfNumberBase {
}
