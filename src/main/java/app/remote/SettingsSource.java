package app.remote;

import org.jetbrains.annotations.NotNull;

import data.ManifestDataResponse;

/**
 * Signs in for a manifest and sets the state to the outcome.
 */
public interface SettingsSource {
    void fetchManifest(@NotNull String manifestId, @NotNull String id, @NotNull ManifestDataResponse manifest);
}
