/*
 * Drives the refrigerant slider, the selector and the details list through Robolectric against the
 * local vendor server, checking converted values, alerts, saved favourites and screen changes.
 * Each test starts after a first launch on the server data and saves a preference row, and the
 * slider() helper builds the screen with that row. type() and text() read the boxes, and items()
 * flattens list and spinner adapters so that whole lists can be compared at once.
 */
package com.cyvetra.ptlookupapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Adapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.cyvetra.ptlookupapp.slider.LongDesc;
import com.cyvetra.ptlookupapp.slider.PTLookupSliderActivity;
import com.cyvetra.ptlookupapp.slider.RefListActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import vendor.VendorServer;

/**
 * Slider, refrigerant selector, details. Expected numbers are worked from
 * stubs/server/data.json: R-22 is 119.0 psia at 56 °F, 148.3 at 69, 150.8 at 70, 153.3 at 71,
 * 155.8 at 72; R-23 is 105.0 psia at -40 °F; psi(g) = psia - 14.696, bar(g) = psi(g) * 0.0689.
 */
@RunWith(RobolectricTestRunner.class)
public class SliderTest {
	DatabaseHandler db;

	@Before
	public void setUp() throws Exception {
		// Every test runs after a completed first launch on the unmodified data set, so the
		// database already holds the four refrigerants and the pressures listed above.
		AppRun.prepare(VendorServer.DATA);
		AppRun.firstLaunch();
		db = new DatabaseHandler(RuntimeEnvironment.getApplication());
	}

	PTLookupSliderActivity slider(String pressureUnit, String temperatureUnit, String altitude) throws Exception {
		// The arguments are, in order, country, language, pressure unit, temperature unit and
		// altitude. The preference has to be stored before the activity is built, because the
		// screen takes its units from it.
		db.addpref("United States", "English", pressureUnit, temperatureUnit, altitude);
		PTLookupSliderActivity slider = Robolectric.buildActivity(PTLookupSliderActivity.class).setup().get();
		// The pressure box is filled some time after setup, so the test polls until it has text;
		// reading it any earlier would give an empty string.
		AppRun.waitUntil(() -> slider.<TextView>findViewById(R.id.pressure).length() > 0);
		return slider;
	}

	/**
	 * Typing into one box and confirming with DONE makes the screen convert the value, so the
	 * helper returns the opposite box: temperatureBox when the pressure box was typed into, and
	 * the pressure box otherwise.
	 */
	static String type(Activity screen, int box, String value) {
		EditText edit = screen.findViewById(box);
		edit.setText(value);
		edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
		return ((TextView) screen.findViewById(box == R.id.pressure ? R.id.temperatureBox : R.id.pressure)).getText().toString();
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * Copies every adapter item in position order, which works for both the list and the spinner
	 * adapters, so assertEquals can compare whole lists.
	 */
	static List<Object> items(Adapter adapter) {
		List<Object> items = new ArrayList<Object>();
		for (int i = 0; i < adapter.getCount(); i++) {
			items.add(adapter.getItem(i));
		}
		return items;
	}

	@Test
	public void opensOnFirstRefrigerantAndConvertsBothWays() throws Exception {
		PTLookupSliderActivity slider = slider("psi(g)", "°F", "SEA LEVEL(0 FT/0 M)");
		assertEquals("R-22", ((Spinner) slider.findViewById(R.id.refList)).getSelectedItem());
		SeekBar bar = slider.findViewById(R.id.seekBar1);
		// The starting progress of 212 is half of the maximum of 424.
		assertEquals(424, bar.getMax());
		assertEquals(212, bar.getProgress());
		assertEquals("56.0", text(slider, R.id.temperatureBox));
		// R-22 is 119.0 psia at 56 °F, and 119.0 - 14.696 = 104.304, which shows as 104.3.
		assertEquals("104.3", text(slider, R.id.pressure));
		assertEquals("Name: R-22", text(slider, R.id.short1));
		// 70.5 °F lies halfway between 150.8 and 153.3 psia, giving 152.05 psia; 152.05 - 14.696 =
		// 137.354, shown as 137.4.
		assertEquals("137.4", type(slider, R.id.temperatureBox, "70.5"));
		// 140 psi(g) + 14.696 = 154.696 psia, which is 1.396/2.5 of the way from 71 to 72 °F,
		// giving 71.56 and so 71.6.
		assertEquals("71.6", type(slider, R.id.pressure, "140"));
	}

	@Test
	public void celsiusAndBarConvert() throws Exception {
		PTLookupSliderActivity slider = slider("bar(g)", "°C", "SEA LEVEL(0 FT/0 M)");
		// 21 °C is 69.8 °F, where R-22 is 148.3 + 0.8 * 2.5 = 150.3 psia. That is 135.604 psi(g),
		// and 135.604 * 0.0689 = 9.34 bar(g), shown as 9.3.
		assertEquals("9.3", type(slider, R.id.temperatureBox, "21"));
		// Going the other way, 9.34 bar(g) is 135.56 psi(g), or 150.26 psia. That is 69.78 °F, or
		// 20.99 °C, and the expected text is 21.
		assertEquals("21", type(slider, R.id.pressure, "9.34"));
	}

	@Test
	public void celsiusConvertsOnCommaLocale() throws Exception {
		Locale locale = Locale.getDefault();
		// On the German default locale, numbers are formatted with a decimal comma, yet the same
		// inputs are expected to convert. The previous locale is restored in finally so that other
		// tests are not affected.
		Locale.setDefault(Locale.GERMANY);
		try {
			PTLookupSliderActivity slider = slider("bar(g)", "°C", "SEA LEVEL(0 FT/0 M)");
			assertEquals("9.3", type(slider, R.id.temperatureBox, "21"));
			// 9.5 bar(g) is 137.88 psi(g), or 152.58 psia. That is 70.71 °F, shown as 21.5 °C.
			assertEquals("21.5", type(slider, R.id.pressure, "9.5"));
		} finally {
			Locale.setDefault(locale);
		}
	}

	@Test
	public void altitudeAddsItsFactor() throws Exception {
		// At sea level, 70 °F would give 150.8 - 14.696 = 136.1 psi(g), so the expected 137.1 is
		// one psi higher for the 2000 ft setting.
		assertEquals("137.1", type(slider("psi(g)", "°F", "2000 ft."), R.id.temperatureBox, "70"));
	}

	@Test
	public void badInputAlerts() throws Exception {
		PTLookupSliderActivity slider = slider("psi(g)", "°F", "SEA LEVEL(0 FT/0 M)");
		// An empty entry raises the "Invalid input" alert, while 500 °F is outside R-22's table
		// and raises the range alert.
		type(slider, R.id.temperatureBox, "");
		assertEquals("Invalid input", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		type(slider, R.id.temperatureBox, "500");
		assertEquals("The value should be between max & min for the selected refrigerant",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void ultraTemperatureRefrigerant() throws Exception {
		// When R-23 is the only favourite, the spinner lists just that refrigerant, so it is the
		// one selected.
		db.addFav("R-23");
		PTLookupSliderActivity slider = slider("psi(g)", "°F", "SEA LEVEL(0 FT/0 M)");
		assertEquals("R-23", ((Spinner) slider.findViewById(R.id.refList)).getSelectedItem());
		// R-23 is 105.0 psia at -40 °F, and 105.0 - 14.696 = 90.304, shown as 90.3.
		assertEquals("90.3", type(slider, R.id.temperatureBox, "-40"));
	}

	@Test
	public void selectorFiltersAndSavesFavourites() throws Exception {
		slider("psi(g)", "°F", "SEA LEVEL(0 FT/0 M)").findViewById(R.id.refFavBtn).performClick();
		RefListActivity selector = AppRun.launch(AppRun.nextScreen());
		ListView list = selector.findViewById(R.id.refSelectList);
		assertEquals(Arrays.asList("R-134a", "R-22", "R-23", "R-410A"), items(list.getAdapter()));
		selector.<EditText>findViewById(R.id.edit).setText("r22");
		// The filter "r22", which has no hyphen, still matches R-22.
		assertEquals(Arrays.asList("R-22"), items(list.getAdapter()));
		// The search is cleared before ticking, so rows 0 and 3 are R-134a and R-410A in the full
		// list.
		selector.<EditText>findViewById(R.id.edit).setText("");
		for (int row : new int[] {0, 3}) {
			list.getAdapter().getView(row, null, list).findViewById(R.id.check).performClick();
		}
		selector.findViewById(R.id.save).performClick();
		// Saving finishes after the click returns, so the test polls the database until two
		// favourites are present.
		AppRun.waitUntil(() -> new DatabaseHandler(selector).getFavList().size() == 2);
		assertEquals(Arrays.asList("R-134a", "R-410A"), db.getFavList());
		// A newly built slider fills its spinner from the saved favourites rather than from all
		// refrigerants.
		Spinner refrigerants = Robolectric.buildActivity(PTLookupSliderActivity.class).setup().get().findViewById(R.id.refList);
		assertEquals(Arrays.asList("R-134a", "R-410A"), items(refrigerants.getAdapter()));
	}

	@Test
	public void selectorKeepsTicksThroughSearchAndSavesFullListIds() throws Exception {
		slider("psi(g)", "°F", "SEA LEVEL(0 FT/0 M)").findViewById(R.id.refFavBtn).performClick();
		RefListActivity selector = AppRun.launch(AppRun.nextScreen());
		ListView list = selector.findViewById(R.id.refSelectList);
		// Row 3 of the unfiltered list is R-410A.
		list.getAdapter().getView(3, null, list).findViewById(R.id.check).performClick();
		selector.<EditText>findViewById(R.id.edit).setText("r410");
		assertEquals(Arrays.asList("R-410A"), items(list.getAdapter()));
		// Once the search leaves a single row, R-410A is at position 0 and is still ticked, so the
		// ticks follow the refrigerant and not the row position.
		assertTrue(list.getAdapter().getView(0, null, list).<CheckBox>findViewById(R.id.check).isChecked());
		selector.findViewById(R.id.save).performClick();
		// Waits for the saving dialog to close before reading the database.
		AppRun.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(Arrays.asList("R-410A"), db.getFavList());
		// The saved id is 3, which is R-410A's position in the full list, not its position 0 in
		// the filtered list.
		assertEquals(Arrays.asList("3"), db.getFavListID());
	}

	static void assertRow(ListView list, int row, String label, String value) {
		View view = list.getAdapter().getView(row, null, list);
		// Label and value are joined into one string so that a failure shows both of them.
		assertEquals(label + "=" + value, text(view, R.id.longTitle) + "=" + text(view, R.id.longVal));
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void detailsFromSliderInfoAndBack() throws Exception {
		slider("psi(g)", "°F", "SEA LEVEL(0 FT/0 M)").findViewById(R.id.longdesc).performClick();
		LongDesc details = AppRun.launch(AppRun.nextScreen());
		// The details list for R-22 has 14 rows, with the name in row 0 and the chemical name in
		// row 5.
		assertEquals(14, details.getListView().getCount());
		assertRow(details.getListView(), 0, "Name", "R-22");
		assertRow(details.getListView(), 5, "Chemical name", "Chlorodifluoromethane");
		details.findViewById(R.id.back).performClick();
		// Back from details opened by the slider returns to the slider screen.
		assertEquals(PTLookupSliderActivity.class.getName(), AppRun.nextScreen().getComponent().getClassName());
	}

	@Test
	public void detailsFromSelectorRowInGerman() throws Exception {
		db.addpref("Germany", "German", "psi(g)", "°F", "SEA LEVEL(0 FT/0 M)");
		Robolectric.buildActivity(PTLookupSliderActivity.class).setup();
		RefListActivity selector = Robolectric.buildActivity(RefListActivity.class).setup().get();
		ListView list = selector.findViewById(R.id.refSelectList);
		// The info icon on row 3 opens the details with ref_id set to R-410A.
		list.getAdapter().getView(3, null, list).findViewById(R.id.infoIcon).performClick();
		Intent next = AppRun.nextScreen();
		assertEquals("R-410A", next.getStringExtra("ref_id"));
		LongDesc details = AppRun.launch(next);
		// With the German preference, the row labels come out in German.
		assertRow(details.getListView(), 1, "Typ", "HFC blend");
		assertRow(details.getListView(), 5, "Chemische Bezeichnung", "R-32/R-125 (50/50)");
		details.findViewById(R.id.back).performClick();
		// Back from details opened by the selector returns to the selector screen.
		assertEquals(RefListActivity.class.getName(), AppRun.nextScreen().getComponent().getClassName());
	}
}
