/*
 * Picks one of two start paths from the stored user id. With an id, onCreate goes straight to
 * getSettings. Without one, it first asks the server for an id keyed by ANDROID_ID and calls
 * getSettings only from that callback. The activity is its own Callback<Setting>, so the settings
 * answer lands in onResponse below. The id must be saved before getSettings runs, because
 * getSettings reads it back from Util.
 */
package com.mn.konkani;

import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;

import com.mn.konkani.model.Setting;
import com.mn.konkani.services.ApiClient;
import com.mn.konkani.services.ApiService;
import com.mn.konkani.util.Util;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The launcher. On first open it asks the server for this device's user id and saves it; on
 * every open it fetches the settings and stores them, which also counts the open. A failed call
 * stores nothing.
 */
public class MainActivity extends AppCompatActivity implements Callback<Setting> {

    private ApiService apiService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built before the branch because both paths, and getSettings, use this field.
        apiService = ApiClient.getApiService(this);
        // Util answers "" until an id is saved, so the empty check marks a first open.
        if (!Util.getUserId(this).equals("")) {
            getSettings();
            return;
        }
        // The server keys users by this value, so the same device gets the same user id on every
        // request.
        String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        apiService.getUserId(deviceId).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // Saving first matters because getSettings reads the id from Util, not from
                    // response.body().
                    Util.saveUserId(MainActivity.this, response.body());
                    getSettings();
                }
            }

            // No id is saved here, so the next onCreate takes this request path again.
            @Override
            public void onFailure(Call<String> call, Throwable t) {
            }
        });
    }

    private void getSettings() {
        // Sends the open count stored before this answer arrives, since saving the settings is
        // what raises it.
        apiService.getSettings(Util.getUserId(this), Util.getAppOpenCount(this)).enqueue(this);
    }

    @Override
    public void onResponse(Call<Setting> call, Response<Setting> response) {
        if (response.isSuccessful() && response.body() != null) {
            Util.saveSetting(this, response.body());
        }
    }

    @Override
    public void onFailure(Call<Setting> call, Throwable t) {
    }
}
