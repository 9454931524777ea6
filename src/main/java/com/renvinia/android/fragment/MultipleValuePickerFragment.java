/*
 * List of lookup items from which the user picks a value. Picks and the add menu item are reported
 * to an optional MultipleValuePickerInterface, which the host sets with setInterface.
 */
package com.renvinia.android.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;

import com.renvinia.R;
import com.renvinia.android.entity.LookUpItem;

public class MultipleValuePickerFragment extends LookUpItemListFragment {
	
	public interface MultipleValuePickerInterface {
		public void addButtonPushed(MultipleValuePickerFragment multipleValuePickerFragment);
		
		public void didPickValue(MultipleValuePickerFragment multipleValuePickerFragment, LookUpItem item);
	}

	private MultipleValuePickerInterface mInterface;

	public MultipleValuePickerInterface getInterface() {
		return mInterface;
	}


	public void setInterface(MultipleValuePickerInterface multipleValuePickerInterface) {
		this.mInterface = multipleValuePickerInterface;
	}


	public MultipleValuePickerFragment() {
		super();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setHasOptionsMenu(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returns true even when no interface is set, so the add item always counts as handled.
		if(item.getItemId() == R.id.menu_multivaluepicker_add) {
			if(mInterface != null) {
				mInterface.addButtonPushed(this);
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onItemClick(int position, LookUpItem item) {
		// Hides the soft keyboard and clears search focus before reporting the pick, so the
		// keyboard does not stay open over the host's next screen.
		InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getSearchView().getWindowToken(), 0);
		getSearchView().clearFocus();
		if(mInterface != null) {
			mInterface.didPickValue(this, item);
		}
	}

	@Override
	protected void onItemLongClick(int position, LookUpItem item) {
		// A long press behaves exactly like a tap.
		onItemClick(position, item);
	}

}
