/*
 * Declares Retrofit calls whose full URL is passed on each call; two return the body as text and
 * two return it as raw bytes.
 */
package api;

import data.AuthData;
import data.ContentKeyData;

import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface RemoteApi {
    @Nullable
    @POST
    Call<String> postString(@Url @NotNull String str, @Body @NotNull AuthData authData);

    @Nullable
    @GET
    Call<String> getText(@Url @NotNull String str);

    @Nullable
    @GET
    Call<ResponseBody> getFile(@Url @NotNull String str);

    /**
     * The raw answer bytes become the content key in AuthRepository.
     */
    @Nullable
    @POST
    Call<ResponseBody> postStream(@Url @NotNull String str, @Body @NotNull ContentKeyData contentKeyData);
}
