/*
 * Runs three helpers against the libraries they wrap, under Robolectric: a TypeToken that hands
 * Gson a generic list type, an interpolator built from cubic Bézier control points, and a wrapper
 * around a compiled SQLite statement. Each test checks results through the library itself, such as
 * Gson's parsed objects or a query on the same database.
 */
package app.util;

import static org.junit.Assert.*;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.animation.Interpolator;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import animation.compat.InterpolatorCompat;
import app.util.typeref.TypeToken;
import s6.PromoAppEntry;
import sqlite.wrap.SqliteStatementWrapper;

@RunWith(RobolectricTestRunner.class)
public class LibraryCallsTest {

    @Test
    public void typeTokenGivesGsonTheListType() {
        // The anonymous subclass captures List<PromoAppEntry>; getType hands that to Gson so it
        // builds PromoAppEntry objects rather than maps.
        TypeToken<List<PromoAppEntry>> token = new TypeToken<List<PromoAppEntry>>() {};
        List<PromoAppEntry> apps = new Gson().fromJson("[{\"name\":\"A\",\"packageName\":\"a.b\"}]", token.getType());
        assertEquals("a.b", apps.get(0).getPackageName());

        // Two separate anonymous subclasses with the same type argument must compare equal and
        // hash alike, while a different argument must not.
        TypeToken<?> same = new TypeToken<List<PromoAppEntry>>() {};
        assertEquals(token, same);
        assertEquals(token.hashCode(), same.hashCode());
        assertNotEquals(token, new TypeToken<List<String>>() {});
        try {
            // A raw subclass has no type argument to capture, so construction must throw with this
            // exact message.
            new TypeToken() {};
            fail();
        } catch (RuntimeException e) {
            assertEquals("Missing type parameter.", e.getMessage());
        }
    }

    /**
     * One coordinate of a cubic Bézier from 0 to 1 with inner control values p1 and p2, at
     * parameter t. For t=0.5, p1=0.4, p2=0.2: u=0.5, the terms are 0.15, 0.075 and 0.125, giving
     * 0.35.
     */
    static float bezier(float t, float p1, float p2) {
        float u = 1 - t;
        return 3 * u * u * t * p1 + 3 * u * t * t * p2 + t * t * t;
    }

    @Test
    public void interpolatorFollowsCubicBezier() {
        // Control points (0.4, 0) and (0.2, 1): x uses 0.4 and 0.2, y uses 0 and 1.
        Interpolator easing = InterpolatorCompat.createInterpolator(0.4f, 0f, 0.2f, 1f);
        assertEquals(0f, easing.getInterpolation(0f), 0.001f);
        assertEquals(1f, easing.getInterpolation(1f), 0.001f);
        // For t near 0.1, 0.3, 0.5, 0.7 and 0.9 it computes the curve's x and expects the
        // interpolator at that x to return the curve's y within 0.01.
        for (float t = 0.1f; t < 1f; t += 0.2f) {
            assertEquals(bezier(t, 0f, 1f), easing.getInterpolation(bezier(t, 0.4f, 0.2f)), 0.01f);
        }
    }

    @Test
    public void statementWrapperBindsInsertsUpdatesAndDeletes() {
        // A null factory opens an in-memory database, so each run starts empty.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE drink (id INTEGER PRIMARY KEY, name TEXT, ml REAL, icon BLOB, cups INTEGER)");
        SqliteStatementWrapper insert = new SqliteStatementWrapper(
                db.compileStatement("INSERT INTO drink (name, ml, icon, cups) VALUES (?, ?, ?, ?)"));
        insert.bindString(1, "tea");
        insert.bindDouble(2, 250.5);
        insert.bindBlob(3, new byte[] {7});
        insert.bindLong(4, 2);
        // executeInsert returns the new rowid, which id aliases; the first row of an empty table
        // gets 1.
        assertEquals(1, insert.executeInsert());
        // Bindings persist between executions, so the second row repeats tea, the blob and 2 cups,
        // with ml now NULL.
        insert.bindNull(2);
        assertEquals(2, insert.executeInsert());

        SqliteStatementWrapper update = new SqliteStatementWrapper(
                db.compileStatement("UPDATE drink SET cups = ? WHERE name = ?"));
        update.bindLong(1, 5);
        update.bindString(2, "tea");
        // Both rows are named tea, so the update touches 2.
        assertEquals(2, update.executeUpdateDelete());
        Cursor c = db.rawQuery("SELECT name, ml, icon, cups FROM drink ORDER BY id", null);
        c.moveToFirst();
        assertEquals("tea", c.getString(0));
        assertEquals(250.5, c.getDouble(1), 0);
        assertArrayEquals(new byte[] {7}, c.getBlob(2));
        assertEquals(5, c.getLong(3));
        c.moveToNext();
        assertTrue(c.isNull(1));
        SqliteStatementWrapper delete = new SqliteStatementWrapper(db.compileStatement("DELETE FROM drink WHERE id = ?"));
        // Removing row 2 leaves only the first row.
        delete.bindLong(1, 2);
        assertEquals(1, delete.executeUpdateDelete());
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "drink"));
        c.close();
        db.close();
    }
}
