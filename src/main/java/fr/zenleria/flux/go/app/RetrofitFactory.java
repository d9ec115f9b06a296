/*
 * Builds a Retrofit implementation of a service interface from a caller-supplied OkHttp client,
 * Gson instance and base URL. It adds a coroutine call adapter so service methods can return
 * Deferred results, and Gson conversion for bodies.
 */
package fr.zenleria.flux.go.app;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Singleton helper class in charge of the Retrofit service creation factory.
 */
public final class RetrofitFactory {

    public static final RetrofitFactory instance = new RetrofitFactory();

    private RetrofitFactory() {
    }

    public final <E> E createService(OkHttpClient okHttpClient, Gson gson,
                                     Class<E> serviceClass, String url) {
        // Each call builds a fresh Retrofit; nothing is cached. Retrofit rejects a base URL whose
        // path does not end in a slash.
        return new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(url)
                .addCallAdapterFactory(CoroutineCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()
                .create(serviceClass);
    }
}
