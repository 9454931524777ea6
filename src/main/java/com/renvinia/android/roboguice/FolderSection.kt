/*
 * Holds a titled group of folders that form one section.
 */
package com.renvinia.android.roboguice

import com.renvinia.android.folder.Folder

class FolderSection(val sectionTitle: String, val folders: List<Folder>)
