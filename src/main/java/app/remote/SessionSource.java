package app.remote;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import data.DataState;
import data.SegmentDataResponse;
import http.HttpExchange;

/**
 * Fetches the bytes of a segment for the player's request, with its timings.
 */
public interface SessionSource {
    @NotNull
    DataState<SegmentDataResponse> getSegment(@NotNull HttpExchange request, @NotNull String url, @Nullable byte[] key) throws IOException;
}
