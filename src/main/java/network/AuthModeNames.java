/*
 * Maps the four AuthInterceptor mode constants to their names. Any other value, including 0,
 * throws NullPointerException instead of returning null.
 */
package network;

public final class AuthModeNames {
    public static String toLabel(int mode) {
        switch (mode){
            case AuthInterceptor.MODE_VIV31_SESSION:
                return "VIV31_SESSION";
            case AuthInterceptor.MODE_SESSION:
                return "SESSION";
            case AuthInterceptor.MODE_VIV31:
                return "VIV31";
            case AuthInterceptor.MODE_NONE:
                return "NONE";
        }
        throw new NullPointerException();
    }
}
