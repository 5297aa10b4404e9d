package com.ralretec.flightgen.screens;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.obroria.flightgen.R;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

/**
 * Shows a sample itinerary PDF bundled in the app's assets. Its click handler opens the contact
 * channels.
 */
public class ItinerarySampleViewer extends AppCompatActivity implements View.OnClickListener {
    
    PDFView pdfView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf);
        // The PDF loads only after the storage read permission is granted. A denial closes the
        // screen.
        Dexter.withContext(this)
                .withPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        pdfView = (PDFView) findViewById(R.id.pdfView);
                        // The file name must match an asset exactly. The viewer opens on the first
                        // page (index 0) in night mode.
                        pdfView.fromAsset("sample1.pdf").defaultPage(0)
                                .enableAnnotationRendering(true).nightMode(true)
                                .scrollHandle(new DefaultScrollHandle(ItinerarySampleViewer.this))
                                .spacing(10).load();
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        ItinerarySampleViewer.this.finish();
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        // Continues the request without showing a rationale, so the system prompt
                        // appears directly.
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.callUs:
                // Each contact option hands a link to whichever app handles ACTION_VIEW.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://youtu.be/VIDEO_ID"));
                startActivity(intent);
                break;
            case R.id.emailUs:
                String destination = "support@itinerary.example";
                String subject = "Flight Itinerary App";
                composeEmail(new String[]{destination}, subject);
                break;
            case R.id.whatsAppUs:
                Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse("https://wa.me/10000000000"));
                startActivity(intent1);
                break;
        }
    }

    public void composeEmail(String[] addresses, String subject) {
        // ACTION_SENDTO with a mailto URI limits the chooser to email apps. The recipient is fixed
        // inside the URI, and the body starts with a greeting.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto","support@itinerary.example", null));

        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, "Hi,");
        startActivity(Intent.createChooser(intent, "Send Email"));
    }
}
