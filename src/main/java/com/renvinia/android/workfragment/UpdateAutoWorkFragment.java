/*
 * Refreshes a list of collectibles on a background AsyncTask held by a WorkFragment. start records
 * the list size, notifies the listener and launches the task. For each collectible the task runs
 * its searches, downloads missing covers, merges the search data and saves. It counts updated,
 * unchanged and unlinked items, then builds an UpdateResult when it finishes, fails or is
 * cancelled. If no listener is attached at that moment, the result is parked until
 * setUpdateAutoWorkFragmentListener hands it over. A non-null mUpdateAsyncTask marks a run in
 * progress.
 */
package com.renvinia.android.workfragment;

import android.os.AsyncTask;
import android.util.Log;

import com.renvinia.android.CoreSearch;
import com.renvinia.android.CoreSearchResult;
import com.renvinia.android.database.Database;
import com.renvinia.android.entity.Collectible;
import com.renvinia.android.util.CoverDownloader;
import com.renvinia.android.util.Prefs;
import com.renvinia.android.util.TIntListUtils;
import com.google.inject.Inject;
import com.google.inject.Injector;

import gnu.trove.iterator.TIntIterator;
import gnu.trove.list.TIntList;

public class UpdateAutoWorkFragment extends WorkFragment
{
  private static final String LOG = UpdateAutoWorkFragment.class.getSimpleName();

  @Inject
  private Injector mInjector;
  @Inject
  private Prefs mPrefs;
  @Inject
  private Database mDatabase;

  /**
   * Result parked because the task finished with no listener attached; cleared once it is handed
   * over.
   */
  private UpdateResult mUpdateResult;
  private UpdateAsyncTask mUpdateAsyncTask;
  private UpdateAutoWorkFragmentListener mUpdateAutoWorkFragmentListener;
  /**
   * Size of the list given to start, the ceiling for reported progress. Progress only counts
   * linked collectibles, so it can stay below this when some are unlinked or missing.
   */
  private int mNumberOfCollectibles;

  /**
   * Immutable snapshot of the task's counters. Updated and unchanged grow once per search, so a
   * collectible yielding two searches adds two, while unlinked grows once per collectible.
   */
  public static class UpdateResult
  {
    private final boolean mIsError;
    private final String mErrorMessage;
    private final int mResponseCode;
    private final int mUpdatedCollectibles;
    private final int mUnchangedCollectibles;
    private final int mUnlinkedCollectibles;

    public UpdateResult(boolean isError, String errorMessage, int responseCode, int updatedCollectibles, int unchangedCollectibles,
      int unlinkedCollectibles)
    {
      mIsError = isError;
      mErrorMessage = errorMessage;
      mResponseCode = responseCode;
      mUpdatedCollectibles = updatedCollectibles;
      mUnchangedCollectibles = unchangedCollectibles;
      mUnlinkedCollectibles = unlinkedCollectibles;
    }

    public int getResponseCode()
    {
      return mResponseCode;
    }

    public String getErrorMessage()
    {
      return mErrorMessage;
    }

    public boolean isError()
    {
      return mIsError;
    }

    public int getUpdatedCollectibles()
    {
      return mUpdatedCollectibles;
    }

    public int getUnchangedCollectibles()
    {
      return mUnchangedCollectibles;
    }

    public int getUnlinkedCollectibles()
    {
      return mUnlinkedCollectibles;
    }
  }

  public interface UpdateAutoWorkFragmentListener
  {
    void onUpdateAutoWorkFragmentDone(UpdateAutoWorkFragment updateAutoWorkFragment, UpdateResult updateResult);

    void onUpdateAutoWorkFragmentStart(UpdateAutoWorkFragment updateAutoWorkFragment);

    void onUpdateAutoWorkFragmentProgress(UpdateAutoWorkFragment updateAutoWorkFragment, int progress, String message);
  }

  public int getNumberOfCollectibles()
  {
    return mNumberOfCollectibles;
  }

  /**
   * Attaching a listener delivers a parked result exactly once. Passing null only detaches, so a
   * run that finishes later parks its result instead.
   */
  public void setUpdateAutoWorkFragmentListener(UpdateAutoWorkFragmentListener updateAutoWorkFragmentListener)
  {
    mUpdateAutoWorkFragmentListener = updateAutoWorkFragmentListener;

    if (mUpdateAutoWorkFragmentListener != null && mUpdateResult != null)
    {
      mUpdateAutoWorkFragmentListener.onUpdateAutoWorkFragmentDone(this, mUpdateResult);

      mUpdateResult = null;
    }
  }

  /**
   * Ignored while a run is active. The listener must be non-null because it is called at once,
   * before the task starts.
   */
  public void start(TIntList collectibles, UpdateAutoWorkFragmentListener listener)
  {
    if (mUpdateAsyncTask != null)
    {
      return;
    }

    mNumberOfCollectibles = collectibles.size();

    mUpdateAutoWorkFragmentListener = listener;

    mUpdateAutoWorkFragmentListener.onUpdateAutoWorkFragmentStart(this);

    mUpdateAsyncTask = new UpdateAsyncTask();

    mUpdateAsyncTask.setCollectibles(collectibles);

    mUpdateAsyncTask.execute();
  }

  /**
   * Does nothing when idle. The loop checks isCancelled before each collectible and each search,
   * and onCancelled still delivers the counts gathered so far.
   */
  public void cancel()
  {
    if (mUpdateAsyncTask != null)
    {
      mUpdateAsyncTask.cancel(true);
    }
  }

  private class UpdateAsyncTask extends AsyncTask<Void, Void, Void>
  {
    private TIntList mCollectibles;
    private int mProgress;
    private String mMessage;

    private boolean mIsError = false;
    private String mErrorMessage = null;
    /**
     * -1 means no error response was recorded.
     */
    private int mResponseCode = -1;
    private int mNotLinkedCollectibles = 0;
    private int mUnchangedCollectibles = 0;
    private int mUpdatedCollectibles = 0;

    public void setCollectibles(TIntList collectibles)
    {
      mCollectibles = collectibles;
    }

    /**
     * Runs on the UI thread and reads mProgress and mMessage as the worker last set them before
     * publishProgress.
     */
    @Override
    protected void onProgressUpdate(Void... values)
    {
      super.onProgressUpdate(values);

      if (mUpdateAutoWorkFragmentListener != null)
      {
        mUpdateAutoWorkFragmentListener.onUpdateAutoWorkFragmentProgress(UpdateAutoWorkFragment.this, mProgress, mMessage);
      }
    }

    @Override
    protected Void doInBackground(Void... voids)
    {
      // A null list acts as empty, producing a result with every count at zero.
      TIntIterator iterator = TIntListUtils.emptyIfNull(mCollectibles).iterator();
      while (iterator.hasNext())
      {
        int collectibleId = iterator.next();

        if (isCancelled())
        {
          break;
        }

        Collectible collectible = mDatabase.getCollectible(collectibleId);

        // Missing or unlinked collectibles are counted, skipped and publish no progress.
        if (collectible != null && collectible.isLinked())
        {
          mMessage = collectible.getUpdateAutoProgressString();
          publishProgress();
        }
        else
        {
          mNotLinkedCollectibles++;
          continue;
        }

        for (CoreSearch coreSearch : collectible.generateCoreSearches())
        {
          if (isCancelled())
          {
            return null;
          }

          // Timing feeds only the debug log lines.
          long startTime = System.currentTimeMillis();

          coreSearch.startSearchingSynchronously();

          // The first failing search ends the whole run. Counts so far are kept, and the
          // collectible is not saved for the failing search.
          if (coreSearch.isResponseIsError())
          {
            mIsError = true;
            mErrorMessage = coreSearch.getResponseMessage();
            mResponseCode = coreSearch.getResponseCode();

            // stop execution on any error
            return null;
          }

          CoreSearchResult result = coreSearch.getSearchResult();

          result.parseCoverURLS();

          CoverDownloader coverDownloader = mInjector.getInstance(CoverDownloader.class);
          coverDownloader.setCovers(result);
          // Only images the collectible lacks are requested; the backdrop also needs the
          // preference enabled.
          coverDownloader.setShouldDownloadFrontCover(!collectible.hasFrontCover());
          coverDownloader.setShouldDownloadBackdrop(!collectible.hasBackdrop() && mPrefs.getBackdropDownloadEnabled());
          coverDownloader.downloadCoversForCollectible(collectible);

          boolean updatedSomething = coverDownloader.didUpdateACover();

          Log.d(LOG, "Details searched in " + (System.currentTimeMillis() - startTime) + "ms");

          startTime = System.currentTimeMillis();

          // Only a change from the search data marks the collectible dirty. A cover download alone
          // sets updatedSomething without setting dirty.
          if (collectible.updateWithSearchResult(coreSearch.getSearchResult(), false))
          {
            updatedSomething = true;
            collectible.setDirty(true);
          }

          Log.d(LOG, "Central data updated in " + (System.currentTimeMillis() - startTime) + "ms");

          // Saved after every successful search, even when nothing changed.
          mDatabase.saveCollectibleChanges(collectible);

          if (updatedSomething)
          {
            mUpdatedCollectibles++;
          }
          else
          {
            mUnchangedCollectibles++;
          }
        }

        // Counted after all of a collectible's searches, but only published at the next linked
        // collectible. For example, when the second linked item starts, the listener sees progress
        // 1.
        mProgress++;
      }

      return null;
    }

    @Override
    protected void onCancelled(Void aVoid)
    {
      // Routes cancellation through the same result delivery as normal completion.
      onPostExecute(aVoid);
    }

    @Override
    protected void onPostExecute(Void aVoid)
    {
      super.onPostExecute(aVoid);

      // Also runs after an error return, and after cancellation through onCancelled, so a partial
      // result is still delivered.
      UpdateResult updateResult = new UpdateResult(mIsError, mErrorMessage, mResponseCode, mUpdatedCollectibles,
        mUnchangedCollectibles, mNotLinkedCollectibles);

      if (mUpdateAutoWorkFragmentListener != null)
      {
        mUpdateAutoWorkFragmentListener.onUpdateAutoWorkFragmentDone(UpdateAutoWorkFragment.this, updateResult);
      }
      else
      {
        mUpdateResult = updateResult;
      }

      // Clearing the task lets start begin a new run.
      mUpdateAsyncTask = null;
    }
  }
}
