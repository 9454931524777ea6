package com.renvinia.android.entity;

/**
 * Concrete date type for user-defined fields.
 */
public final class UdfDate extends UdfDateBase
{
}
