package com.renvinia.android.entity;

/**
 * Concrete definition type for user-defined fields.
 */
public final class UdfDefinition extends UdfDefinitionBase
{
}
