/*
 * Builds three pages from string resources and asset names, hands them to the pager adapter, and
 * ties the button's text and action to the pager's position. The page listener only relabels the
 * button. The button's click reads getCurrentItem to decide whether to advance or leave.
 */
package com.ralretec.flightgen.screens.onboarding;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.button.MaterialButton;
import com.obroria.flightgen.R;
import com.ralretec.flightgen.screens.FlightSearchUI;

import java.util.ArrayList;
import java.util.List;

/**
 * Onboarding pages shown after the splash. "Next" moves one page on; on the last page it reads
 * "Get started" and opens the search form.
 */
public class IntroActivity extends AppCompatActivity {

    private ViewPager mPager;
    private MaterialButton mNext;
    private List<ScreenItem> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);

        // Each item pairs a title and description with a JSON asset name for that page.
        mList.add(new ScreenItem(getString(R.string.intro_title_1), getString(R.string.intro_desc_1), "intro1.json"));
        mList.add(new ScreenItem(getString(R.string.intro_title_2), getString(R.string.intro_desc_2), "intro2.json"));
        mList.add(new ScreenItem(getString(R.string.intro_title_3), getString(R.string.intro_desc_3), "intro3.json"));

        mPager = findViewById(R.id.introPager);
        mPager.setAdapter(new IntroViewPagerAdapter(this, mList));
        mNext = findViewById(R.id.introNext);
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // With three pages, position 2 is the last and shows Get started, while positions
                // 0 and 1 show Next.
                mNext.setText(position == mList.size() - 1 ? R.string.get_started : R.string.next);
            }
        });
        mNext.setOnClickListener(v -> {
            int position = mPager.getCurrentItem();
            // On page 1 a tap moves to page 2. On page 2 it opens the search, and finish() drops
            // the intro from the back stack, so Back does not return to it.
            if (position < mList.size() - 1) {
                mPager.setCurrentItem(position + 1);
            } else {
                startActivity(new Intent(IntroActivity.this, FlightSearchUI.class));
                finish();
            }
        });
    }
}
