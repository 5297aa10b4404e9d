/*
 * Sends taps on the support buttons to outside apps. The video link and the WhatsApp link open as
 * view intents, and the email button goes through composeEmail to a chooser of apps that handle a
 * mailto link.
 */
package com.ralretec.flightgen.screens;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.obroria.flightgen.R;

/**
 * Base of the screens that show the support contacts (layout support_contacts, whose buttons call
 * onClick): video, email and WhatsApp.
 */
public class SupportActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        // A view whose id is not listed here falls through, so tapping it does nothing.
        switch(v.getId()){
            case R.id.callUs:
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://youtu.be/VIDEO_ID"));
                startActivity(intent);
                break;
            case R.id.emailUs:
                String destination = "support@itinerary.example";
                String subject = "Flight Itinerary App";
                composeEmail(new String[]{destination}, subject);
                break;
            case R.id.whatsAppUs:
                Intent whatsAppIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://wa.me/10000000000"));
                startActivity(whatsAppIntent);
                break;
        }
    }

    public void composeEmail(String[] addresses, String subject) {
        // The recipient is set in the mailto URI, and ACTION_SENDTO with that scheme offers only
        // apps that handle email.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto","support@itinerary.example", null));

        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, "Hi,");
        // The chooser asks the user which app to use each time, rather than opening a default app
        // directly.
        startActivity(Intent.createChooser(intent, "Send Email"));
    }
}
