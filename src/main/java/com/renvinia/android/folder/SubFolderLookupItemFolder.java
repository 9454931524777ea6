/*
 * Describes a folder whose contents come from a lookup-item table plus a sub-folder table. The two
 * table names and entity classes given at construction are handed unchanged to the database when
 * the folder data set is requested. The folder reports sub-folders unconditionally.
 */
package com.renvinia.android.folder;

import com.renvinia.android.database.Database;
import com.google.inject.Inject;
import com.renvinia.android.database.DatabaseFilter;

public class SubFolderLookupItemFolder extends Folder {
    @Inject
    protected Database mDatabase;
   
   /**
    * Entity class and table for the top-level lookup items, passed together with the sub-folder
    * pair to the database query.
    */
   private final Class mFolderClass;
   private final String mFolderTableName;
   
   private final Class mSubFolderClass;
   private final String mSubFolderTableName;
   
   public SubFolderLookupItemFolder(String folderDisplayName, String folderFilterQueryNameAndValue, Class folderClass, String folderTableName, Class subFolderClass, String subFolderTableName) {
      super(folderDisplayName, folderFilterQueryNameAndValue);
      
      this.mFolderClass = folderClass;
      this.mFolderTableName = folderTableName;
      
      this.mSubFolderClass = subFolderClass;
      this.mSubFolderTableName = subFolderTableName;
   }

   @Override
   protected FolderDataSet getFolderDataSet(Database database, DatabaseFilter parentFolderFilter, boolean includeEmptyFolders) {
      return database.getLookupItemSubFolderDataset(this.mFolderTableName, this.mFolderClass, this.mSubFolderTableName, this.mSubFolderClass, parentFolderFilter, includeEmptyFolders);
   }

   @Override
   public boolean hasSubFolders() {
      // Returns true regardless of whether the sub-folder table holds rows for this folder.
      return true;
   }

}
