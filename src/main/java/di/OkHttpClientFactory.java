/*
 * Creates the OkHttp client with the auth interceptor attached, so every call made through the
 * client carries that interceptor's headers.
 */
package di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import network.AuthInterceptor;

import okhttp3.OkHttpClient;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class OkHttpClientFactory implements Factory<OkHttpClient> {

    public final AppModule module;
    public final Provider<AuthInterceptor> interceptorProvider;

    @Override
    public OkHttpClient get() {

        AuthInterceptor interceptor = this.interceptorProvider.get();

        // Each get builds a new client. The one shared client comes only from the DoubleCheck
        // wrapper in the component.
        return Preconditions.checkNotNullFromProvides(new OkHttpClient.Builder().addInterceptor(interceptor).build());
    }

    public OkHttpClientFactory(AppModule appModule, Provider<AuthInterceptor> interceptor) {
        this.module = appModule;
        this.interceptorProvider = interceptor;
    }
}
