package com.example.controlacceso.dependency_injection

import com.example.controlacceso.remote.Api
import com.example.controlacceso.util.CAPreferences
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import org.koin.core.module.Module
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

fun remoteModule(): Module = module {
    // One client is shared by every call.
    single { OkHttpClient.Builder().build() }
    single {
        // Built once, on first use, so a server address saved later does not change this base URL.
        // Scalars comes before Gson so String bodies and answers pass as plain text.
        Retrofit.Builder()
            // Every call passes its full URL with @Url. The server address may still be empty
            // here (LoginActivity checks it before calling), so an unusable one falls back.
            .baseUrl(HttpUrl.parse(get<CAPreferences>().getBaseUrl() + "/") ?: HttpUrl.get("https://localhost/"))
            .client(get())
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .build()
    }
    // Api shares the single Retrofit instance above.
    single { get<Retrofit>().create(Api::class.java) }
}
