package app.remote;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

import com.evbevex.sdk.EvbevexSDK;

import data.DataState;
import data.ManifestDataResponse;
import http.HttpExchange;

/**
 * Fetches the text of a manifest for the player's request.
 */
public interface ProfileSource {
    @NotNull
    DataState<ManifestDataResponse> getManifest(@NotNull HttpExchange request, @NotNull String url, @NotNull String id, @NotNull EvbevexSDK.EvbevexVideoType videoType) throws IOException;
}
