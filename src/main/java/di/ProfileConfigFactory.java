/*
 * Builds the ProfileConfig that Dagger hands out. get() only calls the constructor, and that
 * constructor reaches back into the SDK's component to fill its fields.
 */
package di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import config.ProfileConfig;

/**
 * get() makes a new ProfileConfig, which asks AppComponent.injectProfile to fill it.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class ProfileConfigFactory implements Factory<ProfileConfig> {
    public final AppModule module;

    /**
     * A new ProfileConfig comes from each call. The SDK's component must already be reachable
     * here, because the constructor asks for it.
     */
    @Override
    public ProfileConfig get() {
        // A constructor never yields null, so this check always passes.
        return Preconditions.checkNotNullFromProvides(new ProfileConfig());
    }

    public ProfileConfigFactory(AppModule module) {
        this.module = module;
    }
}
