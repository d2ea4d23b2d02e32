/*
 * Supplies a new LocalProxy on each get(); AppComponent.initialize is what sets its repositories,
 * interceptor and store.
 */
package di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import proxy.LocalProxy;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class SettingsFactory implements Factory<LocalProxy> {
    public final AppModule module;

    @Override
    public LocalProxy get() {
        return Preconditions.checkNotNullFromProvides(new LocalProxy());
    }

    public SettingsFactory(AppModule module) {
        this.module = module;
    }
}
