/*
 * Abstracts how an AsyncTask is started with its typed parameters.
 */
package com.renvinia.CLZXingAndroid.common.executor;

import android.os.AsyncTask;

public interface AsyncTaskExecInterface {
  <T> void execute(AsyncTask<T,?,?> task, T... params);
}
