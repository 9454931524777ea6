/*
 * Supplies the comic edit configuration: a single EditOption titled "Add comic" with Main,
 * Personal and Value tabs, each backed by a fragment from the injector, so every collectible maps
 * to that option.
 */
package com.renvinia.android.edit;

import com.renvinia.android.entity.Collectible;

import java.util.ArrayList;
import java.util.List;

public class EditOptionProviderComic extends EditOptionProvider {

	@Override
	protected List<EditOption> getNewEditOptionList() {
		List<EditOption> list = new ArrayList<EditOption>();
		
		EditOption editOption = new EditOption();
		editOption.mEditTabList.add(new EditTab(mInjector.getInstance(EditMainFragment.class), "Main"));
		editOption.mEditTabList.add(new EditTab(mInjector.getInstance(EditPersonalFragment.class), "Personal"));
		editOption.mEditTabList.add(new EditTab(mInjector.getInstance(EditValueFragment.class), "Value"));
		editOption.mEditOptionTitle =  "Add comic"; 
		list.add(editOption);
		
		return list;
	}

	@Override
	protected EditOption editOptionForCollectible(List<EditOption> editOptionList, Collectible collectible) {
		// The list from getNewEditOptionList always has exactly one entry, so index 0 exists and
		// the collectible is not consulted.
		return editOptionList.get(0); 
	}

}
