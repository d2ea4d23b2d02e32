/*
 * Downloads a manifest as text on the calling thread and wraps it in a DataState for the caller.
 * getManifest blocks until the whole body is read, and it returns its result directly instead of
 * publishing it. The request, URL, id and video type are carried into the ManifestDataResponse
 * alongside the text. Callers must handle both the returned Failure and a thrown IOException,
 * because a non-2xx status and a broken connection take different paths.
 */
package app.remote;

import java.io.IOException;

import javax.inject.Inject;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import org.jetbrains.annotations.NotNull;

import retrofit2.HttpException;
import retrofit2.Response;

import com.evbevex.sdk.EvbevexSDK;

import api.RemoteApi;
import data.DataState;
import data.ManifestDataResponse;
import http.HttpExchange;

public final class ProfileRepository implements ProfileSource {
    @NotNull
    public final CoroutineDispatcher dispatcher;
    @NotNull
    public final RemoteApi api;
    @NotNull
    public final MutableStateFlow<DataState<ManifestDataResponse>> state = StateFlowKt.MutableStateFlow(new DataState.Loading<>());
    @NotNull
    public final MutableStateFlow<DataState<ManifestDataResponse>> stateView;

    @Inject
    public ProfileRepository(@NotNull CoroutineDispatcher dispatcher, @NotNull RemoteApi api) {
        this.dispatcher = dispatcher;
        this.api = api;

        this.stateView = state;
    }

    /**
     * Fetches the manifest text; a non-2xx answer is a Failure, a failed connection throws.
     */
    @Override
    @NotNull
    public DataState<ManifestDataResponse> getManifest(@NotNull HttpExchange request, @NotNull String url, @NotNull String id, @NotNull EvbevexSDK.EvbevexVideoType videoType) throws IOException {
        Response<String> response = api.getText(url).execute();
        if (!response.isSuccessful()) {
            // HttpException keeps the response, so the status code can be read from the Failure
            // later.
            return new DataState.Failure<>(new HttpException(response), null);
        }
        // The body string is stored as received, with no parsing, so a malformed manifest still
        // yields a Success here.
        return new DataState.Success<>(new ManifestDataResponse(request, response.body(), url, id, videoType));
    }
}
