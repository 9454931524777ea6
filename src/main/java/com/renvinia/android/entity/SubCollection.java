/*
 * Concrete subclass of SubCollectionBase that adds no fields or behaviour.
 */
package com.renvinia.android.entity;

public class SubCollection extends SubCollectionBase
{
}
