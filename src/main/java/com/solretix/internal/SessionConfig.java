/*
 * Holds one shared session configuration: getDefault lazily creates and returns a single static
 * instance, initialize or setBaselineAndUi store the baseline parameters, UI customization,
 * cleanup settings, callback, three strings and an SDK version, and the getters hand those fields
 * back. Each public method also advances the two static guard counters, each derived from the
 * other modulo 128. Several methods throw when a computed counter value has a given parity, so
 * whether a call succeeds depends on the sequence of earlier calls on any instance.
 */
package com.solretix.internal;

import com.solretix.shared.userinterfaces.UiCustomization;

public final class SessionConfig {

    /**
     * Created on the first getDefault call and reused afterwards; the package-private constructor
     * still lets code in this package build separate instances.
     */
    private static SessionConfig instance;

    // Integrity counters updated on every call; certain states deliberately throw.
    private static int guardState;
    private static int guardIndex = 1;

    private ConfigParameters baseline;

    private SessionSettings cleanupConfig;

    private String warnings;

    private String validated;

    private SessionCallback callback;

    private String cleanup;

    private UiCustomization uiCustomization;
    /**
     * Starts as an empty string rather than null, unlike the other fields, until initialize
     * replaces it.
     */
    private String sdkVersion = "";

    SessionConfig() {}

    public static SessionConfig getDefault() {
        int i = 2 % 2;
        int index = guardIndex;
        int i1 = index & ~0x1d | ~index & 0x1d;
        int i2 = -(-((index & 0x1d) << 1));
        // The bit arithmetic reduces to guardIndex + 29: with the starting guardIndex of 1 this
        // gives 30, so guardState becomes 30 and the even value skips the throw.
        int i3 = ((i1 | i2) << 1) - (i2 ^ i1);
        guardState = i3 % 128;
        if (i3 % 2 != 0) {
            // throw null raises a NullPointerException, so an odd sum ends the call before any
            // instance is created or returned.
            throw null;
        }
        if (instance == null) {
            instance = new SessionConfig();
            int state = guardState;
            int i4 = state & 0x2b;
            int i5 = ((state ^ 0x2b | i4) << 1) - ((state | 0x2b) & ~i4);
            guardIndex = i5 % 128;
            int i6 = i5 % 2;
        }
        SessionConfig config = instance;
        int state = guardState;
        // Reduces to guardState + 119, stored modulo 128 as the next guardIndex.
        int i4 = (state & 0x77) + (state | 0x77);
        guardIndex = i4 % 128;
        int i5 = i4 % 2;
        return config;
    }

    public final void initialize(ConfigParameters baseline, UiCustomization uiCustomization, SessionSettings cleanupConfig, SessionCallback callback, String cleanup, String warnings, String validated, String sdkVersion) {
        int i = 2 % 2;
        // With guardIndex 1 this is 24, which is even, so the fields are stored and the method
        // returns; an odd sum stores the same fields and then throws NullPointerException, leaving
        // them set.
        int i1 = guardIndex + 23;
        guardState = i1 % 128;
        if (i1 % 2 == 0) {
            this.baseline = baseline;
            this.uiCustomization = uiCustomization;
            this.cleanupConfig = cleanupConfig;
            this.callback = callback;
            this.cleanup = cleanup;
            this.warnings = warnings;
            this.validated = validated;
            this.sdkVersion = sdkVersion;
            return;
        }
        this.baseline = baseline;
        this.uiCustomization = uiCustomization;
        this.cleanupConfig = cleanupConfig;
        this.callback = callback;
        this.cleanup = cleanup;
        this.warnings = warnings;
        this.validated = validated;
        this.sdkVersion = sdkVersion;
        throw null;
    }

    public final void setBaselineAndUi(ConfigParameters baseline, UiCustomization uiCustomization) {
        int i = 2 % 2;
        int state = guardState;
        int i1 = state & 5;
        int i2 = (state | 5) & ~i1;
        int i3 = i1 << 1;
        int i4 = (i2 ^ i3) + ((i2 & i3) << 1);
        int i5 = i4 % 128;
        guardIndex = i5;
        int i6 = i4 % 2;
        // No parity check guards this setter, so besides updating the counters it only replaces
        // the baseline and UI customization, keeping the other fields as initialize set them.
        this.baseline = baseline;
        this.uiCustomization = uiCustomization;
        int i7 = i5 & 0x59;
        int i8 = i5 ^ 0x59 | i7;
        int i9 = (i7 & i8) + (i7 | i8);
        guardState = i9 % 128;
        int i10 = i9 % 2;
    }

    public final ConfigParameters getBaseline() {
        int i = 2 % 2;
        int state = guardState;
        int i1 = state & 0x41;
        int i2 = ((state ^ 0x41 | i1) << 1) - ~-(~i1 & (state | 0x41)) - 1;
        guardIndex = i2 % 128;
        int i3 = i2 % 2;
        ConfigParameters baseline = this.baseline;
        if (i3 == 0) {
            ((SessionConfig) null).superHashCode();
            throw null;
        }
        state += 117;
        guardIndex = state % 128;
        int i4 = state % 2;
        return baseline;
    }

    public final UiCustomization getUiCustomization() {
        int i = 2 % 2;
        // For example guardState 24 gives 59, which is odd, so the field is returned; an even
        // result throws through the null call below.
        int i1 = guardState + 35;
        guardIndex = i1 % 128;
        int i2 = i1 % 2;
        UiCustomization uiCustomization = this.uiCustomization;
        if (i2 == 0) {
            ((SessionConfig) null).superHashCode();
            throw null;
        }
        return uiCustomization;
    }

    public final SessionSettings getCleanupConfig() {
        int i = 2 % 2;
        int index = guardIndex;
        int i1 = (index & 0x55) + (index | 0x55);
        int i2 = guardState = i1 % 128;
        int i3 = i1 % 2;
        // No branch depends on the counters here, so this getter always returns the stored
        // settings.
        SessionSettings cleanupConfig = this.cleanupConfig;
        int i4 = i2 + 65;
        guardIndex = i4 % 128;
        int i5 = i4 % 2;
        return cleanupConfig;
    }

    public final SessionCallback getCallback() {
        int i = 2 % 2;
        int state = guardState;
        int i1 = (state | 0x25) << 1;
        int i2 = -(state & ~0x25 | ~state & 0x25);
        int i3 = (i1 & i2) + (i1 | i2);
        guardIndex = i3 % 128;
        int i4 = i3 % 2;
        SessionCallback callback = this.callback;
        // The callback is returned only if both this parity check and the second one below pass.
        if (i4 == 0) {
            throw null;
        }
        int i5 = (state & ~0x1d | ~state & 0x1d) - ~((state & 0x1d) << 1) - 1;
        guardIndex = i5 % 128;
        if (i5 % 2 == 0) {
            throw null;
        }
        return callback;
    }

    public final String getCleanup() {
        int i = 2 % 2;
        int i1 = guardIndex + 53;
        guardState = i1 % 128;
        int i2 = i1 % 2;
        String cleanup = this.cleanup;
        if (i2 != 0) {
            // Integer division by zero throws ArithmeticException, so an odd guardIndex + 53 ends
            // the call; guardIndex 1 gives 54 and the value is returned.
            int i3 = 6 / 0;
        }
        return cleanup;
    }

    public final String getWarnings() {
        int i = 2 % 2;
        int state = guardState;
        int i1 = state ^ 0x4f;
        int i2 = ((state & 0x4f | i1) << 1) - ~-i1 - 1;
        int i3 = i2 % 128;
        guardIndex = i3;
        int i4 = i2 % 2;
        String warnings = this.warnings;
        if (i4 == 0) {
            // Division by zero throws ArithmeticException when the first computed value is even,
            // before the second counter update runs.
            int i5 = 20 / 0;
        }
        int i5 = (i3 ^ 0x42) + ((i3 & 0x42) << 1) - 1;
        guardState = i5 % 128;
        int i6 = i5 % 2;
        return warnings;
    }

    public final String getValidated() {
        int i = 2 % 2;
        int index = guardIndex;
        int i1 = (index & 0x2c) + (index | 0x2c) - 1;
        int i2 = i1 % 128;
        guardState = i2;
        int i3 = i1 % 2;
        // No check can throw here; the counters are only advanced before and after the field is
        // read.
        String validated = this.validated;
        int i4 = i2 & 0x1d;
        int i5 = -(-(i2 ^ 0x1d | i4));
        int i6 = (i4 ^ i5) + ((i5 & i4) << 1);
        guardIndex = i6 % 128;
        int i7 = i6 % 2;
        return validated;
    }

    public final String getSdkVersion() {
        int i = 2 % 2;
        int i1 = guardIndex + 67;
        int i2 = i1 % 128;
        guardState = i2;
        int i3 = i1 % 2;
        // Returns the empty string if initialize has not yet run on this instance.
        String sdkVersion = this.sdkVersion;
        int i4 = i2 & 0x5b;
        int i5 = ((i2 | 0x5b) & ~i4) - ~-(-(i4 << 1)) - 1;
        guardIndex = i5 % 128;
        int i6 = i5 % 2;
        return sdkVersion;
    }

    private int superHashCode() {
        // Returns the identity-based hash from Object; the getters invoke it on a null reference,
        // which throws before the body runs.
        return super.hashCode();
    }
}
