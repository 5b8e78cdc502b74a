/*
 * Runs a pressure-temperature lookup screen for refrigerants. A spinner of favourites, a
 * temperature box, a pressure box and a seek bar drawn as a scale are kept in step with each
 * other. Choosing a refrigerant runs loadSlider, which fetches a model from PTSettings and derives
 * the temperature range, the bar size and the bounds that inputs are checked against. Typing a
 * temperature, typing a pressure or dragging the bar each fills in the other quantity through
 * updateField or the bar listener, interpolating in the model's whole-degree Fahrenheit maps.
 * Before leaving, the selected refrigerant is saved with db.addSlider, and the spinner listener
 * restores and clears that saved entry when onResume rebuilds the adapter.
 */
package com.cyvetra.ptlookupapp.slider;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.cyvetra.ptlookupapp.DatabaseHandler;
import com.cyvetra.ptlookupapp.PTGlobal;
import com.cyvetra.ptlookupapp.PTLookupApp;
import com.cyvetra.ptlookupapp.PTPrefActivity;
import com.cyvetra.ptlookupapp.R;
import com.vignette.vps.util.ParkerDivision;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class PTLookupSliderActivity extends Activity {

	/**
	 * Used by every listener: it holds the favourites list, the saved slider selection and the
	 * short descriptions, and it deletes a refrigerant that fails to load.
	 */
	DatabaseHandler db;
	LinearLayout sliderLayout;
	private Spinner refList;
	private TextView tUnit, pUnit, ptUnit;
	private EditText temperature;
	private EditText pressure;

	TextView altitude;
	TextView refrigerant;
	private Button favButton;
	private SeekBar sbar;
	/**
	 * Set at the start of loadSlider, before the model is fetched, so the dialog in its catch
	 * block can delete the refrigerant that failed to load.
	 */
	String fref;
	private float density;

	/**
	 * Tick spacing in degrees on the scale, chosen in loadSlider: 4 when the range spans more than
	 * 140 degrees, otherwise 2.
	 */
	double TICK_INCREMENT_MINOR;
	/**
	 * Whole-degree width of the range, T_MAX minus T_MIN, computed after T_MIN has been made even.
	 */
	int SCALE_MAX;
	int TEMP_TICK_COUNT;
	/**
	 * Temperature bounds in the model's display unit. Typed temperatures outside them are
	 * rejected, and computed temperatures are clamped to them.
	 */
	double T_MAX;
	double T_MIN;
	/**
	 * Pressure bounds taken from the first and last entries of the model's pressure array; typed
	 * pressures outside them get the range dialog.
	 */
	double PT_MIN;
	double PT_MAX;
	private PTModel model;
	/**
	 * Seek bar thumb built in onCreate from two layers: a base drawn at alpha 210 of 255 with a
	 * fully opaque overlay on top. Which drawables are used depends on the screen size class and
	 * the display height.
	 */
	LayerDrawable thumb;
	/**
	 * Display height in pixels, read in onCreate and handed to DrawView when the scale is drawn.
	 */
	int Height;
	private SparseArray<Double> pressureArray;
	/**
	 * Bounds for the whole-degree keys of the PT map. Each t1 and t2 is clamped to them before
	 * lookup, and they are compared with Fahrenheit values.
	 */
	double convertedTMax;
	double convertedTMin;
	/**
	 * Localized strings looked up by numeric keys and reloaded in onResume; most lookups fall back
	 * to English text when a key is missing.
	 */
	HashMap<String, String> translation = new HashMap<String, String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The raw display height decides below whether the compact layout and the smallest thumb
		// are used, at 490 pixels or less.
		Display mDisplay = getWindowManager().getDefaultDisplay();
		int height = mDisplay.getHeight();
		Height = height;

		// Screen size values are not separate bits: LARGE is 3, so it carries the bits of SMALL
		// (1) and NORMAL (2). Testing LARGE first keeps large screens out of the later branches,
		// while XLARGE (4) shares no bit with the others.
		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_LARGE) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
			// The custom title has to be requested before setContentView and filled in after it,
			// which is the order the window feature API needs.
			requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
			setContentView(R.layout.activity_ptlookup_slider);
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
					R.layout.titlelayout);
			Resources r = getResources();
			Drawable[] layers = new Drawable[2];
			layers[0] = r.getDrawable(R.drawable.slider_no_redl);
			layers[0].setAlpha(210);
			layers[1] = r.getDrawable(R.drawable.just_redl);
			thumb = new LayerDrawable(layers);

		} else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_SMALL) == Configuration.SCREENLAYOUT_SIZE_SMALL) {
			requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
			setContentView(R.layout.activity_ptlookup_slider);
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
					R.layout.titlelayout);
			Resources r = getResources();
			Drawable[] layers = new Drawable[2];
			layers[0] = r.getDrawable(R.drawable.slider_no_red);
			layers[0].setAlpha(210);
			layers[1] = r.getDrawable(R.drawable.just_red);
			thumb = new LayerDrawable(layers);

		} else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_NORMAL) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {

			// This branch sets no thumb of its own; the height check after the chain supplies one.
			if (height <= 490) {
				requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
				setContentView(R.layout.activity_ptlookup_slidersmall);
				getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
						R.layout.titlelayout);

			} else {
				requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
				setContentView(R.layout.activity_ptlookup_slider);
				getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
						R.layout.titlelayout);
				Resources r = getResources();
				Drawable[] layers = new Drawable[2];
				layers[0] = r.getDrawable(R.drawable.slider_no_red);
				layers[0].setAlpha(210);
				layers[1] = r.getDrawable(R.drawable.just_red);
				thumb = new LayerDrawable(layers);

			}

		} else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_XLARGE) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
			setContentView(R.layout.activity_ptlookup_slider);
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
					R.layout.titlelayout);
			Resources r = getResources();
			Drawable[] layers = new Drawable[2];
			layers[0] = r.getDrawable(R.drawable.slider_no_redb);
			layers[0].setAlpha(210);
			layers[1] = r.getDrawable(R.drawable.just_redb);
			thumb = new LayerDrawable(layers);

		}

		// Applies to every size class, so any display of 490 pixels or less ends up with the
		// smallest thumb, replacing whichever one was set above.
		if (height <= 490) {

			Resources r = getResources();
			Drawable[] layers = new Drawable[2];
			layers[0] = r.getDrawable(R.drawable.slider_no_reds);
			layers[0].setAlpha(210);
			layers[1] = r.getDrawable(R.drawable.just_reds);
			thumb = new LayerDrawable(layers);

		}
		db = new DatabaseHandler(this);
		// The context is set before the translation map is read from PTGlobal.
		PTGlobal.setContext(PTLookupSliderActivity.this);
		translation = PTGlobal.getTranslation();
		refrigerant = (TextView) findViewById(R.id.textView3);
		refrigerant.setText(translation.get("66"));
		altitude = (TextView) findViewById(R.id.altLabel);
		altitude.setText(translation.get("59") + ":");

		TextView header = (TextView) findViewById(R.id.text);
		if (translation.get("23") != null) {
			header.setText(translation.get("23"));
		} else {
			header.setText("P-T LOOKUP");
		}
		File f = null;
		String fileName = "logo.png";
		// Builds the logo path under the app's private data directory, and the image view is
		// pointed at that file.
		String PATH = Environment.getDataDirectory()
				+ "/data/com.cyvetra.ptlookupapp/logo/";
		f = new File(PATH + fileName);
		ImageView imgview1 = (ImageView) findViewById(R.id.image1);
		imgview1.setImageURI(Uri.fromFile(f));

		temperature = (EditText) findViewById(R.id.temperatureBox);
		pressure = (EditText) findViewById(R.id.pressure);
		refList = (Spinner) findViewById(R.id.refList);
		temperature.setSelection(0);
		pressure.setSelection(0);

		pUnit = (TextView) findViewById(R.id.pUnit);
		tUnit = (TextView) findViewById(R.id.tempUnit);
		ptUnit = (TextView) findViewById(R.id.pt_unit);
		favButton = (Button) findViewById(R.id.refFavBtn);
		sliderLayout = (LinearLayout) findViewById(R.id.sliderLayout);
		// Touching the empty slider area moves focus onto the layout. That takes focus away from
		// the edit boxes and fires their focus listeners, which validate and apply what was typed.
		// Returning false leaves the touch to its usual handling.
		sliderLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				sliderLayout.requestFocusFromTouch();
				sliderLayout.requestFocus();

				return false;
			}
		});

		// Saves the current refrigerant before leaving, so the spinner listener can select it
		// again when this screen comes back.
		favButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {

				db.addSlider(refList.getSelectedItem().toString());

				Intent intent = new Intent(PTLookupSliderActivity.this,
						RefListActivity.class);
				startActivity(intent);

			}
		});

		ImageView longdesc = (ImageView) findViewById(R.id.longdesc);
		longdesc.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				db.addSlider(refList.getSelectedItem().toString());
				System.out.println("slider value is "
						+ refList.getSelectedItem().toString());

				Intent in = new Intent(PTLookupSliderActivity.this,
						LongDesc.class);

				// LongDesc receives the refrigerant name plus a back marker naming this screen.
				in.putExtra("ref_id", refList.getSelectedItem().toString());
				in.putExtra("back", "slider");
				startActivity(in);

			}
		});

		Button back = (Button) findViewById(R.id.back);
		if (translation.get("48") != null) {
			back.setText(translation.get("48"));
		} else {
			back.setText("Back");
		}
		back.setOnClickListener(new android.view.View.OnClickListener() {

			public void onClick(View v) {
				db.addSlider(refList.getSelectedItem().toString());
				Intent app = new Intent(getApplicationContext(),
						PTLookupApp.class);
				// finish only marks the activity to close; the start call after it still runs.
				finish();
				startActivity(app);

			}
		});

		sbar = (SeekBar) findViewById(R.id.seekBar1);

		sbar.setThumbOffset(0);
		sbar.setThumb(thumb);

		// The screen density is passed to DrawView together with the model and the height.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		this.density = dm.density;

		// Fires when the user picks an item and also after onResume installs a new adapter and its
		// initial item is selected.
		refList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {

				HashMap<String, String> hashmap = new HashMap<String, String>();
				List<String> favList = db.getFavList();

				// A saved entry means the screen is being returned to. The stored refrigerant is
				// reselected by its position in the favourites list and loaded, then the entry is
				// deleted. If setSelection changes the position, the listener runs again and this
				// time takes the empty branch.
				hashmap = db.getSlider();
				if (hashmap.isEmpty()) {
					loadSlider(refList.getSelectedItem().toString());
				} else {
					refList.setSelection(favList.indexOf(hashmap.get("ref")));
					loadSlider(hashmap.get("ref"));
					db.deleteSlider();

				}
			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		// Validation happens only when focus is lost; on gaining focus the listener just moves the
		// cursor to the end.
		temperature.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				temperature.setSelection(temperature.getText().length());

				try {

					if (!hasFocus) {

						String newVal = temperature.getText().toString();

						// The range is part of this same test, so an out-of-range value gets the
						// invalid-input dialog. Text that does not parse, such as '-' or 'abc',
						// throws from parseDouble and goes to the catch block instead, with no
						// dialog.
						if (newVal == null || newVal.equals("")
								|| newVal.equals(" ")
								|| Double.parseDouble(newVal) < T_MIN
								|| Double.parseDouble(newVal) > T_MAX
								|| Double.isNaN(Double.parseDouble(newVal))) {

							android.app.AlertDialog.Builder myAlertDialog = new android.app.AlertDialog.Builder(
									PTLookupSliderActivity.this);
							if (translation.get("85") != null) {
								myAlertDialog.setTitle(translation.get("85"));
							} else {
								myAlertDialog.setTitle("Alert");
							}
							if (translation.get("91") != null) {
								myAlertDialog.setMessage(translation.get("91"));
							} else {
								myAlertDialog.setMessage("Invalid input");
							}
							// The dialog's button clears the box, so the rejected value is never
							// applied.
							myAlertDialog.setNegativeButton(
									translation.get("98"),
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											temperature.setText("");
											temperature.setFocusable(true);
											dialog.dismiss();
										}
									});
							myAlertDialog.show();

						} else {

							if (Double.parseDouble(newVal) >= T_MIN
									&& Double.parseDouble(newVal) <= T_MAX) {
								double temperatureVal = Double
										.parseDouble(newVal);
								if (temperatureVal >= T_MIN
										&& temperatureVal <= T_MAX) {

									// A valid temperature fills the pressure box and moves the
									// bar.
									updateField(PTUnit.T, temperatureVal);
								} else {
									sbar.setProgress(1);
								}
							} else {
								android.app.AlertDialog.Builder myAlertDialog = new android.app.AlertDialog.Builder(
										PTLookupSliderActivity.this);
								if (translation.get("85") != null) {
									myAlertDialog
											.setTitle(translation.get("85"));
								} else {
									myAlertDialog.setTitle("Alert");
								}
								if (translation.get("94") != null) {
									myAlertDialog
											.setMessage(translation.get("94"));
								} else {
									myAlertDialog
											.setMessage("The value should be between max & min for the selected refrigerant");
								}
								myAlertDialog.setNegativeButton(
										translation.get("98"),
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												temperature.setText("");
												temperature.setFocusable(true);
												dialog.dismiss();
											}
										});
								myAlertDialog.show();

							}

						}
					}
				} catch (NumberFormatException exception) {

					// Unparseable text only resets the bar to progress 1, which is half a degree
					// above T_MIN; the box keeps its text.
					sbar.setProgress(1);
				}

			}
		});

		temperature
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {

						// Triggers on Enter from a key event or on the Done action. && binds
						// before ||, so a null event still passes when the action is Done.
						if (((event != null)
								&& (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || (actionId == EditorInfo.IME_ACTION_DONE))) {
							try {
								String newVal = temperature.getText()
										.toString();

								// Unlike the focus listener, '-' is rejected here before parsing,
								// and the range is checked afterwards, so an out-of-range value
								// gets the range dialog rather than the invalid-input one.
								if (newVal == null
										|| newVal.equals("")
										|| newVal.equals(" ")
										|| newVal.equals("-")
										|| Double.isNaN(Double
												.parseDouble(newVal))) {

									android.app.AlertDialog.Builder myAlertDialog = new android.app.AlertDialog.Builder(
											PTLookupSliderActivity.this);
									if (translation.get("85") != null) {
										myAlertDialog.setTitle(translation
												.get("85"));
									} else {
										myAlertDialog.setTitle("Alert");
									}
									if (translation.get("91") != null) {
										myAlertDialog.setMessage(translation
												.get("91"));
									} else {
										myAlertDialog.setMessage("Invalid input");
									}
									myAlertDialog.setNegativeButton(
											translation.get("98"),
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int which) {
													temperature.setText("");
													temperature
															.setFocusable(true);
													dialog.dismiss();
												}
											});
									myAlertDialog.show();

								} else {
									if (Double.parseDouble(newVal) >= T_MIN
											&& Double.parseDouble(newVal) <= T_MAX) {
										double temperatureVal = Double
												.parseDouble(newVal);
										if (temperatureVal >= T_MIN
												&& temperatureVal <= T_MAX) {
											updateField(PTUnit.T,
													temperatureVal);
										} else {
											sbar.setProgress(1);
										}
									} else {
										android.app.AlertDialog.Builder myAlertDialog = new android.app.AlertDialog.Builder(
												PTLookupSliderActivity.this);
										if (translation.get("85") != null) {
											myAlertDialog.setTitle(translation
													.get("85"));
										} else {
											myAlertDialog.setTitle("Alert");
										}
										if (translation.get("94") != null) {
											myAlertDialog.setMessage(translation
													.get("94"));
										} else {
											myAlertDialog
													.setMessage("The value should be between max & min for the selected refrigerant");
										}
										myAlertDialog
												.setNegativeButton(
														translation.get("98"),
														new DialogInterface.OnClickListener() {
															public void onClick(
																	DialogInterface dialog,
																	int which) {
																temperature
																		.setText("");
																temperature
																		.setFocusable(true);
																dialog.dismiss();
															}
														});
										myAlertDialog.show();

									}

								}
							} catch (NumberFormatException exception) {

								sbar.setProgress(1);
							}

						}
						// Returning false leaves the action unconsumed, so the default handling
						// still runs.
						return false;
					}
				});

		pressure.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				System.out.println("pressure val" + PT_MIN);
				// Same trigger as the temperature box: Enter from a key event, or the Done action
				// even when the event is null.
				if (((event != null)
						&& (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || (actionId == EditorInfo.IME_ACTION_DONE))) {
					try {
						String newVal = pressure.getText().toString();

						if (newVal == null || newVal.equals("")
								|| newVal.equals(" ") || newVal.equals("-")
								|| Double.isNaN(Double.parseDouble(newVal))) {

							android.app.AlertDialog.Builder myAlertDialog = new android.app.AlertDialog.Builder(
									PTLookupSliderActivity.this);
							if (translation.get("85") != null) {
								myAlertDialog.setTitle(translation.get("85"));
							} else {
								myAlertDialog.setTitle("Alert");
							}
							if (translation.get("91") != null) {
								myAlertDialog.setMessage(translation.get("91"));
							} else {
								myAlertDialog.setMessage("Invalid input");
							}
							myAlertDialog.setNegativeButton(
									translation.get("98"),
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											pressure.setText("");
											pressure.setFocusable(true);
											dialog.dismiss();
										}
									});
							myAlertDialog.show();

						} else {

							// Only values between PT_MIN and PT_MAX are passed on to updateField,
							// which converts them to psia itself.
							if (Double.parseDouble(newVal) >= PT_MIN
									&& Double.parseDouble(newVal) <= PT_MAX) {
								double pressureVal = Double.valueOf(pressure
										.getText().toString());
								updateField(PTUnit.P, pressureVal);
							} else {
								android.app.AlertDialog.Builder myAlertDialog = new android.app.AlertDialog.Builder(
										PTLookupSliderActivity.this);
								if (translation.get("85") != null) {
									myAlertDialog
											.setTitle(translation.get("85"));
								} else {
									myAlertDialog.setTitle("Alert");
								}
								if (translation.get("94") != null) {
									myAlertDialog
											.setMessage(translation.get("94"));
								} else {
									myAlertDialog
											.setMessage("The value should be between max & min for the selected refrigerant");
								}
								myAlertDialog.setNegativeButton(
										translation.get("98"),
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												pressure.setText("");
												pressure.setFocusable(true);
												dialog.dismiss();
											}
										});
								myAlertDialog.show();

							}

						}
					} catch (NumberFormatException exception) {
						// Text that fails to parse gets its own dialog here. Its button also makes
						// the box touch-focusable again and shows the cursor.
						android.app.AlertDialog.Builder myAlertDialog = new android.app.AlertDialog.Builder(
								PTLookupSliderActivity.this);
						if (translation.get("85") != null) {
							myAlertDialog.setTitle(translation.get("85"));
						} else {
							myAlertDialog.setTitle("Alert");
						}
						if (translation.get("91") != null) {
							myAlertDialog.setMessage(translation.get("92"));
						} else {
							myAlertDialog.setMessage("Pressure can not be negative");
						}
						myAlertDialog.setNegativeButton(
								translation.get("98"),
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
										pressure.setText("");
										pressure.setFocusableInTouchMode(true);
										pressure.setCursorVisible(true);
										dialog.dismiss();
									}
								});
						myAlertDialog.show();
					}

				}
				return false;
			}

		});

		// Runs the same checks as the pressure Done action, but when the box loses focus.
		pressure.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				pressure.setSelection(pressure.getText().length());
				try {

					if (!hasFocus) {

						String newVal = pressure.getText().toString();

						if (newVal == null || newVal.equals("")
								|| newVal.equals(" ") || newVal.equals("-")
								|| Double.isNaN(Double.parseDouble(newVal))) {

							android.app.AlertDialog.Builder myAlertDialog = new android.app.AlertDialog.Builder(
									PTLookupSliderActivity.this);
							if (translation.get("85") != null) {
								myAlertDialog.setTitle(translation.get("85"));
							} else {
								myAlertDialog.setTitle("Alert");
							}
							if (translation.get("91") != null) {
								myAlertDialog.setMessage(translation.get("91"));
							} else {
								myAlertDialog.setMessage("Invalid input");
							}
							myAlertDialog.setNegativeButton(
									translation.get("98"),
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											pressure.setText("");
											pressure.setFocusable(true);
											dialog.dismiss();
										}
									});
							myAlertDialog.show();

						} else {

							if (Double.parseDouble(newVal) >= PT_MIN
									&& Double.parseDouble(newVal) <= PT_MAX) {
								double pressureVal = Double.valueOf(pressure
										.getText().toString());
								updateField(PTUnit.P, pressureVal);
							} else {
								android.app.AlertDialog.Builder myAlertDialog = new android.app.AlertDialog.Builder(
										PTLookupSliderActivity.this);
								if (translation.get("85") != null) {
									myAlertDialog
											.setTitle(translation.get("85"));
								} else {
									myAlertDialog.setTitle("Alert");
								}
								if (translation.get("94") != null) {
									myAlertDialog
											.setMessage(translation.get("94"));
								} else {
									myAlertDialog
											.setMessage("The value should be between max & min for the selected refrigerant");
								}
								myAlertDialog.setNegativeButton(
										translation.get("98"),
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												pressure.setText("");
												pressure.setFocusable(true);
												dialog.dismiss();
											}
										});
								myAlertDialog.show();

							}

						}
					}
				} catch (NumberFormatException exception) {
					android.app.AlertDialog.Builder myAlertDialog = new android.app.AlertDialog.Builder(
							PTLookupSliderActivity.this);
					if (translation.get("85") != null) {
						myAlertDialog.setTitle(translation.get("85"));
					} else {
						myAlertDialog.setTitle("Alert");
					}
					myAlertDialog.setMessage(translation.get("92"));
					myAlertDialog.setNegativeButton(translation.get("98"),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									pressure.setText("");
									pressure.setFocusableInTouchMode(true);
									pressure.setCursorVisible(true);
									dialog.dismiss();
								}
							});
					myAlertDialog.show();
				}
			}
		});

	}

	/**
	 * Converts one typed quantity into the other and moves the bar. For type T the value is a
	 * temperature in the display unit: it is clamped, turned into Fahrenheit and interpolated
	 * between the two whole-degree PT map entries around it. For type P the value is turned into
	 * psia, and the temperature is found in the PT list map, either by exact match or by
	 * interpolating between neighbouring listed pressures. Both paths set the bar to twice the
	 * degrees above T_MIN.
	 */
	@SuppressWarnings("unchecked")
	private void updateField(String type, double val) {
		// A fixed decimal point, so the temperature box parses back as typed text does
		DecimalFormat df = new DecimalFormat("###.#", new DecimalFormatSymbols(Locale.US));
		double currentTempValue = 0;

		// UPDATE PRESSURE
		if (type.equals(PTUnit.T)) {
			currentTempValue = val;
			if (currentTempValue < T_MIN)
				currentTempValue = T_MIN;
			if (currentTempValue > T_MAX)
				currentTempValue = T_MAX;
			// -0.0 == 0.0 is true in Java, so this turns either zero into +0.0. The sign matters
			// for the lookups below, because Double keys of opposite zero sign are unequal in a
			// HashMap.
			if (currentTempValue == -0.0)
				currentTempValue = 0.0;
			double farenVal;
			// Example: 10.5 Celsius gives 32 + 9 × 10.5 / 5 = 50.9 Fahrenheit.
			if (model.getTUnit().equals(PTUnit.T_C)) {
				farenVal = 32 + (9 * currentTempValue / 5);
			} else {
				farenVal = currentTempValue;
			}

			// P1--T1, P2--T2 is close most values of farenVal
			double t1 = Math.floor(farenVal);
			// Clamping keeps both keys inside the map. At the top end t1 and t2 both clamp to
			// convertedTMax, so they are equal and the pressure is taken from that key without
			// interpolating.
			if (t1 < convertedTMin)
				t1 = convertedTMin;
			if (t1 > convertedTMax)
				t1 = convertedTMax;
			if (t1 == -0.0)
				t1 = 0.0;
			// The map must hold a key for every whole degree between convertedTMin and
			// convertedTMax, because unboxing an absent entry throws NullPointerException.
			double p1 = model.getPtMap().get(t1);

			double t2 = t1 + 1;
			if (t2 < convertedTMin)
				t2 = convertedTMin;
			if (t2 > convertedTMax)
				t2 = convertedTMax;
			if (t2 == -0.0)
				t2 = 0.0;
			double p2 = model.getPtMap().get(t2);
			Double currentPressure = 0.0;

			// Example: 50.9 degrees, with p1 = 100 at 50 and p2 = 102 at 51, gives (102 - 100) / 1
			// × 0.9 + 100 = 101.8.
			if (t1 != t2) {
				currentPressure = (p2 - p1) / (t2 - t1) * (farenVal - t1) + p1;
			} else {
				currentPressure = p1;
			}

			// The pressure is shown to one decimal, and the bar is set from the clamped
			// temperature. With T_MIN -42, 10.5 gives round(52.5 × 2) = 105.
			pressure.setText(DrawView.round(currentPressure, 1));
			sbar.setProgress((int) Math
					.round(((currentTempValue - T_MIN) * 2.0)));

		} else if (type.equals(PTUnit.P)) {

			HashMap<Double, Double> map = model.getPtMap();
			HashMap<Double, Double> ptListMap = model.getPtListMap();
			PTUnit unit = PTUnit.getInstance();
			double psiaVal = 0.0;
			// A psia value is used as it is. Other units go through PTFormulaUtil with the
			// altitude factor for the model's altitude unit, so the list lookup below always works
			// in psia.
			if (model.getPUnit().equals(PTUnit.P_PSI_A)) {
				psiaVal = val;

			} else {
				psiaVal = PTFormulaUtil.convertToPsiA(model.getPUnit(), val,
						unit.getAltFactor(model.getAUnit()));

			}

			// if the value is present in the list than use directly
			// otherwise calculate t value
			if (!ptListMap.containsValue(psiaVal)) {
				// The walk below relies on this map iterating in ascending pressure order. It
				// stops at the first listed pressure at or above the input and keeps the previous
				// entry as the lower bound.
				ptListMap = ParkerDivision.sortByValue(ptListMap);
				Set s_set = ptListMap.keySet();
				Iterator itr = s_set.iterator();
				double t1 = 0.0, t2 = 0.0, p1 = 0.0, p2 = 0.0;
				boolean found = false;
				while (itr.hasNext()) {
					t2 = (Double) itr.next();
					p2 = ptListMap.get(t2);
					if (p2 >= psiaVal) {
						found = true;
						break;
					} else {
						t1 = t2;
						p1 = p2;
					}
				}

				// Keys are in Fahrenheit; for example, 50 becomes (50 - 32) × 5 / 9 = 10.
				if (model.getTUnit().equals(PTUnit.T_C)) {
					t1 = (t1 - 32) * (5.0 / 9.0);
					t2 = (t2 - 32) * (5.0 / 9.0);
				}

				// If found stays false, the input is above every listed pressure, and the last,
				// highest, temperature is used. The temperatures were already converted to Celsius
				// above when needed, so interpolation happens in the display unit.
				if (found) {
					// Example: input 105, between p1 = 100 at t1 = 60 and p2 = 110 at t2 = 62,
					// gives 2 / 10 × 5 + 60 = 61.
					currentTempValue = ((t2 - t1) / (p2 - p1)) * (psiaVal - p1)
							+ t1;
				} else {
					currentTempValue = t1;
				}

			} else {
				Iterator itr = ptListMap.keySet().iterator();
				while (itr.hasNext()) {
					Double key = (Double) itr.next();
					Double value = ptListMap.get(key);
					// Comparing a Double with a double unboxes it, so this is a numeric comparison
					// and finds the entry that containsValue matched.
					if (value == psiaVal) {
						currentTempValue = key;
						if (model.getTUnit().equals(PTUnit.T_C)) {
							currentTempValue = (currentTempValue - 32) * (5.0 / 9.0);
						}
						break;
					}
				}

			}
			// The '###.#' pattern keeps at most one decimal and drops a zero fraction, so 61.26
			// shows as '61.3' and 61.0 as '61'. Progress uses the unrounded value: with T_MIN -42,
			// 61.26 gives round(206.52) = 207.
			temperature.setText("" + df.format(currentTempValue));
			sbar.setProgress((int) Math
					.round(((currentTempValue - T_MIN) * 2.0)));
		}
	}

	/**
	 * Loads the model for the named refrigerant and rebuilds the screen around it. It clears both
	 * boxes, shows the units, takes the pressure and temperature bounds, sizes the bar and its
	 * drawn scale, places the thumb in the middle with matching values, and fills the short
	 * description. A null model leads to a dialog that opens preferences, and an empty temperature
	 * array to one that opens the refrigerant list. Any exception leads to a dialog that deletes
	 * the refrigerant and then opens the list.
	 */
	private void loadSlider(String refrigerant) {
		try {
			SparseArray<Double> temperatureArray;

			fref = refrigerant;
			model = PTSettings.getPTModel(refrigerant,
					PTLookupSliderActivity.this);

			if (model != null) {
				temperature.setText("");
				pressure.setText("");
				pUnit.setText(model.getPUnit());
				tUnit.setText(model.getTUnit());

				pressureArray = model.getPressureArray();
				// SparseArray.get takes a key, not a position. These two reads therefore rely on
				// the array being keyed 0 to size - 1, with the lowest pressure first and the
				// highest last.
				PT_MIN = pressureArray.get(0);
				PT_MAX = pressureArray.get(pressureArray.size() - 1);

				temperatureArray = model.getTemperatureArray();

				if (temperatureArray != null && temperatureArray.size() > 0) {

					// The bounds are widened to whole degrees; for example, -40.6 to 148.3 becomes
					// -41 to 149.
					T_MIN = Math.floor(temperatureArray.get(0));
					T_MAX = Math.ceil(temperatureArray.get(temperatureArray
							.size() - 1));
					convertedTMax = model.getConvertedTMax();
					convertedTMin = model.getConvertedTMin();

					// An odd T_MIN is lowered by one, so -41 becomes -42. Java's % keeps the sign,
					// so -41 % 2 is -1 and still passes this test.
					if (T_MIN % 2 != 0) {
						T_MIN--;
					}

					// Example: -42 to 149 gives SCALE_MAX 191, which is above 140, so ticks are 4
					// apart and TEMP_TICK_COUNT is (int) 47.75 = 47.
					SCALE_MAX = (int) (T_MAX - T_MIN);

					if (SCALE_MAX > 140) {
						TICK_INCREMENT_MINOR = 4;
					} else {
						TICK_INCREMENT_MINOR = 2;
					}

					TEMP_TICK_COUNT = (int) (SCALE_MAX / TICK_INCREMENT_MINOR);

					// the seek bar moves in half-degree steps
					sbar.setMax((int) ((TEMP_TICK_COUNT * TICK_INCREMENT_MINOR) * 2.0));
					sbar.setProgressDrawable(new DrawView(sbar, density, model,
							Height));
					// In the example the max is 47 × 4 × 2 = 376, so the bar's last step is T_MIN
					// + 188 = 146. Setting progress to half the max puts the thumb in the middle,
					// and setTextFields fills both boxes for that position.
					sbar.setProgress((int) (TEMP_TICK_COUNT * TICK_INCREMENT_MINOR));
					setTextFields((int) (TEMP_TICK_COUNT * TICK_INCREMENT_MINOR));
					// Each load installs a new listener in place of the previous one; the listener
					// reads the current model and bounds from the fields.
					sbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

						@Override
						public void onProgressChanged(SeekBar seekBar,
								int progress, boolean fromUser) {
							// Only user drags update the boxes. Otherwise the setProgress calls
							// from updateField and loadSlider would overwrite what was typed with
							// the bar's half-degree value.
							if (fromUser) {
								double currentTempValue = progress
										/ 2.0
										+ T_MIN;
								// The box shows the value before clamping, as plain Double text
								// such as '52.0'.
								temperature
										.setText(currentTempValue + "");
								if (currentTempValue < T_MIN)
									currentTempValue = T_MIN;
								if (currentTempValue > T_MAX)
									currentTempValue = T_MAX;
								if (currentTempValue == -0.0)
									currentTempValue = 0.0;
								double farenVal;
								if (model.getTUnit().equals(PTUnit.T_C)) {
									farenVal = 32 + (9 * currentTempValue / 5);
								} else {
									farenVal = currentTempValue;
								}

								// P1--T1, P2--T2 is close most values of
								// farenVal
								double t1 = Math.floor(farenVal);
								if (t1 < convertedTMin)
									t1 = convertedTMin;
								if (t1 > convertedTMax)
									t1 = convertedTMax;
								if (t1 == -0.0)
									t1 = 0.0;
								double p1 = model.getPtMap().get(t1);

								double t2 = t1 + 1;
								if (t2 < convertedTMin)
									t2 = convertedTMin;
								if (t2 > convertedTMax)
									t2 = convertedTMax;
								if (t2 == -0.0)
									t2 = 0.0;
								double p2 = model.getPtMap().get(t2);
								Double currentPressure = 0.0;

								if (t1 != t2) {
									currentPressure = (p2 - p1) / (t2 - t1)
											* (farenVal - t1) + p1;
								} else {
									currentPressure = p1;
								}

								pressure.setText(DrawView.round(
										currentPressure, 1));

							}
						}

						@Override
						public void onStartTrackingTouch(SeekBar seekBar) {
						}

						@Override
						public void onStopTrackingTouch(SeekBar seekBar) {
						}
					});

					// Short descriptions are loaded only after the model and the bar are set up,
					// because loadShortDesc reads the model's altitude unit.
					loadShortDesc(refrigerant);

				} else {
					android.app.AlertDialog.Builder myAlertDialog = new android.app.AlertDialog.Builder(
							PTLookupSliderActivity.this);
					myAlertDialog.setTitle("Information");

					myAlertDialog.setMessage("No Data Available for the Refrigerant");
					myAlertDialog.setPositiveButton(translation.get("98"),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									Intent in = new Intent(
											PTLookupSliderActivity.this,
											RefListActivity.class);
									startActivity(in);
								}
							});
					myAlertDialog.show();

				}
			} else {
				android.app.AlertDialog.Builder myAlertDialog = new android.app.AlertDialog.Builder(
						PTLookupSliderActivity.this);
				myAlertDialog.setTitle(translation.get("85"));
				myAlertDialog.setMessage(translation.get("90"));
				myAlertDialog.setPositiveButton(translation.get("98"),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								Intent in = new Intent(
										PTLookupSliderActivity.this,
										PTPrefActivity.class);
								finish();
								startActivity(in);
							}
						});
				myAlertDialog.show();

			}
		} catch (Exception e) {
			// Any failure above, including one from a model lookup, ends here. The dialog's button
			// deletes the refrigerant named in fref before opening the list.
			e.printStackTrace();
			android.app.AlertDialog.Builder myAlertDialog = new android.app.AlertDialog.Builder(
					PTLookupSliderActivity.this);
			myAlertDialog.setTitle(translation.get("85"));

			myAlertDialog.setMessage(translation.get("96"));
			myAlertDialog.setPositiveButton(translation.get("98"),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Intent in = new Intent(PTLookupSliderActivity.this,
									RefListActivity.class);
							db.deleteRef(fref);
							startActivity(in);
						}
					});
			myAlertDialog.show();

		}

	}

	/**
	 * Fills both boxes for a bar position without moving the bar. The temperature is progress / 2
	 * + T_MIN, and the pressure is interpolated from the PT map the same way as in updateField.
	 * Example: progress 188 with T_MIN -42 shows 52.0.
	 */
	public void setTextFields(int progress) {
		double currentTempValue = 0f;
		currentTempValue = progress / 2.0
				+ T_MIN;
		temperature.setText(currentTempValue + "");
		if (currentTempValue < T_MIN)
			currentTempValue = T_MIN;
		if (currentTempValue > T_MAX)
			currentTempValue = T_MAX;
		if (currentTempValue == -0.0)
			currentTempValue = 0.0;
		double farenVal;
		if (model.getTUnit().equals(PTUnit.T_C)) {
			farenVal = 32 + (9 * currentTempValue / 5);
		} else {
			farenVal = currentTempValue;
		}

		// P1--T1, P2--T2 is close most values of farenVal
		double t1 = Math.floor(farenVal);
		if (t1 < convertedTMin)
			t1 = convertedTMin;
		if (t1 > convertedTMax)
			t1 = convertedTMax;
		if (t1 == -0.0)
			t1 = 0.0;
		// Same precondition as in updateField: the map needs an entry for every whole-degree key
		// reached after clamping.
		double p1 = model.getPtMap().get(t1);

		double t2 = t1 + 1;
		if (t2 < convertedTMin)
			t2 = convertedTMin;
		if (t2 > convertedTMax)
			t2 = convertedTMax;
		if (t2 == -0.0)
			t2 = 0.0;
		double p2 = model.getPtMap().get(t2);
		Double currentPressures = 0.0;

		if (t1 != t2) {
			currentPressures = (p2 - p1) / (t2 - t1) * (farenVal - t1) + p1;
		} else {
			currentPressures = p1;
		}

		pressure.setText(DrawView.round(currentPressures, 1));

	}

	/**
	 * Fills five labelled lines from the localized labels S0 to S4 and the refrigerant's first
	 * five description values, and shows the model's altitude unit. The description list must hold
	 * at least five entries.
	 */
	private void loadShortDesc(String refrigerant) {

		TextView tvs1 = (TextView) findViewById(R.id.short1);
		TextView tvs2 = (TextView) findViewById(R.id.short2);
		TextView tvs3 = (TextView) findViewById(R.id.short3);
		TextView tvs4 = (TextView) findViewById(R.id.short4);
		TextView tvs5 = (TextView) findViewById(R.id.short5);
		TextView tvs6 = (TextView) findViewById(R.id.short6);
		TextView tvalt = (TextView) findViewById(R.id.altVal);

		HashMap<String, String> slabels = db.getShortDescLabel(PTGlobal.LOCALE_ID);
		ArrayList<String> sVals = db.getShortDesc(refrigerant);

		tvs1.setText(slabels.get("S0") + ": " + sVals.get(0));
		tvs2.setText(slabels.get("S1") + ": " + sVals.get(1));
		tvs3.setText(slabels.get("S2") + ": " + sVals.get(2));
		tvs4.setText(slabels.get("S3") + ": " + sVals.get(3));
		tvs5.setText(slabels.get("S4") + ": " + sVals.get(4));

		tvalt.setText(model.getAUnit());
	}

	/**
	 * Rebuilds the spinner from the current favourites on every return. This runs the selection
	 * listener, which restores a refrigerant saved by addSlider. The translation is reloaded after
	 * the context is set, in the same order as in onCreate.
	 */
	@Override
	public void onResume() {

		super.onResume();
		ArrayAdapter<String> favAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, db.getFavList());
		favAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		refList.setAdapter(favAdapter);
		PTGlobal.setContext(PTLookupSliderActivity.this);
		translation = PTGlobal.getTranslation();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Back is handled here; other keys get their default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
			return true;
		}

		return super.onKeyDown(keyCode, event);

	}

	/**
	 * Saves the selected refrigerant after the default back handling has begun finishing the
	 * activity; the rest of the method still runs, so the choice is restored when the screen opens
	 * again.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		db.addSlider(refList.getSelectedItem().toString());

	}

}
