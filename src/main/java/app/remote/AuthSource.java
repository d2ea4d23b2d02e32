package app.remote;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import data.ManifestDataResponse;

/**
 * Fetches the content key of a manifest and sets the state to the outcome.
 */
public interface AuthSource {
    void fetchKey(@NotNull String id, @NotNull ManifestDataResponse manifestData, @Nullable String token);
}
