package app.remote;

import javax.inject.Inject;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import org.jetbrains.annotations.NotNull;

import api.RemoteApi;
import data.DataState;
import data.SegmentDataResponse;

/**
 * Holds segment state. RemoteApi is the shared singleton, so requests carry the shared
 * AuthInterceptor headers.
 */
public final class SessionRepository implements SessionSource {
    @NotNull
    public final CoroutineDispatcher dispatcher;
    @NotNull
    public final RemoteApi api;
    @NotNull
    public final MutableStateFlow<DataState<SegmentDataResponse>> state = StateFlowKt.MutableStateFlow(new DataState.Loading<>());
    @NotNull
    public final MutableStateFlow<DataState<SegmentDataResponse>> stateView;

    @Inject
    public SessionRepository(@NotNull CoroutineDispatcher dispatcher, @NotNull RemoteApi api) {
        this.dispatcher = dispatcher;
        this.api = api;

        // Same object as state, not a read-only view.
        this.stateView = state;
    }
}
