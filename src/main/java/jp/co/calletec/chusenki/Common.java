/*
 * Reads and writes string and float values in the app's private shared preferences file named
 * "data", which the screens use to keep the entry text and font size between runs. Each call opens
 * the file again, and each write is committed synchronously before the method returns.
 */
package jp.co.calletec.chusenki;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class Common {
	final String TAG = "Common";
	
	public void setPreferenceData(Context con, String value, String key) {
		if (key != null) {
			SharedPreferences sharedPref = getPreferences(con);

			SharedPreferences.Editor editor = sharedPref.edit();
			editor.putString(key, value);
			editor.commit();
			
			Log.d(TAG, String.format("set preference string : %s", value));
		}
	}

	public void setPreferenceData(Context con, float value, String key) {
		if (key != null) {
			SharedPreferences sharedPref = getPreferences(con);

			SharedPreferences.Editor editor = sharedPref.edit();
			editor.putFloat(key, value);
			editor.commit();
			
			Log.d(TAG, String.format("set preference float : %f", value));
		}
	}

	public String getPreferenceData(Context con, String key) {
		if (key != null) {
			SharedPreferences sharedPref = getPreferences(con);
			// A missing key reads as an empty string, so this returns null only when the key
			// itself is null.
			return sharedPref.getString(key, "");
		}
		return null;
	}

	public float getPreferenceDataFloat(Context con, String key) {
		float ret = 0f;
		if (key != null) {
			SharedPreferences sharedPref = getPreferences(con);
			// A missing key reads as 0, which callers take to mean that no size was saved.
			ret = sharedPref.getFloat(key, 0f);
		}
		return ret;
	}

	private SharedPreferences getPreferences(Context con) {
		SharedPreferences sharedPref = con.getSharedPreferences("data",
				Context.MODE_PRIVATE);
		return sharedPref;
	}
}
