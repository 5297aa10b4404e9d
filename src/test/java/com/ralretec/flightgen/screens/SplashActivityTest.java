/*
 * Checks that SplashActivity installs the app's own itinerary database as "flightitinerary" at
 * version 4, then starts IntroActivity and finishes exactly two seconds after it opens. setUp
 * clears that database through AppDatabase, so every test starts without it. The second test
 * plants a version-3 file holding only a settings table and expects the start-up to swap it for
 * the app's copy.
 */
package com.ralretec.flightgen.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.ralretec.flightgen.screens.onboarding.IntroActivity;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.AppDatabase;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() throws Exception {
        // Removes any database left by an earlier test, so the copy cannot look done before
        // SplashActivity runs.
        AppDatabase.reset();
    }

    @Test
    public void copiesTheDatabaseAndOpensIntroAfterTwoSeconds() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        File dbFile = splash.getDatabasePath("flightitinerary");
        assertTrue(dbFile.exists());
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor cursor = db.rawQuery("select _code from currency where _code = ?", new String[]{"USD"})) {
            assertEquals(1, cursor.getCount());
            assertEquals(4, db.getVersion());
        }

        // At 1900 ms nothing has started yet; 100 more ms reaches 2000, where Intro must start and
        // the splash finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void olderDatabaseIsReplacedByTheAppsOwn() {
        File dbFile = RuntimeEnvironment.getApplication().getDatabasePath("flightitinerary");
        // The databases directory may not exist before any database has been opened, and creating
        // the file needs it.
        dbFile.getParentFile().mkdirs();
        try (SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(dbFile, null)) {
            old.execSQL("create table settings (id INTEGER PRIMARY KEY, setting_name TEXT, json_value TEXT)");
            // Version 3 is below the bundled 4, which marks the file as older.
            old.setVersion(3);
        }

        Robolectric.buildActivity(SplashActivity.class).setup();
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor cursor = db.rawQuery("select iata_code from AirportInfo where iata_code = ?", new String[]{"DEL"})) {
            assertEquals(1, cursor.getCount());
            assertEquals(4, db.getVersion());
        }
    }
}
