/*
 * Loads text for text views on a background task, one request at a time. lazyLoad drops any queued
 * or running request for the same view, appends the new one and starts the queue. MyAsync runs the
 * getter in the background, sets the text on completion unless cancelled, then frees the slot and
 * starts the next request. LOCK guards the queue and CURRENT_TASK, the single running task.
 */
package com.renvinia.android.view;

import android.os.AsyncTask;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TextViewLazyLoader {

  private static final Object LOCK = new Object();

  /**
   * First in, first out. It holds at most one request per text view, because each lazyLoad removes
   * the earlier one first.
   */
  private static List<Request> REQUESTS = new ArrayList<>();

  public static void lazyLoad(TextView textView, StringGetter stringGetter) {
    synchronized (LOCK) {
      removeRequestsForTextView(textView);

      REQUESTS.add(new Request(textView, stringGetter));

      processRequests();
    }
  }

  private static MyAsync CURRENT_TASK = null;

  private static void processRequests() {
    if (CURRENT_TASK == null && REQUESTS.size() > 0) {
      Request request = REQUESTS.get(0);
      REQUESTS.remove(request);

      CURRENT_TASK = new MyAsync(request);
      CURRENT_TASK.execute();
    }
  }

  private static void removeRequestsForTextView(TextView textView) {
    // Cancelling a running task for the same view keeps an older result from overwriting the newer
    // request.
    if (CURRENT_TASK != null && CURRENT_TASK.mRequest.mTextView == textView) {
      CURRENT_TASK.cancel(true);
      CURRENT_TASK = null;
    }

    Request requestToRemove = null;
    for (Request request : REQUESTS) {
      if (request.mTextView == textView) {
        requestToRemove = request;
        break;
      }
    }
    if (requestToRemove != null) {
      REQUESTS.remove(requestToRemove);
    }
  }

  public static class MyAsync extends AsyncTask<Void, Void, String> {
    private Request mRequest;

    public MyAsync(Request request) {
      mRequest = request;
    }

    @Override
    public String doInBackground(Void... voids) {
      return mRequest.mStringGetter.getString();
    }

    @Override
    public void onPostExecute(String s) {
      super.onPostExecute(s);

      synchronized (LOCK) {
        // A cancelled task must not write its text, because a newer request owns this view.
        if (isCancelled() == false) {
          mRequest.mTextView.setText(s);
        }

        // Frees the single task slot; processRequests starts nothing while CURRENT_TASK is set.
        CURRENT_TASK = null;

        removeRequestsForTextView(mRequest.mTextView);
        processRequests();
      }
    }
  }

  public static class Request {
    public Request(TextView textView, StringGetter stringGetter) {
      mTextView = textView;
      mStringGetter = stringGetter;
    }

    TextView mTextView;
    StringGetter mStringGetter;
  }

  public interface StringGetter {
    String getString();
  }
}
