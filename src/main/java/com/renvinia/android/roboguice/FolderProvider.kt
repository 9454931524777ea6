/*
 * Supplies browsing folders: subclasses declare the fixed folder sets, and this class appends
 * folders built from the user defined field definitions read from the database. The combined list
 * and an identifier lookup map are built together on first access and reused until
 * notifyUdfDefinitionsChanged clears both. Identifier lookups therefore go through allFolders
 * first. It also decides, from two global preferences, whether a folder shows item sort titles.
 */
package com.renvinia.android.roboguice

import com.renvinia.android.database.Database
import com.renvinia.android.database.DateFolderMode
import com.renvinia.android.folder.Folder
import com.renvinia.android.folder.UdfBooleanFolder
import com.renvinia.android.folder.UdfDateFolder
import com.renvinia.android.folder.UdfMultiLookupFolder
import com.renvinia.android.folder.UdfSingleLookupFolder
import com.renvinia.android.udf.UdfControlType
import kotlinx.coroutines.runBlocking

abstract class FolderProvider(val database: Database) {

  abstract val mostPopularFolders: List<Folder>
  abstract val staticFolders: List<Folder>
  abstract val defaultFolderSet : List<Folder>
  abstract val sortTitleFolders: Set<Folder>
  abstract val sortNameFolders: Set<Folder>

  private var _allFolders: List<Folder>? = null
  /**
   * Filled only alongside _allFolders. It stays empty until allFolders is first read and again
   * after invalidation.
   */
  private var allFoldersMap: Map<String, Folder> = mapOf()

  // Static folders followed by folders built from the user defined field definitions, cached until invalidated
  val allFolders : List<Folder>
    get() {
      if (_allFolders == null) {
        val folders: MutableList<Folder> = mutableListOf()
        // Blocks the calling thread until the definitions query finishes, because the getter must
        // return synchronously.
        runBlocking {
          val helper = database.getHelper()
          helper.getUdfDefinitions().forEach { udfDefinition ->
            when (udfDefinition.controlType) {
              // A date field yields three folders, grouped by year, by year and month, and by full
              // date.
              UdfControlType.DATE -> {
                folders.add(UdfDateFolder(udfDefinition, DateFolderMode.YEAR))
                folders.add(UdfDateFolder(udfDefinition, DateFolderMode.YEAR_MONTH))
                folders.add(UdfDateFolder(udfDefinition, DateFolderMode.YEAR_MONTH_DAY))
              }
              UdfControlType.BUTTONGROUP -> folders.add(UdfSingleLookupFolder(udfDefinition))
              UdfControlType.COMBOBOX -> folders.add(UdfSingleLookupFolder(udfDefinition))
              UdfControlType.TAGLIST, UdfControlType.CHECKLIST, UdfControlType.NAMELIST, UdfControlType.PERSONLIST -> folders.add(UdfMultiLookupFolder(udfDefinition))
              UdfControlType.BOOLEAN -> folders.add(UdfBooleanFolder(udfDefinition))
              UdfControlType.SELECT -> folders.add(UdfSingleLookupFolder(udfDefinition))
              else -> {}
            }
          }
        }

        // Static folders come first. If two folders share an identifier, associateBy keeps the
        // later one in the map.
        _allFolders = staticFolders + folders
        allFoldersMap = _allFolders!!.associateBy { it.folderIdentifier }
      }

      return _allFolders!!
    }

  fun getFolderWithIdentifier(identifier: String?): Folder? {
    // Makes sure allFoldersMap is populated
    allFolders
    return allFoldersMap[identifier]
  }

  fun getMostPopularFolderIdentifiers(): Set<String> {
    return mostPopularFolders.map { it.folderIdentifier }.toSet()
  }

  /**
   * Any folder whose identifier is missing from staticFolders counts as a UDF folder, including
   * those listed only in the other sets.
   */
  fun isFolderUdf(folder: Folder): Boolean {
    val staticFolderIdentifiers = staticFolders.map{ it.folderIdentifier }

    return !staticFolderIdentifiers.contains(folder.folderIdentifier)
  }

  fun notifyUdfDefinitionsChanged() {
    _allFolders = null
    allFoldersMap = mapOf()
  }

  /**
   * Either preference can switch this on. For example, a false title preference, a true name
   * preference and a folder in sortNameFolders give true. With both preferences false the result
   * is always false.
   */
  fun shouldShowFolderItemSortTitlesForFolder(folder: Folder, globalPrefSortTitlePrefersTitles: Boolean, globalPrefSortNamePrefersNames: Boolean): Boolean {
    var preferTitle = globalPrefSortTitlePrefersTitles && sortTitleFolders.contains(folder)
    if (globalPrefSortNamePrefersNames && sortNameFolders.contains(folder))
    {
      preferTitle = true
    }

    return preferTitle
  }

  fun shouldShowFolderItemSortTitlesForFolders(folders: List<Folder>, globalPrefSortTitlePrefersTitles: Boolean, globalPrefSortNamePrefersNames: Boolean): List<Boolean> {
    return folders.map { shouldShowFolderItemSortTitlesForFolder(it, globalPrefSortTitlePrefersTitles, globalPrefSortNamePrefersNames) }
  }
}
