package app.remote;

import javax.inject.Inject;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import org.jetbrains.annotations.NotNull;

import api.RemoteApi;
import config.ServerConfig;
import data.DataState;
import data.ManifestDataResponse;
import network.AuthInterceptor;

/**
 * Exposes the manifest state. The constructor arguments come from AppComponent.initialize, which
 * shares one client and one AuthInterceptor.
 */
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

        // Aliases state rather than wrapping it, so holders of stateView can also write.
        this.stateView = state;
    }
}
