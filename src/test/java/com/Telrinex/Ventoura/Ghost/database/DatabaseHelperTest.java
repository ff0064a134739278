package com.Telrinex.Ventoura.Ghost.database;

import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

	@Test
	public void createsEveryTableOfTheLocalDatabase() {
		SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
		Set<String> tables = new HashSet<String>();
		Cursor cursor = db.rawQuery("select name from sqlite_master where type='table'", null);
		while (cursor.moveToNext()) {
			tables.add(cursor.getString(0));
		}
		cursor.close();
		for (String table : new String[]{"City", "BOOKINGS", "MATCHES", "CHATTING_HISTORY", "ventoua", "TRAVELLER_SCHEDULE",
				"GUIDE_UPDATED_LOG", "TRAVELLER_UPDATED_LOG", "TABLE_GUIDE_PROFILE_GALLERY",
				"TABLE_TRAVELLER_PROFILE_GALLERY", "GUIDE_PROFILE", "TRAVELLER_PROFILE"}) {
			assertTrue(table + " in " + tables, tables.contains(table));
		}
	}
}
