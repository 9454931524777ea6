/*
 * Shows the most recent key update report: it reads a saved XML file from the path given by the
 * application's FilePathHelperComics, parses it with ComicKeyUpdateResultSet.importFromXml and
 * hands the result to a KeyUpdateReportFragmentComics hosted in the root frame layout. All of this
 * happens in onCreate, and the title reaches the ValueUpdateReportActivity base through
 * getToolBarTitle.
 */
package com.renvinia.android.main

import android.os.Bundle

import com.renvinia.android.CLZApplicationComics
import com.renvinia.android.fragment.ThreeButtonDialogFragment
import com.renvinia.android.util.ComicKeyUpdateResultSet
import com.renvinia.android.util.FilePathHelperComics
import com.renvinia.javamobile.android.comics.R

import java.io.File
import java.io.FileInputStream
import java.io.IOException

import org.apache.commons.io.IOUtils

class KeyUpdateReportActivity : ValueUpdateReportActivity() {
	private lateinit var valueUpdateReportFragment: KeyUpdateReportFragmentComics
	private lateinit var filePathHelper: FilePathHelperComics

	override fun getToolBarTitle(): String {
        return "Updated Key Info"
    }

	override fun onCreate(savedInstanceState: Bundle?) {
		// Assigned before super.onCreate, so anything reached during the base class's setup finds
		// this lateinit field initialized instead of throwing.
		filePathHelper = CLZApplicationComics.instance.filePathHelper
		super.onCreate(savedInstanceState)

		// Reusing a fragment that the fragment manager already holds under this tag, for example
		// after the activity is recreated, avoids adding a second copy.
		var fragment = supportFragmentManager.findFragmentByTag("FRAGMENT_TAG_VALUE_UPDATE_REPORT")
		if (fragment is KeyUpdateReportFragmentComics) {
			valueUpdateReportFragment = fragment
		}
		else {
			valueUpdateReportFragment = KeyUpdateReportFragmentComics()
			supportFragmentManager.beginTransaction().apply {
				add(R.id.root_framelayout, valueUpdateReportFragment, "FRAGMENT_TAG_VALUE_UPDATE_REPORT")
				commit()
			}
		}

		// Attempt to load latest key update report XML file.
		var xmlFileString = ""
		// xmlFileString stays empty when the file is missing or reading throws, and is still
		// passed to importFromXml below.
		val file = File(filePathHelper.getLastUpdateKeyReportXmlPath())		
		if (file.exists()) {
			try {
				val xmlFileFileInputStream = FileInputStream(file)
				xmlFileString = IOUtils.toString(xmlFileFileInputStream)
			} catch (e: IOException) {
				// A read failure is only logged; no dialog is shown in this case.
				e.printStackTrace()
			}	
		}
		else {
			// Display dialog about key update XML not being found.
			ThreeButtonDialogFragment.newInstance("Error", "Error while reading past value update XML.").show(supportFragmentManager)
		}

		// Parsing runs even after the error dialog, so the fragment always receives a result set
		// built from whatever text was read.
		val comicKeyUpdateResultSet = ComicKeyUpdateResultSet.importFromXml(xmlFileString)
		valueUpdateReportFragment.updateResultSet = comicKeyUpdateResultSet
	}
}
