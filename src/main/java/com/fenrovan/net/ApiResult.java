/*
 * Turns one HTTP Response into a success flag, an optional data object and an error object,
 * keeping the raw body for toString. All parsing happens in the constructor; the getters only
 * return what it stored.
 */
package com.fenrovan.net;

import com.quickjoy.lib.jkhttp.Response;

import org.json.JSONObject;

/**
 * One back-end answer. The back-end sends {"status": true, "data": {...}} or
 * {"status": false, "error": {"code": ..., "message": ...}}; getError() holds the message under
 * "message" and the code under the key that Connect reads it from. No response, a status other than
 * 200 or a body that is not JSON is a failure too.
 */
public class ApiResult<T> {
    private static final String CODE_KEY = "";
    private boolean result = false;
    private Object data = null;
    private JSONObject error = null;
    private final String body;

    public ApiResult(Response response) {
        // Kept so toString can show the raw text even when parsing fails.
        body = response == null ? null : response.asString();
        try {
            if (response == null) {
                setError("-1", "no response");
            } else if (response.getResponseCode() != 200) {
                setError("" + response.getResponseCode(), "HTTP " + response.getResponseCode());
            } else {
                JSONObject json = new JSONObject(body);
                // optBoolean gives false when status is missing, so a body of {} counts as a
                // failure with code "-1" and an empty message.
                result = json.optBoolean("status");
                data = json.optJSONObject("data");
                JSONObject wireError = json.optJSONObject("error");
                // On success error stays null, so getError is only meaningful after getResult
                // returns false.
                if (!result) {
                    setError(wireError == null ? "-1" : wireError.optString("code", "-1"),
                            wireError == null ? "" : wireError.optString("message"));
                }
            }
        } catch (Exception e) {
            // Any parse failure, such as a body that is not JSON, resets result and data and keeps
            // the exception text as the message.
            result = false;
            data = null;
            setError("-1", e.toString());
        }
    }

    private void setError(String code, String message) {
        error = new JSONObject();
        try {
            error.put("message", message);
            error.put(CODE_KEY, code);
        } catch (Exception ignored) {
        }
    }

    public boolean getResult() {
        return result;
    }

    /**
     * data is only ever a JSONObject or null, so any other T makes the caller throw
     * ClassCastException when it uses the value.
     */
    @SuppressWarnings("unchecked")
    public T getData() {
        return (T) data;
    }

    public JSONObject getError() {
        return error;
    }

    @Override
    public String toString() {
        return "ApiResult{result=" + result + ", data=" + data + ", error=" + error + ", body=" + body + "}";
    }
}
