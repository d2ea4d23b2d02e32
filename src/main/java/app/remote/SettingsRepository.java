/*
 * Signs in against the server named by the interceptor's session and records the token so that
 * later requests carry it. fetchManifest runs on the dispatcher and posts to the session's base
 * URL plus "auth". It reads token and code from the JSON answer into ServerConfig, then copies the
 * token into AuthInterceptor, whose intercept adds it as the Authorization header. The manifest
 * passed in is attached to the Success and to every Failure state.
 */
package app.remote;

import javax.inject.Inject;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import org.jetbrains.annotations.NotNull;

import retrofit2.HttpException;
import retrofit2.Response;

import api.RemoteApi;
import config.ServerConfig;
import data.AuthData;
import data.AuthRequestData;
import data.DataState;
import data.ManifestDataResponse;
import network.AuthInterceptor;

public final class SettingsRepository implements SettingsSource {
    @NotNull
    public final CoroutineDispatcher dispatcher;
    @NotNull
    public final RemoteApi api;
    @NotNull
    public final ServerConfig store;
    @NotNull
    public final AuthInterceptor interceptor;
    @NotNull
    public final MutableStateFlow<DataState<ManifestDataResponse>> state = StateFlowKt.MutableStateFlow(new DataState.Loading<>());
    @NotNull
    public final MutableStateFlow<DataState<ManifestDataResponse>> stateView;

    @Inject
    public SettingsRepository(@NotNull CoroutineDispatcher dispatcher, @NotNull RemoteApi api, @NotNull ServerConfig store, @NotNull AuthInterceptor interceptor) {
        this.dispatcher = dispatcher;
        this.api = api;
        this.store = store;
        this.interceptor = interceptor;

        this.stateView = state;
    }

    /**
     * Signs in on the dispatcher, keeps the session's token and mode in store and in the
     * interceptor, and sets the state to the manifest or to the failure; it never throws.
     */
    @Override
    public void fetchManifest(@NotNull String manifestId, @NotNull String id, @NotNull ManifestDataResponse manifest) {
        dispatcher.dispatch(EmptyCoroutineContext.INSTANCE, () -> {
            try {
                // The session must be set on the interceptor before this runs. If it is null, the
                // next line throws NullPointerException, which is caught below as a Failure.
                AuthRequestData session = interceptor.session;
                Response<String> response = api.postString(session.getBaseUrl() + "auth", new AuthData(id, manifestId, session.getCdnUrl())).execute();
                if (!response.isSuccessful()) {
                    state.setValue(new DataState.Failure<>(new HttpException(response), manifest));
                    return;
                }
                // A body that is not a JSON object, or one without "token", throws before anything
                // is stored. A missing "code" throws after the token has already been stored.
                JsonObject answer = JsonParser.parseString(response.body()).getAsJsonObject();
                store.setToken(answer.get("token").getAsString());
                store.setCode(answer.get("code").getAsInt());
                // The token is read back from store rather than from the answer, so the
                // interceptor holds exactly what store kept.
                interceptor.token = store.getToken();
                state.setValue(new DataState.Success<>(manifest));
            } catch (Exception e) {
                state.setValue(new DataState.Failure<>(e, manifest));
            }
        });
    }
}
