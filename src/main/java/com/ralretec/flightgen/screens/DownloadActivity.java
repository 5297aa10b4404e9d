/*
 * Enqueues one download as soon as the screen is created, then waits only for the new-search tap.
 * That tap returns to the existing search screen rather than stacking a new one.
 */
package com.ralretec.flightgen.screens;

import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.obroria.flightgen.R;

/**
 * Hands the itinerary PDF at the "PDFURL" extra to the system download manager and offers the way
 * back to a new search.
 */
public class DownloadActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);

        // The extra's URL goes straight to the download manager, while the saved file name below
        // is built separately.
        String pdfUrl = getIntent().getStringExtra("PDFURL");
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(pdfUrl));
        request.setTitle(getString(R.string.itinerary_pdf_title));
        request.setMimeType("application/pdf");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The millisecond timestamp gives each download its own file name, so repeated downloads
        // do not overwrite one another.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                "FlightItinerary_" + System.currentTimeMillis() + ".pdf");
        ((DownloadManager) getSystemService(DOWNLOAD_SERVICE)).enqueue(request);

        findViewById(R.id.newSearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // FlightSearchUI's onNewIntent closes its trip sheets on NewActivity=true.
                Intent intent = new Intent(DownloadActivity.this, FlightSearchUI.class);
                intent.putExtra("NewActivity", true);
                // CLEAR_TOP with SINGLE_TOP finishes the activities above an existing
                // FlightSearchUI and hands this intent to its onNewIntent instead of making a new
                // instance.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            }
        });
    }
}
