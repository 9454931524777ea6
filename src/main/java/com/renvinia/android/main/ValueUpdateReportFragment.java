/*
 * Empty subclass; all behaviour comes from RoboORMSherlockFragment.
 */
package com.renvinia.android.main;

import com.renvinia.android.fragment.RoboORMSherlockFragment;

public class ValueUpdateReportFragment extends RoboORMSherlockFragment {
}
