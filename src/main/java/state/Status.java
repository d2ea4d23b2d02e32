package state;

import network.AuthModeNames;

/**
 * The session modes in the order of the AuthInterceptor MODE_* constants 1 to 4.
 */
public enum Status {
    VIV31_SESSION, SESSION, VIV31, NONE;

    public static Status of(int code) {
        return valueOf(AuthModeNames.toLabel(code));
    }
}
