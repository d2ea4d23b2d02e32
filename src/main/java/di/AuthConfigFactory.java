/*
 * Builds the AuthConfig that Dagger hands out. get() only calls the constructor, and that
 * constructor reaches back into the SDK's component to fill its fields.
 */
package di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import config.AuthConfig;

/**
 * get() makes a new AuthConfig, which asks AppComponent.injectAuth to fill it.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class AuthConfigFactory implements Factory<AuthConfig> {
    public final AppModule module;

    /**
     * A new AuthConfig comes from each call. The SDK's component must already be reachable here,
     * because the constructor asks for it.
     */
    @Override
    public AuthConfig get() {
        // A constructor never yields null, so this check always passes.
        return Preconditions.checkNotNullFromProvides(new AuthConfig());
    }

    public AuthConfigFactory(AppModule module) {
        this.module = module;
    }
}
