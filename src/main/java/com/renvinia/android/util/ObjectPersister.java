package com.renvinia.android.util;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Keeps one serializable object in a file: writeToFile replaces the file, getFromFile reads it
 * back. A missing or unreadable file gives null.
 */
public class ObjectPersister<T> {
    private static final String LOG = ObjectPersister.class.getSimpleName();

    private final String mFilePath;

    public ObjectPersister(String filePath) {
        mFilePath = filePath;
    }

    @SuppressWarnings("unchecked")
    public T getFromFile() {
        File file = new File(mFilePath);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            // The cast is unchecked, so a file holding another type fails at the caller's use of
            // it, not here.
            return (T) in.readObject();
        } catch (Exception e) {
            Log.d(LOG, "Unable to read " + mFilePath + ": " + e);
            return null;
        }
    }

    /**
     * Returns false when the object is not serializable or the file can't be written.
     */
    public boolean writeToFile(T object) {
        File file = new File(mFilePath);
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        // Opening the stream truncates the old file, so a failed write can leave a partial file
        // that later reads as null.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            // An object that is not Serializable throws ClassCastException here, which the catch
            // below turns into false.
            out.writeObject((Serializable) object);
            return true;
        } catch (Exception e) {
            Log.d(LOG, "Unable to write " + mFilePath + ": " + e);
            return false;
        }
    }
}
