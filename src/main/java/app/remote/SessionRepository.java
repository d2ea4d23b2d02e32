/*
 * Downloads one media segment as bytes, synchronously, and packages it with its name, timing and
 * the key passed by the caller. getSegment measures wall-clock time from just before the request
 * until the body has been fully read, so the duration covers the transfer and not just the time to
 * first response. The result is returned to the caller rather than written to the state flow.
 */
package app.remote;

import java.io.IOException;

import javax.inject.Inject;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.HttpException;
import retrofit2.Response;

import api.RemoteApi;
import data.DataState;
import data.SegmentData;
import data.SegmentDataResponse;
import http.HttpExchange;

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

        this.stateView = state;
    }

    /**
     * Fetches a segment, timing the fetch; a non-2xx answer is a Failure, a failed connection
     * throws.
     */
    @Override
    @NotNull
    public DataState<SegmentDataResponse> getSegment(@NotNull HttpExchange request, @NotNull String url, @Nullable byte[] key) throws IOException {
        long requestTime = System.currentTimeMillis();
        Response<ResponseBody> response = api.getFile(url).execute();
        if (!response.isSuccessful()) {
            return new DataState.Failure<>(new HttpException(response), null);
        }
        byte[] body = response.body().bytes();
        SegmentData segment = new SegmentData(url.substring(url.lastIndexOf('/') + 1), requestTime, System.currentTimeMillis() - requestTime, body);
        return new DataState.Success<>(new SegmentDataResponse(request, segment, key));
    }
}
