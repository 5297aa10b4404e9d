package testsupport;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import helpers.DataBaseHelper;

import java.lang.reflect.Field;

/**
 * DataBaseHelper keeps a static instance and a static SQLiteDatabase, while each Robolectric test
 * gets new app files. reset() clears that static state; prepare() then copies and opens the asset
 * database as SplashActivity does on start.
 */
public final class AppDatabase {
    private AppDatabase() {
    }

    public static void reset() throws Exception {
        Field db = DataBaseHelper.class.getDeclaredField("sqliteDataBase");
        db.setAccessible(true);
        SQLiteDatabase open = (SQLiteDatabase) db.get(null);
        if (open != null && open.isOpen()) open.close();
        db.set(null, null);
        Field helper = DataBaseHelper.class.getDeclaredField("mDbHelper");
        helper.setAccessible(true);
        helper.set(null, null);
    }

    public static void prepare(Context context) throws Exception {
        reset();
        DataBaseHelper helper = DataBaseHelper.getInstance(context);
        helper.createDataBase();
        helper.openDataBase();
    }
}
