/*
 * Carries a WebResult and optional message text as a Parcelable, and can be built from a
 * WebResultError to move a network error's contents into parcelable form. The enum goes through
 * writeSerializable, which records enum constants by name, so unlike Response's ordinal encoding
 * it is unaffected by reordering WebResult constants.
 */
package com.bradanix.GarroRix.data.request;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Container for outgoing error objects from web requests
 */
public class WebErrorResultOut implements Parcelable {
    public Response.WebResult webResult = Response.WebResult.UNKNOWN;
    public String resultText = null;

    public WebErrorResultOut() {

    }

    /**
     * Reads in the same order writeToParcel writes, enum first, then text.
     */
    public WebErrorResultOut(Parcel in) {
        webResult = (Response.WebResult)in.readSerializable();
        resultText = in.readString();
    }

    public WebErrorResultOut(Response.WebResult webResult) {
        this.webResult = webResult;
    }

    public WebErrorResultOut(Response.WebResult webResult, String resultText) {
        this.webResult = webResult;
        this.resultText = resultText;
    }

    /**
     * Copies both fields; resultText may remain null.
     */
    public WebErrorResultOut(WebResultError webResultError) {
        this.webResult = webResultError.webResult;
        this.resultText = webResultError.resultText;
    }

    public static final Creator<WebErrorResultOut> CREATOR = new Creator<WebErrorResultOut>() {
        @Override
        public WebErrorResultOut createFromParcel(Parcel in) {
            return new WebErrorResultOut(in);
        }

        @Override
        public WebErrorResultOut[] newArray(int size) {
            return new WebErrorResultOut[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(webResult);
        dest.writeString(resultText);
    }
}
