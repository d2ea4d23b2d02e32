package di;

import android.app.Application;

/**
 * Holds the application that init was given, for ContextFactory.
 */
public final class AppModule {
    public final Application application;

    public AppModule(Application application) {
        this.application = application;
    }
}
