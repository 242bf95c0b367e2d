/*
 * Shows one entry from a user-edited list of lines in a text view and, while a tap-started timer
 * runs, swaps it for random entries; another tap stops on the current entry. A two-finger pinch
 * scales the text from its size at the start of the pinch, and a double tap resets it to half the
 * display width. The last size is saved in onStop. On every resume the list and the size are read
 * again from Common. The options menu opens Preference to edit the list.
 */
package jp.co.calletec.chusenki;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends Activity implements
		GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener {

	private final String TAG = "MainActivity";
	private static final int MENU_ID1 = Menu.NONE;
	private static final int PREFERENCE_ACTIVITY = 0;
	private TextView tv;

	private String[] chusenArray;
	private double chusennum;
	private Timer mTimer = null;
	/**
	 * Created on the main thread along with the activity, so Runnables posted to it run there and
	 * can update the TextView, which the Timer thread must not touch.
	 */
	private Handler mHandler = new Handler();
	
    private float zoomMagnification;
    private float fontSizeLast;
    /**
     * Text size in px when the second finger went down; each pinch move scales from this base
     * rather than from the previous move.
     */
    private float fontSizeStart;

    private ZoomControl zoomControl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG, "onCreate");
		setContentView(R.layout.activity_main);
		
		zoomControl = new ZoomControl();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i(TAG, "onResume");

		// Read again on every resume, so edits made in Preference show on return. The array is
		// never empty: unsaved text reads as "", which splits into one empty entry, and text of
		// line breaks alone gives that entry too, so index 0 exists.
		chusenArray = getChusenData();
		chusennum = chusenArray.length;

		tv = (TextView) findViewById(R.id.textView1);
		tv.setText(chusenArray[0]);

		fontSizeLast = getSavedFontSize();
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeLast);

		// Both the text view's touch listener and the activity's onTouchEvent feed this detector,
		// and double taps reach onDoubleTap.
		gestureDetector = new GestureDetector(this, this);

		// 画面タップ処理
		tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 稼働中のタイマーがある場合、停止して処理を終わる
				if (mTimer != null) {
					// The entry shown last stays on screen as the result.
					mTimer.cancel();
					mTimer = null;
					return;
				}

				// タイマーが発生していなければ、タイマー発行して処理を始める。
				if (mTimer == null) {
					// Daemon timer: the first tick comes after 100 ms, then one every 50 ms.
					mTimer = new Timer(true);
					mTimer.schedule(new TimerTask() {
						@Override
						public void run() {
							// Math.random() is in [0, 1), so the index runs from 0 to length-1;
							// for example, with 3 entries, 0.7 * 3 = 2.1 truncates to index 2.
							mHandler.post(new Runnable() {
								public void run() {
									// 表示する文字列の作成
									tv.setText(chusenArray[(int) (Math
											.random() * chusennum)]);
								}
							});
						}
					}, 100, 50);
				}
			}
		});

		// タッチイベントリスナー設定
		tv.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				int pointerCount = event.getPointerCount();

				switch (action) {
				case MotionEvent.ACTION_DOWN:
					Log.i(TAG, "ACTION_DOWN");
					break;
				case MotionEvent.ACTION_POINTER_2_DOWN:
					Log.i(TAG, "ACTION_POINTER_2_DOWN");
					zoomControl.setModeZoom();
					// Records the current finger distance as the base of the zoom ratio.
					zoomControl.setPreZoomLength(event);
					fontSizeStart = tv.getTextSize();
					Log.d(TAG, String.format("get text size = %.3f sp",
							fontSizeStart));
					break;
				case MotionEvent.ACTION_POINTER_2_UP:
					Log.i(TAG, "ACTION_POINTER_2_UP");
					zoomControl.setModeDrag();
					break;
				case MotionEvent.ACTION_MOVE:
					Log.i(TAG, "ACTION_MOVE");
					if (pointerCount == 2) {
						zoomControl.setModeZoom();

						zoomMagnification = zoomControl.getZoomMagnification(event);
						// Example: at a start size of 40 px, fingers moving from 200 px apart to
						// 300 px give 1.5, so the size becomes 60 px.
						fontSizeLast = fontSizeStart * zoomMagnification;
						
						tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeLast);
						
						Log.d(TAG, String.format("set text size = %.3f px",
								fontSizeLast));
					}
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_POINTER_UP:
					Log.i(TAG,"ACTION_UP: pointercount = " + pointerCount);

					// An up event while two pointers are still counted keeps the mode; any other
					// count resets it to NONE.
					if(pointerCount != 2) {
						zoomControl.setModeNone();						
					}
						
					break;
				}

				// ジェスチャー解析もかける
				gestureDetector.onTouchEvent(event);
				// Returning false leaves the event unconsumed, so the view's click handling still
				// runs and taps start or stop the timer.
				return false;
			}
		});

	}

	private float getSavedFontSize() {
		Common dat = new Common();
		float ret = dat.getPreferenceDataFloat(this, "fontsize");
		// 0 is what Common returns for a size never saved, so the default is used.
		if (ret == 0f) {
			ret = getDefaultFontSize();
		}
		return ret;
	}

	private float getDefaultFontSize() {
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display disp = wm.getDefaultDisplay();
		Log.d(TAG, String.format("disp width=%d, defaultfontsize=%d",
				disp.getWidth(), disp.getWidth() / 2));
		// Integer division: a display 1081 px wide gives 540 px.
		return disp.getWidth() / 2;
	}

	private String[] getChusenData() {
		String[] ret = null;
		Common dat = new Common();
		String strData = dat.getPreferenceData(this, "text");
		if (strData != null) {
			// One entry per line; split drops trailing empty strings, so text of line breaks alone
			// yields no entries and is replaced below.
			ret = strData.split("\n");
			if (ret.length == 0) {
				ret = new String[] { "" };
			}
		}

		return ret;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		Log.i(TAG, "onCreateOptionsMenu");
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		menu.add(Menu.NONE, MENU_ID1, Menu.NONE, R.string.action_settings)
				.setIcon(android.R.drawable.ic_menu_preferences);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Log.i(TAG, "onOptionsItemSelected: MENUID=" + item.getItemId());

		boolean bRet = false;

		switch (item.getItemId()) {
		case MENU_ID1:
			Log.d(TAG, "MENU_ID1 Clicked.");

			Intent intent = new Intent(this, Preference.class);
			// The result is not read; onResume reloads the saved text when this activity returns.
			startActivityForResult(intent, PREFERENCE_ACTIVITY);

			Log.d(TAG, "Preference kicked.");

			bRet = true;
			break;
		default:
			bRet = super.onOptionsItemSelected(item);
			break;
		}

		return bRet;
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.i(TAG, "onStop");

		Common dat = new Common();
		// Saving here keeps both pinch and double-tap sizes; getSavedFontSize reads the value on
		// the next resume.
		dat.setPreferenceData(this, fontSizeLast, "fontsize");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i(TAG, "onDestroy");

		// Stops the timer thread so it posts no more updates for a destroyed view.
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}

	// ////////////////////////////////////////////////////////////////////////
	// 以下、ジェスチャーイベント処理
	// ////////////////////////////////////////////////////////////////////////
	GestureDetector gestureDetector;

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		Log.i(TAG, "onTouchEvent on Activity");
		gestureDetector.onTouchEvent(e);
		// Touches that reach the activity also go through the detector.
		return super.onTouchEvent(e);
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		Log.i(TAG, "onDoubleTap");
		TextView tv = (TextView) findViewById(R.id.textView1);
		// Uses the display-based default rather than the saved size; the new value is stored at
		// the next onStop.
		fontSizeLast = getDefaultFontSize();
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeLast);
		return false;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
}
