/*
 * Walks IntroActivity's three pages. Two clicks of Next reach the last page, where the button
 * reads get_started and nothing has started yet. A third click opens FlightSearchUI and finishes
 * the intro.
 */
package com.ralretec.flightgen.screens.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.obroria.flightgen.R;
import com.ralretec.flightgen.screens.FlightSearchUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {

    @Test
    public void pagesThroughTheIntroThenOpensTheSearchForm() {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        ViewPager pager = intro.findViewById(R.id.introPager);
        Button next = intro.findViewById(R.id.introNext);
        assertEquals(3, pager.getAdapter().getCount());
        // The first page shows intro_title_1.
        TextView title = pager.getChildAt(0).findViewById(R.id.tv_title);
        assertEquals(intro.getString(R.string.intro_title_1), title.getText().toString());

        next.performClick();
        next.performClick();
        // Idles so the pager settles on the page the clicks selected.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(intro.getString(R.string.get_started), next.getText().toString());
        assertNull(shadowOf(intro).getNextStartedActivity());
        assertFalse(intro.isFinishing());

        // Clicking on the last page leaves the intro instead of paging further.
        next.performClick();
        Intent started = shadowOf(intro).getNextStartedActivity();
        assertEquals(FlightSearchUI.class.getName(), started.getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }
}
