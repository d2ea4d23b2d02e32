/*
 * Builds the SDK's object graph by hand. wire creates one memoized provider for each dependency,
 * then initialize fills a LocalProxy and the inject methods fill config objects from those
 * providers. Each DoubleCheck provider returns the same instance on every get, so everything this
 * component fills shares one API client, interceptor, ServerConfig and SessionConfig. The
 * constructor calls wire, so the providers are set before any other method can run.
 */
package di;

import android.content.Context;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.coroutines.Dispatchers;

import api.RemoteApi;
import app.remote.AuthRepository;
import app.remote.ProfileRepository;
import app.remote.SessionRepository;
import app.remote.SettingsRepository;
import config.AuthConfig;
import config.ConfigStore;
import config.ProfileConfig;
import config.ServerConfig;
import config.SessionConfig;
import proxy.LocalProxy;
import network.AuthInterceptor;

public final class AppComponent implements SdkComponent {

    public Provider<RemoteApi> apiProvider;
    public Provider<LocalProxy> settingsProvider;

    public Provider<AuthInterceptor> interceptorProvider;

    public Provider<ConfigStore> storeProvider;
    public Provider<AuthConfig> authProvider;
    public Provider<ProfileConfig> profileProvider;
    public Provider<SessionConfig> sessionProvider;

    public Provider<Context> contextProvider;

    public Provider<ServerConfig> cacheProvider;


    public AppComponent(AppModule appModule) {
        wire(appModule);
    }

    @Override
    public final void initialize(LocalProxy localProxy) {
        // Repositories are built with new rather than through a provider, so every initialize call
        // makes fresh ones. They still share the single RemoteApi and the IO dispatcher.
        // checkNotNullFromProvides throws if the dispatcher is null.
        localProxy.profileRepository = new ProfileRepository(Preconditions.checkNotNullFromProvides(Dispatchers.getIO()), this.apiProvider.get());
        localProxy.sessionRepository = new SessionRepository(Preconditions.checkNotNullFromProvides(Dispatchers.getIO()), this.apiProvider.get());
        localProxy.authRepository = new AuthRepository(Preconditions.checkNotNullFromProvides(Dispatchers.getIO()), this.apiProvider.get());
        localProxy.settingsRepository = new SettingsRepository(Preconditions.checkNotNullFromProvides(Dispatchers.getIO()), this.apiProvider.get(), this.cacheProvider.get(), this.interceptorProvider.get());
        // This is the same interceptor instance that sits inside the OkHttp client, so setting its
        // key or token through the proxy changes the headers of later API calls.
        localProxy.interceptor = this.interceptorProvider.get();
        localProxy.store = this.storeProvider.get();
        this.contextProvider.get();
    }

    public final void injectStore(ConfigStore configStore) {
        configStore.authConfig = this.authProvider.get();
        configStore.profileConfig = this.profileProvider.get();
    }

    public final void injectProfile(ProfileConfig profileConfig) {
        profileConfig.serverConfig = this.cacheProvider.get();
        profileConfig.sessionConfig = this.sessionProvider.get();
    }
    public final void injectAuth(AuthConfig authConfig) {
        authConfig.serverConfig = this.cacheProvider.get();
        authConfig.sessionConfig = this.sessionProvider.get();
    }

    public final void wire(AppModule appModule) {
        this.settingsProvider = DoubleCheck.provider((Provider) new SettingsFactory(appModule));
        this.interceptorProvider = DoubleCheck.provider((Provider) new InterceptorFactory(appModule));
        // The interceptor provider must exist before this line because the client factory keeps a
        // reference to it. The API provider below needs this client provider in turn.
        Provider okHttpProvider = DoubleCheck.provider((Provider) new OkHttpClientFactory(appModule, this.interceptorProvider));
        this.apiProvider = DoubleCheck.provider((Provider) new ApiFactory(appModule, okHttpProvider));
        this.cacheProvider = DoubleCheck.provider((Provider) new CacheFactory(appModule));
        this.storeProvider = DoubleCheck.provider((Provider) new ConfigStoreFactory(appModule));
        this.contextProvider = DoubleCheck.provider((Provider) new ContextFactory(appModule));
        this.authProvider = DoubleCheck.provider((Provider) new AuthConfigFactory(appModule));
        this.profileProvider = DoubleCheck.provider((Provider) new ProfileConfigFactory(appModule));
        this.sessionProvider = DoubleCheck.provider((Provider) new SessionConfigFactory(appModule));
    }
}
