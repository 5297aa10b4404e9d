/*
 * Displays the bundled sample itinerary PDF after a storage permission check. The asset opens on
 * its first page in night mode with annotations rendered, a scroll handle and a spacing of 10
 * between pages.
 */
package com.ralretec.flightgen.screens;

import android.Manifest;
import android.os.Bundle;

import com.obroria.flightgen.R;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

public class ItinerarySampleViewer extends SupportActivity {
    
    PDFView pdfView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf);
        // The storage read permission is asked for first. The PDF is a bundled asset that needs
        // no permission, so it loads whether the permission is granted or denied.
        Dexter.withContext(this)
                .withPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        // The view is looked up inside the callback, so pdfView stays null until a
                        // permission result arrives.
                        pdfView = findViewById(R.id.pdfView);
                        pdfView.fromAsset("sample1.pdf").defaultPage(0)
                                .enableAnnotationRendering(true).nightMode(true)
                                .scrollHandle(new DefaultScrollHandle(ItinerarySampleViewer.this))
                                .spacing(10).load();
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        // The denied path reuses the granted handler with a null response, which
                        // that handler never reads.
                        onPermissionGranted(null);
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        // Continuing lets the system permission dialog appear without showing any
                        // rationale first.
                        token.continuePermissionRequest();
                    }
                }).check();
    }
}
