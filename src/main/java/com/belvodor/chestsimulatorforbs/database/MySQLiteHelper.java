package com.belvodor.chestsimulatorforbs.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.LinkedList;
import java.util.List;

/**
 * Helper for a single "stats" table keyed by position. Each write method opens the database and
 * closes it again.
 */
public class MySQLiteHelper extends SQLiteOpenHelper {

    //DB version
    private static final int DATABASE_VERSION = 1;
    //DB name
    private static final String DATABASE_NAME = "StatsDB";
    //Table name
    private static final String TABLE_STATS = "stats";

    //Table columns
    private static final String KEY_POSITION = "position";
    private static final String KEY_HEALTH = "healthlvl";
    private static final String KEY_ATTACK = "attacklvl";
    private static final String KEY_SUPER = "superlvl";

    /**
     * The order matters because readers take cursor columns by index: 0 position, 1 health, 2
     * attack, 3 super.
     */
    private static final String[] COLUMNS = {KEY_POSITION, KEY_HEALTH, KEY_ATTACK, KEY_SUPER};

    public MySQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // Building query
        String CREATE_STATS_TABLE = "CREATE TABLE stats ( "
                + "position INTEGER PRIMARY KEY, "
                + "healthlvl INTEGER, "
                + "attacklvl INTEGER, "
                + "superlvl INTEGER)";

        // Create stats table
        db.execSQL(CREATE_STATS_TABLE);
    }

    /**
     * Any version bump drops every saved stat and recreates an empty table.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop old table if existed
        db.execSQL("DROP TABLE IF EXISTS stats");

        // Create table again
        this.onCreate(db);
    }

    /**
     * position is the primary key, so inserting a position that already exists makes insert return
     * -1 instead of adding a row; that result is not checked here.
     */
    public void addStat(Stat stat){
        //for logging
        Log.d("addStat", stat.toString());

        // getting writable database
        SQLiteDatabase db = this.getWritableDatabase();

        // create ContentValues to add key "column"/value
        ContentValues values = new ContentValues();
        values.put(KEY_POSITION, stat.getPosition()); // get position
        values.put(KEY_HEALTH, stat.getHealthlvl()); // get health
        values.put(KEY_ATTACK, stat.getAttacklvl()); // get attack
        values.put(KEY_SUPER, stat.getSuperlvl()); // get super

        // insert
        db.insert(TABLE_STATS, // table
                null, //nullColumnHack
                values); // key/value -> keys = column names/ values = column values

        // close database
        db.close();
    }

    public Stat getStat(int position){

        // get reference to readable DB
        SQLiteDatabase db = this.getReadableDatabase();

        // build query
        Cursor cursor =
                db.query(TABLE_STATS, // a. table
                        COLUMNS, // b. column names
                        " position = ?", // c. selections
                        new String[] { String.valueOf(position) }, // d. selections args
                        null, // e. group by
                        null, // f. having
                        null, // g. order by
                        null); // h. limit

        // if we got results get the first one; no row with this position gives null
        if (cursor == null || !cursor.moveToFirst()) {
            if (cursor != null)
                cursor.close();
            return null;
        }

        // build stat object
        Stat stat = new Stat();
        // These indexes follow the COLUMNS order passed to the query above.
        stat.setPosition(cursor.getInt(0));
        stat.setHealthlvl(cursor.getInt(1));
        stat.setAttacklvl(cursor.getInt(2));
        stat.setSuperlvl(cursor.getInt(3));
        cursor.close();

        // log
        Log.d("getStat("+position+")", stat.toString());

        // return stat
        return stat;
    }

    // Get All Stats
    public List<Stat> getAllStats() {
        // No ORDER BY is used, so rows come in whatever order SQLite returns them.
        List<Stat> stats = new LinkedList<Stat>();

        // 1. build the query
        String query = "SELECT  * FROM " + TABLE_STATS;

        // 2. get reference to writable DB
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        // 3. go over each row, build stat and add it to list
        Stat stat = null;
        // SELECT * yields columns in CREATE TABLE order, which matches the indexes read below. An
        // empty table leaves the loop unentered and returns an empty list.
        if (cursor.moveToFirst()) {
            do {
                stat = new Stat();
                stat.setPosition(cursor.getInt(0));
                stat.setHealthlvl(cursor.getInt(1));
                stat.setAttacklvl(cursor.getInt(2));
                stat.setSuperlvl(cursor.getInt(3));

                // Add stat to stats
                stats.add(stat);
            } while (cursor.moveToNext());
        }
        cursor.close();

        Log.d("getAllStats()", stats.toString());

        return stats;
    }

    // Updating single stat
    public int updateStat(Stat stat) {

        // 1. get reference to writable DB
        SQLiteDatabase db = this.getWritableDatabase();

        // 2. create ContentValues to add key "column"/value
        ContentValues values = new ContentValues();
        // position is written back with the same value used in the where clause, so the row key
        // does not change.
        values.put("position", stat.getPosition()); // get position
        values.put("healthlvl", stat.getHealthlvl()); // get health
        values.put("attacklvl", stat.getAttacklvl()); // get attack
        values.put("superlvl", stat.getSuperlvl()); // get super

        // 3. updating row
        int i = db.update(TABLE_STATS, //table
                values, // column/value
                "position = ?", // selections
                new String[] { String.valueOf(stat.getPosition()) }); //selection args

        // 4. close
        db.close();

        // Number of rows changed: 0 when no row has this position, otherwise 1, since position is
        // unique.
        return i;

    }

    // Deleting single stat
    public void deleteStat(Stat stat) {

        // 1. get reference to writable DB
        SQLiteDatabase db = this.getWritableDatabase();

        // 2. delete
        db.delete(TABLE_STATS,
                "position = ?",
                new String[] { String.valueOf(stat.getPosition()) });

        // 3. close
        db.close();

        //log
        Log.d("deleteStat", stat.toString());

    }


}
