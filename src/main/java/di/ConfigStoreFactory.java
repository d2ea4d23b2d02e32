/*
 * Builds the ConfigStore that Dagger hands out. get() only calls the constructor, and that
 * constructor reaches back into the SDK's component to fill its fields.
 */
package di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import config.ConfigStore;

/**
 * get() makes a new store, which asks AppComponent.injectStore to fill it.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class ConfigStoreFactory implements Factory<ConfigStore> {
    public final AppModule module;

    /**
     * A new store comes from each call. The SDK's component must already be reachable here,
     * because the constructor asks for it.
     */
    @Override
    public ConfigStore get() {
        // A constructor never yields null, so this check always passes.
        return Preconditions.checkNotNullFromProvides(new ConfigStore());
    }

    public ConfigStoreFactory(AppModule module) {
        this.module = module;
    }
}
