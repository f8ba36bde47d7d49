package com.dalrotro.batterybarpro.service;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

/**
 * Thin MATCH_PARENT overlay that BarHost adds to spot fullscreen apps: the window is as tall as the
 * whole display only while the status bar is hidden, so each change of that state is reported.
 */
public class Screendetect extends View {

	public interface OnFullScreenListener {
		void fsChanged(boolean FS_Bool);
	}

	private OnFullScreenListener mListener;
	private boolean mFullScreen = false;

	public Screendetect(Context context) {
		super(context);
	}

	public void setOnFullScreenListener(OnFullScreenListener listener) {
		mListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		// A window at least as tall as the display counts as fullscreen; a shorter one, such as
		// the display minus a 24 px status bar, does not.
		boolean fullScreen = h >= wm.getDefaultDisplay().getHeight();
		// Only changes are reported. The state starts false, so a first size that is not
		// fullscreen reports nothing.
		if (fullScreen != mFullScreen) {
			mFullScreen = fullScreen;
			if (mListener != null) mListener.fsChanged(fullScreen);
		}
	}
}
