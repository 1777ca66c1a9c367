package com.welrolio.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.welrolio.classes.Backup;
import com.welrolio.classes.Category;
import com.welrolio.classes.Challenge;
import com.welrolio.classes.Places;
import com.welrolio.classes.Position;
import com.welrolio.utils.android.utils.Utils;
import com.landmark89.kamasutra.free.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class KamaDatabaseHelper extends SQLiteAssetHelper {
    /**
     * Kept so reads can call Utils.getConfig and updates can look up the default note string
     * resource.
     */
    private Context context;

    /**
     * Opens the asset-backed database under the fixed name, with no cursor factory and schema
     * version 2 passed to SQLiteAssetHelper.
     */
    public KamaDatabaseHelper(Context context) {
        super(context, "doi.mp3", null, 2);
        this.context = context;
    }

    /**
     * Counts every row of the given table whose sku equals the argument, with sku bound as a
     * parameter. The table name is spliced into the SQL as is, so it must be a real table. No
     * match gives 0. The count comes from getCount, so the moveToFirst result is not used, and the
     * database handle is left open.
     */
    public int countBySku(String table, String sku) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from " + table + " where sku = ? ;", new String[]{sku});
        cursor.moveToFirst();
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Counts rows in the table with the given category. catId is pasted unquoted into the SQL, so
     * it must be a value SQLite can read directly, such as "3". With filterTries, only rows whose
     * tried column equals '1' count: 5 rows in category 3, of which 2 are tried, give 2 instead of
     * 5.
     */
    public int countByCategory(String table, String catId, boolean filterTries) {
        SQLiteDatabase db = this.getReadableDatabase();
        String sql = "select * from " + table + " where catid = " + catId;
        if (filterTries)
            sql += " and tried = '1'";
        Cursor cursor = db.rawQuery(sql, null);
        cursor.moveToFirst();
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Returns the lock column of the first row in the category, as text. It needs at least one
     * matching row: with none, moveToFirst leaves the cursor before any row and getString throws,
     * because nothing here catches it.
     */
    public String getLockByCategory(String table, String catId) {
        SQLiteDatabase db = this.getReadableDatabase();
        String sql = "select * from " + table + " where catid = " + catId;
        Cursor cursor = db.rawQuery(sql, null);
        cursor.moveToFirst();
        String lock = cursor.getString(cursor.getColumnIndex("lock"));
        cursor.close();
        return lock;
    }

    /**
     * Returns true only when the first row with this sku has lock "0"; every other outcome gives
     * false.
     */
    public boolean isLockedBySku(String table, String sku) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from " + table + " where sku = ?", new String[]{sku});
        cursor.moveToFirst();

        // Defaulting to "1" makes a missing row, a null lock or a read error all yield false. With
        // no rows, getString throws, the catch keeps "1", and "1".equals("0") is false.
        String lock = "1";
        try {
            lock = cursor.getString(cursor.getColumnIndex("lock"));
            if (lock == null)
                lock = "1";
        } catch (Exception e) {
            e.printStackTrace();
        }

        cursor.close();
        return lock.equals("0");
    }

    /**
     * Builds one Category per row of the category table. Its translated name and description come
     * from the table named lang plus "_category", so "en" reads en_category.
     */
    public List<Category> getCategories(String lang) {
        SQLiteDatabase db = this.getReadableDatabase();
        // Both joins are left joins, and the lock = 0 test sits in the join condition. A category
        // with no unlocked positions therefore still appears, with total_all 0 from
        // count(position.id) and total_tried 0 through ifnull. A missing translation gives a null
        // name rather than dropping the row. Example: three unlocked positions, two with done 1,
        // give total_all 3 and total_tried 2. sortorder simply repeats the id.
        String sql = "select category.id, category.image, locale_category.name, locale_category.description, category.id as sortorder, " +
                " count(position.id) as total_all, ifnull(sum(position.done),0) as total_tried" +
                " from category as category" +
                " left join stance as position on category.id = position.catid and position.lock = 0" +
                " left join " + lang + "_category as locale_category on category.id = locale_category.id" +
                " group by category.id order by category.id; ";
        Log.d("xxx", sql);

        Cursor cursor = db.rawQuery(sql, null);
        cursor.moveToFirst();
        // The loop visits positions 0 to count minus 1, so an empty result returns an empty list.
        int qtd = cursor.getCount();
        List<Category> listaCategoria = new ArrayList<Category>();

        for (int i = 0; i < qtd; i++) {
            cursor.moveToPosition(i);

            Category category = new Category();
            category.setId(cursor.getInt(cursor.getColumnIndex("id")));
            category.setName(cursor.getString(cursor.getColumnIndex("name")));
            category.setDescription(cursor.getString(cursor.getColumnIndex("description")));
            // The stored image path is used only when Utils.getConfig(context) returns true;
            // otherwise every category gets the same fixed drawable path.
            if (Utils.getConfig(context))
                category.setImage(cursor.getString(cursor.getColumnIndex("image")));
            else
                category.setImage("drawable/web_hi_res_512");
            category.setSortorder(cursor.getInt(cursor.getColumnIndex("sortorder")));
            category.setAll(cursor.getInt(cursor.getColumnIndex("total_all")));
            category.setTotal_tried(cursor.getInt(cursor.getColumnIndex("total_tried")));

            listaCategoria.add(category);
        }
        cursor.close();
        // After this close, the next call reopens the database through the helper's
        // getReadableDatabase or getWritableDatabase.
        db.close();
        return listaCategoria;
    }

    /**
     * Returns positions whose lock is 0, joined by id to the table named lang plus "_stance" for
     * their texts. sql is a raw condition appended after "and", such as "stance.catid = 2", and it
     * must name columns of this join; null means no extra filter. With random set, sql is ignored
     * and rows are shuffled by random(); otherwise they come in ascending id.
     */
    public List<Position> getPositions(String sql, boolean random, String lang) {
        SQLiteDatabase db = this.getReadableDatabase();
        String query = " select" +
                "\tposition.id," +
                "\tposition.name," +
                "\t'drawable/p'||position.id as image," +
                "\tstance.catid as id_category," +
                "\tposition.longDescription as description," +
                "\tposition.description as short_description," +
                "\tstance.intimacy as intimacy," +
                "\tstance.complexity as complexity," +
                "\tstance.strength as strength," +
                "\tstance.tried_time as tried_time," +
                "\tstance.sku as sku," +
                "\tifnull(done,0) as tried," +
                "\t'0' as star," +
                "\tifnull(todo, 0)||'' as todo," +
                "\tifnull(lock, 0)||'' as lock," +
                "\tifnull(userNote, '') as note," +
                "\tifnull(favorite, 0) as favorite " +
                "from " + lang + "_stance " +
                " as position join stance on position.id = stance.id";

        if (random)
            query += " where lock = 0 order by random();";
        else
            query += (sql != null ? " where lock = 0 and " + sql + " order by position.id asc " : " where lock = 0 order by position.id asc ");

        Cursor cursor = db.rawQuery(query, null);
        cursor.moveToFirst();
        int qtd = cursor.getCount();
        List<Position> listaPosition = new ArrayList<Position>();

        for (int i = 0; i < qtd; i++) {
            cursor.moveToPosition(i);
            Position position = new Position();
            position.setId(cursor.getInt(cursor.getColumnIndex("id")));
            position.setName(cursor.getString(cursor.getColumnIndex("name")));
            // As in getCategories, the built image path is used only when Utils.getConfig(context)
            // returns true.
            if (Utils.getConfig(context))
                position.setImage(cursor.getString(cursor.getColumnIndex("image")));
            else
                position.setImage("drawable/web_hi_res_512");
            position.setId_category(cursor.getInt(cursor.getColumnIndex("id_category")));
            position.setDescription(cursor.getString(cursor.getColumnIndex("description")));
            position.setShortDescription(cursor.getString(cursor.getColumnIndex("short_description")));
            position.setTried(cursor.getString(cursor.getColumnIndex("tried")));
            position.setStar(cursor.getString(cursor.getColumnIndex("star")));
            position.setTodo(cursor.getString(cursor.getColumnIndex("todo")));
            position.setLock(cursor.getString(cursor.getColumnIndex("lock")));
            position.setNote(cursor.getString(cursor.getColumnIndex("note")));
            position.setFavorite(cursor.getString(cursor.getColumnIndex("favorite")));
            position.setIntimacy(cursor.getInt(cursor.getColumnIndex("intimacy")));
            position.setComplexity(cursor.getInt(cursor.getColumnIndex("complexity")));
            position.setStrength(cursor.getInt(cursor.getColumnIndex("strength")));
            position.setSku(cursor.getString(cursor.getColumnIndex("sku")));
            // tried_time is stored as epoch milliseconds in text. Null, or the empty string that
            // updatePosition writes when there is no time, leaves the date null, while "5000"
            // becomes new Date(5000). A non-numeric value makes parseLong throw.
            position.setTried_time(null);
            String dateTime = cursor.getString(cursor.getColumnIndex("tried_time"));
            if (dateTime != null && !dateTime.equals(""))
                position.setTried_time(new Date(Long.parseLong(dateTime)));
            position.setImageshare("");
            listaPosition.add(position);
        }

        cursor.close();
        // The list is fully built before the database is closed, so callers never touch the closed
        // cursor.
        db.close();
        return listaPosition;
    }

    public List<Places> getPlaces(String table, String catid, String localeTable) {
        SQLiteDatabase db = this.getReadableDatabase();
        String sql = " select " + table + ".rowid as id, " +
                " name, " +
                (!table.equals("am_places") ? " description, " : "'' as description, ") +
                " ifnull(tried,0) as tried, " +
                " ifnull(todo,0) as todo, " +
                " ifnull(favorite,0) as favorite " +
                "  from " + table + " " +
                " join " + localeTable + " " +
                " on " + table + ".rowid =" + localeTable + ".rowid " +
                " where " + table + ".catid=" + catid +
                "  order by name;";

        Cursor cursor = db.rawQuery(sql, null);
        cursor.moveToFirst();
        int qtd = cursor.getCount();
        List<Places> listaPlaces = new ArrayList<Places>();

        for (int i = 0; i < qtd; i++) {
            cursor.moveToPosition(i);
            Places place = new Places();
            place.setId(cursor.getInt(cursor.getColumnIndex("id")));
            place.setName(cursor.getString(cursor.getColumnIndex("name")));
            place.setTried(cursor.getString(cursor.getColumnIndex("tried")));
            place.setTodo(cursor.getString(cursor.getColumnIndex("todo")));
            place.setFavorite(cursor.getString(cursor.getColumnIndex("favorite")));
            place.setDescription(cursor.getString(cursor.getColumnIndex("description")));
            listaPlaces.add(place);
        }
        cursor.close();
        db.close();
        return listaPlaces;
    }

    /**
     * Writes a position's user state back to stance, matching on its id. getNote must not be null,
     * since equals is called on it. A note equal to the default note string resource is not
     * written, so the stored userNote keeps its earlier value. tried_time is written as
     * milliseconds, or as an empty string when absent, which getPositions reads back as null.
     */
    public void updatePosition(Position position) {
        SQLiteDatabase db = getWritableDatabase();
        String where = "id='" + position.getId() + "'";
        ContentValues values = new ContentValues();
        values.put("favorite", position.getFavorite());
        values.put("done", position.getTried());
        values.put("todo", position.getTodo());
        if (!position.getNote().equals(context.getString(R.string.note_default))) {
            values.put("userNote", position.getNote());
        }
        if (position.getTried_time() != null)
            values.put("tried_time", position.getTried_time().getTime());
        else {
            values.put("tried_time", "");
        }
        db.update("stance", values,
                where, null);
        db.close();
    }

    /**
     * Makes the same writes as updatePosition, but takes the values from a Backup and applies them
     * to the stance row with its id.
     */
    public void updateBackup(Backup backup) {
        SQLiteDatabase db = getWritableDatabase();
        String where = "id='" + backup.getId() + "'";
        ContentValues values = new ContentValues();
        values.put("favorite", backup.getFavorite());
        values.put("done", backup.getTried());
        values.put("todo", backup.getTodo());
        if (!backup.getNote().equals(context.getString(R.string.note_default))) {
            values.put("userNote", backup.getNote());
        }
        if (backup.getTried_time() != null)
            values.put("tried_time", backup.getTried_time().getTime());
        else {
            values.put("tried_time", "");
        }
        db.update("stance", values,
                where, null);
        db.close();
    }

    public void updateChallenge(String field, Challenge challenge) {
        SQLiteDatabase db = getWritableDatabase();
        String where = "rowid='" + challenge.getId() + "'";
        ContentValues values = new ContentValues();
        values.put("tried", challenge.getTried() == null ? "0" : challenge.getTried());
        values.put("favorite", challenge.getFavorite() == null ? "0" : challenge.getFavorite());
        values.put("todo", challenge.getTodo() == null ? "0" : challenge.getTodo());
        db.update(field, values,
                where, null);
        db.close();
    }

    /**
     * Rebuilds every lock flag from scratch. The first transaction locks all of stance, unlocks a
     * fixed free set of ids, and unlocks every row of the three am_ tables. Each lock call then
     * relocks its rows; for the am_ tables these are the rows with catId other than 0, so catId 0
     * rows stay unlocked. Only the flagged packs are then unlocked again. Stance ids in none of
     * the lists keep lock 1.
     */
    public void applyLockState(boolean pack1, boolean pack2, boolean pack3, boolean pack4, boolean pack5, boolean places, boolean achievements, boolean ideas) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();

        // Because everything is locked first, ids missing from both the free list and the pack
        // lists end up locked.
        db.execSQL("update stance set lock = 1 ");
        db.execSQL("update stance set lock = 0 where id in(4,6,107) ;");
        db.execSQL("update stance set lock = 0 where id in(16,17,18,110) ;");
        db.execSQL("update stance set lock = 0 where id in(116,27,28,23) ;");
        db.execSQL("update stance set lock = 0 where id in(37,38,154);");
        db.execSQL("update stance set lock = 0 where id in(53,54,119,120);");
        db.execSQL("update stance set lock = 0 where id in(138,139,140) ;");
        db.execSQL("update stance set lock = 0 where id in(74,75,76,80) ;");
        db.execSQL("update stance set lock = 0 where id in(158,174,190,192,201) ;");
        db.execSQL("update stance set lock = 0 where id in(130,131,132);");
        // These three blanket unlocks are partly undone below by lockPlaces, lockAchievements and
        // lockIdeas.
        db.execSQL("update am_achievements set lock = 0 ");
        db.execSQL("update am_ideas set lock = 0 ");
        db.execSQL("update am_places set lock = 0 ");

        // Without setTransactionSuccessful, endTransaction would roll back every update above.
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();

        // The lock calls run after the first commit, and each commits on its own. They also stamp
        // the sku tags that countBySku and isLockedBySku look up.
        lockPack1();
        lockPack2();
        lockPack3();
        lockPack4();
        lockPack5();
        lockPlaces();
        lockAchievements();
        lockIdeas();

        // Unlocking after all the relocks lets a true flag win: with pack2 true, ids 3 and 5 end
        // with lock 0 and sku 'p2'.
        if(pack1)
            unlockPack1();
        if(pack2)
            unlockPack2();
        if(pack3)
            unlockPack3();
        if(pack4)
            unlockPack4();
        if(pack5)
            unlockPack5();
        if(places)
            unlockPlaces();
        if(achievements)
            unlockAchievements();
        if(ideas)
            unlockIdeas();
    }

    /**
     * Sets lock 0 and sku 'p1' on the fixed pack-1 id set, all in one transaction so the
     * statements commit together. The id lists here and in lockPack1 are identical, so locking and
     * unlocking cover the same rows.
     */
    public void unlockPack1() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();

        db.execSQL("update stance set lock = 0, sku='p1' where id in(1,2);");
        db.execSQL("update stance set lock = 0, sku='p1' where id in(11,12,13,14);");
        db.execSQL("update stance set lock = 0, sku='p1' where id in(22,24,25);");
        db.execSQL("update stance set lock = 0, sku='p1' where id in(35,32,33,34);");
        db.execSQL("update stance set lock = 0, sku='p1' where id in(48,49,50,51,52);");
        db.execSQL("update stance set lock = 0, sku='p1' where id in(58,59,60);");
        db.execSQL("update stance set lock = 0, sku='p1' where id in(68,69,70,71,72,73);");
        db.execSQL("update stance set lock = 0, sku='p1' where id in(88,89);");
        db.execSQL("update stance set lock = 0, sku='p1' where id in(96,97,98,99,100,101,102);");

        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
    }

    /**
     * Mirrors unlockPack1 with lock 1. It also stamps sku 'p1', so the tag is present even while
     * the rows are locked.
     */
    public void lockPack1() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();

        db.execSQL("update stance set lock = 1, sku='p1' where id in(1,2);");
        db.execSQL("update stance set lock = 1, sku='p1' where id in(11,12,13,14);");
        db.execSQL("update stance set lock = 1, sku='p1' where id in(22,24,25);");
        db.execSQL("update stance set lock = 1, sku='p1' where id in(35,32,33,34);");
        db.execSQL("update stance set lock = 1, sku='p1' where id in(48,49,50,51,52);");
        db.execSQL("update stance set lock = 1, sku='p1' where id in(58,59,60);");
        db.execSQL("update stance set lock = 1, sku='p1' where id in(68,69,70,71,72,73);");
        db.execSQL("update stance set lock = 1, sku='p1' where id in(88,89);");
        db.execSQL("update stance set lock = 1, sku='p1' where id in(96,97,98,99,100,101,102);");

        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
    }

    /**
     * Pack-2 counterpart of unlockPack1, using sku 'p2'.
     */
    public void unlockPack2() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();

        db.execSQL("update stance set lock = 0, sku='p2' where id in(3,5);");
        db.execSQL("update stance set lock = 0, sku='p2' where id in(7,8,9,10);");
        db.execSQL("update stance set lock = 0, sku='p2' where id in(19,20,21);");
        db.execSQL("update stance set lock = 0, sku='p2' where id in(39,40,41,42);");
        db.execSQL("update stance set lock = 0, sku='p2' where id in (44,45,46,47,121);");
        db.execSQL("update stance set lock = 0, sku='p2' where id in(61,62,63);");
        db.execSQL("update stance set lock = 0, sku='p2' where id in(64,65,66,67,78,79);");
        db.execSQL("update stance set lock = 0, sku='p2' where id in(90,91);");
        db.execSQL("update stance set lock = 0, sku='p2' where id in(103,104,105,106,127,128,129);");

        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
    }

    /**
     * Uses the same id lists as unlockPack2, setting lock 1.
     */
    public void lockPack2() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();

        db.execSQL("update stance set lock = 1, sku='p2' where id in(3,5);");
        db.execSQL("update stance set lock = 1, sku='p2' where id in(7,8,9,10);");
        db.execSQL("update stance set lock = 1, sku='p2' where id in(19,20,21);");
        db.execSQL("update stance set lock = 1, sku='p2' where id in(39,40,41,42);");
        db.execSQL("update stance set lock = 1, sku='p2' where id in (44,45,46,47,121);");
        db.execSQL("update stance set lock = 1, sku='p2' where id in(61,62,63);");
        db.execSQL("update stance set lock = 1, sku='p2' where id in(64,65,66,67,78,79);");
        db.execSQL("update stance set lock = 1, sku='p2' where id in(90,91);");
        db.execSQL("update stance set lock = 1, sku='p2' where id in(103,104,105,106,127,128,129);");

        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
    }

    /**
     * Pack-3 unlock with sku 'p3', built the same way as the other packs.
     */
    public void unlockPack3() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();

        db.execSQL("update stance set lock = 0, sku='p3' where id in(108);");
        db.execSQL("update stance set lock = 0, sku='p3' where id in(15,111,112,113);");
        db.execSQL("update stance set lock = 0, sku='p3' where id in(29,30,31);");
        db.execSQL("update stance set lock = 0, sku='p3' where id in(118,141,145,147);");
        db.execSQL("update stance set lock = 0, sku='p3' where id in(122,123,124,125,126);");
        db.execSQL("update stance set lock = 0, sku='p3' where id in(55,56,57);");
        db.execSQL("update stance set lock = 0, sku='p3' where id in(77,81,82,134,135,146);");
        db.execSQL("update stance set lock = 0, sku='p3' where id in(92,136);");
        db.execSQL("update stance set lock = 0, sku='p3' where id in(93,94,95,133,142,152,153);");

        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
    }

    /**
     * Uses the same ids as unlockPack3, setting lock 1.
     */
    public void lockPack3() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();

        db.execSQL("update stance set lock = 1, sku='p3' where id in(108);");
        db.execSQL("update stance set lock = 1, sku='p3' where id in(15,111,112,113);");
        db.execSQL("update stance set lock = 1, sku='p3' where id in(29,30,31);");
        db.execSQL("update stance set lock = 1, sku='p3' where id in(118,141,145,147);");
        db.execSQL("update stance set lock = 1, sku='p3' where id in(122,123,124,125,126);");
        db.execSQL("update stance set lock = 1, sku='p3' where id in(55,56,57);");
        db.execSQL("update stance set lock = 1, sku='p3' where id in(77,81,82,134,135,146);");
        db.execSQL("update stance set lock = 1, sku='p3' where id in(92,136);");
        db.execSQL("update stance set lock = 1, sku='p3' where id in(93,94,95,133,142,152,153);");

        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
    }

    /**
     * Pack-4 unlock with sku 'p4'.
     */
    public void unlockPack4() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();

        db.execSQL("update stance set lock = 0, sku='p4' where id in(109);");
        db.execSQL("update stance set lock = 0, sku='p4' where id in(114,115,163,167);");
        db.execSQL("update stance set lock = 0, sku='p4' where id in(26,117,188);");
        db.execSQL("update stance set lock = 0, sku='p4' where id in(36,169,172,195);");
        db.execSQL("update stance set lock = 0, sku='p4' where id in(143,156,159,160,173);");
        db.execSQL("update stance set lock = 0, sku='p4' where id in(148,161,168);");
        db.execSQL("update stance set lock = 0, sku='p4' where id in(149,150,151,164,166,170);");
        db.execSQL("update stance set lock = 0, sku='p4' where id in(137,144);");
        db.execSQL("update stance set lock = 0, sku='p4' where id in(155,157,162,165,178,182,193);");

        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
    }

    /**
     * Relocks exactly the ids that unlockPack4 unlocks.
     */
    public void lockPack4() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();

        db.execSQL("update stance set lock = 1, sku='p4' where id in(109);");
        db.execSQL("update stance set lock = 1, sku='p4' where id in(114,115,163,167);");
        db.execSQL("update stance set lock = 1, sku='p4' where id in(26,117,188);");
        db.execSQL("update stance set lock = 1, sku='p4' where id in(36,169,172,195);");
        db.execSQL("update stance set lock = 1, sku='p4' where id in(143,156,159,160,173);");
        db.execSQL("update stance set lock = 1, sku='p4' where id in(148,161,168);");
        db.execSQL("update stance set lock = 1, sku='p4' where id in(149,150,151,164,166,170);");
        db.execSQL("update stance set lock = 1, sku='p4' where id in(137,144);");
        db.execSQL("update stance set lock = 1, sku='p4' where id in(155,157,162,165,178,182,193);");

        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
    }

    /**
     * Pack-5 unlock with sku 'p5'.
     */
    public void unlockPack5() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();

        db.execSQL("update stance set lock = 0, sku='p5' where id in(222);");
        db.execSQL("update stance set lock = 0, sku='p5' where id in(183,185,199,223);");
        db.execSQL("update stance set lock = 0, sku='p5' where id in(200);");
        db.execSQL("update stance set lock = 0, sku='p5' where id in(212,218,226,228);");
        db.execSQL("update stance set lock = 0, sku='p5' where id in(179,181,187,196,205,208,216,217,225,227);");
        db.execSQL("update stance set lock = 0, sku='p5' where id in(171,180,186,191,194,197,204,220);");
        db.execSQL("update stance set lock = 0, sku='p5' where id in(175,176,177,184,189,203,207,211,215,229);");
        db.execSQL("update stance set lock = 0, sku='p5' where id in(83,84,85,86,87,221,224);");
        db.execSQL("update stance set lock = 0, sku='p5' where id in(198,202,206,209,210,213,214,219,230);");

        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
    }

    /**
     * Relocks exactly the ids that unlockPack5 unlocks.
     */
    public void lockPack5() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();

        db.execSQL("update stance set lock = 1, sku='p5' where id in(222);");
        db.execSQL("update stance set lock = 1, sku='p5' where id in(183,185,199,223);");
        db.execSQL("update stance set lock = 1, sku='p5' where id in(200);");
        db.execSQL("update stance set lock = 1, sku='p5' where id in(212,218,226,228);");
        db.execSQL("update stance set lock = 1, sku='p5' where id in(179,181,187,196,205,208,216,217,225,227);");
        db.execSQL("update stance set lock = 1, sku='p5' where id in(171,180,186,191,194,197,204,220);");
        db.execSQL("update stance set lock = 1, sku='p5' where id in(175,176,177,184,189,203,207,211,215,229);");
        db.execSQL("update stance set lock = 1, sku='p5' where id in(83,84,85,86,87,221,224);");
        db.execSQL("update stance set lock = 1, sku='p5' where id in(198,202,206,209,210,213,214,219,230);");

        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
    }

    /**
     * Locks every am_places row whose catId is not 0 and tags it 'c1'; rows with catId 0 are
     * untouched.
     */
    public void lockPlaces() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();

        db.execSQL("update am_places set lock = 1, sku='c1' where catId <> 0");

        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
    }

    /**
     * Reverses lockPlaces on the same rows, keeping the 'c1' tag.
     */
    public void unlockPlaces() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();

        db.execSQL("update am_places set lock = 0, sku='c1' where catId <> 0");

        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
    }

    /**
     * am_achievements counterpart of lockPlaces, with tag 'c2'.
     */
    public void lockAchievements() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();

        db.execSQL("update am_achievements set lock = 1, sku='c2' where catId <> 0");

        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
    }

    /**
     * Unlocks the rows that lockAchievements locks.
     */
    public void unlockAchievements() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();

        db.execSQL("update am_achievements set lock = 0, sku='c2' where catId <> 0");

        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
    }

    /**
     * am_ideas counterpart of lockPlaces, with tag 'c3'.
     */
    public void lockIdeas() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();

        db.execSQL("update am_ideas set lock = 1, sku='c3' where catId <> 0 ");

        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
    }

    /**
     * Unlocks the rows that lockIdeas locks.
     */
    public void unlockIdeas() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();

        db.execSQL("update am_ideas set lock = 0, sku='c3' where catId <> 0 ");

        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
    }

    /**
     * Unlocks pack 1 only. It does not call applyLockState first, so every other lock flag stays
     * as it is.
     */
    public void unlockInitialPack()
    {
        unlockPack1();
    }
}
