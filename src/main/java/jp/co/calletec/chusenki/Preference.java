/*
 * Lets the user edit the list of entries as one multi-line text, one entry per line, stored under
 * "text" through Common. The text is loaded again on every resume. Pressing the OK button saves it
 * and closes the screen, and MainActivity reads the list again in its own onResume.
 */
package jp.co.calletec.chusenki;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class Preference extends Activity implements View.OnClickListener {
    static final String TAG = "Preference";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG, "onCreate");
		setContentView(R.layout.pref);
	}

	@Override
    protected void onResume() {
            Log.d(TAG, "onResume");

            super.onResume();

            Common dat = new Common();
            String data = dat.getPreferenceData(this, "text");

            EditText et = (EditText)findViewById(R.id.editText1);
            et.setText(data);

            Button btnOK = (Button)findViewById(R.id.button1);
            btnOK.setOnClickListener(this);
    }

	@Override
	public void onClick(View v) {
		Log.i(TAG, "onClick");

		switch (v.getId()) {
		case R.id.button1:
			EditText et = (EditText) findViewById(R.id.editText1);
			String ed_text = et.getText().toString();

			Common dat = new Common();
			// Written with commit before finish, so the calling activity's onResume sees the new
			// text.
			dat.setPreferenceData(this, ed_text, "text");

			finish();
			break;
		default:
			break;
		}
	}
}
