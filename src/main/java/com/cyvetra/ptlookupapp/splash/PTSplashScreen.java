/*
 * Runs at launch to make sure the local SQLite lookup database exists and is current, then opens
 * either the main lookup screen or the preferences screen. onCreate checks free storage and starts
 * PTLoadTask. With no database, its background step builds every table from one server JSON
 * download. With a database, it checks a stored date and, when that date has passed, pulls
 * incremental updates. Results reach the UI through shared fields: the static db handle,
 * translations, update, excelUpdate, error and noNetwork. When the server reports newer gas data,
 * a Yes/No prompt runs PTUpdate, which empties and refills the gas tables.
 */
package com.cyvetra.ptlookupapp.splash;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyvetra.ptlookupapp.DatabaseHandler;
import com.cyvetra.ptlookupapp.PTGlobal;
import com.cyvetra.ptlookupapp.PTLookupApp;
import com.cyvetra.ptlookupapp.PTPrefActivity;
import com.cyvetra.ptlookupapp.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * doInBackground in both tasks always returns an empty string, so onPostExecute never uses its
 * argument and reads the outcome only from the fields below.
 */
public class PTSplashScreen extends Activity {

	/**
	 * Built in onCreate and dismissed in onPause; because it is static, each new onCreate replaces
	 * the instance built by the previous one.
	 */
	private static AlertDialog connectionDialog;
	/**
	 * Builder used by PTLoadTask.onPostExecute for the update prompt; its title, message and both
	 * buttons are set just before show.
	 */
	AlertDialog.Builder alertDialog;
	private static String TAG = "PT Splash ";
	/**
	 * Static handle shared by PTLoadTask, PTUpdate and both onPostExecute methods. Each path that
	 * opens the database assigns it again, and onPostExecute closes it when a background path
	 * returned while it was still open.
	 */
	static SQLiteDatabase db;
	/**
	 * TABLE_NAME1 to TABLE_NAME8 are created from the strings below on the fresh-load path;
	 * TEMPERATURE is created by a query built at run time with one column per temperature step.
	 */
	static final String TABLE_NAME1 = "Translations";
	static final String TABLE_NAME2 = "Country";
	static final String TABLE_NAME3 = "Registration";
	static final String TABLE_NAME4 = "PrimaryNavigation";
	static final String TABLE_NAME5 = "SHORTMAP1";
	static final String TABLE_NAME6 = "LONGMAP1";
	static final String TABLE_NAME7 = "GASSHORTDESC";
	static final String TABLE_NAME8 = "GASLONGDESC";
	static final String TABLE_NAME9 = "TEMPERATURE";
	/**
	 * Holds id and name pairs from the server's translations array; the table has no key, so a
	 * repeated id adds a second row.
	 */
	private static String DATABASE_TABLE_CREATE1 = "create table if not exists "
			+ TABLE_NAME1 + "(id text null" + " , name text null)";

	/**
	 * Each country row keeps both letter codes, the country name, a language name and its
	 * langcode, copied from CountryN_Language_Table.
	 */
	private static String DATABASE_TABLE_CREATE2 = "create table if not exists "
			+ TABLE_NAME2
			+ "(  _id integer primary key autoincrement"
			+ ", countrytwoletter text null"
			+ " , countryname text null,countrythreeletter text null,lang text null,langcode text null)";

	private static String DATABASE_TABLE_CREATE3 = "create table if not exists "
			+ TABLE_NAME3
			+ "( _id integer primary key autoincrement, firstname text null"
			+ " , lastname text null," + "companyname text null "
			+ ", email text null" + ")";
	
	/**
	 * Rows hold the PrimaryNavID, Active and MLV_ID strings; the fresh load inserts them, and the
	 * update-check path clears the table and refills it.
	 */
	private static String DATABASE_TABLE_CREATE4 = "create table if not exists "
			+ TABLE_NAME4 + "(id text not null, active text null, mlv text null)";
	
	/**
	 * One row per short-map entry, keyed S0, S1 and so on, with 17 language columns that are each
	 * left NULL when the server omits that code. ID is the primary key, so a second insert with
	 * the same id fails and insert returns -1.
	 */
	private static String DATABASE_TABLE_CREATE5 = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME5 + " (" + "ID" + " TEXT PRIMARY KEY NOT NULL, "
			+"ZH TEXT, "
			+ "CS TEXT, "
			+ "DA TEXT, "
			+ "NL TEXT, "
			+ "EN TEXT, "
			+ "FI TEXT, "
			+ "FR TEXT, "
			+ "DE TEXT, "
			+ "IT TEXT, "
			+ "JP TEXT, "
			+ "KO TEXT, "
			+ "NO TEXT, "
			+ "PL TEXT, "
			+ "PT TEXT, "
			+ "RU TEXT,  "
			+ "ES TEXT, "
			+ "SV TEXT "
			+ ")";
	
	/**
	 * Same layout as SHORTMAP1, keyed L0, L1 and so on, filled from the long-map element of the
	 * Gases array.
	 */
	private static String DATABASE_TABLE_CREATE6 = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME6 + " (" + "ID" + " TEXT PRIMARY KEY NOT NULL, "
			+"ZH TEXT, "
			+ "CS TEXT, "
			+ "DA TEXT, "
			+ "NL TEXT, "
			+ "EN TEXT, "
			+ "FI TEXT, "
			+ "FR TEXT, "
			+ "DE TEXT, "
			+ "IT TEXT, "
			+ "JP TEXT, "
			+ "KO TEXT, "
			+ "NO TEXT, "
			+ "PL TEXT, "
			+ "PT TEXT, "
			+ "RU TEXT,  "
			+ "ES TEXT, "
			+ "SV TEXT"
			+ ")";
			
	/**
	 * One row per gas: its name plus the five ShortDescription fields S0 to S4 read from the gas's
	 * first array element.
	 */
	private static String DATABASE_TABLE_CREATE7 = "create table if not exists "
			+ TABLE_NAME7
			+ "(_id integer primary key autoincrement"
			+ ", gasname text null"
			+ ", S0 text null"
			+ ", S1 text null"
			+ ", S2 text null"
			+ ", S3 text null"
			+ ", S4 text null"
			+ ")";
	
	/**
	 * One row per gas: its name plus the nine LongDescription fields L0 to L8 read from the gas's
	 * second array element.
	 */
	private static String DATABASE_TABLE_CREATE8 = "create table if not exists "
			+ TABLE_NAME8
			+ "(_id integer primary key autoincrement"
			+ ", gasname text null"
			+ ", L0 text null"
			+ ", L1 text null"
			+ ", L2 text null"
			+ ", L3 text null"
			+ ", L4 text null"
			+ ", L5 text null"
			+ ", L6 text null"
			+ ", L7 text null"
			+ ", L8 text null"
			+ ")";
	
	/**
	 * Holds preferences read just before the first-run database wipe, which are saved again after
	 * the fresh load. addpref reads indices 0 through 4, so a non-empty list must hold five
	 * entries.
	 */
	ArrayList<String> prefsList = new ArrayList<String>();
	/**
	 * Set in onCreate and set again in doInBackground, because the first-run step may have deleted
	 * the file in between.
	 */
	boolean dbExists;
	JSONObject logoimage;
	JSONObject barcodeimage;
	/**
	 * Filled from PTGlobal only on the existing-database path. On the fresh-load path it stays
	 * empty, so every dialog shown there uses its English fallback text.
	 */
	HashMap<String, String> translations = new HashMap<String, String>();
	/**
	 * Set when the server's XL_UpdateTime differs from the stored value; onPostExecute then shows
	 * a prompt instead of the splash completing.
	 */
	boolean update=false;
	/**
	 * Holds the server's XL_UpdateTime for PTUpdate, which writes it into PT_METADATA. It is set
	 * only on the update-check path, which is also the only path that sets update and so reaches
	 * PTUpdate.
	 */
	String excelUpdate;
	/**
	 * Free storage in KB, measured in onCreate before the task starts.
	 */
	long Free;
	/**
	 * Set only when no database exists and no network is available; onPostExecute then shows the
	 * no-connection dialog and the activity finishes.
	 */
	boolean noNetwork = false;
	/**
	 * Translations gathered during the fresh load and handed to PTGlobal once the translations
	 * array has been read.
	 */
	HashMap<String, String> trans = new HashMap<String, String>();
	/**
	 * The maximum is 10 for PTLoadTask; PTUpdate lowers it to 4 in its onPreExecute.
	 */
	public ProgressBar pb;
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splash_screen);
		connectionDialog = new AlertDialog.Builder(this).create();
		alertDialog = new AlertDialog.Builder(PTSplashScreen.this);
		pb = (ProgressBar) findViewById(R.id.progressBar1);
		// A maximum of 10 matches the offline path's steps of 1, then 1+3=4, 7 and 10.
		pb.setMax(10);

		String state = Environment.getExternalStorageState();
		// Checked before storage is measured, because an existing database skips the free-space
		// requirement below.
		dbExists = checkDataBase();

		boolean mExternalStorageAvailable = false;

		if (Environment.MEDIA_MOUNTED.equals(state)) {
			mExternalStorageAvailable = true;
		}

		// free space in KB, falling back to internal storage when external is short
		if (mExternalStorageAvailable) {

			StatFs stat = new StatFs(Environment.getExternalStorageDirectory()
					.getAbsolutePath());
			// Casting to long before multiplying keeps the product from overflowing int. For
			// example, 4096-byte blocks times 2,000,000 free blocks is 8,192,000,000 bytes, beyond
			// int's range, and gives Free = 8,000,000 KB.
			long bytesAvailable = (long) stat.getBlockSize()
					* stat.getAvailableBlocks();
			Free = bytesAvailable / 1024;
			// 7168 KB is the minimum. When external free space falls below it, Free is replaced by
			// the data partition's free space, even if that figure is smaller.
			if (Free < 7168) {
				File path = Environment.getDataDirectory();
				stat = new StatFs(path.getPath());
				long blockSize = stat.getBlockSize();
				long availableBlocks = stat.getAvailableBlocks();
				// blockSize and availableBlocks are already long here, so the product needs no
				// cast.
				long sbyteAvailable = availableBlocks * blockSize;
				Free = sbyteAvailable / 1024;
			}
		} else {

			// Without mounted external storage, only the data partition is measured.
			File path = Environment.getDataDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();
			long sbyteAvailable = availableBlocks * blockSize;
			Free = sbyteAvailable / 1024;

		}

		// An existing database always starts the task. Only a missing database, which the full
		// download must build, needs the 7168 KB check.
		if (dbExists) {
			pb.setVisibility(View.VISIBLE);
			new PTLoadTask().execute("");
		} else {

			if (Free >= 7168) {
				pb.setVisibility(View.VISIBLE);
				new PTLoadTask().execute("");
			} else {

				// No database and too little space: the only button finishes the activity, and
				// nothing is loaded.
				AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(
						this);

				myAlertDialog.setTitle("Alert");
				myAlertDialog.setMessage("Low memory on your device");
				myAlertDialog.setNegativeButton("Ok",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								finish();
							}
						});
				myAlertDialog.show();

			}

		}

	}

	/**
	 * True when the file for PTGlobal.DBNAME exists in the app's database directory; it does not
	 * check which tables the file holds.
	 */
	private boolean checkDataBase() {
		File database = getApplicationContext().getDatabasePath(PTGlobal.DBNAME);
		return database.exists();
	}

	/**
	 * Finishing right after starting the next screen removes the splash from the back stack, so
	 * Back does not return to it.
	 */
	private void completeSplash() {
		startApp();
		finish(); // kill this activity
	}

	/**
	 * Opens the main lookup screen when DatabaseHandler reports saved preferences; otherwise it
	 * opens the preferences screen so they are set first.
	 */
	private void startApp() {

		DatabaseHandler dh = new DatabaseHandler(PTSplashScreen.this);
        

		if (dh.getPrefs().size() > 0) {
			Intent i1 = new Intent(PTSplashScreen.this, PTLookupApp.class);
			startActivity(i1);

		} else {

			Intent i = new Intent(PTSplashScreen.this, PTPrefActivity.class);
			startActivity(i);
		}

	}

	/**
	 * Builds or refreshes the database on a background thread. doInBackground either completes the
	 * splash itself or leaves update, error or noNetwork set for onPostExecute to turn into a
	 * prompt or dialog.
	 */
	private class PTLoadTask extends AsyncTask<String, String, String> {

		JSONObject json;
		/**
		 * A cached PDF lives at PATH + langcode + "/" + fileName; the update-check path deletes it
		 * when the server's update time or URL for that language changes.
		 */
		private String fileName = "PTAsServiceTool.pdf";
		private String PATH = Environment.getDataDirectory()
				+ "/data/com.cyvetra.ptlookupapp/pdf/";

		/**
		 * Set by any caught failure and read in onPostExecute, which then shows the error dialog.
		 */
		boolean error = false;
		/**
		 * Progress counter; each stage of the fresh load advances it with ++x.
		 */
		int x = 0;

		@Override
		protected void onPreExecute() {

			pb.setVisibility(View.VISIBLE);

		}

		@Override
		protected String doInBackground(String... args) {
			
			DatabaseHandler dh1 = new DatabaseHandler(PTSplashScreen.this);
			final SharedPreferences infopref = getSharedPreferences(
					"AppRunning", Context.MODE_PRIVATE);
			// The flag defaults to false, so the block below runs until true has been committed,
			// normally only on the first launch after install.
			Boolean first_time = infopref.getBoolean("FirstTime", false);

			// on the first run keep the saved preferences and start with a fresh database
			if (!first_time) {

				// Preferences are copied before the wipe so the fresh load can restore them. If
				// reading fails, the handler is closed and the list stays empty, but the database
				// is deleted anyway.
				try {
					if (dh1.getPrefs().size() > 0) {
						prefsList = dh1.getPrefs();

					}
				} catch (Exception e) {
					dh1.close();
				}
				// Deleting the file sends this run down the full-download path below, even when an
				// older database existed.
				getApplicationContext().deleteDatabase(PTGlobal.DBNAME);
				SharedPreferences.Editor prefEditor = infopref.edit();
				prefEditor.putBoolean("FirstTime", true);
				// commit writes synchronously, so the flag is stored before the long download
				// begins.
				prefEditor.commit();
			}
			dbExists = checkDataBase();
			// dbh is used later for getXL when the update check compares data versions.
			DatabaseHandler dbh = new DatabaseHandler(getApplicationContext());
			System.out.println("caleed");
			if (dbExists) {
				try {
					PTGlobal.setContext(PTSplashScreen.this);
					// A failure here only sets error; the offline or update-check steps below
					// still run.
					translations = PTGlobal.getTranslation();
				} catch (Exception e) {
					e.printStackTrace();
					error = true;
				}
				// Database present but no network: translations are loaded from the database and
				// the app continues with the stored data.
				if (!isNetworkAvailable(PTSplashScreen.this)) {
					int x = 1;
					// This local x starts at 1; the loop sets 1+1*3=4, 1+2*3=7 and 1+3*3=10 with
					// one second between steps, filling the bar to its maximum of 10.
					pb.setProgress(x);
					PTGlobal.setTranslation(new DatabaseHandler(PTSplashScreen.this).getTranslations());
					for (int i = 1; i <= 3; i++) {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {

						}
						pb.setProgress(x + i * 3);
					}
					// Completes from here and returns, so the update check and the db handling
					// below are skipped.
					completeSplash();

					return "";
				}
				else {
					try {
						
						
						DatabaseHandler dh = new DatabaseHandler(
								PTSplashScreen.this);
						// Translations are taken from the stored database first, so they are set
						// whether or not an update follows.
						PTGlobal.setTranslation(dh.getTranslations());
						db = openOrCreateDatabase(PTGlobal.DBNAME, Context.MODE_PRIVATE,
								null);
						// Each CREATE IF NOT EXISTS does nothing when its table exists and
						// otherwise adds it, so getTime and addTime below always find TIME.
						db.execSQL("CREATE TABLE IF NOT EXISTS FLASH (ID TEXT NOT NULL)");
						db.execSQL("CREATE TABLE IF NOT EXISTS TIME(DATE  TEXT NOT NULL)");
						db.execSQL("CREATE TABLE IF NOT EXISTS TIMEHOME(DATE  TEXT NOT NULL)");
						db.execSQL("CREATE TABLE IF NOT EXISTS TIMETERMS(DATE  TEXT NOT NULL)");
						DatabaseHandler db1 = new DatabaseHandler(PTSplashScreen.this);
						
						// No stored date yet: a date 30 days ahead is stored, and the server check
						// is skipped on this launch.
						if(db1.getTime()==null || db1.getTime().equals(""))
						{
						Date currentDate = new Date();
						// addDays changes and returns the same Date, so the nested call adds 15
						// days and then 15 more, 30 in all.
						Date addedDate2 = addDays(addDays(currentDate, 15), 15);
						// The date is stored as MM/dd/yyyy text. The parse below uses the same
						// pattern, so the two must be changed together.
						SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
						String sDate = sdf.format(addedDate2);
						System.out.println("date after 30 day"+ sDate);
						
						db1.addTime(sDate);
						}
						else
						{
							DateFormat df = new SimpleDateFormat("MM/dd/yyyy");
							// Text in any other format makes parse throw ParseException, which
							// lands in the catch below and sets error.
							Date date = df.parse(db1.getTime());
							System.out.println("date from database"+ date);
							Date today = new Date();
							// the stored date has passed: ask the server for updates
							if(date.compareTo(today) < 0)
							{
								// A null result leaves the stored date in the past, so the next
								// launch asks again; this run falls through to close and complete.
								json = PTJSONfunctions.getJSONfromURL("http://api.vendor.example"+PTGlobal.App+"/ptupdates?app_id="+PTGlobal.APP_ID);
								if(json==null || json.equals(""))
								{
									
								}
								else
								{
								Date currentDate = new Date();
								Date addedDate2 = addDays(addDays(currentDate, 15), 15);
								SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
								String sDate = sdf.format(addedDate2);
								
								// The next check is pushed 30 days ahead as soon as a response
								// arrives, before any part of it is parsed.
								db1.addTime(sDate);
								// Kept in the field for PTUpdate, which writes it to PT_METADATA
								// only if the user accepts the update.
								excelUpdate = json.getString("XL_UpdateTime");
								
								JSONArray pdfupdate = json.getJSONArray("PDF_UpdateTime");
								ContentValues pdfcontent = new ContentValues(0);
								
								
								JSONArray primaryNavArray = json.getJSONArray("PrimNavOpt");
								if(primaryNavArray!=null&&!primaryNavArray.equals(""))
								{
								// The navigation table is replaced as a whole: every row is
								// deleted, then one row is inserted per server entry.
								db.delete(TABLE_NAME4,null,null);
								for(int i=0;i<primaryNavArray.length();i++)
								{
									JSONObject primaryNavObj = primaryNavArray.getJSONObject(i);
									ContentValues cvInsert1 = new ContentValues(0);
									cvInsert1.put("id", primaryNavObj.getString("PrimaryNavID"));
									cvInsert1.put("active", primaryNavObj.getString("Active"));
									cvInsert1.put("mlv", primaryNavObj.getString("MLV_ID"));

									db.insert(TABLE_NAME4, null, cvInsert1);
									
								}
								}
								
								// For each language, an updatetime that differs from the stored
								// one deletes that language's cached PDF and writes the new time
								// into its PDFURL row.
								for (int i = 0; i < pdfupdate.length(); i++) {

									JSONObject e = pdfupdate.getJSONObject(i);

									String time = dh.getTime(e
											.getString("langcode"));
									String lang = e.getString("langcode");
									if (!e.getString("updatetime").equals(time)) {

										
										File f = new File(PATH + lang + "/"
												+ fileName);
										// isWithin checks that the canonical file path lies under
										// the pdf directory, so a langcode holding segments such
										// as ".." cannot point the delete outside it.
										if (f.exists() && isWithin(new File(PATH), f))
											f.delete();
										// pdfcontent is reused across iterations; putting the same
										// key replaces the earlier value, so each update writes
										// only this language's time.
										pdfcontent.put("updatetime",
												e.getString("updatetime"));
										db.update(
												"PDFURL",
												pdfcontent,
												"langcode=?",
												new String[] { lang });
									}

								}
								
								// A fresh ContentValues keeps the URL updates below from also
								// carrying the last updatetime.
								pdfcontent = new ContentValues(0);
								JSONArray pdfupdateUrl = json.getJSONArray("PDF_URL");
								System.out.println("pdfupdate PDF_URL values is "+pdfupdateUrl);
								
								for (int i = 0; i < pdfupdateUrl.length(); i++) {

									JSONObject e = pdfupdateUrl.getJSONObject(i);

									String url = dh.getURL(e
											.getString("langcode"));
									String lang = e.getString("langcode");
									String pdfUrl1="";
									// An empty url is replaced by a fixed default link before it
									// is compared with the stored URL.
									if(e.getString("url")!=null&&e.getString("url").length()!=0)
									{
										pdfUrl1 = e.getString("url");
									}
									else
									{
										pdfUrl1 = "http://www.vendor.example/Literature/Form%2010-135_52013.pdf";
									}
									
									
									System.out.println("URL found is "+url+" :: "+pdfUrl1);
									// A changed URL deletes the cached PDF for that language and
									// stores the new URL in its PDFURL row.
									if (!pdfUrl1.equals(url)) {

										
										File f = new File(PATH + lang + "/"
												+ fileName);
										if (f.exists() && isWithin(new File(PATH), f))
											f.delete();
										pdfcontent.put("url",
												pdfUrl1);
										db.update(
												"PDFURL",
												pdfcontent,
												"langcode=?",
												new String[] { lang });
									}

								}
								
								
								
								// A differing XL_UpdateTime sets update and returns at once with
								// db still open. onPostExecute builds the prompt and then closes
								// the handle.
								String xlold =  dbh.getXL();
								if(!excelUpdate.equals(xlold))
								{
									update = true;
									return "";
								}
								
								// Same 1, 4, 7, 10 progress pattern as the offline path, shown
								// after the data is found current.
								x=1;
								pb.setProgress(x);
								
								for (int i = 1; i <= 3; i++) {
									try {
										Thread.sleep(1000);
									} catch (InterruptedException e1) {

									}
									pb.setProgress(x + i * 3);
								}
								}
							}
						}
						
						// Reached when no check was due, when the server gave no response, or when
						// the gas data matched the stored version.
						db.close(); 
						completeSplash();
					

					} catch (Exception e) {

						// Any exception here, whether JSON, date parsing or SQL, only sets error.
						// The splash is not completed, so onPostExecute shows the error dialog.
						e.printStackTrace();
						error = true;
					}
				}
			} else {
				System.out.println("caleed1");
				// No database: the whole data set must be downloaded, so without a network the
				// task only sets noNetwork.
				if (isNetworkAvailable(PTSplashScreen.this)) {
					ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
					
					try
					{
						// A thrown exception leaves json null, and the check below then also sets
						// error.
						json = PTJSONfunctions
							.getJSONfromURL("http://api.vendor.example"+PTGlobal.App+"/loaddata?app_id="+PTGlobal.APP_ID);
					}
					catch(Exception e)
					{
						
						e.printStackTrace();
						error = true;
					}
					if (json == null || json.equals("")) {
						error = true;
					} else {
						System.out.println("caleed2");
						try {
							// Every table is created before any insert. Each statement is IF NOT
							// EXISTS, so running this again leaves existing tables in place.
							db = openOrCreateDatabase(PTGlobal.DBNAME, Context.MODE_PRIVATE,
									null);

							db.execSQL(DATABASE_TABLE_CREATE1);
							db.execSQL(DATABASE_TABLE_CREATE2);
							db.execSQL(DATABASE_TABLE_CREATE3);
							db.execSQL(DATABASE_TABLE_CREATE4);
							db.execSQL(DATABASE_TABLE_CREATE5);
							db.execSQL(DATABASE_TABLE_CREATE6);
							db.execSQL(DATABASE_TABLE_CREATE7);
							db.execSQL(DATABASE_TABLE_CREATE8);
							db.execSQL("CREATE TABLE IF NOT EXISTS FLASH (ID TEXT NOT NULL)");
							db.execSQL("CREATE TABLE IF NOT EXISTS REGISTRATION (firstname text null"
									+ " , lastname text null, "
									+ "companyname text null " + ", email text null)");
							
							db.execSQL("CREATE TABLE IF NOT EXISTS PT_PREFS (COUNTRY TEXT NOT NULL, LANG TEXT NOT NULL, PUNIT TEXT NOT NULL, TUNIT TEXT NOT NULL, ALT_FACTOR REAL NOT NULL)");

							db.execSQL("CREATE TABLE IF NOT EXISTS FAV_REFRIGERANT (REF_ID TEXT NOT NULL)");
							db.execSQL("CREATE TABLE IF NOT EXISTS REFRIGERANTID (ID TEXT NOT NULL)");
							db.execSQL("CREATE TABLE IF NOT EXISTS PT_METADATA (METANAME TEXT NOT NULL, METAVAL TEXT NOT NULL)");
							db.execSQL("CREATE TABLE IF NOT EXISTS SLIDERDATA (REFID TEXT NOT NULL)");
							db.execSQL("CREATE TABLE IF NOT EXISTS PDFURL (langcode text null"
									+ " ,url text null ,updatetime text null)");
							db.execSQL("CREATE TABLE IF NOT EXISTS TIME(DATE  TEXT NOT NULL)");
							db.execSQL("CREATE TABLE IF NOT EXISTS TIMEHOME(DATE  TEXT NOT NULL)");
							db.execSQL("CREATE TABLE IF NOT EXISTS TIMETERMS(DATE  TEXT NOT NULL)");
							System.out.println("caleed3");
							// Each entry becomes a Translations row and a trans entry. A repeated
							// id replaces the earlier value in trans but adds a second row to the
							// table.
							JSONArray translation = json
									.getJSONArray("translations");
							
							for (int i = 0; i < translation.length(); i++) {

								JSONObject e = translation.getJSONObject(i);

								ContentValues cvInsert1 = new ContentValues(0);

								cvInsert1.put("name", "" + e.getString("name"));
								cvInsert1.put("id", "" + e.getString("id"));

								db.insert(TABLE_NAME1, null,
										cvInsert1);
								trans.put(e.getString("id"), e.getString("name"));
							}
							PTGlobal.setTranslation(trans);
							pb.setProgress(++x);
							System.out.println("caleed4");
							JSONArray primaryNavArray = json.getJSONArray("Primary_Navigation_Options");
							for(int i=0;i<primaryNavArray.length();i++)
							{
								JSONObject primaryNavObj = primaryNavArray.getJSONObject(i);
								ContentValues cvInsert1 = new ContentValues(0);

								cvInsert1.put("id", primaryNavObj.getString("PrimaryNavID"));
								cvInsert1.put("active", primaryNavObj.getString("Active"));
								cvInsert1.put("mlv", primaryNavObj.getString("MLV_ID"));

								db.insert(TABLE_NAME4, null,
										cvInsert1);
								
							}
							
							pb.setProgress(++x);
							System.out.println("caleed5");
							JSONArray country = json
									.getJSONArray("CountryN_Language_Table");

							for (int i = 0; i < country.length(); i++) {

								HashMap<String, String> map = new HashMap<String, String>();

								JSONObject e = country.getJSONObject(i);

								ContentValues cvInsert2 = new ContentValues(0);

								cvInsert2.put("countrytwoletter",
										"" + e.getString("Country2Letter"));
								cvInsert2.put("countryname",
										e.getString("CountryName"));
								cvInsert2.put("countrythreeletter",
										e.getString("Country3Letter"));
								cvInsert2.put("lang", e.getString("Language"));
								cvInsert2.put("langcode",
										e.getString("LangCode"));
								long l2 = db.insert(TABLE_NAME2,
										null, cvInsert2);
								if (l2 != -1) {

									mylist.add(map);

								}
							}
							
							pb.setProgress(++x);
							System.out.println("called6");
							// The shown code reads elements of Gases only by position: 2 and 3
							// hold per-gas objects, 4 the short map and 5 the long map.
							JSONArray shortmap = json.getJSONArray("Gases").getJSONArray(4);
							System.out.println("called7");
							// Entry i must carry the key "S"+i; for example, entry 0 holds S0 and
							// entry 3 holds S3. Any other key makes getJSONArray throw, and the
							// whole load fails.
							for(int i=0;i<shortmap.length();i++)
							{
								JSONObject jsonObject = shortmap.getJSONObject(i);
								String id = "S"+i;
								JSONArray jsonArray = jsonObject.getJSONArray(id);
								ContentValues cvInsert4 = new ContentValues(0);
								cvInsert4.put("id", id);
								// Each inner object may supply any subset of language codes. A
								// missing code throws and is ignored, which leaves that column
								// NULL, and a code given twice keeps the later value.
								for(int ii=0;ii<jsonArray.length();ii++)
								{
									JSONObject myObject = jsonArray.getJSONObject(ii);

									try{
									cvInsert4.put("ZH", myObject.getString("ZH"));
									}
									catch(Exception e)
									{

									}
									try{
									cvInsert4.put("CS", myObject.getString("CS"));
									}
									catch(Exception e)
									{

									}
									try{
									cvInsert4.put("DA", myObject.getString("DA"));
									}
									catch(Exception e)
									{

									}
									try{
									cvInsert4.put("NL", myObject.getString("NL"));
									}
									catch(Exception e)
									{

									}
									try{
									cvInsert4.put("EN", myObject.getString("EN"));
									}
									catch(Exception e)
									{

									}
									try{
									cvInsert4.put("FI", myObject.getString("FI"));
									}
									catch(Exception e)
									{

									}
									try{
									cvInsert4.put("FR", myObject.getString("FR"));
									}
									catch(Exception e)
									{

									}
									try{
									cvInsert4.put("DE", myObject.getString("DE"));
									}
									catch(Exception e)
									{

									}
									try{
									cvInsert4.put("IT", myObject.getString("IT"));
									}
									catch(Exception e)
									{

									}
									try{
									cvInsert4.put("JP", myObject.getString("JP"));
									}
									catch(Exception e)
									{

									}
									try{
									cvInsert4.put("KO", myObject.getString("KO"));
									}
									catch(Exception e)
									{

									}
									try{
									cvInsert4.put("NO", myObject.getString("NO"));
									}
									catch(Exception e)
									{

									}
									try{
									cvInsert4.put("PL", myObject.getString("PL"));
									}
									catch(Exception e)
									{

									}
									try{
									cvInsert4.put("PT", myObject.getString("PT"));
									}
									catch(Exception e)
									{

									}
									try{
									cvInsert4.put("RU", myObject.getString("RU"));
									}
									catch(Exception e)
									{

									}
									try{
									cvInsert4.put("ES", myObject.getString("ES"));
									}
									catch(Exception e)
									{

									}
									try{
									cvInsert4.put("SV", myObject.getString("SV"));
									}
									catch(Exception e)
									{

									}

								}
								long l= db.insert(TABLE_NAME5, null, cvInsert4);
								if(l!=-1)
									System.out.println("shortemap data entered");


							}

							pb.setProgress(++x);
							System.out.println("caleed6");
							// The long map follows the same scheme, with ids L0, L1 and so on
							// inserted into LONGMAP1.
							JSONArray longmap = json.getJSONArray("Gases").getJSONArray(5);
							for(int i=0;i<longmap.length();i++)
							{
								JSONObject jsonObject = longmap.getJSONObject(i);
								String id = "L"+i;
								
								ContentValues cvInsert4 = new ContentValues(0);
								cvInsert4.put("id", id);
								
								JSONArray jsonArray = jsonObject.getJSONArray(id);
								
								for(int ii=0;ii<jsonArray.length();ii++)
								{
									JSONObject myObject = jsonArray.getJSONObject(ii);

									try{
									cvInsert4.put("ZH", myObject.getString("ZH"));
									}
									catch(Exception e)
									{

									}
									try{
									cvInsert4.put("CS", myObject.getString("CS"));
									}
									catch(Exception e)
									{

									}
									try{
									cvInsert4.put("DA", myObject.getString("DA"));
									}
									catch(Exception e)
									{

									}
									try{
									cvInsert4.put("NL", myObject.getString("NL"));
									}
									catch(Exception e)
									{

									}
									try{
									cvInsert4.put("EN", myObject.getString("EN"));
									}
									catch(Exception e)
									{

									}
									try{
									cvInsert4.put("FI", myObject.getString("FI"));
									}
									catch(Exception e)
									{

									}
									try{
									cvInsert4.put("FR", myObject.getString("FR"));
									}
									catch(Exception e)
									{

									}
									try{
									cvInsert4.put("DE", myObject.getString("DE"));
									}
									catch(Exception e)
									{

									}
									try{
									cvInsert4.put("IT", myObject.getString("IT"));
									}
									catch(Exception e)
									{

									}
									try{
									cvInsert4.put("JP", myObject.getString("JP"));
									}
									catch(Exception e)
									{

									}
									try{
									cvInsert4.put("KO", myObject.getString("KO"));
									}
									catch(Exception e)
									{

									}
									try{
									cvInsert4.put("NO", myObject.getString("NO"));
									}
									catch(Exception e)
									{

									}
									try{
									cvInsert4.put("PL", myObject.getString("PL"));
									}
									catch(Exception e)
									{

									}
									try{
									cvInsert4.put("PT", myObject.getString("PT"));
									}
									catch(Exception e)
									{

									}
									try{
									cvInsert4.put("RU", myObject.getString("RU"));
									}
									catch(Exception e)
									{

									}
									try{
									cvInsert4.put("ES", myObject.getString("ES"));
									}
									catch(Exception e)
									{

									}
									try{
									cvInsert4.put("SV", myObject.getString("SV"));
									}
									catch(Exception e)
									{

									}

								}
								long l= db.insert(TABLE_NAME6, null, cvInsert4);
								if(l!=-1)
									System.out.println("longmap data entered");


							}
							
							pb.setProgress(++x);
							
							
							// The inclusive bound gives gasname plus T0 to T275, 277 columns in
							// all.
							String tempquery = "create table if not exists TEMPERATURE (gasname text null";
							for(int i=0;i<=275;i++)
							{
								tempquery += ",T"+i+" text null";
							}
							tempquery += ")";
							
							db.execSQL(tempquery);
							
							pb.setProgress(++x);
							// Each element is an object with a single key, the gas name. Its array
							// holds the short description at position 0, the long description at 1
							// and TempData at 2.
							JSONArray tempr = json.getJSONArray("Gases").getJSONArray(2);
								for(int i=0;i<tempr.length();i++)
								{
									JSONObject gasObject = tempr.getJSONObject(i);
								
									String gasName = gasObject.names().getString(0);
									JSONArray str = gasObject.getJSONArray(gasName).getJSONObject(2).getJSONArray("TempData");
									// One placeholder for gasname plus 276 added by the loop gives
									// 277, the length of tempArgs. A TempData array shorter than
									// 276 makes getString throw and fails the load.
									String tempquery2 ="INSERT INTO TEMPERATURE VALUES(?";
									Object[] tempArgs = new Object[277];
									tempArgs[0] = gasName;
								for(int i1=0;i1<=275;i1++)
								{
									tempquery2 +=",?";
									tempArgs[i1 + 1] = str.getString(i1);
								}
								tempquery2 += ")";
								// Temperatures are bound as arguments rather than spliced into the
								// SQL text, so their content cannot change the statement.
								db.execSQL(tempquery2, tempArgs);
								}
							
								pb.setProgress(++x);
								System.out.println("caleed7");
								
								// Same scheme with T0 to T285: 286 temperature columns plus
								// gasname is 287, matching tempArgs below.
								tempquery = "create table if not exists ULTRATEMPERATURE (gasname text null";
								for(int i=0;i<=285;i++)
								{
									tempquery += ",T"+i+" text null";
								}
								tempquery += ")";
								
								db.execSQL(tempquery);
								JSONArray ultratempr = json.getJSONArray("Gases").getJSONArray(3);
								for(int i=0;i<ultratempr.length();i++)
								{
									JSONObject gasObject = ultratempr.getJSONObject(i);
								
									String gasName = gasObject.names().getString(0);
									JSONArray str = gasObject.getJSONArray(gasName).getJSONObject(2).getJSONArray("TempData");
									String tempquery2 ="INSERT INTO ULTRATEMPERATURE VALUES(?";
									Object[] tempArgs = new Object[287];
									tempArgs[0] = gasName;
								for(int i1=0;i1<=285;i1++)
								{
									tempquery2 +=",?";
									tempArgs[i1 + 1] = str.getString(i1);
								}
								tempquery2 += ")";
								db.execSQL(tempquery2, tempArgs);
								}
							
							
							pb.setProgress(++x);
							
							// The gases in element 2 are read again, now for the ShortDescription
							// object at position 0 of each gas's array.
							JSONArray shortDesc = json.getJSONArray("Gases").getJSONArray(2);
							for(int i=0;i<shortDesc.length();i++)
							{
								
								JSONObject gasObject = shortDesc.getJSONObject(i);
								String value = gasObject.names().getString(0);
								
								ContentValues cvInsert5 = new ContentValues(0);
								
								cvInsert5.put("gasname",value);
								cvInsert5.put("S0",gasObject.getJSONArray(value).getJSONObject(0).getJSONObject("ShortDescription").getString("S0"));
								cvInsert5.put("S1",gasObject.getJSONArray(value).getJSONObject(0).getJSONObject("ShortDescription").getString("S1"));
								cvInsert5.put("S2",gasObject.getJSONArray(value).getJSONObject(0).getJSONObject("ShortDescription").getString("S2"));
								cvInsert5.put("S3",gasObject.getJSONArray(value).getJSONObject(0).getJSONObject("ShortDescription").getString("S3"));
								cvInsert5.put("S4",gasObject.getJSONArray(value).getJSONObject(0).getJSONObject("ShortDescription").getString("S4"));
								
								
								db.insert(TABLE_NAME7,"",cvInsert5);
								
								
							}
							
							pb.setProgress(++x);
							
							// Element 3 gases get their short descriptions the same way, into the
							// same GASSHORTDESC table.
							JSONArray ultrashortDesc = json.getJSONArray("Gases").getJSONArray(3);
							for(int i=0;i<ultrashortDesc.length();i++)
							{
								
								JSONObject gasObject = ultrashortDesc.getJSONObject(i);
								String value = gasObject.names().getString(0);
								
								ContentValues cvInsert5 = new ContentValues(0);
								
								cvInsert5.put("gasname",value);
								cvInsert5.put("S0",gasObject.getJSONArray(value).getJSONObject(0).getJSONObject("ShortDescription").getString("S0"));
								cvInsert5.put("S1",gasObject.getJSONArray(value).getJSONObject(0).getJSONObject("ShortDescription").getString("S1"));
								cvInsert5.put("S2",gasObject.getJSONArray(value).getJSONObject(0).getJSONObject("ShortDescription").getString("S2"));
								cvInsert5.put("S3",gasObject.getJSONArray(value).getJSONObject(0).getJSONObject("ShortDescription").getString("S3"));
								cvInsert5.put("S4",gasObject.getJSONArray(value).getJSONObject(0).getJSONObject("ShortDescription").getString("S4"));
								
								
								db.insert(TABLE_NAME7,"",cvInsert5);
								
								
							}
							
							
							pb.setProgress(++x);	
								
							// Long descriptions come from the LongDescription object at position 1
							// of each gas's array.
							JSONArray longDesc = json.getJSONArray("Gases").getJSONArray(2);
							for(int i=0;i<longDesc.length();i++)
							{
								
								JSONObject gasObject = longDesc.getJSONObject(i);
								String value = gasObject.names().getString(0);
								ContentValues cvInsert6 = new ContentValues(0);
								cvInsert6.put("gasname",value);
								cvInsert6.put("L0",gasObject.getJSONArray(value).getJSONObject(1).getJSONObject("LongDescription").getString("L0"));
								cvInsert6.put("L1",gasObject.getJSONArray(value).getJSONObject(1).getJSONObject("LongDescription").getString("L1"));
								cvInsert6.put("L2",gasObject.getJSONArray(value).getJSONObject(1).getJSONObject("LongDescription").getString("L2"));
								cvInsert6.put("L3",gasObject.getJSONArray(value).getJSONObject(1).getJSONObject("LongDescription").getString("L3"));
								cvInsert6.put("L4",gasObject.getJSONArray(value).getJSONObject(1).getJSONObject("LongDescription").getString("L4"));
								cvInsert6.put("L5",gasObject.getJSONArray(value).getJSONObject(1).getJSONObject("LongDescription").getString("L5"));
								cvInsert6.put("L6",gasObject.getJSONArray(value).getJSONObject(1).getJSONObject("LongDescription").getString("L6"));
								cvInsert6.put("L7",gasObject.getJSONArray(value).getJSONObject(1).getJSONObject("LongDescription").getString("L7"));
								cvInsert6.put("L8",gasObject.getJSONArray(value).getJSONObject(1).getJSONObject("LongDescription").getString("L8"));
								
								db.insert(TABLE_NAME8,"",cvInsert6);
								
								
							}
							
							pb.setProgress(++x);
							
							JSONArray ultralongDesc = json.getJSONArray("Gases").getJSONArray(3);
							for(int i=0;i<ultralongDesc.length();i++)
							{
								
								JSONObject gasObject = ultralongDesc.getJSONObject(i);
								String value = gasObject.names().getString(0);
								ContentValues cvInsert6 = new ContentValues(0);
								cvInsert6.put("gasname",value);
								cvInsert6.put("L0",gasObject.getJSONArray(value).getJSONObject(1).getJSONObject("LongDescription").getString("L0"));
								cvInsert6.put("L1",gasObject.getJSONArray(value).getJSONObject(1).getJSONObject("LongDescription").getString("L1"));
								cvInsert6.put("L2",gasObject.getJSONArray(value).getJSONObject(1).getJSONObject("LongDescription").getString("L2"));
								cvInsert6.put("L3",gasObject.getJSONArray(value).getJSONObject(1).getJSONObject("LongDescription").getString("L3"));
								cvInsert6.put("L4",gasObject.getJSONArray(value).getJSONObject(1).getJSONObject("LongDescription").getString("L4"));
								cvInsert6.put("L5",gasObject.getJSONArray(value).getJSONObject(1).getJSONObject("LongDescription").getString("L5"));
								cvInsert6.put("L6",gasObject.getJSONArray(value).getJSONObject(1).getJSONObject("LongDescription").getString("L6"));
								cvInsert6.put("L7",gasObject.getJSONArray(value).getJSONObject(1).getJSONObject("LongDescription").getString("L7"));
								cvInsert6.put("L8",gasObject.getJSONArray(value).getJSONObject(1).getJSONObject("LongDescription").getString("L8"));
								
								db.insert(TABLE_NAME8,"",cvInsert6);
								
								
							}
							
							pb.setProgress(++x);
							// PDF_URL is read here as a string, which stores that value's JSON
							// text in PT_METADATA; the same key is read as an array further down.
							String pdfUrl = json.getString("PDF_URL");
							// This local hides the excelUpdate field, which stays unset on this
							// path; PTUpdate runs only from the update-check path that sets it.
							String excelUpdate = json.getString("XL_UpdateTime");
							ContentValues cvInsert1 = new ContentValues(0);
							cvInsert1.put("METANAME", "PDF_URL");
							cvInsert1.put("METAVAL", pdfUrl);
							db.insert("PT_METADATA",
									null, cvInsert1);

							cvInsert1 = new ContentValues(0);
							cvInsert1.put("METANAME", "XL_LAST_UPDATE");
							cvInsert1.put("METAVAL", excelUpdate);
							db.insert("PT_METADATA", null,
									cvInsert1);

							pb.setProgress(++x);
							JSONArray pdfurl = json.getJSONArray("PDF_URL");

							
							// Inserts one PDFURL row per language with its url and updatetime; the
							// update-check path later compares server values against these rows.
							for (int i = 0; i < pdfurl.length(); i++) {
								
								JSONObject e = pdfurl.getJSONObject(i);
								

								ContentValues cvpdf = new ContentValues(0);
								
								cvpdf.put("langcode",""+e.getString("langcode"));
								cvpdf.put("url", ""+e.getString("url"));
								cvpdf.put("updatetime", ""+e.getString("updatetime"));
								db.insert("PDFURL",
										null, cvpdf);

							}	

							DatabaseHandler myDH = new DatabaseHandler(
									PTSplashScreen.this);
							// Restores the preferences saved before the first-run wipe, passing
							// the five entries in order.
							if(prefsList.size()>0)
							{
								
							myDH.addpref(prefsList.get(0), prefsList.get(1),
									prefsList.get(2), prefsList.get(3),
									prefsList.get(4));
							
							}
							// The logo is written under logo/ in the app's data directory. mkdirs
							// creates the folder when missing, and its result is not checked.
							final String PATH = Environment.getDataDirectory()
									+ "/data/com.cyvetra.ptlookupapp/logo/";
							logoimage = json.getJSONObject("AppLogoN_Thumbnail");

							final String fileName  = "logo.png";
							// The server's AppThumbnail value is appended to a fixed host to form
							// the download URL.
							URL url1 = new URL("http://apptest.vendor.example" +logoimage.getString("AppThumbnail"));
                             
							
							HttpURLConnection c = (HttpURLConnection) url1.openConnection();
							c.setRequestMethod("GET");
							c.connect();
							
							File file = new File(PATH); 
							file.mkdirs();
							File outputFile = new File(file, fileName);
							FileOutputStream fos;
							fos = new FileOutputStream(outputFile);
							InputStream is = c.getInputStream();
							
							byte[] buffer = new byte[1024];
							int len1;
							// Copies the stream in 1 KB chunks until read returns -1 at end of
							// stream. An exception here skips the closes below and reaches the
							// catch, which sets error.
							while ((len1 = is.read(buffer)) != -1) {
								fos.write(buffer, 0, len1);
							}
							fos.close();
							is.close();
							c.disconnect();
							
							pb.setProgress(++x);
							db.close();
							// The splash completes only after every step, including the logo
							// download, has succeeded.
							completeSplash();
						} catch (Exception e) {

							// A failure at any stage leaves a partly filled database; the error
							// dialog's button deletes it so the next launch starts the full load
							// again.
							Log.e("eXCEPTION Screen", "" + e.getMessage());
							error = true;
						}
					}
				} else {

					noNetwork = true;
				}
			}
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			
			// The server has newer gas data, so the user is asked before it is downloaded.
			// translations keys supply localized text, and English is used when a key is absent.
			if(update)
			{
			if (translations.get("86") != null) {

				alertDialog.setTitle(translations.get("86"));
			} else {
				alertDialog.setTitle("Refrigerant Update");

			}

			if (translations.get("89") != null) {

				alertDialog
						.setMessage(translations.get("89"));
			} else {
				alertDialog
						.setMessage("An updated refrigerant information is avaliable,would you like to download it now");

			}
			alertDialog.setPositiveButton(translations.get("192") == null ? "Yes" : translations.get("192"),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {

							// PTUpdate relies on excelUpdate, which was set during the check that
							// raised this prompt.
							new PTUpdate().execute("");

						}
					});

			alertDialog.setNegativeButton(translations.get("193") == null ? "No" : translations.get("193"), new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					// Declining keeps the stored gas data: translations are reloaded, and the same
					// 1, 4, 7, 10 progress runs before the splash completes.
					int x = 1;
					pb.setProgress(x);
					DatabaseHandler dh = new DatabaseHandler(PTSplashScreen.this);
					PTGlobal.setTranslation(dh.getTranslations());
					// The pause runs off the UI thread, so the progress shows
					new Thread() { public void run() {
					for (int i = 1; i <= 3; i++) {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {

						}
						pb.setProgress(x + i * 3);

					}
					dialog.cancel();
					completeSplash();
					}}.start();

				}
			});
			alertDialog.show();
			}
			// Closes the handle left open when doInBackground returned early, as the update-prompt
			// path does.
			if(db!=null && db.isOpen())
				db.close();
			System.out.println("hello"+error);
			if (error) {

				// Below API level 11 (HONEYCOMB) a stock AlertDialog is used; otherwise a custom
				// Dialog from R.layout.alert, with text1 as title, text as message and
				// dialogButtonOK.
				final int curr = android.os.Build.VERSION.SDK_INT;
				System.out.println("hii" + curr);

				if (curr < android.os.Build.VERSION_CODES.HONEYCOMB) {
					AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(
							PTSplashScreen.this);
					myAlertDialog.setCancelable(false);
					if (translations.get("85") != null) {
						myAlertDialog.setTitle(translations.get("85"));
					} else {
						myAlertDialog.setTitle("Alert");
					}
					if (translations.get("88") != null) {
						myAlertDialog.setMessage(translations.get("88"));
					} else {
						myAlertDialog.setMessage("Error in loading data");
					}
					myAlertDialog.setNegativeButton("Ok",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {
									arg0.dismiss();
									// Deleting the database on dismissal sends the next launch
									// through the full download instead of reusing a partly built
									// file.
									getApplicationContext().deleteDatabase(PTGlobal.DBNAME);
									finish();
								}
							});
					myAlertDialog.show();
				} else {
					final Dialog dialog = new Dialog(PTSplashScreen.this);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.alert);
					dialog.setCancelable(false);
					TextView text1 = (TextView) dialog.findViewById(R.id.text1);
					if (translations.get("85") != null) {
						text1.setText(translations.get("85"));
					} else {
						text1.setText("Alert");
					}
					TextView text = (TextView) dialog.findViewById(R.id.text);
					if (translations.get("88") != null) {
						text.setText(translations.get("88"));
					} else {
						text.setText("Error in loading data");
					}
					Button dialogButton = (Button) dialog
							.findViewById(R.id.dialogButtonOK);
					if (translations.get("98") != null) {
						dialogButton.setText(translations.get("98"));
					} else {
						dialogButton.setText("OK");
					}
					dialogButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							getApplicationContext().deleteDatabase(PTGlobal.DBNAME);
							finish();

						}
					});

					dialog.show();
				}
			}
			// noNetwork is set only when no database exists, so this dialog just finishes the
			// activity; there is no file to delete.
			if (noNetwork) {
				final int curr = android.os.Build.VERSION.SDK_INT;
				System.out.println("hii" + curr);
				if (curr < android.os.Build.VERSION_CODES.HONEYCOMB) {
					System.out.println("hii");

					AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(
							PTSplashScreen.this);
					myAlertDialog.setCancelable(false);
					if (translations.get("84") != null) {

						myAlertDialog.setTitle(translations.get("84"));
					} else {
						myAlertDialog.setTitle("No internet connection");
					}
					if (translations.get("87") != null) {

						myAlertDialog.setMessage(translations.get("87"));
					} else {
						myAlertDialog
								.setMessage("Data or WiFi connection required to access this feature");

					}

					myAlertDialog.setNegativeButton("Ok",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {
									arg0.dismiss();
									finish();
								}
							});
					myAlertDialog.show();
				} else {
					final Dialog dialog = new Dialog(PTSplashScreen.this);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.alert);
					dialog.setCancelable(false);
					TextView text1 = (TextView) dialog.findViewById(R.id.text1);
					if (translations.get("84") != null) {
						text1.setText(translations.get("84"));
					} else {
						text1.setText("No internet connection");
					}
					TextView text = (TextView) dialog.findViewById(R.id.text);
					if (translations.get("87") != null) {
						text.setText(translations.get("87"));
					} else {
						text.setText("Data or WiFi connection required to access this feature");
					}
					Button dialogButton = (Button) dialog
							.findViewById(R.id.dialogButtonOK);
					if (translations.get("98") != null) {
						dialogButton.setText(translations.get("98"));
					} else {
						dialogButton.setText("OK");
					}
					dialogButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							finish();

						}
					});

					dialog.show();

				}
			}

		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// connectionDialog is static, so this dismisses whichever instance the latest onCreate
		// built.
		if (connectionDialog != null)
			connectionDialog.dismiss();

	}
	
	/**
	 * Returns true only when an active network exists and reports itself available; with no active
	 * network, getActiveNetworkInfo returns null and the result is false.
	 */
	public static boolean isNetworkAvailable(Context context) {

		boolean value = false;
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		if(networkInfo!=null&&networkInfo.isAvailable())
		{
			value = true;	
		}

		return value ;

	}
	/**
	 * Runs after the user accepts the update prompt: it fetches the gas data set, empties the six
	 * gas tables and fills them again. Progress runs against a maximum of 4.
	 */
	private class PTUpdate extends AsyncTask<String,String,String>
	{
		JSONObject gasjson;
		boolean error = false;
		int x=1;
		
		@Override
		protected void onPreExecute() {
			pb.setMax(4);
			pb.setVisibility(View.VISIBLE);
		}
		@Override
		protected String doInBackground(String... args) {
			
			try {
				
				// The database is opened before the request, so the final close always has a
				// handle, including after a failure.
				db = openOrCreateDatabase(PTGlobal.DBNAME, Context.MODE_PRIVATE,
						null);
				gasjson = PTJSONfunctions
						.getJSONfromURL("http://api.vendor.example"+PTGlobal.App+"/loadgases?app_id="+PTGlobal.APP_ID);
				
				System.out.println("hiiiii"+gasjson);
				// No response leaves the database as it was and error false, so onPostExecute
				// still completes the splash with the old data.
				if (gasjson == null || gasjson.equals("")) {
					
				} else {
					
					
					ContentValues cvInsert1 = new ContentValues(0);
					// The server's XL_UpdateTime is stored first; the next due update check
					// compares against it.
					cvInsert1.put("METAVAL", excelUpdate);
					db.update("PT_METADATA",cvInsert1,"METANAME='"+"XL_LAST_UPDATE'",null);
					// replace all gas data with the downloaded set
					db.delete(TABLE_NAME5, null, null);
					db.delete(TABLE_NAME6, null, null);
					db.delete(TABLE_NAME7, null, null);
					db.delete(TABLE_NAME8, null, null);
					db.delete(TABLE_NAME9, null, null);
					db.delete("ULTRATEMPERATURE", null, null);
					
					// The inserts below follow the same layout and rules as the fresh load in
					// PTLoadTask.
					JSONArray shortmap = gasjson.getJSONArray("Gases").getJSONArray(4);
					for(int i=0;i<shortmap.length();i++)
					{
						JSONObject jsonObject = shortmap.getJSONObject(i);
						String id = "S"+i;
						JSONArray jsonArray = jsonObject.getJSONArray(id);
						ContentValues cvInsert4 = new ContentValues(0);
						cvInsert4.put("id", id);
						for(int ii=0;ii<jsonArray.length();ii++)
						{
							JSONObject myObject = jsonArray.getJSONObject(ii);

							try{
							cvInsert4.put("ZH", myObject.getString("ZH"));
							}
							catch(Exception e)
							{

							}
							try{
							cvInsert4.put("CS", myObject.getString("CS"));
							}
							catch(Exception e)
							{

							}
							try{
							cvInsert4.put("DA", myObject.getString("DA"));
							}
							catch(Exception e)
							{

							}
							try{
							cvInsert4.put("NL", myObject.getString("NL"));
							}
							catch(Exception e)
							{

							}
							try{
							cvInsert4.put("EN", myObject.getString("EN"));
							}
							catch(Exception e)
							{

							}
							try{
							cvInsert4.put("FI", myObject.getString("FI"));
							}
							catch(Exception e)
							{

							}
							try{
							cvInsert4.put("FR", myObject.getString("FR"));
							}
							catch(Exception e)
							{

							}
							try{
							cvInsert4.put("DE", myObject.getString("DE"));
							}
							catch(Exception e)
							{

							}
							try{
							cvInsert4.put("IT", myObject.getString("IT"));
							}
							catch(Exception e)
							{

							}
							try{
							cvInsert4.put("JP", myObject.getString("JP"));
							}
							catch(Exception e)
							{

							}
							try{
							cvInsert4.put("KO", myObject.getString("KO"));
							}
							catch(Exception e)
							{

							}
							try{
							cvInsert4.put("NO", myObject.getString("NO"));
							}
							catch(Exception e)
							{

							}
							try{
							cvInsert4.put("PL", myObject.getString("PL"));
							}
							catch(Exception e)
							{

							}
							try{
							cvInsert4.put("PT", myObject.getString("PT"));
							}
							catch(Exception e)
							{

							}
							try{
							cvInsert4.put("RU", myObject.getString("RU"));
							}
							catch(Exception e)
							{

							}
							try{
							cvInsert4.put("ES", myObject.getString("ES"));
							}
							catch(Exception e)
							{

							}
							try{
							cvInsert4.put("SV", myObject.getString("SV"));
							}
							catch(Exception e)
							{

							}

						}
						db.insert(TABLE_NAME5, null, cvInsert4);
						

						

					}
					pb.setProgress(++x);
					System.out.println("caleed126");
				JSONArray longmap = gasjson.getJSONArray("Gases").getJSONArray(5);
				for(int i=0;i<longmap.length();i++)
				{
					JSONObject jsonObject = longmap.getJSONObject(i);
					String id = "L"+i;
					ContentValues cvInsert4 = new ContentValues(0);
					cvInsert4.put("id", id);
					JSONArray jsonArray = jsonObject.getJSONArray(id);
					for(int ii=0;ii<jsonArray.length();ii++)
					{
						JSONObject myObject = jsonArray.getJSONObject(ii);

						try{
						cvInsert4.put("ZH", myObject.getString("ZH"));
						}
						catch(Exception e)
						{

						}
						try{
						cvInsert4.put("CS", myObject.getString("CS"));
						}
						catch(Exception e)
						{

						}
						try{
						cvInsert4.put("DA", myObject.getString("DA"));
						}
						catch(Exception e)
						{

						}
						try{
						cvInsert4.put("NL", myObject.getString("NL"));
						}
						catch(Exception e)
						{

						}
						try{
						cvInsert4.put("EN", myObject.getString("EN"));
						}
						catch(Exception e)
						{

						}
						try{
						cvInsert4.put("FI", myObject.getString("FI"));
						}
						catch(Exception e)
						{

						}
						try{
						cvInsert4.put("FR", myObject.getString("FR"));
						}
						catch(Exception e)
						{

						}
						try{
						cvInsert4.put("DE", myObject.getString("DE"));
						}
						catch(Exception e)
						{

						}
						try{
						cvInsert4.put("IT", myObject.getString("IT"));
						}
						catch(Exception e)
						{

						}
						try{
						cvInsert4.put("JP", myObject.getString("JP"));
						}
						catch(Exception e)
						{

						}
						try{
						cvInsert4.put("KO", myObject.getString("KO"));
						}
						catch(Exception e)
						{

						}
						try{
						cvInsert4.put("NO", myObject.getString("NO"));
						}
						catch(Exception e)
						{

						}
						try{
						cvInsert4.put("PL", myObject.getString("PL"));
						}
						catch(Exception e)
						{

						}
						try{
						cvInsert4.put("PT", myObject.getString("PT"));
						}
						catch(Exception e)
						{

						}
						try{
						cvInsert4.put("RU", myObject.getString("RU"));
						}
						catch(Exception e)
						{

						}
						try{
						cvInsert4.put("ES", myObject.getString("ES"));
						}
						catch(Exception e)
						{

						}
						try{
						cvInsert4.put("SV", myObject.getString("SV"));
						}
						catch(Exception e)
						{

						}

					}
					db.insert(TABLE_NAME6, null, cvInsert4);
					

				}
				pb.setProgress(++x);
					
					
					// TEMPERATURE and ULTRATEMPERATURE still exist with only their rows cleared,
					// so the 277 and 287 value counts must keep matching their columns.
					JSONArray tempr = gasjson.getJSONArray("Gases").getJSONArray(2);
						for(int i=0;i<tempr.length();i++)
						{
							JSONObject gasObject = tempr.getJSONObject(i);
						
							String gasName = gasObject.names().getString(0);
							JSONArray str = gasObject.getJSONArray(gasName).getJSONObject(2).getJSONArray("TempData");
							String tempquery2 ="INSERT INTO TEMPERATURE VALUES(?";
							Object[] tempArgs = new Object[277];
							tempArgs[0] = gasName;
						for(int i1=0;i1<=275;i1++)
						{
							tempquery2 +=",?";
							tempArgs[i1 + 1] = str.getString(i1);
						}
						tempquery2 += ")";
						db.execSQL(tempquery2, tempArgs);
						}
						
					pb.setProgress(++x);
						JSONArray ultratempr = gasjson.getJSONArray("Gases").getJSONArray(3);
						for(int i=0;i<ultratempr.length();i++)
						{
							JSONObject gasObject = ultratempr.getJSONObject(i);
						
							String gasName = gasObject.names().getString(0);
							JSONArray str = gasObject.getJSONArray(gasName).getJSONObject(2).getJSONArray("TempData");
							String tempquery2 ="INSERT INTO ULTRATEMPERATURE VALUES(?";
							Object[] tempArgs = new Object[287];
							tempArgs[0] = gasName;
						for(int i1=0;i1<=285;i1++)
						{
							tempquery2 +=",?";
							tempArgs[i1 + 1] = str.getString(i1);
						}
						tempquery2 += ")";
						db.execSQL(tempquery2, tempArgs);
						}
						
					
					pb.setProgress(++x);
						
						
						
						JSONArray shortDesc = gasjson.getJSONArray("Gases").getJSONArray(2);
						for(int i=0;i<shortDesc.length();i++)
						{
							
							JSONObject gasObject = shortDesc.getJSONObject(i);
							String value = gasObject.names().getString(0);
							
							ContentValues cvInsert5 = new ContentValues(0);
							
							cvInsert5.put("gasname",value);
							cvInsert5.put("S0",gasObject.getJSONArray(value).getJSONObject(0).getJSONObject("ShortDescription").getString("S0"));
							cvInsert5.put("S1",gasObject.getJSONArray(value).getJSONObject(0).getJSONObject("ShortDescription").getString("S1"));
							cvInsert5.put("S2",gasObject.getJSONArray(value).getJSONObject(0).getJSONObject("ShortDescription").getString("S2"));
							cvInsert5.put("S3",gasObject.getJSONArray(value).getJSONObject(0).getJSONObject("ShortDescription").getString("S3"));
							cvInsert5.put("S4",gasObject.getJSONArray(value).getJSONObject(0).getJSONObject("ShortDescription").getString("S4"));
							
							
							
							db.insert(TABLE_NAME7,"",cvInsert5);
							
							
						}
						pb.setProgress(++x);
							
						JSONArray ultrashortDesc = gasjson.getJSONArray("Gases").getJSONArray(3);
						for(int i=0;i<ultrashortDesc.length();i++)
						{
							
							JSONObject gasObject = ultrashortDesc.getJSONObject(i);
							String value = gasObject.names().getString(0);
							
							ContentValues cvInsert5 = new ContentValues(0);
							
							cvInsert5.put("gasname",value);
							cvInsert5.put("S0",gasObject.getJSONArray(value).getJSONObject(0).getJSONObject("ShortDescription").getString("S0"));
							cvInsert5.put("S1",gasObject.getJSONArray(value).getJSONObject(0).getJSONObject("ShortDescription").getString("S1"));
							cvInsert5.put("S2",gasObject.getJSONArray(value).getJSONObject(0).getJSONObject("ShortDescription").getString("S2"));
							cvInsert5.put("S3",gasObject.getJSONArray(value).getJSONObject(0).getJSONObject("ShortDescription").getString("S3"));
							cvInsert5.put("S4",gasObject.getJSONArray(value).getJSONObject(0).getJSONObject("ShortDescription").getString("S4"));
							
							
							
							db.insert(TABLE_NAME7,"",cvInsert5);
							
							
						}	
						
					pb.setProgress(++x);
						
						JSONArray longDesc = gasjson.getJSONArray("Gases").getJSONArray(2);
						for(int i=0;i<longDesc.length();i++)
						{
							
							JSONObject gasObject = longDesc.getJSONObject(i);
							String value = gasObject.names().getString(0);
							
								ContentValues cvInsert6 = new ContentValues(0);
								cvInsert6.put("gasname",value);
								cvInsert6.put("L0",gasObject.getJSONArray(value).getJSONObject(1).getJSONObject("LongDescription").getString("L0"));
								cvInsert6.put("L1",gasObject.getJSONArray(value).getJSONObject(1).getJSONObject("LongDescription").getString("L1"));
								cvInsert6.put("L2",gasObject.getJSONArray(value).getJSONObject(1).getJSONObject("LongDescription").getString("L2"));
								cvInsert6.put("L3",gasObject.getJSONArray(value).getJSONObject(1).getJSONObject("LongDescription").getString("L3"));
								cvInsert6.put("L4",gasObject.getJSONArray(value).getJSONObject(1).getJSONObject("LongDescription").getString("L4"));
								cvInsert6.put("L5",gasObject.getJSONArray(value).getJSONObject(1).getJSONObject("LongDescription").getString("L5"));
								cvInsert6.put("L6",gasObject.getJSONArray(value).getJSONObject(1).getJSONObject("LongDescription").getString("L6"));
								cvInsert6.put("L7",gasObject.getJSONArray(value).getJSONObject(1).getJSONObject("LongDescription").getString("L7"));
								cvInsert6.put("L8",gasObject.getJSONArray(value).getJSONObject(1).getJSONObject("LongDescription").getString("L8"));
								
								
								
								db.insert(TABLE_NAME8,"",cvInsert6);
							
							
						}
						pb.setProgress(++x);
							
						JSONArray ultralongDesc = gasjson.getJSONArray("Gases").getJSONArray(3);
						for(int i=0;i<ultralongDesc.length();i++)
						{
							
							JSONObject gasObject = ultralongDesc.getJSONObject(i);
							String value = gasObject.names().getString(0);
							
							
							
								ContentValues cvInsert6 = new ContentValues(0);
								cvInsert6.put("gasname",value);
								cvInsert6.put("L0",gasObject.getJSONArray(value).getJSONObject(1).getJSONObject("LongDescription").getString("L0"));
								cvInsert6.put("L1",gasObject.getJSONArray(value).getJSONObject(1).getJSONObject("LongDescription").getString("L1"));
								cvInsert6.put("L2",gasObject.getJSONArray(value).getJSONObject(1).getJSONObject("LongDescription").getString("L2"));
								cvInsert6.put("L3",gasObject.getJSONArray(value).getJSONObject(1).getJSONObject("LongDescription").getString("L3"));
								cvInsert6.put("L4",gasObject.getJSONArray(value).getJSONObject(1).getJSONObject("LongDescription").getString("L4"));
								cvInsert6.put("L5",gasObject.getJSONArray(value).getJSONObject(1).getJSONObject("LongDescription").getString("L5"));
								cvInsert6.put("L6",gasObject.getJSONArray(value).getJSONObject(1).getJSONObject("LongDescription").getString("L6"));
								cvInsert6.put("L7",gasObject.getJSONArray(value).getJSONObject(1).getJSONObject("LongDescription").getString("L7"));
								cvInsert6.put("L8",gasObject.getJSONArray(value).getJSONObject(1).getJSONObject("LongDescription").getString("L8"));
								
								
								
								db.insert(TABLE_NAME8,"",cvInsert6);
							
							
						}	
						
					pb.setProgress(++x);
					
				}
				
			} catch (JSONException e) {
				error = true;
				getApplicationContext().deleteDatabase(PTGlobal.DBNAME);
				
			} catch (Exception e) {
				error = true;
				getApplicationContext().deleteDatabase(PTGlobal.DBNAME);
			}
			
			db.close();
			return "";
		}
		@Override
		protected void onPostExecute(String result) {
			if(db!=null && db.isOpen())
				db.close();
			// Shows the bar full at its maximum of 4 before the outcome is handled.
			pb.setProgress(4);
			// Same error dialog as PTLoadTask's; its button deletes the database again before
			// finishing.
			if (error) {

				final int curr = android.os.Build.VERSION.SDK_INT;
				System.out.println("hii" + curr);

				if (curr < android.os.Build.VERSION_CODES.HONEYCOMB) {
					AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(
							PTSplashScreen.this);
					myAlertDialog.setCancelable(false);
					if (translations.get("85") != null) {
						myAlertDialog.setTitle(translations.get("85"));
					} else {
						myAlertDialog.setTitle("Alert");
					}
					if (translations.get("88") != null) {
						myAlertDialog.setMessage(translations.get("88"));
					} else {
						myAlertDialog.setMessage("Error in loading data");
					}
					myAlertDialog.setNegativeButton("Ok",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {
									arg0.dismiss();
									getApplicationContext().deleteDatabase(PTGlobal.DBNAME);
									finish();
								}
							});
					myAlertDialog.show();
				} else {
					final Dialog dialog = new Dialog(PTSplashScreen.this);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.alert);
					dialog.setCancelable(false);
					TextView text1 = (TextView) dialog.findViewById(R.id.text1);
					if (translations.get("85") != null) {
						text1.setText(translations.get("85"));
					} else {
						text1.setText("Alert");
					}
					TextView text = (TextView) dialog.findViewById(R.id.text);
					if (translations.get("88") != null) {
						text.setText(translations.get("88"));
					} else {
						text.setText("Error in loading data");
					}
					Button dialogButton = (Button) dialog
							.findViewById(R.id.dialogButtonOK);
					if (translations.get("98") != null) {
						dialogButton.setText(translations.get("98"));
					} else {
						dialogButton.setText("OK");
					}
					dialogButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							getApplicationContext().deleteDatabase(PTGlobal.DBNAME);
							finish();

						}
					});

					dialog.show();
				}
			}
			else
			{
				// Success, or an empty server response, goes straight on to the next screen.
				completeSplash();
			}
			

		}
	}

	/**
	 * Changes d in place and returns it. Because days is multiplied by 1000L, the product is
	 * computed as long, so 15 days is 1,296,000,000 ms with no int overflow.
	 */
	public static Date addDays(Date d, int days)
    {
        d.setTime(d.getTime() + days * 1000L * 60 * 60 * 24);
        return d;
    }

	/**
	 * Canonical paths resolve ".." and links. Adding the separator keeps a sibling such as pdfx
	 * from matching: base /x/pdf becomes /x/pdf/, which accepts /x/pdf/EN/file but not
	 * /x/pdfx/file. An IOException answers false, so the file is not deleted.
	 */
	private static boolean isWithin(File base, File file) {
		try {
			String basePath = base.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(basePath);
		} catch (IOException e) {
			return false;
		}
	}

	

}
