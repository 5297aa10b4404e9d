/*
 * Opens the search form and checks the screens reached from it: the FAQ dialog with its questions
 * and visit links, the help screen's email, the sample PDF viewer with storage allowed or denied,
 * the insurance store link, and each drawer and bottom navigation item. openForm installs the
 * database through AppDatabase before the form starts. The sample tests drive Dexter's permission
 * activity by hand, granting before it starts or feeding it a denial.
 */
package com.ralretec.flightgen.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.github.barteksc.pdfviewer.PDFView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.karumi.dexter.DexterActivity;
import com.obroria.flightgen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import testsupport.AppDatabase;
import testsupport.Waits;


/** FAQ, help, sample itinerary and the drawer, reached from the search form. */
@RunWith(RobolectricTestRunner.class)
public class SupportScreensTest {

    private FlightSearchUI openForm() throws Exception {
        // The splash screen installs the database before the form opens.
        AppDatabase.prepare(RuntimeEnvironment.getApplication());
        // setup() runs create, start and resume, so the form's buttons and drawer are ready to
        // click.
        return Robolectric.buildActivity(FlightSearchUI.class).setup().get();
    }

    @Test
    public void faqListsTheAssetQuestionsAndVisitOpensTheLink() throws Exception {
        FlightSearchUI form = openForm();
        form.findViewById(R.id.flightItineraryFAQ).performClick();
        // Idles so the FAQ dialog, added under the tag "MYITINERARIES", is committed and shown.
        shadowOf(Looper.getMainLooper()).idle();

        DialogFragment faq = (DialogFragment) form.getSupportFragmentManager().findFragmentByTag("MYITINERARIES");
        RecyclerView list = faq.getDialog().findViewById(R.id.recyclerView);
        // Six questions are listed, the first of which is checked by its header.
        assertEquals(6, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals("How do I create a flight itinerary?",
                ((TextView) row.findViewById(R.id.header_text)).getText().toString());

        // The row's visit button must start a view intent for that question's link.
        row.findViewById(R.id.visitLink).performClick();
        Intent visit = shadowOf(form).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, visit.getAction());
        assertEquals("https://en.wikipedia.org/wiki/Itinerary", visit.getDataString());
    }

    @Test
    public void helpSendsAnEmailToSupport() throws Exception {
        FlightSearchUI form = openForm();
        // The support button starts HelpActivity, and that same intent is used to build it.
        form.findViewById(R.id.fabSupport).performClick();
        Intent toHelp = shadowOf(form).getNextStartedActivity();
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, toHelp).setup().get();

        help.findViewById(R.id.emailUs).performClick();
        // The email intent arrives wrapped in a chooser under EXTRA_INTENT. The address is checked
        // as the scheme-specific part of its data.
        Intent chooser = shadowOf(help).getNextStartedActivity();
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("support@itinerary.example", email.getData().getSchemeSpecificPart());
    }

    /** Starts the sample viewer and lets Dexter's own activity ask for the storage permission. */
    private ItinerarySampleViewer openSample(boolean grant) {
        // Setting up the viewer at once starts Dexter's activity to ask for storage.
        ActivityController<ItinerarySampleViewer> sample = Robolectric.buildActivity(ItinerarySampleViewer.class).setup();
        Intent toDexter = shadowOf(sample.get()).getNextStartedActivity();
        assertEquals(DexterActivity.class.getName(), toDexter.getComponent().getClassName());
        if (grant) {
            // Granting before Dexter starts lets it find the permission already held.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, toDexter).setup().get();
        if (!grant) {
            // On denial the refused result is delivered directly to Dexter.
            dexter.onRequestPermissionsResult(42, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    new int[]{PackageManager.PERMISSION_DENIED});
        }
        // Idles so Dexter's result reaches the viewer.
        shadowOf(Looper.getMainLooper()).idle();
        return sample.get();
    }

    @Test
    public void sampleViewerLoadsTheSamplePdfOnceStorageIsAllowed() {
        ItinerarySampleViewer sample = openSample(true);
        PDFView pdf = sample.findViewById(R.id.pdfView);
        // The PDF loads asynchronously, so the test waits for pages. The sample has one page.
        Waits.idleUntil(() -> pdf.getPageCount() > 0);
        assertEquals(1, pdf.getPageCount());
    }

    @Test
    public void sampleViewerLoadsTheSamplePdfWhenStorageIsDenied() {
        ItinerarySampleViewer sample = openSample(false);
        // Denial must not close the viewer, and the one-page sample is shown without the wait the
        // granted case uses.
        assertFalse(sample.isFinishing());
        assertEquals(1, ((PDFView) sample.findViewById(R.id.pdfView)).getPageCount());
    }

    @Test
    public void insuranceOpensItsStoreLink() throws Exception {
        FlightSearchUI form = openForm();
        form.findViewById(R.id.visitInsurance).performClick();
        Intent store = shadowOf(form).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Only the store prefix is checked, not which app id follows.
        assertTrue(store.getDataString().startsWith("https://play.google.com/store/apps/details?id="));
    }

    @Test
    public void eachDrawerItemOpensItsScreen() throws Exception {
        FlightSearchUI form = openForm();
        NavigationView drawer = form.findViewById(R.id.navMenu);

        // performIdentifierAction runs the same selection listener a tap on the item would.
        drawer.getMenu().performIdentifierAction(R.id.itemHelp, 0);
        assertEquals(HelpActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        drawer.getMenu().performIdentifierAction(R.id.itemSample, 0);
        assertEquals(ItinerarySampleViewer.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        // The bottom navigation shares the drawer's items and listener.
        ((BottomNavigationView) form.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.itemSample);
        assertEquals(ItinerarySampleViewer.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());

        // Opens FAQFlightFragment under the tag "MYITINERARIES". Dismissing it and idling clears
        // that tag, so the lookup below finds MyItineraryFragment rather than the FAQ.
        drawer.getMenu().performIdentifierAction(R.id.item_itinerary_ok, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(form.getSupportFragmentManager().findFragmentByTag("MYITINERARIES") instanceof FAQFlightFragment);
        ((DialogFragment) form.getSupportFragmentManager().findFragmentByTag("MYITINERARIES")).dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        drawer.getMenu().performIdentifierAction(R.id.itemItineraries, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(form.getSupportFragmentManager().findFragmentByTag("MYITINERARIES") instanceof MyItineraryFragment);
    }
}
