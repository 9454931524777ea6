/*
 * Base for types that supply edit configurations: subclasses build a new list of EditOption
 * objects per call and choose one for a given Collectible.
 */
package com.renvinia.android.edit;

import com.renvinia.android.entity.Collectible;
import com.google.inject.Inject;
import com.google.inject.Injector;

import java.util.List;

abstract public class EditOptionProvider {

	@Inject
	protected Injector mInjector;
	
	private List<EditTab> mEditTabList;
	
	abstract protected List<EditOption> getNewEditOptionList(); 
	
	abstract protected EditOption editOptionForCollectible(List<EditOption> editOptionList, Collectible collectible);
	
	/**
	 * Each call builds a new option list, so callers never share EditOption instances between
	 * calls.
	 */
	public EditOption getEditOptionForCollectible(Collectible collectible) {
		final List<EditOption> editOptionList = getNewEditOptionList();
		return editOptionForCollectible(editOptionList, collectible);
	}

	public List<EditOption> getEditOptions() {
		return getNewEditOptionList();
	}
}
