/*
 * Supplies the Android Context to Dagger. It has no state of its own and reads the application
 * held by AppModule.
 */
package di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import android.content.Context;

/**
 * get() hands on the application that init was given.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class ContextFactory implements Factory<Context> {
    public final AppModule module;

    /**
     * The same application object is returned on every call.
     */
    @Override
    public Context get() {
        // If AppModule was built with a null application, this check throws instead of handing out
        // null.
        return Preconditions.checkNotNullFromProvides(module.application);
    }

    public ContextFactory(AppModule module) {
        this.module = module;
    }
}
