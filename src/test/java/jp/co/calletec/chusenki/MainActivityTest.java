/*
 * Drives MainActivity through Robolectric to check what it shows from saved preferences. It covers
 * the first line of the stored "text" list at the stored "fontsize", a tap-started cycle through
 * the lines that a second tap halts, pinch and double-tap font changes, and the settings menu.
 * Each test seeds preferences through Common before calling start(), because the assertions expect
 * the activity to pick them up during setup. PreferenceTest reuses start() and text().
 */
package jp.co.calletec.chusenki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;
import android.view.MotionEvent.PointerProperties;
import android.widget.TextView;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final Common common = new Common();

	/** Starts the activity that the manifest's launcher entry names. */
	static ActivityController<MainActivity> start() {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Fails early if the launcher entry resolves to another class, so every test exercises the
		// real launch path.
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		// setup() takes the activity from create through to visible, so views and the options menu
		// exist when it returns.
		return Robolectric.buildActivity(MainActivity.class, intent).setup();
	}

	static TextView text(Activity activity) {
		return (TextView) activity.findViewById(R.id.textView1);
	}

	@Test
	public void launchShowsFirstSavedLineAtSavedSize() {
		common.setPreferenceData(app, "first\nsecond", "text");
		common.setPreferenceData(app, 50f, "fontsize");
		TextView tv = text(start().get());
		assertEquals("first", tv.getText().toString());
		assertEquals(50f, tv.getTextSize(), 0.01f);
	}

	@Test
	public void launchWithNothingSavedShowsEmptyTextAtHalfTheDisplayWidth() {
		TextView tv = text(start().get());
		assertEquals("", tv.getText().toString());
		// The expected 160 matches half of a display 320 pixels wide, as the test's name states.
		assertEquals(160f, tv.getTextSize(), 0.01f);
	}

	@Test
	public void tapCyclesThroughTheLinesAndASecondTapStops() throws InterruptedException {
		common.setPreferenceData(app, "a\nb\nc", "text");
		TextView tv = text(start().get());
		// The first click starts the cycling. The text only changes when settle idles the main
		// looper and runs what the timer posted.
		tv.performClick();
		Set<String> shown = new HashSet<String>();
		// Twenty samples about 120 ms apart should catch more than one line, and every value shown
		// must be one of the three stored lines.
		for (int i = 0; i < 20; i++) {
			shown.add(settle(tv));
		}
		assertTrue(shown.toString(), Arrays.asList("a", "b", "c").containsAll(shown));
		assertTrue(shown.toString(), shown.size() > 1);

		tv.performClick();
		// After the second click, another settle must leave the text unchanged, so nothing is
		// still posting new lines.
		String stopped = settle(tv);
		assertEquals(stopped, settle(tv));
	}

	/** Lets the timer run a while, then draws what it posted. */
	private static String settle(TextView tv) throws InterruptedException {
		// The sleep is real because the timer runs on wall-clock time. The idle then runs whatever
		// it posted to the main looper.
		Thread.sleep(120);
		shadowOf(Looper.getMainLooper()).idle();
		return tv.getText().toString();
	}

	@Test
	public void pinchScalesTheFontAndTheSizeIsRestoredAfterStop() {
		ActivityController<MainActivity> main = start();
		TextView tv = text(main.get());
		// The fingers start 100 px apart and move to 150 px apart, a ratio of 1.5, so 160 becomes
		// 240.
		tv.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_2_DOWN, 100));
		tv.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, 150));
		assertEquals(160f * 1.5f, tv.getTextSize(), 0.01f);

		// Pausing and stopping must persist the scaled size, so a fresh launch reads 240 back.
		main.pause().stop();
		assertEquals(240f, text(start().get()).getTextSize(), 0.01f);
	}

	private static MotionEvent twoFingers(int action, float apart) {
		PointerProperties[] properties = new PointerProperties[2];
		PointerCoords[] coords = new PointerCoords[2];
		for (int i = 0; i < 2; i++) {
			properties[i] = new PointerProperties();
			properties[i].id = i;
			coords[i] = new PointerCoords();
			coords[i].x = 10 + i * apart;
			coords[i].y = 10;
		}
		// Down and event times are 0, meta and button state are 0, x and y precision are 1, and
		// device, edge flags, source and flags are all 0.
		return MotionEvent.obtain(0, 0, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void doubleTapResetsTheFontToTheDefault() {
		common.setPreferenceData(app, 50f, "fontsize");
		TextView tv = text(start().get());
		// Two taps 100 ms apart, each held for 10 ms, form a double tap that takes the saved 50
		// back to the 160 default.
		tap(tv, 0);
		tap(tv, 100);
		assertEquals(160f, tv.getTextSize(), 0.01f);
	}

	private static void tap(TextView tv, long time) {
		tv.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 20, 20, 0));
		tv.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_UP, 20, 20, 0));
	}

	@Test
	public void settingsMenuItemStartsPreference() {
		MainActivity main = start().get();
		// The first options item must be titled Settings, and selecting it must make Preference
		// the next started activity.
		MenuItem item = shadowOf(main).getOptionsMenu().getItem(0);
		assertEquals("Settings", item.getTitle().toString());
		main.onOptionsItemSelected(item);
		assertEquals(Preference.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
