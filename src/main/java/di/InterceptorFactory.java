/*
 * Supplies a new AuthInterceptor on each get(); AppComponent's DoubleCheck wrapper, not this
 * factory, is what turns it into one shared instance.
 */
package di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import network.AuthInterceptor;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class InterceptorFactory implements Factory<AuthInterceptor> {
    public final AppModule module;

    @Override
    public AuthInterceptor get() {
        return Preconditions.checkNotNullFromProvides(new AuthInterceptor());
    }

    public InterceptorFactory(AppModule module) {
        this.module = module;
    }
}
