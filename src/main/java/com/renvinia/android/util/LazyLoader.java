/*
 * Runs keyed background jobs one at a time. lazyLoad queues a Request, processRequests starts the
 * oldest queued one as an AsyncTask, and onPostExecute passes its result to the callback and then
 * starts the next. Queuing a key again drops its earlier queued request and cancels it if it is
 * running. The queue and mCurrentTask are shared with the task's completion and are touched only
 * under mLock.
 */
package com.renvinia.android.util;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

public class LazyLoader<Key, ResultType> {

    public interface CompletionCallback<Key, ResultType> {
        void onComplete(Key key, ResultType returnedObject);
    }

    public interface Task<T> {
        T returnValue();
    }

    public static class Request<Key, T> {
        public Request(Key key, Task<T> task, CompletionCallback<Key, T> completionCallback) {
            mKey = key;
            mTask = task;
            mCompletionCallback = completionCallback;
        }

        Key mKey;
        Task<T> mTask;

        CompletionCallback<Key, T> mCompletionCallback;
    }

    private final Object mLock = new Object();
    private final List<Request<Key, ResultType>> mRequests = new ArrayList<>();
    private AsyncRequestTask mCurrentTask = null;

    public void lazyLoad(Key key, Task<ResultType> task, CompletionCallback<Key, ResultType> completionCallback) {
        synchronized (mLock) {
            // Keys are compared by identity (==), so an equal but distinct key object does not
            // replace the earlier request.
            removeRequestsForObject(key);

            LazyLoader.Request<Key, ResultType> request = new LazyLoader.Request<>(key, task, completionCallback);
            mRequests.add(request);

            processRequests();
        }
    }

    private void removeRequestsForObject(Object object) {
        if (mCurrentTask != null && mCurrentTask.mRequest.mKey == object) {
            mCurrentTask.cancel(true);
            mCurrentTask = null;
        }

        Request<Key, ResultType> requestToRemove = null;
        for (Request<Key, ResultType> request : mRequests) {
            if (request.mKey == object) {
                requestToRemove = request;
                break;
            }
        }

        if (requestToRemove != null) {
            // Only the first match is removed; because every lazyLoad clears its key before
            // adding, at most one queued request per key exists.
            mRequests.remove(requestToRemove);
        }
    }

    private void processRequests() {
        // While a task is running, nothing new starts; the next request begins only after
        // onPostExecute has cleared mCurrentTask.
        if (mCurrentTask == null) {
            if (mRequests.size() > 0) {
                Request<Key, ResultType> request = mRequests.get(0);
                mRequests.remove(request);
                mCurrentTask = new AsyncRequestTask(request);
                //noinspection unchecked
                mCurrentTask.execute();
            }
        }
    }

    public class AsyncRequestTask extends AsyncTask<Void, Void, ResultType> {
        private Request<Key, ResultType> mRequest;

        public AsyncRequestTask(Request<Key, ResultType> request) {
            mRequest = request;
        }

        @Override
        public ResultType doInBackground(Void... unused) {
            return mRequest.mTask.returnValue();
        }

        @Override
        public void onPostExecute(ResultType result) {
            super.onPostExecute(result);
            synchronized (mLock) {
                if (!isCancelled()) {
                    mRequest.mCompletionCallback.onComplete(mRequest.mKey, result);
                }
                // mCurrentTask is cleared first, so the removal below only prunes the queue
                // instead of cancelling this finished task, and processRequests can start the next
                // request.
                mCurrentTask = null;
                removeRequestsForObject(mRequest.mKey);
                processRequests();
            }
        }
    }

}
