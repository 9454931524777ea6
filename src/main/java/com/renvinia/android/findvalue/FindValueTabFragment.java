/*
 * Fragment subclass with two empty hooks, willBecomeActivez and willBecomeInactivez, that
 * subclasses can override.
 */
package com.renvinia.android.findvalue;

import com.renvinia.android.fragment.RoboORMSherlockFragment;

public class FindValueTabFragment extends RoboORMSherlockFragment
{
	public void willBecomeActivez()
	{
	}
	
	public void willBecomeInactivez()
	{
	}
}
