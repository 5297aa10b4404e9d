/*
 * Shows a purchased flight itinerary as a PDF inside a full-height bottom sheet and leads the user
 * to the download screen once a purchase allows it. Each time the sheet starts, a background task
 * opens the PDF URL and posts the stream to the viewer on the main thread; when the viewer reports
 * the load is complete, the button label changes from "Fetching..." to the download text. Pressing
 * the button checks the time of the last unlimited purchase, which is kept in preferences. Within
 * 24 hours it records the itinerary and opens the download screen; otherwise it shows the purchase
 * sheet. Purchase results from the shared store arrive in purchaseUpdatedListener, which logs them
 * to analytics and then records and opens the itinerary in the same way.
 */
package com.ralretec.flightgen.screens;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.obroria.flightgen.R;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.button.MaterialButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.pixplicity.easyprefs.library.Prefs;

import helpers.DataBaseHelper;
import helpers.HelperMethods;
import helpers.PurchaseUpdatedCallback;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import models.DownloadPdf;
import models.DownloadPdfList;

import org.json.JSONException;
import org.json.JSONObject;

import pojo.searchobjects.RoundTripRequest;

public class ViewItineraryFragment extends BottomSheetDialogFragment implements View.OnClickListener,
        PurchaseUpdatedCallback {

    /**
     * Set by the one-argument constructor and restored from the "PDFURL" argument in onCreate;
     * passed both to the fetch task and to the download screen.
     */
    private String pdfUrlLink;
    /**
     * Set once the view is destroyed or the sheet is dismissed; the load posted by the fetch task
     * checks it so a stream that arrives late is not loaded into a viewer that is gone.
     */
    private boolean isDestroyed;
    /**
     * Assigned in onCreateDialog and used in onStart, so onStart depends on the dialog already
     * having been created.
     */
    private BottomSheetBehavior mBehaviour;
    private ImageView mCloseButton;
    private PDFView mPdfViewer;
    /**
     * Built by savePdfToList from the saved search and stored as the display name of the itinerary
     * entry.
     */
    private String itineraryName;
    private MaterialButton mPurchaseButton;

    /**
     * Output format for dates shown to the user, e.g. "Wed, Jan 29".
     */
    DateTimeFormatter formatter = DateTimeFormatter.ofPattern("EEE, MMM dd");
    /**
     * Input format of the travel dates stored in the search request.
     */
    DateTimeFormatter iataFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    public ViewItineraryFragment(String pdfUrlLink) {
        this.pdfUrlLink = pdfUrlLink;
        // Kept in the arguments too, so a fragment that the framework recreates keeps its URL.
        Bundle arguments = new Bundle();
        arguments.putString("PDFURL", pdfUrlLink);
        setArguments(arguments);
    }

    /**
     * The framework uses this constructor when it recreates the fragment; the URL then comes only
     * from the arguments read in onCreate.
     */
    public ViewItineraryFragment() {
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) pdfUrlLink = getArguments().getString("PDFURL");
        // The flag is set on the host activity's window, so screenshots and non-secure displays
        // are blocked for the whole activity, and nothing here clears it after the sheet closes.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        // Registers this fragment to receive purchase results, which are handled in
        // purchaseUpdatedListener.
        FlightItinerary.mStore.setCallbackListener(this);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);

        View view = View.inflate(getContext(), R.layout.view_itinerary, null);

        LinearLayout mRootLayout = view.findViewById(R.id.root);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mRootLayout.getLayoutParams();
        // The root is sized to the full screen height so the expanded sheet covers the screen.
        params.height = HelperMethods.getScreenHeight();
        mRootLayout.setLayoutParams(params);
        bottomSheetDialog.setContentView(view);

        mCloseButton = view.findViewById(R.id.closedialog);
        mCloseButton.setOnClickListener(this);

        mPurchaseButton = view.findViewById(R.id.downloadPdfButton);
        mPurchaseButton.setOnClickListener(this);

        view.findViewById(R.id.fabSupport).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent feedbackIntent = new Intent(getActivity(), HelpActivity.class);
                startActivity(feedbackIntent);
            }
        });

        // Looked up through the dialog because the view has just been set as its content.
        mPdfViewer = bottomSheetDialog.findViewById(R.id.itineraryWebView);
        mPdfViewer.setSwipeEnabled(true);
        mPdfViewer.setBackgroundColor(getResources().getColor(android.R.color.white));
        mPdfViewer.setNightMode(false);
        // This call replaces the white background set two lines above, so the viewer shows light
        // gray.
        mPdfViewer.setBackgroundColor(Color.LTGRAY);


        // The parent is the sheet container that setContentView created, so this has to come after
        // that call.
        mBehaviour = BottomSheetBehavior.from((View) view.getParent());

        // Keep the sheet expanded instead of letting the user drag it down
        mBehaviour.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    mBehaviour.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });

        return bottomSheetDialog;
    }

    /**
     * Each call starts a new download; the "Fetching..." label stays until onPdfLoaded replaces
     * it, and on a failure it is never replaced.
     */
    public void fetchItineraryFromURL() {
        mPurchaseButton.setText("Fetching...");

        // Create object of AsyncTask and provide your PDF URL
        new FetchItineraryTask(this, pdfUrlLink).execute();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Forces the expanded state on every start, so the sheet opens at full height instead of
        // its peek height.
        mBehaviour.setState(BottomSheetBehavior.STATE_EXPANDED);

        // onStart already runs on the main thread, so runOnUiThread runs the fetch at once;
        // because this happens on every start, returning to the sheet downloads the PDF again.
        requireActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fetchItineraryFromURL();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isDestroyed = true;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        isDestroyed = true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.closedialog:
                dismiss();
                break;

            case R.id.downloadPdfButton: {
                // 0 is both the default and the reset value, and it means no unlimited purchase is
                // active.
                long firstBookingTime = Prefs.getLong("first_booking", 0);
                if (firstBookingTime == 0) {
                    new PurchaseBottomSheetFragment(FlightItinerary.mStore)
                            .show(getActivity().getSupportFragmentManager(), "Purchase");
                } else {
                    long systemMillis = System.currentTimeMillis();
                    // The window is 24 hours, or 86,400,000 ms, after the stored purchase time.
                    // For example, a purchase at T opens the download screen when pressed at T+23h
                    // but is expired at T+25h.
                    long expPeriodMillis = firstBookingTime + TimeUnit.HOURS.toMillis(24);

                    if (systemMillis <= expPeriodMillis) {
                        savePdfToList();
                        Intent toDownload = new Intent(getActivity(), DownloadActivity.class);
                        toDownload.putExtra("PDFURL", pdfUrlLink);
                        startActivity(toDownload);
                        // The download activity has already been started, so the sheet is closed
                        // without waiting for saved state.
                        dismissAllowingStateLoss();

                    } else if (System.currentTimeMillis() >= expPeriodMillis) {
                        Toast.makeText(getActivity(), "Purchase expires post 24 hours . New purchase needed ", Toast.LENGTH_LONG).show();
                        PurchaseBottomSheetFragment purchaseBottomSheetFragment = new PurchaseBottomSheetFragment(FlightItinerary.mStore);
                        Prefs.putLong("first_booking", 0);
                        purchaseBottomSheetFragment.show(getActivity().getSupportFragmentManager(), "Purchase");
                    }
                }
            }
            break;

        }
    }


    // Create async task class and implement OnLoadCompleteListener to listen pdf load completion
    private static class FetchItineraryTask extends AsyncTask<Void, Void, String> implements OnLoadCompleteListener {


        /**
         * The fetch task reads the fragment's viewer and its isDestroyed flag from the worker
         * thread and from callbacks posted to the main thread.
         */
        private ViewItineraryFragment fragment;
        private String pdfUrl;

        // get reference of the calling fragment
        FetchItineraryTask(ViewItineraryFragment fragment, String pdfUrl) {
            this.fragment = fragment;
            this.pdfUrl = pdfUrl;
        }

        @Override
        protected String doInBackground(Void... voids) {
            try {
                // A malformed URL throws MalformedURLException, which is an IOException, so it is
                // handled by the same catch as a failed connection.
                URL url = new URL(pdfUrl);

                /** While the pdf is loading, if the user presses back, loading should stop.
                 * But in PDFViewer, we don't have option to break or cancel pdf loading while it's
                 * running in background
                 * */

                InputStream stream = url.openStream();
                // The viewer is a view, so it is set up and loaded on the main thread.
                fragment.mPdfViewer.post(() -> {
                    // This check runs on the main thread at the moment the load would start. A
                    // stream opened after dismissal is simply dropped.
                    if (!fragment.isDestroyed) {
                        fragment.mPdfViewer.fromStream(stream)
                                .autoSpacing(false)
                                .spacing(4)
                                .onLoad(this)
                                .load();
                    }
                });


            } catch (IOException e) {
                e.printStackTrace();
                // doInBackground runs on a worker thread, so the toast is posted through the
                // viewer to the main thread.
                fragment.mPdfViewer.post(() -> Toast.makeText(fragment.mPdfViewer.getContext(), "Failed to fetch the itinerary", Toast.LENGTH_LONG).show());
            }

            return null;
        }

        @Override
        public void loadComplete(int nbPages) {
            // The viewer calls this after it finishes loading the pages, and the fragment then
            // updates the button.
            fragment.onPdfLoaded();
        }
    }

    public void onPdfLoaded() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The label changes back to the download text only here, which signals that the
                // PDF has finished loading.
                mPurchaseButton.setText(getString(R.string.download));
            }
        });
    }

    @Override
    public void purchaseUpdatedListener(BillingResult billingResult, String response, Purchase purchase) {
        // A null purchase is ignored, so the sheet stays open and nothing is recorded.
        if (purchase != null) {
            {
                try {
                    JSONObject jsonObject = new JSONObject(purchase.getOriginalJson());
                    String productId;
                    if (jsonObject.has("productId")) {
                        productId = jsonObject.getString("productId");
                    } else {
                        // A purchase JSON without a productId is treated as a single-itinerary
                        // purchase.
                        productId = "flight_itinerary";
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
                    if (jsonObject.has("orderId")) {
                        bundle.putString(FirebaseAnalytics.Param.TRANSACTION_ID, jsonObject.getString("orderId"));
                    }

                    switch (productId) {
                        case "flight_itinerary": {
                            // Analytics values: a single itinerary is logged as 3 USD and the
                            // unlimited product as 10 USD.
                            bundle.putInt(FirebaseAnalytics.Param.VALUE, 3);
                            bundle.putString("ITEM_NAME", "flight_itinerary");
                        }
                        break;

                        case "flightgen_unlimited": {
                            // Starts the 24-hour window that onClick checks. Only the unlimited
                            // product sets this time.
                            Prefs.putLong("first_booking", System.currentTimeMillis());
                            bundle.putInt(FirebaseAnalytics.Param.VALUE, 10);
                            bundle.putString("ITEM_NAME", "flightgen_unlimited");
                        }
                        break;
                    }

                    // For a product id not listed above, the event is still logged, without a
                    // value or item name, and the download still goes ahead.
                    FirebaseAnalytics.getInstance(getActivity()).logEvent(FirebaseAnalytics.Event.PURCHASE, bundle);

                    savePdfToList();

                    Intent toDownload = new Intent(getActivity(), DownloadActivity.class);
                    toDownload.putExtra("PDFURL", pdfUrlLink);
                    startActivity(toDownload);
                    dismissAllowingStateLoss();

                } catch (JSONException e) {
                    // If the JSON cannot be parsed, nothing is logged or saved and the sheet stays
                    // open.
                    e.printStackTrace();
                }
            }


        }
    }

    private void savePdfToList() {
        // An empty string means no list has been stored yet. Otherwise it holds a Gson-serialized
        // DownloadPdfList.
        String previousItineraries = Prefs.getString("MYITINERARIES");
        DataBaseHelper dataBaseHelper = DataBaseHelper.getInstance(getActivity());
        // The last search is stored as JSON under "SearchQuery" and is read back as a
        // RoundTripRequest to build the itinerary name.
        String query = dataBaseHelper.getSettingsData("SearchQuery");
        RoundTripRequest roundTripRequest = new Gson()
                .fromJson(query, RoundTripRequest.class);


        // The outbound travel date is reparsed from yyyy-MM-dd into the "EEE, MMM dd" display form
        // used in the name.
        String travelDate = LocalDate.parse(roundTripRequest.getmSettings().getFromRouteInfo().getTravelDate(), iataFormatter)
                .format(formatter);

        /**
         * Example : "Dubai(DXB)-Muscat(MCT) , Wed, Jan 29"
         * */
        itineraryName = roundTripRequest.getmSettings().getFromCityName() + "(" +
                roundTripRequest.getmSettings().getFromCityCode() + ")-" + roundTripRequest.getmSettings()
                .getToCityName() + "(" + roundTripRequest.getmSettings().getToCityCode() + ")" +
                " , " + travelDate;

        // The new entry is always appended and never checked against existing entries, so saving
        // the same URL twice gives two list entries.
        DownloadPdf downloadPdf = new DownloadPdf();
        if (previousItineraries.isEmpty()) {
            DownloadPdfList downloadPdfList = new DownloadPdfList();
            downloadPdf.setPdfName(itineraryName);
            downloadPdf.setPdfUrl(pdfUrlLink);
            List<DownloadPdf> pdfList = new ArrayList<>();
            pdfList.add(downloadPdf);
            downloadPdfList.setPdfUrl(pdfList);
            Prefs.putString("MYITINERARIES", new Gson().toJson(downloadPdfList));
        } else {
            DownloadPdfList downloadPdfList = new Gson().fromJson(previousItineraries, DownloadPdfList.class);
            // If the stored JSON parses to null, no entry is written and the stored value is left
            // as it was.
            if (downloadPdfList != null) {
                downloadPdf.setPdfName(itineraryName);
                downloadPdf.setPdfUrl(pdfUrlLink);
                downloadPdfList.getPdfUrl().add(downloadPdf);
                Prefs.putString("MYITINERARIES", new Gson().toJson(downloadPdfList));
            }
        }

    }
}
