/*
 * Imports lookup data in the background. It parses an XML file with VTD-XML, then for each parser
 * config selects the matching elements, builds one entity per element, and inserts the entities in
 * a batch with auto-commit off. On success onPostExecute reports true to the listener. Any failure
 * sets mImportFailed and cancels the task, so onCancelled reports false. A cancellation that did
 * not come from a failure notifies nobody.
 */
package com.renvinia.android;

import android.os.AsyncTask;
import android.util.Log;

import com.renvinia.android.database.Database;
import com.renvinia.android.entity.LookUpItem;
import com.renvinia.android.roboguice.LookUpItemParserConfigInterface;
import com.j256.ormlite.dao.Dao;
import com.ximpleware.AutoPilot;
import com.ximpleware.BookMark;
import com.ximpleware.VTDGen;
import com.ximpleware.VTDNav;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class LookUpItemImportTask extends AsyncTask<Void, Void, Void> {
    private final static String LOG = LookUpItemImportTask.class.getName();


    private String mLookUpItemFilePath;
    private OnLookUpItemImportCompleteListener mOnLookUpItemImportCompleteListener;
    private Database mDatabase;
    private LookUpItemParserConfigInterface configProvider;
    /**
     * Volatile because it is written on the background thread and read in onCancelled on the main
     * thread. It is set only on failure paths, which lets onCancelled tell a failure apart from an
     * outside cancel.
     */
    private volatile boolean mImportFailed;

    public LookUpItemImportTask(String lookUpItemFilePath, OnLookUpItemImportCompleteListener onLookUpItemImportCompleteListener, Database database, LookUpItemParserConfigInterface configProvider) {
        mLookUpItemFilePath = lookUpItemFilePath;
        mOnLookUpItemImportCompleteListener = onLookUpItemImportCompleteListener;
        mDatabase = database;
        this.configProvider = configProvider;
    }

    @Override
    public Void doInBackground(Void... params) {
        List<LookUpItemParserConfig> lookUpItemParserConfigs = configProvider.getLookUpItemParserConfigs();
        long startTime = System.currentTimeMillis();

        File lookUpFile = new File(mLookUpItemFilePath);
        VTDGen vg = new VTDGen();
        // The false argument turns namespace awareness off. On a parse failure the flag and
        // cancel(true) route completion to onCancelled, which then reports false.
        if (!vg.parseFile(lookUpFile.getAbsolutePath(), false)) {
            Log.e(LOG, lookUpFile.getName() + " could not be parsed");
            mImportFailed = true;
            this.cancel(true);
            return null;
        }
        VTDNav vn = vg.getNav();
        Log.i(LOG,lookUpFile.getName() + "parsed in :" + (System.currentTimeMillis() - startTime) + "ms");

        startTime = System.currentTimeMillis();
        int totalItems = 0;

        for (final LookUpItemParserConfig lookUpItemParserConfig : lookUpItemParserConfigs) {
            // Checked once per config, so a cancel stops the loop before the next table is
            // touched.
            if (isCancelled() == true) {
                Log.d(LOG, "Cancelled!");
                break;
            }

            Log.d(LOG, "--- " + lookUpItemParserConfig.getMainTagName() + " ---");
            // For example, the config ("series", "serie") yields "/sync/lookupdata/series/serie".
            String xPath = "/sync/lookupdata/" + lookUpItemParserConfig.getMainTagName()  + "/" + lookUpItemParserConfig.getSubTagName();

            AutoPilot am = new AutoPilot();

            final List<LookUpItem> items = new ArrayList<>();
            try {
                final Dao<LookUpItem, Integer> dao =  (Dao<LookUpItem, Integer>) mDatabase.getDaoForClass(lookUpItemParserConfig.getClazz());
                // Auto-commit is turned off on this table's read-write connection so the batch
                // inserts below commit together. Every exit path further down turns it back on.
                dao.setAutoCommit(dao.getConnectionSource().getReadWriteConnection(dao.getTableName()), false);

                am.selectXPath(xPath);
                am.bind(vn);
                // evalXPath places the cursor on the first match. When it returns -1 there are no
                // matches, the list stays empty, and the batch inserts nothing.
                if (am.evalXPath() != -1) {
                    while (isCancelled() == false) {
                        LookUpItem lookUpItem = null;
                        try {
                            lookUpItem = (LookUpItem) lookUpItemParserConfig.getClazz().newInstance();
                            // The bookmark records the element before loadFromXML moves the
                            // cursor. setCursorPosition returns to it, so the next sibling is
                            // found from the item element and not from wherever loading left off.
                            BookMark bm = new BookMark(vn);
                            lookUpItem.loadFromXML(bm);
                            bm.setCursorPosition();
                            items.add(lookUpItem);
                            totalItems++;
                        } catch (IllegalAccessException | InstantiationException e) {
                            e.printStackTrace();
                        }
                        // toElement(NS) moves to the next sibling whatever its tag name, so every
                        // sibling after the first match is loaded as the same class. The loop ends
                        // when no sibling is left.
                        if (!vn.toElement(VTDNav.NS)) break;
                    }
                }
                // On cancel, auto-commit is restored and the items already parsed for this table
                // are dropped without being inserted.
                if (isCancelled()) {
                    Log.d(LOG, "Cancelled!");
                    dao.setAutoCommit(dao.getConnectionSource().getReadWriteConnection(dao.getTableName()), true);
                    break;
                }

                // callBatchTasks runs all the inserts in one batch. createIfNotExists adds a row
                // only when no row with the same id is found.
                mDatabase.getDaoForClass(lookUpItemParserConfig.clazz).callBatchTasks(new Callable<Void>() {
                    @Override
                    public Void call() throws SQLException {
                        long startTime = System.currentTimeMillis();
                        for (LookUpItem lookUpItem : items) {
                            dao.createIfNotExists(lookUpItem);
                        }
                        long spendTime = (System.currentTimeMillis() - startTime);
                        Log.i(LOG,"LookupItems inserted in " + spendTime + "ms");
                        return null;
                    }
                });

                dao.setAutoCommit(dao.getConnectionSource().getReadWriteConnection(dao.getTableName()), true);
            } catch (Exception e) {
                e.printStackTrace();
                restoreAutoCommit(lookUpItemParserConfig);
                mImportFailed = true;
                this.cancel(true);
                return null;
            }
            am.resetXPath();
        }

        long spendTime = (System.currentTimeMillis() - startTime);
        // The per-item average guards against division by zero and uses integer division. For
        // example, 1000 ms over 300 items gives 3 ms.
        Log.i(LOG,totalItems + " items parsed in " + spendTime + "ms (" + (totalItems > 0 ? spendTime/totalItems : 0) + "ms per item) ");

        return null;
    }

    @Override
    public void onPostExecute(Void aVoid) {
        if (isCancelled() == false) {
            mOnLookUpItemImportCompleteListener.onLookUpItemImportComplete(true);
        }
    }

    @Override
    public void onCancelled(Void aVoid) {
        super.onCancelled(aVoid);
        // Only failures are reported, so a plain cancel leaves the listener uncalled.
        if (mImportFailed) {
            mOnLookUpItemImportCompleteListener.onLookUpItemImportComplete(false);
        }
    }

    /**
     * Looks the DAO up again because the failure may have happened before the DAO in the try block
     * was assigned. Its own exceptions are only printed, so they cannot hide the original failure.
     */
    private void restoreAutoCommit(LookUpItemParserConfig config) {
        try {
            Dao<LookUpItem, Integer> dao = (Dao<LookUpItem, Integer>) mDatabase.getDaoForClass(config.getClazz());
            dao.setAutoCommit(dao.getConnectionSource().getReadWriteConnection(dao.getTableName()), true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOnLookUpItemImportCompleteListener(OnLookUpItemImportCompleteListener onLookUpItemImportCompleteListener) {
        mOnLookUpItemImportCompleteListener = onLookUpItemImportCompleteListener;
    }

    public interface OnLookUpItemImportCompleteListener {
        void onLookUpItemImportComplete(boolean successful);
    }
}
