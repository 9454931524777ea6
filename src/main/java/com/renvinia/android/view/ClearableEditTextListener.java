/*
 * Callback run after a ClearableEditText's clear icon has emptied its text.
 */
package com.renvinia.android.view;

public interface ClearableEditTextListener
{
	void onEditTextCleared(ClearableEditText pClearableEditText);
}
