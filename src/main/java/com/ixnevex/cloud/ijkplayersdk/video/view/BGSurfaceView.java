/*
 * A SurfaceView with a translucent pixel format that paints its whole area solid black each time
 * its surface is created or resized. Every constructor routes through the three-argument one, so
 * each instance registers itself as its own holder callback in init.
 */
package com.ixnevex.cloud.ijkplayersdk.video.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class BGSurfaceView extends SurfaceView implements
		SurfaceHolder.Callback {

	private SurfaceHolder mSurfaceHolder;

	public BGSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public BGSurfaceView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BGSurfaceView(Context context) {
		this(context, null, 0);
	}

	private void init() {
		mSurfaceHolder = getHolder();
		mSurfaceHolder.addCallback(this);
		mSurfaceHolder.setFormat(PixelFormat.TRANSLUCENT);
		// SURFACE_TYPE_NORMAL is the plain software-drawn type; setType is deprecated and ignored
		// on newer Android versions.
		mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		doDraw();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		doDraw();
	}

	public void doDraw() {
		Log.e("", "BGSurfaceView");
		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setColor(Color.BLACK);
		p.setStyle(Paint.Style.FILL);
		// A canvas can be locked only while the surface exists, between surfaceCreated and
		// surfaceDestroyed. Each lock must be paired with unlockCanvasAndPost, which also puts the
		// black frame on screen.
		Canvas canvas = mSurfaceHolder.lockCanvas();
		canvas.drawRect(0, 0, this.getWidth(), this.getHeight(), p);
		mSurfaceHolder.unlockCanvasAndPost(canvas);
	}
}
