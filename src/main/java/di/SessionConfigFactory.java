/*
 * Supplies SessionConfig instances to Dagger. SessionConfig has no members, so each instance is
 * empty and carries no state.
 */
package di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import config.SessionConfig;

/**
 * get() makes a new SessionConfig on every call.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class SessionConfigFactory implements Factory<SessionConfig> {
    public final AppModule module;

    /**
     * Nothing is shared between calls.
     */
    @Override
    public SessionConfig get() {
        // A constructor never yields null, so this check always passes.
        return Preconditions.checkNotNullFromProvides(new SessionConfig());
    }

    public SessionConfigFactory(AppModule module) {
        this.module = module;
    }
}
