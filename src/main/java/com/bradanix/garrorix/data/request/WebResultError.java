/*
 * Lets a request failure travel as a VolleyError while keeping its WebResult code and optional
 * text; WebErrorResultOut copies both fields into parcelable form.
 */
package com.bradanix.GarroRix.data.request;

import com.android.volley.VolleyError;

import java.io.Serializable;

/**
 * Container for web service errors
 */
public class WebResultError extends VolleyError implements Serializable {
    public Response.WebResult webResult = Response.WebResult.UNKNOWN;
    public String resultText = null;

    public WebResultError(Response.WebResult webResult) {
        this.webResult = webResult;
    }

    public WebResultError(Response.WebResult webResult, String resultText) {
        this.webResult = webResult;
        this.resultText = resultText;
    }
}
