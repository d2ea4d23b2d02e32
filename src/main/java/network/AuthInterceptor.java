/*
 * Adds an API key header, a fixed viv-sqr header and, when a token is set, an Authorization header
 * to every outgoing request. The fields are public and read on each call, so a change applies from
 * the next request on.
 */
package network;

import java.io.IOException;

import data.AuthRequestData;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AuthInterceptor implements Interceptor {
    public static final int MODE_VIV31_SESSION = 1;
    public static final int MODE_SESSION = 2;
    public static final int MODE_VIV31 = 3;
    public static final int MODE_NONE = 4;


    @NotNull
    public String apiKey = "";
    public int mode = MODE_NONE;
    @Nullable
    public AuthRequestData session;

    @Nullable
    public String token;

    @Override
    @NotNull
    public Response intercept(@NotNull Interceptor.Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        builder.addHeader("x-api-key", this.apiKey);
        builder.addHeader("viv-sqr", "default");
        // Reading token once into a local keeps the null check and the header value consistent
        // even if the field changes in between.
        String authToken = token;
        if (authToken != null) {
            builder.addHeader("Authorization" , authToken);
        }
        Request request = builder.build();
        return chain.proceed(request);
    }
}
