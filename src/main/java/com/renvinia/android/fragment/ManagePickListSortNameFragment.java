/*
 * Adds no members, so it behaves exactly as ManagePickListFragment; marked deprecated.
 */
package com.renvinia.android.fragment;

@Deprecated
public class ManagePickListSortNameFragment extends ManagePickListFragment {

}
