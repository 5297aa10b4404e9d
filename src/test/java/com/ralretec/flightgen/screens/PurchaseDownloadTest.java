/*
 * Robolectric tests of the paid download. A PDF URL, made once by the stub PDF service, feeds a
 * ViewItineraryFragment hosted in HelpActivity. Tapping its download button either opens the
 * purchase sheet or, once a purchase is reported through FlightItinerary.mStore, saves the URL
 * under MYITINERARIES and starts DownloadActivity. The store's callback is invoked by hand, since
 * no billing service answers here. Before each test a One-Way Dubai to Muscat search is stored,
 * which names the saved itinerary. Started activities are read through shadowOf(host).
 */
package com.ralretec.flightgen.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.obroria.flightgen.R;
import com.pixplicity.easyprefs.library.Prefs;

import helpers.DataBaseHelper;
import helpers.FlightSearchApi;
import models.CreateItineraryRequest;
import models.NewFlightItem;
import models.TravellerDetail;
import pojo.searchobjects.RoundTripRequest;
import pojo.searchobjects.RouteInfo;

import com.google.gson.Gson;

import org.json.JSONException;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import testsupport.AppDatabase;
import testsupport.Waits;
import testsupport.WithStubServer;

/** The itinerary's download behind the purchase check, DownloadActivity and "My itineraries". */
@RunWith(RobolectricTestRunner.class)
public class PurchaseDownloadTest extends WithStubServer {

    /**
     * Shared by every test; set once in createItineraryPdf.
     */
    private static String pdfUrl;
    /**
     * Kept so that a test can recreate the host and fetch the new instance.
     */
    private ActivityController<HelpActivity> hostController;
    private HelpActivity host;

    @BeforeClass
    public static void createItineraryPdf() throws IOException {
        // The PDF service makes the itinerary and answers with its download URL, as TravellerDetails gets it.
        NewFlightItem flight = new NewFlightItem();
        // A minimal request with one flight and one traveller; only the URL that comes back is
        // used.
        flight.setFlightRouteFromCity("Dubai");
        flight.setFlightRouteToCity("Muscat");
        TravellerDetail traveller = new TravellerDetail();
        traveller.setName("Mr Sam Tester");
        CreateItineraryRequest request = new CreateItineraryRequest();
        request.setNewFlightItems(Collections.singletonList(flight));
        request.setTravellerDetails(Collections.singletonList(traveller));
        // Calls the PDF endpoint through Retrofit against the stub server and keeps the download
        // URL from the response body. An unsuccessful call leaves body() null, and the class setup
        // throws.
        pdfUrl = new Retrofit.Builder().baseUrl(server.baseUrl()).addConverterFactory(GsonConverterFactory.create())
                .build().create(FlightSearchApi.class).requestPdf("t", request).execute().body().getDownloadUrl();
    }

    @Before
    public void saveLastSearch() throws Exception {
        // The saved itinerary is named after the last search, which the search form stores.
        AppDatabase.prepare(RuntimeEnvironment.getApplication());
        // Stores the search under "SearchQuery". The saved itinerary's label later joins its city
        // names, codes and travel date.
        DataBaseHelper db = DataBaseHelper.getInstance(RuntimeEnvironment.getApplication());
        RoundTripRequest search = new RoundTripRequest();
        search.getmSettings().setTripType("One-Way");
        search.getmSettings().setFromCityName("Dubai");
        search.getmSettings().setFromCityCode("DXB");
        search.getmSettings().setToCityName("Muscat");
        search.getmSettings().setToCityCode("MCT");
        search.getmSettings().setDepartureDate("2030-01-29");
        RouteInfo route = new RouteInfo();
        route.setTravelDate("2030-01-29");
        search.getmSettings().setFromRouteInfo(route);
        db.insertSearchQuery("SearchQuery", new Gson().toJson(search));
        // HelpActivity serves here only as the host for the itinerary and purchase fragments.
        hostController = Robolectric.buildActivity(HelpActivity.class).setup();
        host = hostController.get();
    }

    /** Opens the itinerary view as TravellerDetails does and waits until its PDF has loaded. */
    private ViewItineraryFragment openItinerary() {
        ViewItineraryFragment itinerary = new ViewItineraryFragment(pdfUrl);
        // commitAllowingStateLoss does not throw if the host has already saved its state.
        host.getSupportFragmentManager().beginTransaction().add(itinerary, "fragment_tag").commitAllowingStateLoss();
        return loaded(itinerary);
    }

    private static ViewItineraryFragment loaded(ViewItineraryFragment itinerary) {
        // Polls until the dialog exists and its button reads "Download", the label shown once the
        // PDF has loaded.
        Waits.idleUntil(() -> itinerary.getDialog() != null && "Download".contentEquals(
                ((TextView) itinerary.getDialog().findViewById(R.id.downloadPdfButton)).getText()));
        return itinerary;
    }

    private void tapDownload(ViewItineraryFragment itinerary) {
        itinerary.getDialog().findViewById(R.id.downloadPdfButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private DialogFragment purchaseSheet() {
        return (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("Purchase");
    }

    /** Taps buy on the purchase sheet, then stands in for the store reporting the purchase. */
    private void buy(String sku) throws JSONException {
        purchaseSheet().getDialog().findViewById(R.id.purchasePrice).performClick();
        // Builds a purchase for the given product and hands it to the store's listener with an OK
        // result.
        Purchase purchase = new Purchase("{\"productId\":\"" + sku + "\",\"orderId\":\"GPA.1\",\"purchaseState\":1}", "sig");
        FlightItinerary.mStore.onPurchasesUpdated(BillingResult.newBuilder()
                .setResponseCode(BillingClient.BillingResponseCode.OK).build(), Collections.singletonList(purchase));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String startedActivity() {
        Intent next = shadowOf(host).getNextStartedActivity();
        // Pops the next started intent, so each call sees a different one; returns null when
        // nothing was started.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void downloadWithoutPurchaseOpensTheUnlimitedPurchaseSheet() {
        tapDownload(openItinerary());

        // Without a purchase the tap shows the sheet with a Buy button, and the sheet observes the
        // unlimited product's price.
        TextView buyButton = purchaseSheet().getDialog().findViewById(R.id.purchasePrice);
        assertEquals("Buy", buyButton.getText().toString());
        assertTrue(FlightItinerary.mStore.getSkuPrice("flightgen_unlimited").hasObservers());
        // No store answers here: tapping buy unlocks nothing.
        buyButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Nothing starts, and MYITINERARIES stays empty, so no URL was saved.
        assertNull(startedActivity());
        assertEquals("", Prefs.getString("MYITINERARIES"));
    }

    @Test
    public void reportedUnlimitedPurchaseSavesTheItineraryAndDownloadsIt() throws JSONException {
        tapDownload(openItinerary());
        buy("flightgen_unlimited");

        // A reported purchase saves the URL and passes it to DownloadActivity as PDFURL.
        assertTrue(Prefs.getString("MYITINERARIES").contains(pdfUrl));
        Intent toDownload = shadowOf(host).getNextStartedActivity();
        assertEquals(pdfUrl, toDownload.getStringExtra("PDFURL"));
        DownloadActivity download = Robolectric.buildActivity(DownloadActivity.class, toDownload).setup().get();

        ShadowDownloadManager manager = shadowOf((DownloadManager) download.getSystemService(Context.DOWNLOAD_SERVICE));
        // DownloadActivity must enqueue exactly one request for the URL, with this title and a
        // destination under a Download folder.
        assertEquals(1, manager.getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(manager.getRequest(0));
        assertEquals(pdfUrl, request.getUri().toString());
        assertEquals("Flight itinerary PDF", request.getTitle().toString());
        assertTrue(request.getDestination().getPath().contains("/Download/"));

        download.findViewById(R.id.newSearch).performClick();
        Intent back = shadowOf(download).getNextStartedActivity();
        assertEquals(FlightSearchUI.class.getName(), back.getComponent().getClassName());
        assertTrue(back.getBooleanExtra("NewActivity", false));
        // New search goes back to the form with the NewActivity extra and exactly these two flags.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, back.getFlags());
    }

    @Test
    public void unlimitedPurchaseLastsTwentyFourHours() throws JSONException {
        tapDownload(openItinerary());
        buy("flightgen_unlimited");
        // Discards the intent from the first purchase so the next check sees only the second
        // tap's.
        startedActivity();

        tapDownload(openItinerary());
        // Within the day, a download tap goes straight to DownloadActivity with no new purchase.
        assertEquals(DownloadActivity.class.getName(), startedActivity());

        // A day has passed since the purchase.
        Prefs.putLong("first_booking", System.currentTimeMillis() - TimeUnit.HOURS.toMillis(25));
        tapDownload(openItinerary());
        // Moving first_booking back 25 hours puts the purchase past the 24-hour window. The tap
        // then starts nothing, toasts the expiry and shows the purchase sheet again.
        assertNull(startedActivity());
        assertEquals("Purchase expires post 24 hours . New purchase needed ", ShadowToast.getTextOfLatestToast());
        assertNotNull(purchaseSheet());
    }

    @Test
    public void itineraryRecreatedWithItsScreenLoadsAgainAndDownloads() throws JSONException {
        openItinerary();
        // Recreation restores the itinerary fragment under its tag, and loaded waits for it to
        // fetch the PDF again.
        host = hostController.recreate().get();
        ViewItineraryFragment itinerary = loaded((ViewItineraryFragment) host.getSupportFragmentManager().findFragmentByTag("fragment_tag"));
        tapDownload(itinerary);
        buy("flightgen_unlimited");
        assertEquals(pdfUrl, shadowOf(host).getNextStartedActivity().getStringExtra("PDFURL"));
    }

    @Test
    public void myItinerariesListsTheSavedItineraryAndATapOpensAndCopiesIt() throws JSONException {
        tapDownload(openItinerary());
        // The other product, flight_itinerary, also saves the itinerary that the list below shows.
        buy("flight_itinerary");

        FlightSearchUI form = Robolectric.buildActivity(FlightSearchUI.class).setup().get();
        form.findViewById(R.id.myItinerariesBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment mine = (DialogFragment) form.getSupportFragmentManager().findFragmentByTag("MYITINERARIES");
        RecyclerView list = mine.getDialog().findViewById(R.id.recyclerView);
        View row = list.getChildAt(0);
        // The label joins the origin and destination names and codes with the saved search's
        // travel date, formatted.
        assertEquals("Dubai(DXB)-Muscat(MCT) , Tue, Jan 29", ((TextView) row.findViewById(R.id.pdfurlLink)).getText().toString());

        row.performClick();
        // A tap starts a chooser wrapping a VIEW intent for the URL. It also copies the URL to the
        // clipboard and toasts that it was copied.
        Intent chooser = shadowOf(form).getNextStartedActivity();
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(pdfUrl, view.getDataString());
        assertEquals(form.getString(R.string.copied_link), ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) form.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(pdfUrl, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
