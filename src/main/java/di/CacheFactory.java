package di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import config.ServerConfig;

/**
 * get() makes a new, empty session on every call. It is shared only behind AppComponent's DoubleCheck.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class CacheFactory implements Factory<ServerConfig> {
    public final AppModule module;

    @Override
    public ServerConfig get() {
        return Preconditions.checkNotNullFromProvides(new ServerConfig());
    }

    public CacheFactory(AppModule module) {
        this.module = module;
    }
}
