package app.remote;

import javax.inject.Inject;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import org.jetbrains.annotations.NotNull;

import api.RemoteApi;
import data.ContentKeyResponse;
import data.DataState;

/**
 * Holds content-key state. RemoteApi is the shared singleton, so requests carry the shared
 * AuthInterceptor headers.
 */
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

        // Same object as state, not a read-only view.
        this.stateView = state;
    }
}
