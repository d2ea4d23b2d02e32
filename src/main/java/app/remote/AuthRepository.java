/*
 * Requests a content key from an endpoint next to a manifest and publishes the result in a state
 * flow that starts as Loading. fetchKey runs the blocking call on the injected dispatcher.
 * stateView is the same flow object as state, so readers of either field see each update.
 */
package app.remote;

import javax.inject.Inject;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.HttpException;
import retrofit2.Response;

import api.RemoteApi;
import data.ContentKeyData;
import data.ContentKeyResponse;
import data.DataState;
import data.ManifestDataResponse;

public final class AuthRepository implements AuthSource {
    @NotNull
    public final CoroutineDispatcher dispatcher;
    @NotNull
    public final RemoteApi api;
    @NotNull
    public final MutableStateFlow<DataState<ContentKeyResponse>> state = StateFlowKt.MutableStateFlow(new DataState.Loading<>());
    @NotNull
    public final MutableStateFlow<DataState<ContentKeyResponse>> stateView;

    @Inject
    public AuthRepository(@NotNull CoroutineDispatcher dispatcher, @NotNull RemoteApi api) {
        this.dispatcher = dispatcher;
        this.api = api;

        this.stateView = state;
    }

    /**
     * Posts the content id to "key" beside the manifest on the dispatcher, and sets the state to
     * the key or to the failure; it never throws. The interceptor sends the token.
     */
    @Override
    public void fetchKey(@NotNull String id, @NotNull ManifestDataResponse manifestData, @Nullable String token) {
        dispatcher.dispatch(EmptyCoroutineContext.INSTANCE, () -> {
            try {
                String url = manifestData.getManifestUrl();
                // The key URL keeps the manifest URL up to and including its last slash, then
                // appends key, so a/b/index.m3u8 becomes a/b/key. With no slash, lastIndexOf gives
                // -1 and the URL is just key. execute() blocks, which is why this runs inside the
                // dispatched task.
                Response<ResponseBody> response = api.postStream(url.substring(0, url.lastIndexOf('/') + 1) + "key", new ContentKeyData(id)).execute();
                state.setValue(response.isSuccessful()
                        ? new DataState.Success<>(new ContentKeyResponse(manifestData, response.body().bytes()))
                        : new DataState.Failure<>(new HttpException(response), null));
            } catch (Exception e) {
                state.setValue(new DataState.Failure<>(e, null));
            }
        });
    }
}
