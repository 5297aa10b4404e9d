/*
 * Copies a prebuilt SQLite database from the app assets into the app's database path, and serves
 * airport, currency and settings rows from it. The copy happens when the file is missing or its
 * stored version is older than DATABASE_VERSION. Callers get the shared helper from getInstance,
 * run createDataBase before openDataBase, and openDataBase keeps the connection in the static
 * sqliteDataBase and loads the airport and currency caches. Most query methods use that connection
 * directly and need openDataBase to have run; only getSettingsData opens it on demand. Settings
 * are JSON strings keyed by setting_name, written by insertSearchQuery and read by
 * getSettingsData.
 */
package helpers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Currency;

import models.AirportCode;
import models.CurrencyCode;

public class DataBaseHelper extends SQLiteOpenHelper {

    // The Android's default system path of your application database.
    private static String DB_PATH;

    /**
     * Used both as the database file name and as the asset name that copyDataBase reads.
     */
    private static final String DATABASE_NAME = "flightitinerary";

    /**
     * Compared with the version stored in an existing file; a lower stored version makes
     * createDataBase overwrite that file with the asset copy.
     */
    private static final int DATABASE_VERSION = 4;

    /**
     * Connection shared by every instance, set by openDataBase; it stays null until then.
     */
    static SQLiteDatabase sqliteDataBase;

    public Context mContext;

    static final String AIRPORT_CODE_TABLE = "AirportInfo";
    static final String CURRENCY_TABLE = "currency";
    static final String SETTINGS_TABLE = "settings";
    /**
     * Cache of AirportInfo rows, filled by openDataBase or on demand by getAirportCodes.
     */
    private ArrayList<AirportCode> mAirportCode = new ArrayList<>();
    private ArrayList<CurrencyCode> mCurrencyCode = new ArrayList<>();
    /**
     * Single helper returned by getInstance; the context passed on the first call is the one kept.
     */
    private static DataBaseHelper mDbHelper;


    /**
     * Constructor Takes and keeps a reference of the passed context in order to access
     * to the application assets and resources.
     *
     * @param context
     */
    public DataBaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mContext = context;
        // DB_PATH is static, so all instances share the path resolved by the most recent
        // constructor.
        DB_PATH =context.getDatabasePath(DATABASE_NAME).getAbsolutePath();
    }

    public static DataBaseHelper getInstance(Context context) {

        if (mDbHelper == null) {
            mDbHelper = new DataBaseHelper(context);
        }
        return mDbHelper;
    }


    public void createDataBase() throws IOException {
        boolean dbExist = checkDataBase();
        if (dbExist) {

            // The file's own version is read before SQLiteOpenHelper opens it, since that open
            // sets it to DATABASE_VERSION.
            SQLiteDatabase db = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READONLY);
            int oldVersion = db.getVersion();
            db.close();

            // Example: with DATABASE_VERSION 4, a file at version 3 is replaced by the asset copy,
            // losing rows written since, while a file at version 4 is kept as is.
            if(oldVersion < DATABASE_VERSION) {
                copyDataBase();
            }
        } else {
            // No file yet, so the asset becomes the first database.
            copyDataBase();
        }
    }

    /**
     * Check if the database already exist to avoid re-copying the file each time you open the application.
     *
     * @return true if it exists, false if it doesn't
     */
    public boolean checkDataBase() {

        File dbFile = new File(DB_PATH);
        return dbFile.exists();
    }

    /**
     * Copies your database from your local assets-folder to the just created empty database in the
     * system folder, from where it can be accessed and handled.
     * This is done by transfering bytestream.
     */
    private void copyDataBase() throws IOException {

        // Path to the just created empty db
        String outFileName = DB_PATH;

        //Open your local db as the input stream and the empty db as the output stream; both are
        //closed when the copy ends or fails
        try (InputStream myInput = mContext.getAssets().open(DATABASE_NAME);
             OutputStream myOutput = new FileOutputStream(outFileName)) {

            //transfer bytes from the inputfile to the outputfile
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at the end of the asset, which ends the loop.
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }

            myOutput.flush();
        }
    }

    /**
     * No tables are created here; the schema and data come from the asset file copied by
     * createDataBase.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
    }

    /**
     * Opens read-write so insertSearchQuery can write settings, then fills both caches; the file
     * must already exist at DB_PATH, which createDataBase ensures.
     */
    public void openDataBase() throws SQLException {
        //Open the database

        sqliteDataBase = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
        getIataCodefromDB();
        getCurrencyFromDB();
    }

    @Override
    public synchronized void close() {
        // The static connection is opened outside SQLiteOpenHelper's own handle, so it is closed
        // here before the parent closes its own.
        if (sqliteDataBase != null) {
            sqliteDataBase.close();
        }
        super.close();
    }

    public void getIataCodefromDB() {

        // Columns are read by position 0 to 5 as IATA code, airport name, city code, city name,
        // country name and country code, so the table's column order must match.
        Cursor cursor = sqliteDataBase.rawQuery("select * From" + " " + AIRPORT_CODE_TABLE, null);
        if (cursor.getCount() > 0) {

            if (cursor.moveToFirst()) {

                do {
                    AirportCode code = new AirportCode();
                    code.setIataCode(cursor.getString(0));
                    code.setAirportName(cursor.getString(1));
                    code.setCityCode(cursor.getString(2));
                    code.setCityName(cursor.getString(3));
                    code.setCountryName(cursor.getString(4));
                    code.setCountryCode(cursor.getString(5));
                    mAirportCode.add(code);


                } while (cursor.moveToNext());
            }
        }
        cursor.close();
    }

    public void getCurrencyFromDB() {

        Cursor cursor = sqliteDataBase.rawQuery("select * From" + " " + CURRENCY_TABLE, null);

        if (cursor.getCount() > 0) {

            if (cursor.moveToFirst()) {

                do {
                    try {
                        CurrencyCode code = new CurrencyCode();
                        code.setCode(cursor.getString(cursor.getColumnIndex("_code")));
                        code.setText(cursor.getString(cursor.getColumnIndex("__text")));
                        code.setValue(cursor.getFloat(cursor.getColumnIndex("value")));
                        // Currency.getInstance throws IllegalArgumentException for a code that is
                        // not an ISO 4217 currency; such rows are left out of the cache.
                        code.setSymbol(Currency.getInstance(code.getCode()).getSymbol());
                        mCurrencyCode.add(code);
                    } catch (IllegalArgumentException e) {
                        // Inside a do-while, continue jumps to the loop condition, so moveToNext
                        // still runs and the next row is read.
                        continue;
                    }
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
    }

    /**
     * Updates the row that already has this setting_name, or inserts a new one when getID returns
     * -1; the values always carry id 1.
     */
    public void insertSearchQuery(String name, String jsonValue) {

        int id;

        ContentValues values = new ContentValues();
        values.put("id", 1);
        values.put("setting_name", name);
        values.put("json_value", jsonValue);
        id = getID(name);
        if (id == -1) {
            sqliteDataBase.insert(SETTINGS_TABLE, null, values);
        } else {
            sqliteDataBase.update(SETTINGS_TABLE, values, "id = ?", new String[]{String.valueOf(id)});
        }
    }

    /**
     * Returns an empty string if the database cannot be opened, null if no row has this name, and
     * otherwise the stored JSON.
     */
    public String getSettingsData(String name) {

        String jsonVal = "";
        try {
            // Opens the connection on demand so this can be the first database call; openDataBase
            // also fills both caches.
            if (sqliteDataBase == null) {
                openDataBase();
            }
        } catch (Exception e) {
            return jsonVal;
        }
        Cursor cursor = sqliteDataBase.query(SETTINGS_TABLE, new String[]{"setting_name", "json_value"}, "setting_name =?", new String[]{name}, null, null, null);
        if (cursor.getCount() < 1) {
            jsonVal = null;
        } else {
            if (cursor.moveToFirst())
                jsonVal = cursor.getString(cursor.getColumnIndex("json_value"));
            else
                jsonVal = null;
        }
        cursor.close();
        return jsonVal;
    }


    /**
     * Returns null when no row has this code. The symbol comes from java.util.Currency, which
     * throws IllegalArgumentException for an unknown code, so such a row fails here instead of
     * being skipped as in getCurrencyFromDB.
     */
    public CurrencyCode getCurrencyValue(String name) {
        CurrencyCode obj = new CurrencyCode();
        Cursor cursor = sqliteDataBase.query(CURRENCY_TABLE, null, "_code = ?", new String[]{name}, null, null, null);
        if (cursor.getCount() < 1) {
            cursor.close();
            return null;
        } else {
            if (cursor.moveToFirst()) {
                obj.setValue(cursor.getFloat(cursor.getColumnIndex("value")));
                obj.setSymbol(Currency.getInstance(name).getSymbol());
                obj.setCode(name);
                obj.setText(cursor.getString(cursor.getColumnIndex("__text")));
                cursor.close();
                return obj;
            }

        }
        cursor.close();
        return null;
    }

    /**
     * Returns the id of the first row with this setting_name, or -1 when there is none.
     */
    private int getID(String name) {
        Cursor cursor = sqliteDataBase.query(SETTINGS_TABLE, new String[]{"id"}, "setting_name =?", new String[]{name}, null, null, null, null);
        int id = cursor.moveToFirst() ? cursor.getInt(cursor.getColumnIndex("id")) : -1;
        cursor.close();
        return id;
    }

    /**
     * Reads the table only while the cache is empty, which needs the connection to be open.
     */
    public ArrayList<AirportCode> getAirportCodes() {
        if (mAirportCode.isEmpty()) {
            getIataCodefromDB();
        }
        return mAirportCode;
    }

    public ArrayList<CurrencyCode> getCurrencyCodes() {
        if (mCurrencyCode.isEmpty()) {
            getCurrencyFromDB();
        }
        return mCurrencyCode;
    }
}
