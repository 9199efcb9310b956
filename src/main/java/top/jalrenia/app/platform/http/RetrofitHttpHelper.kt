/*
 * Builds the service once, at construction, so each helper holds one Retrofit instance. Retrofit
 * rejects a baseUrl whose path does not end in a slash, and construction then throws.
 */
package top.jalrenia.app.platform.http

import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * A Retrofit service for [baseUrl] that answers with RxJava Observables of Gson-decoded bodies.
 */
class RetrofitHttpHelper<T>(baseUrl: String, serviceClass: Class<T>) {

    val service: T = Retrofit.Builder()
            .baseUrl(baseUrl)
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(serviceClass)
}
