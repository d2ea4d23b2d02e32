package di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import api.RemoteApi;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds RemoteApi on the shared OkHttp client. Every RemoteApi call names its whole URL, so the
 * base URL that Retrofit requires is never used.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class ApiFactory implements Factory<RemoteApi> {

    public final AppModule module;
    public final Provider<OkHttpClient> okHttpProvider;

    @Override
    public RemoteApi get() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://localhost/")
                .client(this.okHttpProvider.get())
                // Scalars first, so String bodies stay plain text; Gson turns the data classes into JSON.
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return Preconditions.checkNotNullFromProvides(retrofit.create(RemoteApi.class));
    }

    public ApiFactory(AppModule appModule, Provider<OkHttpClient> okHttpClient) {
        this.module = appModule;
        this.okHttpProvider = okHttpClient;
    }
}
