/*
 * Shows a splash screen that prepares the IATA code database, starts an install referrer lookup,
 * and after two seconds opens the onboarding intro and closes itself. The database work runs
 * synchronously in onCreate before the delayed launch is posted, so the two seconds count from
 * when it finishes. The handler is shared between onCreate, which posts the intro launch, and
 * onDestroy, which cancels it.
 */
package com.ralretec.flightgen.screens;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;

import androidx.appcompat.app.AppCompatActivity;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.obroria.flightgen.R;
import com.ralretec.flightgen.screens.onboarding.IntroActivity;

import helpers.DataBaseHelper;

import java.io.IOException;

public class SplashActivity extends AppCompatActivity {

    DataBaseHelper mDBHelper;
    /**
     * It is created with the activity on the main thread, so its posts run on that thread's
     * looper.
     */
    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        getIATAData();

        mHandler.postDelayed(() -> {
            startActivity(new Intent(SplashActivity.this, IntroActivity.class));
            // Finishing removes the splash from the back stack, so Back from the intro does not
            // return here.
            finish();
        },2000);

        addInstallReferrer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A splash left before its two seconds are up opens no intro afterwards.
        mHandler.removeCallbacksAndMessages(null);
    }

    private void getIATAData() {
        mDBHelper = DataBaseHelper.getInstance(getApplicationContext());
        try {
            mDBHelper.createDataBase();
            mDBHelper.openDataBase();
            mDBHelper.getIataCodefromDB();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void addInstallReferrer(){
        InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(this).build();
        referrerClient.startConnection(new InstallReferrerStateListener() {

            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                // Referrer details are read only when setup succeeds. Any other response code is
                // ignored. The connection is ended either way.
                if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                    try {
                        ReferrerDetails response = referrerClient.getInstallReferrer();
                        String referrerUrl = response.getInstallReferrer();
                        long referrerClickTime = response.getReferrerClickTimestampSeconds();
                        long appInstallTime = response.getInstallBeginTimestampSeconds();
                        boolean instantExperienceLaunched = response.getGooglePlayInstantParam();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                // Ending the connection here, for every response code, releases the referrer
                // service after its single read.
                referrerClient.endConnection();
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {

            }
        });
    }
}
