/*
 * Checks that Common's preference helpers ignore a null key: neither the string nor the float
 * write lands in the private "data" preferences file, and the reads fall back to null and 0.
 */
package jp.co.calletec.chusenki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommonTest {
	@Test
	public void nullKeyWritesNothingAndReadsNullAndZero() {
		Application app = RuntimeEnvironment.getApplication();
		Common common = new Common();
		common.setPreferenceData(app, "value", null);
		common.setPreferenceData(app, 1f, null);
		// Reading the "data" file directly shows that neither write stored anything, not even
		// under a null key.
		assertTrue(app.getSharedPreferences("data", Context.MODE_PRIVATE).getAll().isEmpty());
		assertNull(common.getPreferenceData(app, null));
		assertEquals(0f, common.getPreferenceDataFloat(app, null), 0f);
	}
}
