/*
 * Builds a new Retrofit instance on every call, so each caller, such as MainActivity.onCreate,
 * gets its own ApiService.
 */
package com.mn.konkani.services;

import android.content.Context;

import com.mn.konkani.R;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * The one place that creates ApiService, on the base URL of the R.string.base_url setting.
 * Scalars come before Gson, so the calls that answer a bare String get the plain text.
 */
public class ApiClient {

    public static ApiService getApiService(Context context) {
        // Retrofit rejects a base URL that does not end in "/". The scalars factory only claims
        // String and primitive types, so model classes fall through to Gson.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(context.getString(R.string.base_url))
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(ApiService.class);
    }
}
