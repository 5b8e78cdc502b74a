/*
 * Wraps the app's SQLite database, opened by name through SQLiteOpenHelper, with one method per
 * read or write on its tables: refrigerant pressure–temperature charts, refrigerant descriptions
 * and their label maps, favourites, preferences, countries and languages, translations, metadata
 * and small timestamp tables. onCreate builds nothing, so every table queried here must already be
 * in the database file. Each method opens the database with getWritableDatabase, runs its query or
 * change, closes its cursor and then the database before returning, so no handle is held between
 * calls. The single-row tables (slider, preferences, times, flash) stay at one row because each
 * add method deletes all rows before inserting, and the matching getter reads that row back.
 */
package com.cyvetra.ptlookupapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds no open database between calls: the db field is not used by the methods, which each
 * declare their own local handle. The static context is shared by every instance and is used only
 * by the error dialog in getSlider.
 */
public class DatabaseHandler extends SQLiteOpenHelper {
    /**
     * Passed to SQLiteOpenHelper, which calls onUpgrade when a database file with a lower stored
     * version is opened.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "PARKERDB";
    /**
     * Filled only in getSlider's error path, from PTGlobal.getTranslation().
     */
    HashMap<String, String> translation = new HashMap<String, String>();
    static Context context;
    SQLiteDatabase db;
    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // Although written through this, the field is static, so each new instance replaces the
        // context seen by all instances.
        this.context = context;

    }

    /**
     * Body is empty, so neither the helper's first-open call nor the explicit calls from onUpgrade
     * and the add methods create or change any table.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Delegating to the empty onCreate leaves existing tables and rows as they are on a
        // version change.
        onCreate(db);
    }

    /**
     * Replaces the single SLIDERDATA row with ref and returns the new row id, or -1 if the insert
     * fails.
     */
    public long addSlider(String ref) {

        SQLiteDatabase db = this.getWritableDatabase(); // Write Data
        onCreate(db);

        ContentValues values = new ContentValues();
        values.put("REFID", ref);

        // An empty where clause removes every row, so after the insert the table holds just this
        // value and getSlider returns it.
        db.delete("SLIDERDATA", "", null);

        long result = db.insert("SLIDERDATA", null, values);
        db.close(); // Closing database connection
        return result;
    }

    /**
     * Returns a map with at most one entry, key "ref"; any exception during the read shows an
     * alert instead of propagating.
     */
    public HashMap<String, String> getSlider() {
        HashMap<String, String> slider = new HashMap<String, String>();
        String selectQuery = "SELECT REFID FROM SLIDERDATA";
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor c = db.rawQuery(selectQuery, null);


            if (c.moveToFirst()) {

                do {

                    // get the data into array, or class variable
                    String ref = c.getString(c.getColumnIndex("REFID"));
                    // Each row overwrites the same key, so with several rows the last one read
                    // wins; with no rows the map stays empty.
                    slider.put("ref", ref);

                } while (c.moveToNext());
            }
            c.close();
            db.close();
        } catch (Exception e) {
            // Reached on any exception in the read, for example a missing table or column; the map
            // returned is whatever was filled before the failure.
            translation = PTGlobal.getTranslation();

            AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(
                    context);
            myAlertDialog.setTitle("Alert");

            myAlertDialog.setMessage("error in loading data");
            myAlertDialog.setNegativeButton("Ok",
                    new android.content.DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {

                            // Pressing Ok deletes the whole database file, so every table here is
                            // lost, then finishes the activity; the cast succeeds only when the
                            // shared context is an Activity.
                            context.deleteDatabase(DATABASE_NAME);

                           ((Activity) context).finish();
                        }

                    });

            // show returns at once, so the method goes on to return the map without waiting for
            // the button.
            myAlertDialog.show();


        }
        return slider;

    }

    // Deleting all slider data
    public void deleteSlider() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Empty where clause, so all slider rows are removed.
        db.delete("SLIDERDATA", "", null);
        db.close();
    }

    // Adding prefs
    public long addpref(String country, String lang, String press, String temp,
                        String alti) {

        // Replaces the single PT_PREFS row; the five columns written here are the ones getPrefs
        // reads back in the same order.
        SQLiteDatabase db = this.getWritableDatabase(); // Write Data
        onCreate(db);

        ContentValues values = new ContentValues();
        values.put("COUNTRY", country);
        values.put("LANG", lang);
        values.put("PUNIT", press);
        values.put("TUNIT", temp);
        values.put("ALT_FACTOR", alti);


        // Clearing first keeps PT_PREFS at one row, so getPrefs normally returns exactly five
        // values.
        db.delete("PT_PREFS", "", null);

        // Inserting Row
        long result = db.insert("PT_PREFS", null, values);
        db.close(); // Closing database connection
        return result;
    }


    public  void deletetrans() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Empties the Translations table; addTrans then appends rows one by one.
        db.delete("Translations", "", null);
        db.close();
    }

    /**
     * Appends one id/name pair without clearing the table, so rows build up until deletetrans
     * runs; when ids repeat, the maps built by getTranslations keep the last row read.
     */
    long addTrans(String name, String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cvInsert1 = new ContentValues(0);
        cvInsert1.put("name", name);
        cvInsert1.put("id", id);

        long result = db.insert("Translations", null, cvInsert1);
        db.close(); // Closing database connection
        return result;
    }

    /**
     * Adds a favourite by name; nothing here checks for an existing row, so isFav and deleteRef
     * must cope with repeats.
     */
    public long addFav(String id) {

        SQLiteDatabase db = this.getWritableDatabase(); // Write Data


        ContentValues values = new ContentValues();


        values.put("REF_ID", id);


        // Inserting Row
        long result = db.insert("FAV_REFRIGERANT", null, values);
        db.close(); // Closing database connection


        return result;
    }

    /**
     * Same as addFav but for the REFRIGERANTID table, read back by getFavListID and removed by
     * deleteRefID.
     */
    public long addFavID(String id) {

        SQLiteDatabase db = this.getWritableDatabase(); // Write Data


        ContentValues values = new ContentValues();


        values.put("ID", id);


        // Inserting Row
        long result = db.insert("REFRIGERANTID", null, values);
        db.close(); // Closing database connection


        return result;
    }

    // Deleting single refrigerant
    public void deleteRef(String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes every row whose REF_ID matches, so repeated inserts of one name are all removed.
        db.delete("FAV_REFRIGERANT", "REF_ID=?",
                new String[]{String.valueOf(id)});

        db.close();
    }

    public void deleteRefID(String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes every REFRIGERANTID row with this ID.
        db.delete("REFRIGERANTID", "ID=?",
                new String[]{String.valueOf(id)});

        db.close();
    }

    /**
     * Flattens each PT_PREFS row into five entries in fixed order: country, language, pressure
     * unit, temperature unit, altitude factor; callers index by position, so index 2 is the
     * pressure unit. Empty when no row is stored.
     */
    public ArrayList<String> getPrefs() {
        ArrayList<String> prefsList = new ArrayList<String>();
        // Select All Query
        String selectQuery = "SELECT * FROM PT_PREFS";

        SQLiteDatabase db = this.getWritableDatabase();


        Cursor c = db.rawQuery(selectQuery, null);


        // looping through all rows and adding to list
        if (c.moveToFirst()) {

            do {

                // get the data into array, or class variable
                String value;

                value = c.getString(c.getColumnIndex("COUNTRY"));
                prefsList.add(value);
                value = c.getString(c.getColumnIndex("LANG"));
                prefsList.add(value);
                value = c.getString(c.getColumnIndex("PUNIT"));
                prefsList.add(value);
                value = c.getString(c.getColumnIndex("TUNIT"));
                prefsList.add(value);
                value = c.getString(c.getColumnIndex("ALT_FACTOR"));
                prefsList.add(value);

            } while (c.moveToNext());
        }
        c.close();

        db.close();

        return prefsList;
    }

    /**
     * Returns METAVAL from the last PT_METADATA row read, whatever its METANAME; null when the
     * table is empty.
     */
    public String getXL() {

        String xl = null;
        // Select All Query
        String selectQuery = "SELECT * FROM PT_METADATA";

        SQLiteDatabase db = this.getWritableDatabase();


        Cursor c = db.rawQuery(selectQuery, null);


        // the last row's value wins
        if (c.moveToFirst()) {

            do {

                xl = c.getString(c.getColumnIndex("METAVAL"));


            } while (c.moveToNext());
        }
        c.close();

        db.close();

        return xl;
    }

    // Getting All refrigerants
    public ArrayList<String> getRefList() {
        ArrayList<String> refList = new ArrayList<String>();
        // UNION merges the names of both chart tables and drops duplicates, so a refrigerant
        // present in both appears once, sorted by gasname.
        String selectQuery = "SELECT gasname FROM TEMPERATURE" +
                " Union SELECT gasname FROM ULTRATEMPERATURE order by gasname";

        SQLiteDatabase db = this.getWritableDatabase();


        Cursor c = db.rawQuery(selectQuery, null);


        // looping through all rows and adding to list
        if (c.moveToFirst()) {

            do {

                // get the data into array, or class variable

                String value = c.getString(c.getColumnIndex("gasname"));
                refList.add(value);

            } while (c.moveToNext());
        }
        c.close();

        db.close();

        return refList;
    }

    // Getting PT chart for a refrigerant

    public ArrayList<ArrayList<Double>> getPTMap(String refrigerant) {
        // Builds a chart as two parallel lists, temperatures at index 0 and pressures at index 1,
        // by reading columns T0, T1, … of the refrigerant's row; TEMPERATURE is tried first and
        // ULTRATEMPERATURE only when it has no row.
        ArrayList<Double> tList = new ArrayList<Double>();
        ArrayList<Double> pList = new ArrayList<Double>();
        ArrayList<ArrayList<Double>> ptList = new ArrayList<ArrayList<Double>>();
        int tempMin, tempMax;
        String selectQuery;
        Cursor c;
        String value = "";
        SQLiteDatabase db = this.getWritableDatabase();
        // Select All Query
        selectQuery = "SELECT * FROM TEMPERATURE WHERE gasname = ?";

        c = db.rawQuery(selectQuery, new String[]{String.valueOf(refrigerant)});

        // The row count picks the table, and with it the starting temperature that column T0
        // stands for.
        if (c.getCount() > 0) {
            // In TEMPERATURE, column Tx holds the value for -50 + x degrees, e.g. T0 is -50, T50
            // is 0 and T215 is 165, which is 216 columns at most.
            tempMin = -50;
            tempMax = 165;
            // looping through all rows and adding to list
            if (c.moveToFirst()) {

                do {
                    // get the data into array, or class variable
                    for (int i = tempMin, x = 0; i <= tempMax; i++, x++) {
                        value = c.getString(c.getColumnIndex("T" + x));
                        // Reading stops at the first empty, null or NaN column, so later columns
                        // are ignored even if filled; text that is not a number makes parseDouble
                        // throw NumberFormatException.
                        if (value == null || value.equals("")
                                || Double.isNaN(Double.parseDouble(value))) {
                            break;
                        } else {
                            // Added in pairs so tList.get(k) is the temperature for pList.get(k);
                            // a second matching row appends a second run after the first.
                            tList.add(Double.valueOf(i));
                            pList.add(Double.valueOf(value));
                        }

                    }
                } while (c.moveToNext());
                c.close();
            }

        } else {
            c.close();
            // Fallback for names missing from TEMPERATURE; if this table also has no row, both
            // lists stay empty.
            selectQuery = "SELECT * FROM ULTRATEMPERATURE WHERE gasname = ?";
            c = db.rawQuery(selectQuery, new String[]{String.valueOf(refrigerant)});
            if (c.getCount() > 0) {
                // Here Tx maps to -120 + x, e.g. T0 is -120, T120 is 0 and T285 is 165, which is
                // 286 columns at most.
                tempMin = -120;
                tempMax = 165;
                // looping through all rows and adding to list
                if (c.moveToFirst()) {

                    do {
                        // get the data into array, or class variable
                        for (int i = tempMin, x = 0; i <= tempMax; i++, x++) {
                            value = c.getString(c.getColumnIndex("T" + x));
                            if (value == null || value.equals("")
                                    || Double.isNaN(Double.parseDouble(value))) {
                                break;
                            } else {
                                tList.add(Double.valueOf(i));
                                pList.add(Double.valueOf(value));
                            }

                        }
                    } while (c.moveToNext());
                }
            }
            c.close();

        }

        // Order matters: callers take temperatures from index 0 and pressures from index 1.
        ptList.add(tList);
        ptList.add(pList);
        db.close();

        return ptList;
    }

    /**
     * Same lookup and stopping rule as getPTMap, but keyed by temperature, so a row with T0 =
     * "12.5" in TEMPERATURE gives the entry -50.0 → 12.5.
     */
    public HashMap<Double, Double> getPTListMap(String refrigerant) {
        int tempMin, tempMax;
        String selectQuery = "SELECT * FROM TEMPERATURE WHERE gasname = ?";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(refrigerant)});

        HashMap<Double, Double> ptListMap = new HashMap<Double, Double>();
        String value = "";
        if (c.getCount() > 0) {
            tempMin = -50;
            tempMax = 165;
            // looping through all rows and adding to list
            if (c.moveToFirst()) {

                do {
                    // get the data into array, or class variable
                    for (int i = tempMin, x = 0; i <= tempMax; i++, x++) {
                        value = c.getString(c.getColumnIndex("T" + x));
                        if (value == null || value.equals("")
                                || Double.isNaN(Double.parseDouble(value))) {
                            break;
                        } else {

                            // Keyed by temperature, so if several rows match, later rows overwrite
                            // earlier values for the same temperature instead of appending.
                            ptListMap.put((double) i, Double.valueOf(value));
                        }

                    }
                } while (c.moveToNext());
                c.close();
            }

        } else {
            c.close();
            selectQuery = "SELECT * FROM ULTRATEMPERATURE WHERE gasname = ?";
            c = db.rawQuery(selectQuery, new String[]{String.valueOf(refrigerant)});
            if (c.getCount() > 0) {
                tempMin = -120;
                tempMax = 165;
                // looping through all rows and adding to list
                if (c.moveToFirst()) {

                    do {
                        // get the data into array, or class variable
                        for (int i = tempMin, x = 0; i <= tempMax; i++, x++) {
                            value = c.getString(c.getColumnIndex("T" + x));
                            if (value == null || value.equals("")
                                    || Double.isNaN(Double.parseDouble(value))) {
                                break;
                            } else {
                                ptListMap
                                        .put((double) i, Double.valueOf(value));
                            }

                        }
                    } while (c.moveToNext());
                }
            }
            c.close();

        }

        db.close();

        return ptListMap;
    }

    // Getting list of countries
    public ArrayList<String> getCountries() {
        // The list keeps countryname order and keeps duplicate names.
        ArrayList<String> list = new ArrayList<String>();
        // Only countryname is read; the list keeps the query's name order and any repeated names.
        String selectQuery = "SELECT countryname,countrytwoletter FROM COUNTRY ORDER BY countryname";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
        // looping through all rows and adding to list
        if (c.moveToFirst()) {

            do {
                String value;
                // get the data into array, or class variable

                value = c.getString(c.getColumnIndex("countryname"));

                list.add(value);

            } while (c.moveToNext());
        }
        c.close();

        db.close();
        return list;
    }

    // Getting Country Mapping
    public HashMap<String, String> getCountryCode() {
        // Maps two-letter code to country name; if a code appears twice, the row later in name
        // order overwrites the earlier one.
        HashMap<String, String> countryMap = new HashMap<String, String>();
        String selectQuery = "SELECT countryname,countrytwoletter FROM COUNTRY ORDER BY countryname";

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor c = db.rawQuery(selectQuery, null);


        // looping through all rows and adding to map
        if (c.moveToFirst()) {

            do {
                String key, value;
                // get the data into array, or class variable
                key = c.getString(c
                        .getColumnIndex("countrytwoletter"));


                value = c.getString(c.getColumnIndex("countryname"));

                countryMap.put(key, value);

            } while (c.moveToNext());
        }
        c.close();

        db.close();

        return countryMap;
    }


    public String getCode(String language) {
        String key = null;
        // Returns the langcode of the last matching row, or null when no country has this
        // language.
        String selectQuery = "SELECT langcode FROM COUNTRY WHERE lang=?";

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(language)});


        if (c.moveToFirst()) {

            do {
                key = c.getString(c.getColumnIndex("langcode"));

            } while (c.moveToNext());
        }
        c.close();

        db.close();

        return key;
    }

    public String getLanguage(String country) {
        String key = null;
        // Returns the lang of the last row with this country name, or null if none matches.
        String selectQuery = "SELECT lang FROM COUNTRY WHERE countryname=?";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(country)});


        if (c.moveToFirst()) {

            do {
                key = c.getString(c.getColumnIndex("lang"));

            } while (c.moveToNext());

        }
        c.close();

        db.close();

        return key;
    }

    public String getCountry(String countryCode) {
        String key = null;
        // Reverse of getCountryCode for one code; null when the code is unknown.
        String selectQuery = "SELECT countryname FROM COUNTRY WHERE countrytwoletter=?";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(countryCode)});

        if (c.moveToFirst()) {

            do {
                key = c.getString(c.getColumnIndex("countryname"));

            } while (c.moveToNext());

        }
        c.close();

        db.close();

        return key;
    }

    public String getTime(String language) {
        String key = null;
        // Reads PDFURL's updatetime for a language code, unlike getTime(), which reads the TIME
        // table; returns null when no row matches.
        String selectQuery = "SELECT updatetime FROM PDFURL WHERE langcode=?";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(language)});


        if (c.moveToFirst()) {

            do {
                key = c.getString(c.getColumnIndex("updatetime"));

            } while (c.moveToNext());
        }
        c.close();

        db.close();

        return key;
    }

    public String getURL(String language) {
        String key = null;

        // Last matching url wins; null when the language code has no row.
        String selectQuery = "SELECT url FROM PDFURL WHERE langcode=?";

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(language)});


        if (c.moveToFirst()) {

            do {
                key = c.getString(c.getColumnIndex("url"));

            } while (c.moveToNext());
        }
        c.close();

        db.close();

        return key;
    }

    // Getting Language Mapping
    public HashMap<String, String> getLangCode() {
        HashMap<String, String> languagecode = new HashMap<String, String>();
        // GROUP BY lang gives one row per language, and SQLite takes langcode from one row of each
        // group; the map is keyed by langcode, so two languages sharing a code keep only the later
        // one.
        String selectQuery = "SELECT lang,langcode FROM COUNTRY group by lang order by lang";

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor c = db.rawQuery(selectQuery, null);
        // looping through all rows and adding to map
        if (c.moveToFirst()) {

            do {
                String key, value;
                // get the data into array, or class variable
                key = c.getString(c.getColumnIndex("langcode"));


                value = c.getString(c.getColumnIndex("lang"));

                languagecode.put(key, value);

            } while (c.moveToNext());
        }
        c.close();

        db.close();

        return languagecode;
    }

    // Getting favorite refrigerants
    public ArrayList<String> getFavList() {
        ArrayList<String> favList = new ArrayList<String>();
        // Favourite names sorted by REF_ID, including any repeated inserts.
        String selectQuery = "SELECT REF_ID FROM FAV_REFRIGERANT ORDER BY REF_ID";

        SQLiteDatabase db = this.getWritableDatabase();


        Cursor c = db.rawQuery(selectQuery, null);


        // looping through all rows and adding to list
        if (c.moveToFirst()) {

            do {

                // get the data into array, or class variable

                String value = c.getString(c.getColumnIndex("REF_ID"));
                favList.add(value);

            } while (c.moveToNext());
        }
        c.close();

        // Closing database connection
        db.close();
        // Runs after this method has closed its own handle, since getFirstRefrigerant opens and
        // closes the database itself; with no favourites the list holds the first GASSHORTDESC
        // name, or null if that table is empty too.
        if(favList.size() == 0 ){
            favList.add(getFirstRefrigerant());
        }
// returning favList
        return favList;
    }

    public String getFirstRefrigerant() {
        // rowid order with LIMIT 1 returns the earliest stored row, so the loop below runs at most
        // once.
        String firstRefrigerantQuery = "Select gasname FROM GASSHORTDESC ORDER BY rowid LIMIT 1";
        SQLiteDatabase db = this.getWritableDatabase();
        String firstRefrigerant = null;

        Cursor c = db.rawQuery(firstRefrigerantQuery, null);

        if (c.moveToFirst()) {

            do {
                firstRefrigerant= c.getString(c.getColumnIndex("gasname"));

            } while (c.moveToNext());
        }
        c.close();
        db.close();
        return firstRefrigerant;
    }


    // Getting favorite refrigerant ids
    public ArrayList<String> getFavListID() {
        ArrayList<String> favList = new ArrayList<String>();
        // Reads the REFRIGERANTID rows written by addFavID, sorted by ID; unlike getFavList it
        // adds nothing when empty.
        String selectQuery = "SELECT ID FROM REFRIGERANTID ORDER BY ID";

        SQLiteDatabase db = this.getWritableDatabase();


        Cursor c = db.rawQuery(selectQuery, null);


        // looping through all rows and adding to list
        if (c.moveToFirst()) {

            do {

                // get the data into array, or class variable

                String value = c.getString(c.getColumnIndex("ID"));
                favList.add(value);

            } while (c.moveToNext());
        }
        c.close();

        // Closing database connection
        db.close();

// returning favList
        return favList;
    }

    // Checking if a refrigerant is a Favorite
    public boolean isFav(String refrigerant) {
        boolean isFavorite = false;
        String selectQuery = "SELECT REF_ID FROM FAV_REFRIGERANT where REF_ID = ?";

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(refrigerant)});


        if (c.moveToFirst()) {

            do {

                // Any matching row makes the result true; the loop only walks the rest of the
                // cursor.
                isFavorite = true;
            } while (c.moveToNext());
        }
        c.close();

        // Closing database connection
        db.close();

        return isFavorite;
    }

    public String getPDFUrl() {

        // Only the METAVAL of rows named PDF_URL; the last such row wins.
        String selectQuery = "SELECT METAVAL FROM PT_METADATA WHERE METANAME='PDF_URL'";
        String value = "";

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor c = db.rawQuery(selectQuery, null);


        if (c.moveToFirst()) {

            do {

                value = c.getString(c.getColumnIndex("METAVAL"));
            } while (c.moveToNext());
        }
        c.close();

        // Closing database connection
        db.close();
        // fall back to a default document when no URL is stored
        if (value.equals(""))
            value = "http://www.vendor.example/literature/docs/Form10-135_102011.pdf";

        // Returns the stored address, or the fixed fallback when no PDF_URL row exists.
        return value;
    }

    // Getting inactive primary navigation ids
    public ArrayList<String> getPriNavi() {
        ArrayList<String> priNavi = new ArrayList<String>();
        // Collects ids of PrimaryNavigation rows whose active flag is 'n'; rows with any other
        // value are left out.
        String selectQuery = "SELECT id FROM PrimaryNavigation WHERE active='n'";

        SQLiteDatabase db = this.getWritableDatabase();


        Cursor c = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (c.moveToFirst()) {

            do {

                // get the data into array, or class variable

                String value = c.getString(c.getColumnIndex("id"));
                priNavi.add(value);

            } while (c.moveToNext());
        }
        c.close();

        // Closing database connection
        db.close();

        return priNavi;
    }

    // Getting refrigerants Long Description List
    public ArrayList<String> getLongDesc(String refrigerant) {
        ArrayList<String> longDescList = new ArrayList<String>();
        // Select All Query
        String selectQuery = "SELECT * FROM GASLONGDESC WHERE gasname=?";

        SQLiteDatabase db = this.getWritableDatabase();


        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(refrigerant)});

        // looping through all rows and adding to list
        if (c.moveToFirst()) {

            do {
                // Columns L0 to L8, nine values per matching row, so two rows for one name give
                // eighteen entries in row order.
                for (int i = 0; i < 9; i++) {
                    // get the data into array, or class variable

                    String value = c.getString(c.getColumnIndex("L" + i));

                    longDescList.add(value);

                }
            } while (c.moveToNext());
        }
        c.close();

        // Closing database connection
        db.close();

        return longDescList;
    }

    // Getting refrigerants Short Description List
    public ArrayList<String> getShortDesc(String refrigerant) {
        ArrayList<String> shortDescList = new ArrayList<String>();
        // Select All Query
        String selectQuery = "SELECT * FROM GASSHORTDESC WHERE gasname=?";

        SQLiteDatabase db = this.getWritableDatabase();


        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(refrigerant)});


        // looping through all rows and adding to list
        if (c.moveToFirst()) {

            do {
                // Columns S0 to S4, five values per matching row, in column order.
                for (int i = 0; i < 5; i++) {
                    // get the data into array, or class variable

                    String value = c.getString(c.getColumnIndex("S" + i));

                    shortDescList.add(value);

                }
            } while (c.moveToNext());
        }
        c.close();

        // Closing database connection
        db.close();

        return shortDescList;
    }

    // Getting Short Desc Label Mapping
    public HashMap<String, String> getShortDescLabel(String localeId) {

        HashMap<String, String> shortDescLabel = new HashMap<String, String>();
        // localeId is placed into the SQL as a column name, so it must name an existing SHORTMAP1
        // column; a parameter cannot be used for a column name.
        String selectQuery = "SELECT ID, "+localeId+" FROM SHORTMAP1 "+"order by id";

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor c = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to map
        if (c.moveToFirst()) {
            String key, value;
            // Debug output to standard out; the line inside the loop prints the whole map after
            // every row.
            System.out.println("values found ");
            do {
                // get the data into array, or class variable
                key = c.getString(0);
                value = c.getString(1);
                shortDescLabel.put(key, value);
                System.out.println("value iss "+shortDescLabel);
            } while (c.moveToNext());
        }
        c.close();

        // Closing database connection
        db.close();

        return shortDescLabel;
    }

    // Getting Long Desc Label Mapping
    public HashMap<String, String> getLongDescLabel(String localeId) {

        HashMap<String, String> longDescLabel = new HashMap<String, String>();
        // As in getShortDescLabel, localeId picks the label column of LONGMAP1, and values are
        // read by position.
        String selectQuery = "SELECT ID, "+localeId +" FROM "+"LONGMAP1 "+"order by id";

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor c = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to map
        if (c.moveToFirst()) {
            String key, value;
            do {
                // get the data into array, or class variable
                key = c.getString(0);
                value = c.getString(1);
                longDescLabel.put(key, value);

            } while (c.moveToNext());
        }
        c.close();

        // Closing database connection
        db.close();

        return longDescLabel;
    }

    // Getting refrigerants Translation Mapping
    public HashMap<String, String> getTranslations() {
        // Maps translation id to name; repeated ids keep the last row read.
        HashMap<String, String> transMap = new HashMap<String, String>();
        // Select All Query
        String selectQuery = "SELECT * FROM Translations";

        SQLiteDatabase db = this.getWritableDatabase();


        Cursor c = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to map
        if (c.moveToFirst()) {
            do {
                String key, value;
                // get the data into array, or class variable
                key = c.getString(c.getColumnIndex("id"));

                value = c.getString(c.getColumnIndex("name"));
                transMap.put(key, value);

            } while (c.moveToNext());
        }
        c.close();

        // Closing database connection
        db.close();

        return transMap;
    }

    // Getting refrigerants Translation Mapping
    public HashMap<String, String> getTranslation() {
        HashMap<String, String> transMap = new HashMap<String, String>();
        // Select All Query
        String selectQuery = "SELECT * FROM Translations";

        SQLiteDatabase db = this.getWritableDatabase();


        Cursor c = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to map
        if (c.moveToFirst()) {

            do {
                // Each pass puts the same id and name for the current row, so the map equals the
                // one getTranslations returns.
                for (int i = 0; i < 9; i++) {
                    // get the data into array, or class variable
                    String key, value;
                    key = c.getString(c.getColumnIndex("id"));

                    value = c.getString(c.getColumnIndex("name"));


                    transMap.put(key, value);
                }
            } while (c.moveToNext());
        }
        c.close();

        // Closing database connection
        db.close();

        return transMap;
    }

    // Adding Time
    public long addTime(String date) {

        // Replaces the single TIME row with date; getTime() reads it back.
        SQLiteDatabase db = this.getWritableDatabase(); // Write Data
        onCreate(db);

        ContentValues values = new ContentValues();
        values.put("DATE", date);

        // Empty where clause clears all TIME rows so only the new date remains.
        db.delete("TIME", "", null);

        long result = db.insert("TIME", null, values);
        db.close(); // Closing database connection
        return result;
    }

    /**
     * Returns the stored DATE, or an empty string rather than null when no row exists.
     */
    public String getTime() {
        String selectQuery = "SELECT DATE FROM TIME";
        String key = "";

        SQLiteDatabase db = this.getWritableDatabase();


        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {

            do {

                key = c.getString(c.getColumnIndex("DATE"));


            } while (c.moveToNext());
        }
        c.close();

        db.close();

        return key;
    }

    /**
     * Same single-row replace as addTime, for the TIMEHOME table read by getTimeHome.
     */
    public long addTimeHome(String date) {

        SQLiteDatabase db = this.getWritableDatabase(); // Write Data
        onCreate(db);

        ContentValues values = new ContentValues();
        values.put("DATE", date);

        db.delete("TIMEHOME", "", null);

        long result = db.insert("TIMEHOME", null, values);
        db.close(); // Closing database connection
        return result;
    }

    /**
     * Empty string when TIMEHOME has no row.
     */
    public String getTimeHome() {
        String selectQuery = "SELECT DATE FROM TIMEHOME";
        String key = "";

        SQLiteDatabase db = this.getWritableDatabase();


        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {

            do {

                key = c.getString(c.getColumnIndex("DATE"));


            } while (c.moveToNext());
        }
        c.close();

        db.close();

        return key;
    }

    /**
     * Same single-row replace as addTime, for the TIMETERMS table read by getTimeTerms.
     */
    public long addTimeTerms(String date) {

        SQLiteDatabase db = this.getWritableDatabase(); // Write Data
        onCreate(db);

        ContentValues values = new ContentValues();
        values.put("DATE", date);

        db.delete("TIMETERMS", "", null);

        long result = db.insert("TIMETERMS", null, values);
        db.close(); // Closing database connection
        return result;
    }

    /**
     * Empty string when TIMETERMS has no row.
     */
    public String getTimeTerms() {
        String selectQuery = "SELECT DATE FROM TIMETERMS";
        String key = "";

        SQLiteDatabase db = this.getWritableDatabase();


        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {

            do {

                key = c.getString(c.getColumnIndex("DATE"));


            } while (c.moveToNext());
        }
        c.close();

        db.close();

        return key;
    }

    /**
     * Replaces the single FLASH row with ref; getFlash returns it under the key "flash".
     */
    public long addFlash(String ref) {

        SQLiteDatabase db = this.getWritableDatabase(); // Write Data
        onCreate(db);

        ContentValues values = new ContentValues();
        values.put("ID", ref);

        db.delete("FLASH", "", null);

        long result = db.insert("FLASH", null, values);
        db.close(); // Closing database connection
        return result;
    }

    /**
     * Returns at most one entry, key "flash", holding the stored ID; empty when the table has no
     * row.
     */
    public HashMap<String, String> getFlash() {
        HashMap<String, String> flash = new HashMap<String, String>();
        String selectQuery = "SELECT ID FROM FLASH";

        SQLiteDatabase db = this.getWritableDatabase();


        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {

            do {

                // get the data into array, or class variable
                String ref = c.getString(c.getColumnIndex("ID"));
                // Each row overwrites the same key, so the last row read wins.
                flash.put("flash", ref);

            } while (c.moveToNext());
        }
        c.close();
        db.close();

        return flash;

    }

}
