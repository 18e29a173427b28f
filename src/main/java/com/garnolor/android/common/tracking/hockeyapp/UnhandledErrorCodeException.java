/*
 * Unchecked exception for error codes the caller does not handle. The static factory folds the
 * code and the detail into the message and keeps the request text in a separate field, which is
 * read back through its getter.
 */
package com.garnolor.android.common.tracking.hockeyapp;

import android.text.TextUtils;

public class UnhandledErrorCodeException extends RuntimeException
{

    private static final long serialVersionUID = 43L;

    private String mRequestMessage;

    public String getRequestMessage()
    {
        return mRequestMessage;
    }

    public void setRequestMessage(String requestMessage)
    {
        mRequestMessage = requestMessage;
    }

    public UnhandledErrorCodeException(String detailMessage)
    {
        super(detailMessage);
    }

    public UnhandledErrorCodeException()
    {

    }

    /**
     * Null or empty parts are replaced with placeholders, so the message always has the form "code
     * - detail". For example, code "E12" with a null detail gives "E12 - " followed by the
     * placeholder.
     */
    public static final UnhandledErrorCodeException create(
            String errorCode, String requestMessage, String errorDetail)
    {
        errorCode = TextUtils.isEmpty(errorCode) ? "unkown" : errorCode;
        requestMessage = TextUtils.isEmpty(requestMessage) ? "unknown" : requestMessage;
        final String message = errorCode + " - " + (TextUtils.isEmpty(errorDetail) ? "unkown" : errorDetail);
        UnhandledErrorCodeException e = new UnhandledErrorCodeException(message);
        e.setRequestMessage(requestMessage);
        return e;
    }
}
