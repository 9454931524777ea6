package com.renvinia.android;

/**
 * Outcome of a run such as a value or key-info update: whether it ended in an error, the server's
 * response code (-1 when there was none) and a message that may be empty.
 */
public class Result {
    private final boolean mIsError;
    private final int mCode;
    private final String mMessage;

    /**
     * All fields are final, so a Result never changes after it is built.
     */
    public Result(boolean isError, int code, String message) {
        mIsError = isError;
        mCode = code;
        mMessage = message;
    }

    public boolean isError() {
        return mIsError;
    }

    public int getCode() {
        return mCode;
    }

    public String getMessage() {
        return mMessage;
    }
}
