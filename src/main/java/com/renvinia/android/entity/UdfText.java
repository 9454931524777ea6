package com.renvinia.android.entity;

/**
 * Final and empty: every field and behaviour comes from UdfTextBase.
 */
public final class UdfText extends UdfTextBase {
}
