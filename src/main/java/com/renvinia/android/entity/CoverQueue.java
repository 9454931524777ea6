/*
 * Final class that adds nothing and inherits every member from CoverQueueBase.
 */
package com.renvinia.android.entity;

public final class CoverQueue extends CoverQueueBase {

}
