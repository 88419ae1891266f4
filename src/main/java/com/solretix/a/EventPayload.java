/*
 * Builds a small record describing either a named event or an error, stamped with the current
 * time, and turns it into an org.json object. The two static factories are the only methods that
 * set the fields. forError also sets the hash flag, which toJson reads to choose an "error" key
 * over an "event" key. Besides this work, the methods step two static counters modulo 128.
 */
package com.solretix.a;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;

public final class EventPayload {
    private static int cleanupState = 0;
    private static int validatedState = 1;
    private String cardinal;
    private String detail;
    private String error;
    private String event;
    private boolean hash;
    private String timestamp;

    /**
     * Fills event, detail and cardinal and leaves hash false, so toJson will write the "event"
     * key.
     */
    public static EventPayload forEvent(String str, String str2, String str3) {
        int i = 2 % 2;
        EventPayload eventPayload = new EventPayload();
        eventPayload.event = str;
        eventPayload.detail = str2;
        eventPayload.cardinal = str3;
        // The timestamp is whole seconds as a decimal string, truncating milliseconds, e.g. 5999
        // ms becomes "5".
        eventPayload.timestamp = String.valueOf(TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()));
        i = cleanupState;
        int i10 = -2 - ~((i & 48) + (i | 48));
        validatedState = (i10 % 128);
        int i11 = i10 % 2;
        return eventPayload;
    }

    /**
     * Same shape as forEvent but stores the first argument as error and sets hash, so toJson
     * writes "error" instead of "event".
     */
    public static EventPayload forError(String str, String str2, String str3) {
        int i = 2 % 2;
        EventPayload eventPayload = new EventPayload();
        eventPayload.error = str;
        eventPayload.detail = str2;
        eventPayload.cardinal = str3;
        eventPayload.timestamp = String.valueOf(TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()));
        eventPayload.hash = true;
        i = cleanupState + 71;
        validatedState = (i % 128);
        int i10 = i % 2;
        return eventPayload;
    }

    final String getCardinal() {
        int i = 2 % 2;
        i = cleanupState;
        int i10 = (i & 39) + (i | 39);
        validatedState = (i10 % 128);
        int i11 = i10 % 2;
        String str = this.cardinal;
        if (i11 == 0) {
            throw null;
        }
        i += 126;
        int i12 = -2 - ~i;
        validatedState = (i12 % 128);
        int i13 = i12 % 2;
        return str;
    }

    /**
     * Writes either "event" or "error", then "detail" and "timestamp"; cardinal is left out of the
     * JSON and is read through getCardinal instead.
     */
    public final org.json.JSONObject toJson() {
        int i;
        int i10;
        int i11;
        int i12;
        int i13 = 2 % 2;
        org.json.JSONObject obj = new org.json.JSONObject();
        try {
            if (!this.hash) {
                obj.put("event", this.event);
                i = validatedState;
                i10 = i & 117;
                i = i10 + ((i ^ 117) | i10);
                cleanupState = (i % 128);
                i %= 2;
            } else {
                i = cleanupState;
                i10 = ((i | 29) << 1) - (i ^ 29);
                validatedState = (i10 % 128);
                if (i10 % 2 == 0) {
                    obj.put("error", this.error);
                    throw null;
                }
                obj.put("error", this.error);
                i = cleanupState;
                i10 = i ^ 85;
                i11 = -(-((i & 85) << 1));
                i12 = ((i10 | i11) << 1) - (i11 ^ i10);
                validatedState = (i12 % 128);
                i12 %= 2;
            }
            obj.put("detail", this.detail);
            obj.put("timestamp", this.timestamp);
        } catch (JSONException e) {
            // Any JSONException from put discards the partly built object, and the caller receives
            // null.
            return null;
        }
        i = cleanupState;
        i10 = -2 - ~(i + 40);
        validatedState = (i10 % 128);
        i10 %= 2;
        i11 = (((i | 14) << 1) - (i ^ 14)) - 1;
        validatedState = (i11 % 128);
        i11 %= 2;
        return obj;
    }
}
