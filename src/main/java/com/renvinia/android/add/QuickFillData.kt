/*
 * Empty open base type that product-specific quick-fill value classes extend.
 */
package com.renvinia.android.add

open class QuickFillData
