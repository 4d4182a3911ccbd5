/*
 * Runs one row of the user table through insert, update, query and delete using the
 * ContentResolver, so every call reaches OverstockCP through its manifest registration. The tables
 * are made first with DataBase.createDataBase. Each later step depends on the row left by the one
 * before.
 */
package com.sysavan.afgeprijsd.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J29: the local data provider, registered by the manifest, over the tables DataBase.createDataBase makes. */
@RunWith(RobolectricTestRunner.class)
public class OverstockCPTest {

    @Test
    public void insertQueryUpdateDeleteThroughTheManifestProvider() {
        Context context = RuntimeEnvironment.getApplication();
        DataBase.getInstance(context).createDataBase();
        ContentResolver resolver = context.getContentResolver();

        ContentValues values = new ContentValues();
        values.put("name", "android_abc123");
        values.put("email", "jan@example.org");
        Uri row = resolver.insert(OverstockCP.URI_TABLE_USER, values);
        // Only the prefix is checked, so whatever identifies the new row after the table URI is
        // not.
        assertTrue(row.toString().startsWith(OverstockCP.URI_TABLE_USER.toString()));

        ContentValues update = new ContentValues();
        update.put("email", "piet@example.org");
        // Exactly one row matches the name selection; the query after it confirms the new email
        // was stored.
        assertEquals(1, resolver.update(OverstockCP.URI_TABLE_USER, update, "name=?", new String[]{"android_abc123"}));
        try (Cursor cursor = resolver.query(OverstockCP.URI_TABLE_USER, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("piet@example.org", cursor.getString(cursor.getColumnIndex("email")));
        }

        // A null selection deletes every row, and a count of 1 shows the table held only the
        // inserted row.
        assertEquals(1, resolver.delete(OverstockCP.URI_TABLE_USER, null, null));
        try (Cursor cursor = resolver.query(OverstockCP.URI_TABLE_USER, null, null, null, null)) {
            assertEquals(0, cursor.getCount());
        }
    }
}
