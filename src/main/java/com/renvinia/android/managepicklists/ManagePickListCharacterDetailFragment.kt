/*
 * Edits a Character pick-list entry through three text fields: the real name (held in the
 * display-name field), the sort name, and the name. onStart binds the name field, then fills all
 * three fields from the current item. recordInitialValues takes a snapshot that didValuesChange
 * compares against the trimmed inputs. setChanges writes the trimmed inputs back into a Character.
 * Filling, snapshotting and saving all skip any item that is not a Character.
 */
package com.renvinia.android.managepicklists

import android.text.TextUtils
import com.renvinia.CLZStringUtils
import com.renvinia.android.entity.Character
import com.renvinia.android.fragment.ManagePickListDetailDisplaySortNamePersonFragment
import com.renvinia.android.lookupitempicker.ILookupItem
import com.renvinia.javamobile.android.comics.R
import com.google.android.material.textfield.TextInputEditText

class ManagePickListCharacterDetailFragment : ManagePickListDetailDisplaySortNamePersonFragment() {

	override fun getLayoutResourceID(): Int = R.layout.fragment_manage_pick_list_detail_character

	private lateinit var nameEditText: TextInputEditText
	private var initialName = ""

	override fun onStart() {
		super.onStart()

		// The name field is bound before fillFields runs, so a call to fillFields that comes
		// earlier returns without touching any field.
		nameEditText = (getViewForID(R.id.mpl_name)) as TextInputEditText

		fillFields()
	}

	override fun fillFields() {
		if (!::nameEditText.isInitialized) {
			return // onStart hasn't run yet
		}

		val character = currentLookupItem as? Character ?: return

		mDisplayNameEditText?.setText(character.realName)
		mSortnameEditText?.setText(character.rawSortName)
		nameEditText.setText(character.name)
	}

	override fun hasEmptyField(): Boolean {
		// The entry counts as empty only when both the real-name field and the name field are
		// blank after trimming; the sort name is ignored, so a character that has only a name
		// passes.
		return TextUtils.isEmpty(trimmedString(mDisplayNameEditText)) && TextUtils.isEmpty(trimmedString(nameEditText))
	}

	override fun recordInitialValues() {
		super.recordInitialValues()

		val character = currentLookupItem as? Character ?: return

		// Null stored values are recorded as empty strings for the later comparison in
		// didValuesChange.
		mInitialDisplayName = character.realName.orEmpty()
		mInitialSortname = character.rawSortName.orEmpty()
		initialName = character.name.orEmpty()
	}

	override fun didValuesChange(): Boolean {
		return !CLZStringUtils.equals(trimmedString(mDisplayNameEditText), mInitialDisplayName) ||
				!CLZStringUtils.equals(trimmedString(mSortnameEditText), mInitialSortname) ||
				!CLZStringUtils.equals(trimmedString(nameEditText), initialName)
	}

	override fun setChanges(item: ILookupItem) {
		val character = item as? Character ?: return

		character.realName = trimmedString(mDisplayNameEditText)
		character.setSortName(trimmedString(mSortnameEditText))
		character.name = trimmedString(nameEditText)
		// Every save resets coreId to 0, so the merge dialogs then show this character with the
		// person icon instead of the link icon.
		character.coreId = 0
	}
}
