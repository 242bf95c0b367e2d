/*
 * Checks the round trip between the two activities. Editing the list in Preference and pressing OK
 * stores it under "text" and finishes Preference, and MainActivity shows the new first line once
 * it resumes. save() pauses main, drives Preference's editor and button, then resumes main, like a
 * user leaving and coming back.
 */
package jp.co.calletec.chusenki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PreferenceTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final Common common = new Common();

	@Test
	public void okSavesTheEditedListAndMainShowsItsFirstLine() {
		common.setPreferenceData(app, "a\nb", "text");
		ActivityController<MainActivity> main = MainActivityTest.start();

		// Before the edit, the editor must show the stored "a\nb".
		Preference pref = save(main, "x\ny", "a\nb");
		assertTrue(pref.isFinishing());
		assertEquals("x\ny", common.getPreferenceData(app, "text"));
		assertEquals("x", MainActivityTest.text(main.get()).getText().toString());

		// An empty list is harmless: it reads back as one empty line.
		save(main, "", "x\ny");
		assertEquals("", MainActivityTest.text(main.get()).getText().toString());

		// So is a list of line breaks alone.
		save(main, "\n\n", "");
		assertEquals("", MainActivityTest.text(main.get()).getText().toString());
	}

	/** Opens Preference over main, checks it shows the saved list, saves text with OK. */
	private Preference save(ActivityController<MainActivity> main, String text, String shown) {
		// Main stays paused while Preference is in front. It is resumed afterwards so its view
		// reflects the new list before the caller asserts on it.
		main.pause();
		Preference pref = Robolectric.buildActivity(Preference.class).setup().get();
		EditText et = (EditText) pref.findViewById(R.id.editText1);
		// shown is the list the previous save stored, so each call also checks that the editor
		// loads the current value.
		assertEquals(shown, et.getText().toString());
		et.setText(text);
		pref.findViewById(R.id.button1).performClick();
		main.resume();
		return pref;
	}
}
