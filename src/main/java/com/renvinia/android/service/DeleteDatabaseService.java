/*
 * Wipes local data on request by clearing the database, deleting the image directory recursively
 * and clearing the Picasso cache. The listener's start and end methods bracket this work and are
 * called directly from backgroundAction rather than posted to another thread.
 */
package com.renvinia.android.service;

import com.renvinia.android.database.Database;
import com.renvinia.android.util.FilePathHelper;
import com.google.inject.Inject;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoTools;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public class DeleteDatabaseService extends BackgroundRoboService {

  public interface OnDeleteDatabaseServiceListener {
    void onDeleteDatabaseServiceDidStart(DeleteDatabaseService deleteDatabaseService);
    void onDeleteDatabaseServiceDidEnd(DeleteDatabaseService deleteDatabaseService);
  }

  @Inject private Database mDatabase;
  @Inject private FilePathHelper mFilePathHelper;

  public OnDeleteDatabaseServiceListener mOnDeleteDatabaseServiceListener;

  // Public API

  public void setOnDeleteDatabaseServiceListener(OnDeleteDatabaseServiceListener listener) {
    mOnDeleteDatabaseServiceListener = listener;
  }

  // BackgroundRoboService subclass

  @Override
  protected void backgroundAction() {
    if (mOnDeleteDatabaseServiceListener != null) {
      mOnDeleteDatabaseServiceListener.onDeleteDatabaseServiceDidStart(this);
    }

    // The database is cleared first, so it stays cleared even if the file deletion below fails.
    mDatabase.clearDatabase();
    try {
      String publicDirectoryPath = mFilePathHelper.getImagePath();
      File publicDirectory = new File(publicDirectoryPath);
      // If deleteDirectory throws, the Picasso cache clear on the next line is skipped, but the
      // end callback below still runs.
      FileUtils.deleteDirectory(publicDirectory);
      PicassoTools.clearCache(Picasso.with(getApplicationContext()));
    } catch (IOException e) {
      e.printStackTrace();
    }

    // Runs whether the file deletion succeeded or not, so a listener sees an end callback for
    // every start callback.
    if (mOnDeleteDatabaseServiceListener != null) {
      mOnDeleteDatabaseServiceListener.onDeleteDatabaseServiceDidEnd(this);
    }
  }

  @Override
  public void onCreate() {
    super.onCreate();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

}
