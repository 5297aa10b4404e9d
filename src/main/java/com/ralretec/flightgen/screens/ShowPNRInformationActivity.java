package com.ralretec.flightgen.screens;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.obroria.flightgen.R;

/**
 * Explains the optional PNR number that TravellerDetails can add to the itinerary. "Back" returns
 * to the traveller form.
 */
public class ShowPNRInformationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_pnr_information);
        findViewById(R.id.pnrInfoBack).setOnClickListener(v -> finish());
    }
}
