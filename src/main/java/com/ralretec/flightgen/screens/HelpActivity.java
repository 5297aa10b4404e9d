package com.ralretec.flightgen.screens;

import android.os.Bundle;

import com.obroria.flightgen.R;

/**
 * The support contacts: video, email and WhatsApp.
 */
public class HelpActivity extends SupportActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
    }
}
