/*
 * Builds a payment exception for a failed card addition, always tagged PAYMENT_ERROR with code
 * CNI_ERROR_PAYMENT_INVALID_INSTRUMENT, and takes a readable message from a Retrofit error body
 * when there is one.
 */
package com.velsarel.payment.exceptions;

import com.velsarel.sdk.exceptions.CNIErrorCode;
import com.velsarel.sdk.exceptions.CNIException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedInput;

public class CNIAddCardException extends CNIException {

    public static CNIAddCardException fromThrowable(Throwable throwable) {
        CNIAddCardException exception = new CNIAddCardException();
        exception.setReason(ErrorReason.PAYMENT_ERROR);
        exception.setCode(CNIErrorCode.CNI_ERROR_PAYMENT_INVALID_INSTRUMENT);
        exception.setCause(throwable);
        String errorMsg = extractErrorMessage(throwable);
        exception.setMessage(errorMsg);
        return exception;
    }

    private static String extractErrorMessage(Throwable throwable) {
        // Starts from the PAYMENT_ERROR description and keeps it for non-Retrofit errors, missing
        // responses, bodies that are not byte arrays, and payloads that are not JSON.
        String errorMsg = ErrorReason.PAYMENT_ERROR.toString();

        if (throwable instanceof RetrofitError) {
            RetrofitError retrofitError = (RetrofitError) throwable;
            Response response = retrofitError.getResponse();
            if (response != null) {
                TypedInput body = response.getBody();
                if (body instanceof TypedByteArray) {
                    String payload = new String(((TypedByteArray) body).getBytes());
                    try {
                        JSONObject responseJSON = new JSONObject(payload);
                        String message = responseJSON.optString("message", errorMsg);
                        String errorMessage = responseJSON.optString("error_message", errorMsg);

                        // A "message" field that differs from the default wins, otherwise
                        // "error_message" is used, falling back to the default; e.g.
                        // {"error_message":"Card declined"} gives "Card declined".
                        errorMsg = !message.equals(errorMsg) ? message : errorMessage;
                    } catch (JSONException e) { }

                }
            }
        }


        return errorMsg;
    }

}
