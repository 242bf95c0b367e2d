/*
 * Tracks a pinch: it stores the distance between the first two pointers when the pinch starts and
 * returns the ratio of the current distance to that, which MainActivity multiplies into the text
 * size. The mode setters record the gesture state.
 */
package jp.co.calletec.chusenki;

import android.util.FloatMath;
import android.util.Log;
import android.view.MotionEvent;

public class ZoomControl {
	final String TAG = "ZoomControl";
	
	private float preZoomLength;
	private float postZoomLength;
	private Mode mode;
	
	private enum Mode {NONE, DRAG, ZOOM, preDRAG}
	
	public ZoomControl() {
	}
	
	public void setModeDrag() { mode = Mode.DRAG; }
	public void setModeZoom() { mode = Mode.ZOOM; }
	public void setModePreDRAG() { mode = Mode.preDRAG; }
	public void setModeNone() { mode = Mode.NONE; }
	public Mode getMode() { return mode; }
	public void setPreZoomLength(MotionEvent event) { 
		this.preZoomLength = getLength(event);
	}
	
	/**
	 * The event must hold at least two pointers, since pointer index 1 is read.
	 */
	private float getLength(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        float length = FloatMath.sqrt(x*x+y*y);
        Log.d(TAG, "getLength: length="+ length);
        return length;
    }
	
	public float getZoomMagnification(MotionEvent event) {
		postZoomLength = getLength(event);
		Log.d(TAG, String.format("ZoomMagnification: %.3f / %.3f = %.3f",
								postZoomLength,
								preZoomLength,
								postZoomLength/preZoomLength ));
		// A start distance of 0 gives Infinity, or NaN if the current distance is also 0, because
		// float division does not throw.
		return postZoomLength/preZoomLength;
	}
}
