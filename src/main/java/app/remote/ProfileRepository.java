package app.remote;

import javax.inject.Inject;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import org.jetbrains.annotations.NotNull;

import api.RemoteApi;
import data.DataState;
import data.ManifestDataResponse;

/**
 * Holds profile manifest state. RemoteApi is the shared singleton, so requests carry the shared
 * AuthInterceptor headers.
 */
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

        // Same object as state, not a read-only view.
        this.stateView = state;
    }
}
