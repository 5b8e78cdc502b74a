/*
 * Lets the user choose a country, a language and pressure, temperature and altitude units from
 * five spinners, then saves the choices and returns to PTLookupApp. loadSpinnerData fills the
 * spinners from DatabaseHandler and PTUnit and preselects them from the saved preferences, or on
 * first run from the country the Geocoder finds for the device location. Accept writes the
 * preferences with db.addpref. When the chosen language differs from the name stored under
 * "LangName" and a network is up, it sets PTGlobal.LOCALE_ID and the field code, and PTLoadTask
 * downloads and stores that language's translation table. Every label comes from the PTGlobal
 * translation map, with English text used when a key is missing, and the bottom bar buttons open
 * PTLookupApp with URLs built from PTGlobal.
 */
package com.cyvetra.ptlookupapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvetra.ptlookupapp.slider.PTUnit;
import com.cyvetra.ptlookupapp.splash.PTJSONfunctions;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Also acts as a LocationListener, although location updates are requested with
 * customLocationListener.
 */
public class PTPrefActivity extends Activity implements LocationListener {

	HashMap<String, String> langMap = new HashMap<String, String>();
	/**
	 * Progress dialog shown by PTLoadTask.onPreExecute and dismissed by its onPostExecute; it
	 * lives on the activity so both callbacks reach the same instance.
	 */
	ProgressDialog dialog;
	Button b0, b3, b5;
	JSONObject json;
	Bitmap bitmap;
	/**
	 * Map from translation id to display text, taken from PTGlobal; PTLoadTask's error path writes
	 * this map back to the database, so it must still hold the set loaded before the download.
	 */
	HashMap<String, String> translation = new HashMap<String, String>();
	/**
	 * code holds the locale code of the chosen language and must be set before PTLoadTask runs,
	 * because doInBackground builds its URL from it; lang holds the chosen language name, which
	 * onPostExecute saves.
	 */
	String code, lang, temp, provider, press,
			alti, country, lang1,
			country1,gpscode;
	Spinner spin1, spin2, spin3, spin4, spin5;
	DatabaseHandler db;
	/**
	 * prefsList holds the saved choices in the order country, language, pressure, temperature,
	 * altitude (indexes 0 to 4) and is empty when nothing is saved; langList is the fixed list of
	 * five language names.
	 */
	List<String> prefsList, langList;
	/**
	 * Created only on the first-run path of loadSpinnerData, so onDestroy unregisters it only when
	 * it is non-null.
	 */
	CustomLocationListener customLocationListener;

	private static AlertDialog connectionDialog;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Masking with SCREENLAYOUT_SIZE_LARGE (3) keeps the two low bits, so a large screen (3)
		// matches and a normal one (2) does not; both branches set the same layout and title, so
		// the result is the same either way.
		int size = (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_LARGE);

		if (size == Configuration.SCREENLAYOUT_SIZE_LARGE) {

			// Window features must be requested before setContentView, or Android throws when the
			// feature is requested.
			requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
			
			setContentView(R.layout.newpref);
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlelayout);

		} else {
			requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

			setContentView(R.layout.newpref);
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlelayout);
		}

		Button back = (Button)findViewById(R.id.back);
		// The back button from the shared title layout is hidden on this screen.
		back.setVisibility(View.GONE);

		b0 = (Button) findViewById(R.id.button_0);
		b3 = (Button) findViewById(R.id.button_3);
		b5 = (Button) findViewById(R.id.button_5);
		// Marks Preferences as the current tab in the bottom bar; onPause sets it again.
		b5.setPressed(true);
		b5.setFocusableInTouchMode(true);

		PTGlobal.setContext(this);
		
		translation = PTGlobal.getTranslation();

		TextView view1 = (TextView) findViewById(R.id.text);
		// Each label below follows the same rule: use the translated text for its id if present,
		// otherwise fixed English text.
		if (translation.get("22") != null) {
			view1.setText(translation.get("22").toUpperCase());
		} else {
			view1.setText("PREFERENCES");
		}

		String fileName = "logo.png";

		// Environment.getDataDirectory() is the device data root, so the logo is read from the
		// app's private data folder under logo/logo.png.
		String PATH = Environment.getDataDirectory()
				+ "/data/com.cyvetra.ptlookupapp/logo/";

		File f = new File(PATH + fileName);

		ImageView imgview1 = (ImageView) findViewById(R.id.image1);
		imgview1.setImageURI(Uri.fromFile(f));

		db = new DatabaseHandler(this);

		Button acc = (Button) findViewById(R.id.accept);
		if (translation.get("62") != null) {
			System.out.println("Accept button translatioj isn : " + translation.get("62"));
			acc.setText(translation.get("62"));
		} else {
			acc.setText("Accept");
		}
		spin1 = (Spinner) findViewById(R.id.spinner1);
		spin2 = (Spinner) findViewById(R.id.spinner2);
		spin3 = (Spinner) findViewById(R.id.spinner3);
		spin4 = (Spinner) findViewById(R.id.spinner4);
		spin5 = (Spinner) findViewById(R.id.spinner5);

		country1 = spin1.getSelectedItem().toString();
		lang1 = spin2.getSelectedItem().toString();

		TextView pref1 = (TextView) findViewById(R.id.count);
		TextView pref2 = (TextView) findViewById(R.id.lang);
		TextView pref3 = (TextView) findViewById(R.id.press);
		TextView pref4 = (TextView) findViewById(R.id.temp);
		TextView pref5 = (TextView) findViewById(R.id.alti);
		TextView pref6 = (TextView) findViewById(R.id.head);
		TextView pref7 = (TextView) findViewById(R.id.des);
		TextView pref8 = (TextView) findViewById(R.id.terms);

		if (translation.get("37") != null) {
			pref1.setText(translation.get("37") + ":");
		} else {
			pref1.setText("Country:");
		}

		if (translation.get("56") != null) {
			pref2.setText(translation.get("56") + ":");
		} else {
			pref2.setText("Language:");
		}
		if (translation.get("57") != null) {
			pref3.setText(translation.get("57") + ":");
		} else {
			pref3.setText("Pressure units:");
		}
		if (translation.get("58") != null) {
			pref4.setText(translation.get("58") + ":");
		} else {
			pref4.setText("Temperature units:");
		}
		if (translation.get("59") != null) {
			pref5.setText(translation.get("59") + ":");
		} else {
			pref5.setText("Altitude:");
		}
		if (translation.get("55") != null) {
			pref6.setText(translation.get("55") + ":");
		} else {
			pref6.setText("Set your location and language preferences:");
		}
		if (translation.get("60") != null) {
			// This label has no fallback, so it keeps the text from the layout when the key is
			// missing.
			pref7.setText(translation.get("60"));
		}
		if (translation.get("61") != null) {
			pref8.setText(translation.get("61"));
		} else {
			pref8.setText("Terms and Conditions");
		}

		// Keeps the language spinner in step with the country: it selects the country's language
		// from db.getLanguage, or English when that language is not in langList. For example,
		// picking a country whose language is not one of the five names selects English. If saved
		// preferences exist and the saved country is picked again, the saved language (prefsList
		// index 1) is restored instead.
		spin1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

				System.out.print("position "+position);

				String cc = (String) spin1.getSelectedItem();
				String lang = db.getLanguage(cc);
				// prefsList and langList are filled by loadSpinnerData later in onCreate;
				// selection events are delivered after onCreate returns, so both are set by the
				// time this runs.
				if (prefsList.size() > 0) {
					if (!cc.equalsIgnoreCase(prefsList.get(0))) {
						if (langList.contains(lang)) {
							spin2.setSelection(langList.indexOf(lang));
						} else {
							spin2.setSelection(langList.indexOf("English"));
						}
					} else
						spin2.setSelection(langList.indexOf(prefsList.get(1)));
				} else {
					if (langList.contains(lang)) {
						spin2.setSelection(langList.indexOf(lang));
					} else
						spin2.setSelection(langList.indexOf("English"));
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		// Accept has three outcomes: the language is unchanged, so save and go home; the language
		// changed and the device is online, so save and download translations; or the device is
		// offline, so show an alert whose OK goes home without saving anything.
		acc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				String languageName;
				SharedPreferences infopref = getSharedPreferences("LangName", Context.MODE_PRIVATE);
				// An empty default means no language has been stored yet, which the checks below
				// treat as English already being loaded.
				languageName = infopref.getString("language", "");

			
				lang = (spin2.getSelectedItem().toString());

				// Examples: nothing stored and English chosen takes this branch, as does stored
				// French with French chosen; stored French with German chosen falls through to the
				// download branch.
				if ((languageName.length() < 1 && lang.equals("English")) || languageName.equals(lang)) {
					country = spin1.getSelectedItem().toString();
					press = spin3.getSelectedItem().toString();
					temp = spin4.getSelectedItem().toString();
					alti = spin5.getSelectedItem().toString();
					db.addpref(country, lang, press, temp, alti);
					PTGlobal.country = country;
					Intent intent = new Intent(PTPrefActivity.this, PTLookupApp.class);
					startActivity(intent);
					finish();
				} else if (isNetworkAvailable(PTPrefActivity.this)) {
					// This branch is reached only when the chosen language differs from the stored
					// name, so this test holds and the flags below are set.
					if ((languageName.length() < 1 && !lang.equals("English"))
							|| (!languageName.equals(lang))) {

						SharedPreferences infopref2 = getSharedPreferences("LangName", Context.MODE_PRIVATE);
						SharedPreferences.Editor prefEditor = infopref2.edit();
						// Writes the cache flags to "LangName" and clears cacheFirstTime in
						// "loadTerms"; the terms link below reads cacheFirstTime and, with it
						// false, refuses to open Terms while offline.
						prefEditor.putBoolean("termsCache", true);
						prefEditor.putBoolean("homeCache", true);
						prefEditor.commit();
						System.out.println("homecahce123333 true set " + infopref2.getBoolean("homeCache", false));

						SharedPreferences infopref1 = getSharedPreferences("loadTerms", Context.MODE_PRIVATE);
						SharedPreferences.Editor prefEditor1 = infopref1.edit();
						prefEditor1.putBoolean("cacheFirstTime", false);
						prefEditor1.commit();
					}
					country = spin1.getSelectedItem().toString();
					press = spin3.getSelectedItem().toString();
					temp = spin4.getSelectedItem().toString();
					alti = spin5.getSelectedItem().toString();


					// The preferences are saved before the download, so they persist even if
					// PTLoadTask later fails.
					db.addpref(country, lang, press, temp, alti);


					// The locale code is looked up from the language name and goes both to
					// PTGlobal.LOCALE_ID, which the navigation URLs use, and to the field code,
					// which PTLoadTask reads, so it must be set before execute.
					code = db.getCode(lang);
					PTGlobal.LOCALE_ID = code;
					PTGlobal.country = country;
					System.out.print("langggggggg"+PTGlobal.lang);
					PTGlobal.lang = lang;
					System.out.print("langggggggg"+PTGlobal.lang);

					// The argument is ignored; doInBackground takes everything it needs from the
					// activity's fields.
					new PTLoadTask().execute("");

				}
               
				else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
					AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(
							PTPrefActivity.this);

					if (translation.get("85") != null) {
						myAlertDialog.setTitle(translation.get("85"));
					} else {
						myAlertDialog.setTitle("Alert");
					}
					if (translation.get("93") != null) {
						myAlertDialog.setMessage(translation.get("93"));
					} else {
						myAlertDialog
								.setMessage("Data or WiFi connection required to update country & language option");
					}

					myAlertDialog.setNegativeButton(
							translation.get("98") == null ? "OK" : translation.get("98"),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {

									Intent intent = new Intent(
											PTPrefActivity.this,
											PTLookupApp.class);
									startActivity(intent);
									finish();
									arg0.dismiss();

								}
							});

					myAlertDialog.show();
				}
				else {
					final Dialog dialog = new Dialog(PTPrefActivity.this);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.alert);
					// Not cancelable, so only the OK button closes it and leads on to PTLookupApp.
					dialog.setCancelable(false);
					TextView text1 = (TextView) dialog.findViewById(R.id.text1);
					if (translation.get("85") != null) {
						text1.setText(translation.get("85"));
					} else {
						text1.setText("Alert");
					}
					TextView text = (TextView) dialog.findViewById(R.id.text);
					if (translation.get("93") != null) {
						text.setText(translation.get("93"));
					} else {
						text.setText("Data or WiFi connection required to update country & language option");
					}
					Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
					if (translation.get("98") != null) {
						dialogButton.setText(translation.get("98"));
					} else {
						dialogButton.setText("OK");
					}
					dialogButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							Intent intent = new Intent(
									PTPrefActivity.this,
									PTLookupApp.class);
							startActivity(intent);
							finish();
							dialog.dismiss();

						}
					});
					dialog.show();
				}

			}

		});

		TextView tem = (TextView) findViewById(R.id.terms);
		// Opens Terms and finishes this screen unless the device is offline and cacheFirstTime is
		// false. The key's default and the value Accept writes are both false, so only a stored
		// true lets Terms open while offline.
		tem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences infopref= getSharedPreferences("loadTerms",Context.MODE_PRIVATE);
				Boolean isFirstTime = infopref.getBoolean("cacheFirstTime",false);

				if(! isNetworkAvailable(PTPrefActivity.this) && !isFirstTime) {

					int curr = Build.VERSION.SDK_INT;
					System.out.println("hii"+curr);
					if(curr < Build.VERSION_CODES.HONEYCOMB){
						System.out.println("hii");
						AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(
								PTPrefActivity.this);
						myAlertDialog.setCancelable(false);
						if (translation.get("84") != null) {
							myAlertDialog.setTitle(translation.get("84"));
						} else {
							myAlertDialog.setTitle("No internet connection");
						}
						if (translation.get("87") != null) {
							myAlertDialog.setMessage(translation.get("87"));
						} else {
							myAlertDialog
									.setMessage("Data or WiFi connection required to access this feature");
						}


						myAlertDialog.setNegativeButton(
								(translation.get("98") == null ? "OK" : translation.get("98")).toUpperCase(),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface arg0,
											int arg1) {
										arg0.dismiss();

									}
								});
						myAlertDialog.show();
					}
					else{
						final Dialog dialog = new Dialog(PTPrefActivity.this);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setContentView(R.layout.alert);
						dialog.setCancelable(false);
						TextView text1 = (TextView) dialog.findViewById(R.id.text1);
						if (translation.get("84") != null) {
							text1.setText(translation.get("84"));
						} else {
							text1.setText("No internet connection");
						}
						TextView text = (TextView) dialog.findViewById(R.id.text);
						if (translation.get("87") != null) {
							text.setText(translation.get("87"));
						} else {
							text.setText("Data or WiFi connection required to access this feature");
						}

						Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
						if (translation.get("98") != null) {
							dialogButton.setText(translation.get("98"));
						} else {
							dialogButton.setText("OK");
						}
						dialogButton.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {

								dialog.dismiss();

							}
						});
						dialog.show();
					}
				}
				else{
					Intent intent = new Intent(PTPrefActivity.this, Terms.class);
					startActivity(intent);
					finish();
				}

			}
		});

		// Must run after the spinners are found above, because it attaches their adapters and
		// fills prefsList and langList, which the country listener reads.
		loadSpinnerData();

		// A local handler that shadows the field and is used only to read the navigation ids that
		// disable bar buttons.
		DatabaseHandler db = new DatabaseHandler(this);
		ArrayList<String> naviList = db.getPriNavi();

		b0.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The URL uses the current PTGlobal.LOCALE_ID, so after a language change it
				// points at the new locale.
				Intent home = new Intent(PTPrefActivity.this.getApplicationContext(),
						PTLookupApp.class);
				home.putExtra(PTGlobal.URL, "http://" + PTGlobal.HOST + PTGlobal.App
						+ "/HomeScreen.action?app_id=" + PTGlobal.APP_ID
						+ "&locale_id=" + PTGlobal.LOCALE_ID);
				finish();
				startActivity(home);

			}
		});

		Button b1 = (Button) findViewById(R.id.button_1);
		b1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		Button b2 = (Button) findViewById(R.id.button_2);
		b2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		b3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// The distributor page needs a network; when offline, an alert is shown and the
				// user stays on this screen.
				if (isNetworkAvailable(PTPrefActivity.this.getApplicationContext())){
				Intent home = new Intent(PTPrefActivity.this.getApplicationContext(),
						PTLookupApp.class);
				home.putExtra(PTGlobal.URL, "http://" + PTGlobal.HOST + PTGlobal.App
						+ "/distributor.action?app_id=" + PTGlobal.APP_ID
						+ "&locale_id=" + PTGlobal.LOCALE_ID);
				finish();
				startActivity(home);
			}
			else {
				int curr = Build.VERSION.SDK_INT;
				System.out.println("hii"+curr);
				if(curr < Build.VERSION_CODES.HONEYCOMB){
					System.out.println("hii");
					AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(
							PTPrefActivity.this);
					myAlertDialog.setCancelable(false);
					if (translation.get("84") != null) {
						myAlertDialog.setTitle(translation.get("84"));
					} else {
						myAlertDialog.setTitle("No internet connection");
					}
					if (translation.get("87") != null) {
						myAlertDialog.setMessage(translation.get("87"));
					} else {
						myAlertDialog
								.setMessage("Data or WiFi connection required to access this feature");
					}


					myAlertDialog.setNegativeButton(
							(translation.get("98") == null ? "OK" : translation.get("98")).toUpperCase(),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {
									arg0.dismiss();

								}
							});
					myAlertDialog.show();
				}
				else{
					final Dialog dialog = new Dialog(PTPrefActivity.this);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.alert);
					dialog.setCancelable(false);
					TextView text1 = (TextView) dialog.findViewById(R.id.text1);
					if (translation.get("84") != null) {
						text1.setText(translation.get("84"));
					} else {
						text1.setText("No internet connection");
					}
					TextView text = (TextView) dialog.findViewById(R.id.text);
					if (translation.get("87") != null) {
						text.setText(translation.get("87"));
					} else {
						text.setText("Data or WiFi connection required to access this feature");
					}

					Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
					if (translation.get("98") != null) {
						dialogButton.setText(translation.get("98"));
					} else {
						dialogButton.setText("OK");
					}
					dialogButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							dialog.dismiss();

						}
					});
					dialog.show();
				}

			}

		}
	});

		// Restarts this activity from scratch, which rereads the saved preferences and
		// translations.
		b5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent pref = new Intent(PTPrefActivity.this.getApplicationContext(),
						PTPrefActivity.class);
				finish();
				startActivity(pref);
			}
		});

		if (translation.get("47") != null) {
			b0.setText(translation.get("47"));
		} else {
			b0.setText("Home");
		}

		if (translation.get("1") != null) {
			b1.setText(translation.get("1"));
		} else {
			b1.setText("Search");
		}
		if (translation.get("2") != null) {
			b2.setText(translation.get("2"));
		} else {
			b2.setText("List");
		}

		if (translation.get("3") != null) {
			b3.setText(translation.get("3"));
		} else {
			b3.setText("Distributor");
		}

		if (translation.get("22") != null) {
			b5.setText(translation.get("22"));
		} else {
			b5.setText("Preferences");
		}

		// Each id in naviList ("1", "2", "3", "5") disables the matching bar button and greys it
		// with R.color.button; b0 is never disabled.
		if (naviList.contains("1")) {
			b1.setEnabled(false);
			b1.setTextColor(getResources().getColor(R.color.button));
		}
		if (naviList.contains("2")) {
			b2.setEnabled(false);
			b2.setTextColor(getResources().getColor(R.color.button));
		}
		if (naviList.contains("3")) {
			b3.setEnabled(false);
			b3.setTextColor(getResources().getColor(R.color.button));
		}
		if (naviList.contains("5")) {
			b5.setEnabled(false);
			b5.setTextColor(getResources().getColor(R.color.button));
		}

	}

	/**
	 * Fills all five spinners and chooses their starting values, either from saved preferences or,
	 * on first run, from the device's location.
	 */
	private void loadSpinnerData() {
		DatabaseHandler db = new DatabaseHandler(
				getApplicationContext());
		prefsList = db.getPrefs();
		List<String> countryList = db.getCountries();
		HashMap<String, String> countryCode = db.getCountryCode();
		// Arrays.asList gives a fixed-size list; its indexOf returns -1 for a name that is not one
		// of the five.
		langList = Arrays.asList("English", "Spanish", "German", "French","Italian");
		// Creating adapters for the spinners
		PTUnit unit = PTUnit.getInstance();
		List<String> tList = unit.getTemperatureList();
		List<String> pList = unit.getPressureList();
		List<String> aList = unit.getAltitudeList();

		ArrayAdapter<String> countryAdapter = new ArrayAdapter<String>(
				this, android.R.layout.simple_spinner_item, countryList);
		ArrayAdapter<String> languageAdapter = new ArrayAdapter<String>(
				this, android.R.layout.simple_spinner_item, langList);
		ArrayAdapter<String> temperatureAdapter = new ArrayAdapter<String>(
				this, android.R.layout.simple_spinner_item, tList);
		ArrayAdapter<String> pressureAdapter = new ArrayAdapter<String>(
				this, android.R.layout.simple_spinner_item, pList);
		ArrayAdapter<String> AltitudeAdapter = new ArrayAdapter<String>(
				this, android.R.layout.simple_spinner_item, aList);

		// Drop down layout style - list view with radio button
		countryAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		languageAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		temperatureAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		pressureAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		AltitudeAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// attaching data adapter to spinner
		spin1.setAdapter(countryAdapter);
		spin2.setAdapter(languageAdapter);
		spin3.setAdapter(pressureAdapter);
		spin4.setAdapter(temperatureAdapter);
		spin5.setAdapter(AltitudeAdapter);

		// The saved values are matched back to list positions by index order; a value missing from
		// its list gives indexOf -1.
		if (prefsList.size() > 0) {
			spin1.setSelection(countryList.indexOf(prefsList.get(0)));
			spin2.setSelection(langList.indexOf(prefsList.get(1)));
			spin3.setSelection(pList.indexOf(prefsList.get(2)));
			spin4.setSelection(tList.indexOf(prefsList.get(3)));
			spin5.setSelection(aList.indexOf(prefsList.get(4)));
		}

		else {
			// First-run path: nothing is saved, so country and language are guessed from the
			// device's location.
			LocationManager locationManager = (LocationManager) this
					.getSystemService(Context.LOCATION_SERVICE);

			customLocationListener = new CustomLocationListener();

			// Creating an empty criteria object
			Criteria criteria = new Criteria();

			// Getting the name of the provider that meets the criteria
			provider = locationManager.getBestProvider(criteria, false);

			Location location = locationManager.getLastKnownLocation(provider);
			// Updates are requested at most every 20000 ms and 1 m of movement, until onDestroy.
			locationManager.requestLocationUpdates(provider, 20000, 1,
					customLocationListener);

			// Passes the cached fix to the listener so it has coordinates before the first update
			// arrives.
			if (location != null) {
				// Pass the last known location on to the listener
				customLocationListener.onLocationChanged(location);
			} else {
				Toast.makeText(getBaseContext(), "Location can't be retrieved",
						Toast.LENGTH_SHORT).show();
			}

			@SuppressWarnings("deprecation")
			Geocoder geocoder = new Geocoder(this);
			List<Address> addresses = null;
			// Reads the coordinates from CustomLocationListener's static fields and asks for at
			// most one address; an IOException leaves addresses null, so the defaults below are
			// used.
			try {
				/* Get just a single address. */
				addresses = geocoder.getFromLocation(CustomLocationListener.latitude,
						CustomLocationListener.longitude, 1);
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (addresses != null && addresses.size() > 0) {

				// The ISO country code from the address is mapped to a country name with the
				// database's countryCode map; a code that is not in the map gives null and selects
				// United States.
				gpscode = addresses.get(0).getCountryCode();

				String country = countryCode.get(gpscode);
				 
				spin1.setSelection((country == null) ? countryList
						.indexOf("United States") : countryList
						.indexOf(country));

				String lang = db.getLanguage(country);
				spin2.setSelection((lang == null) ? langList.indexOf("English")
						: langList.indexOf(lang));
			} else {
				// With no address found, the defaults are United States and English.
				spin1.setSelection(countryList.indexOf("United States"));
				spin2.setSelection(langList.indexOf("English"));
				System.out.println("language" + langList.indexOf(lang));

			}

		}

	}

	@Override
	public void onLocationChanged(Location location) {

		if (location != null) {

			Geocoder geocoder = new Geocoder(this);
			List<Address> addresses = null;
			try {
				/* Get just a single address. */
				addresses = geocoder.getFromLocation(location.getLatitude(),
						location.getLongitude(), 1);
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (addresses != null && addresses.size() > 0) {
				Address address = addresses.get(0);

				String countrycode = address.getCountryCode();
			}

		}

	}

	@Override
	public void onProviderDisabled(String arg0) {

	}

	@Override
	public void onProviderEnabled(String arg0) {

	}

	@Override
	public void onStatusChanged(String arg0, int arg1, Bundle arg2) {

	}

	/**
	 * True only when there is an active network and it reports itself available; a null
	 * NetworkInfo, meaning no active network, gives false. Static, so any Context can be passed.
	 */
	public static boolean isNetworkAvailable(final Context context) {

		boolean value = false;
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info != null) {
			if (info.isAvailable()) {
				value = true;
			}

		}
		return value;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshes the map that later dialogs and PTLoadTask read; the labels set in onCreate are
		// not redrawn.
		translation = PTGlobal.getTranslation();
	}

	@Override
	public void onPause() {
		super.onPause();
		translation = PTGlobal.getTranslation();
		// Keeps the Preferences tab drawn as pressed, since the pressed state can be lost when
		// focus leaves the activity.
		b5.setPressed(true);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the updates requested in loadSpinnerData; the listener exists only when no
		// preferences were saved at creation.
		if (customLocationListener != null) {
			((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(customLocationListener);
		}
	}

	/**
	 * Downloads the translation table for the code field, replaces the stored translations with it,
	 * saves the language name and then returns to PTLookupApp; a failed load stays here.
	 */
	class PTLoadTask extends AsyncTask<String, String, String> {

		/**
		 * Set in doInBackground and read in onPostExecute; AsyncTask delivers onPostExecute on the
		 * UI thread after the background work finishes.
		 */
		boolean error = false;

		@Override
		protected void onPreExecute() {

			// Indeterminate progress dialog, kept in the activity field so onPostExecute can
			// dismiss it.
			dialog = ProgressDialog.show(PTPrefActivity.this,
					translation.get("191") == null ? "LOADING" : translation.get("191"),
					translation.get("185") == null ? "Loading.." : translation.get("185"),
					true);

		}

		@Override
		protected String doInBackground(String... arg0) {
			try {
				// A null result marks the load as failed and leaves the stored translations
				// untouched, because nothing is deleted on that path.
				json = PTJSONfunctions
						.getJSONfromURL("http://" + PTGlobal.HOST
								+ PTGlobal.App + "/loadtranslations?locale_id="
								+ code);
				HashMap<String, String> trans = new HashMap<String, String>();
				error = json == null;
				if (json != null && !json.equals("")) {

					JSONArray translation = json.getJSONArray("translations");
					// Old translations are deleted before the new ones are inserted; a missing
					// "translations" array or a bad entry throws into the catch block, which
					// rebuilds the table.
					db.deletetrans();

					for (int i = 0; i < translation.length(); i++) {

						JSONObject e = translation.getJSONObject(i);

						String name = e.getString("name");
						String id = e.getString("id");
						db.addTrans(name, id);
						// Uses the same id-to-text orientation as the translation field, so each
						// id comes back with its new text.
						trans.put(id, name);

					}

					// The global translation map changes only when the whole loop finishes. An
					// exception part-way puts the old set back below.
					PTGlobal.setTranslation(trans);

				}

			} catch (Exception ex) {
				ex.printStackTrace();
				error = true;
				db.deletetrans();
				// Rewrites the table from the activity's map, which still holds the set loaded
				// before this task, so the database ends up with the previous translations.
				for (String id : PTPrefActivity.this.translation.keySet()) {
					db.addTrans(PTPrefActivity.this.translation.get(id), id);
				}
			}
			// The result is not used; onPostExecute decides its outcome from error.
			return "";
		}

		@Override
		protected void onPostExecute(String result) {

			// The dialog is dismissed first so it closes on both success and failure.
			dialog.dismiss();
			// On a failed load the language stays unsaved, so the next Accept fetches it again
			if (error) {
				Toast.makeText(PTPrefActivity.this, translation.get("88") == null ? "Error in loading data" : translation.get("88"), Toast.LENGTH_LONG).show();
				return;
			}
			// The language name is saved only after a successful load, so a later Accept with the
			// same language takes the no-download branch.
			getSharedPreferences("LangName", Context.MODE_PRIVATE).edit().putString("language", lang).commit();
			Intent intent = new Intent(PTPrefActivity.this, PTLookupApp.class);
			startActivity(intent);
			finish();
		}

	}
	
	

}
