/*
 * Adds zoom and pan to an ImageView by switching it to MATRIX scale type and driving its image
 * matrix. The drawn matrix is a base matrix that fits the drawable centred in the padded view,
 * post-concatenated with a user matrix that pinch, double-tap and scroll gestures change. Each
 * gesture ends in checkAndDisplayMatrix, which shifts the user matrix so the image stays centred
 * or edge-filled. Size changes and update() rebuild the base matrix and reset the user matrix, so
 * zoom returns to 1.
 */
package com.ixnevex.assembly.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

/**
 * 让 ImageView 支持双指缩放、双击缩放和放大后拖动，单击回调 OnViewTapListener。
 * 图片以 FIT_CENTER 方式居中显示；更换图片后调用 update()。
 */
public class PhotoViewAttacher implements View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener {

	/**
	 * Scales are measured on the user matrix alone, so 1 means the fitted size and 3 means three
	 * times that.
	 */
	private static final float MIN_SCALE = 1.0f;
	private static final float MID_SCALE = 2.0f;
	private static final float MAX_SCALE = 3.0f;

	/**
	 * 单击图片区域的回调，x、y 为点击位置
	 */
	public interface OnViewTapListener {
		void onViewTap(View view, float x, float y);
	}

	private final ImageView mImageView;
	private final GestureDetector mGestureDetector;
	private final ScaleGestureDetector mScaleDetector;

	/**
	 * 把图片放进视图的基础矩阵
	 */
	private final Matrix mBaseMatrix = new Matrix();
	/**
	 * 用户缩放、拖动的矩阵
	 */
	private final Matrix mSuppMatrix = new Matrix();
	/**
	 * mDrawMatrix, mDisplayRect and mMatrixValues are reused scratch objects; the same instances
	 * come back on every call, so a result must not be held across calls.
	 */
	private final Matrix mDrawMatrix = new Matrix();
	private final RectF mDisplayRect = new RectF();
	private final float[] mMatrixValues = new float[9];

	private OnViewTapListener mViewTapListener;
	/**
	 * Last seen view size; onGlobalLayout rebuilds the base matrix only when it differs.
	 */
	private int mLastWidth, mLastHeight;

	public PhotoViewAttacher(ImageView imageView) {
		mImageView = imageView;
		imageView.setOnTouchListener(this);
		imageView.getViewTreeObserver().addOnGlobalLayoutListener(this);
		// MATRIX scale type is required for setImageMatrix to take effect.
		imageView.setScaleType(ImageView.ScaleType.MATRIX);

		mScaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float factor = detector.getScaleFactor();
				float scale = getScale();
				// Scaling goes on unless already at a bound and pushing past it: at scale 3 only
				// factors below 1 pass, at scale 1 only factors above 1.
				if ((scale < MAX_SCALE || factor < 1f) && (scale > MIN_SCALE || factor > 1f)) {
					// 限制在 [MIN_SCALE, MAX_SCALE]
					float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor));
					// Post-scaling by target/scale about the focal point takes the current scale
					// to target, e.g. scale 2.5 with factor 1.4 clamps to 3, giving a ratio of
					// 1.2.
					mSuppMatrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
					checkAndDisplayMatrix();
				}
				return true;
			}
		});

		mGestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (mViewTapListener != null) {
					mViewTapListener.onViewTap(mImageView, e.getX(), e.getY());
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// 1 -> 2 -> 3 -> 1 依次切换
				float scale = getScale();
				float target;
				// The 0.01 tolerance absorbs float drift: scale 1 goes to 2, scale 2 goes to 3,
				// and scale 3 or a pinch-made 2.995 goes back to 1 with a ratio of 1/scale.
				if (scale < MID_SCALE - 0.01f) {
					target = MID_SCALE;
				} else if (scale < MAX_SCALE - 0.01f) {
					target = MAX_SCALE;
				} else {
					target = MIN_SCALE;
				}
				mSuppMatrix.postScale(target / scale, target / scale, e.getX(), e.getY());
				checkAndDisplayMatrix();
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// Panning is skipped while a pinch is in progress so the two gestures don't both
				// move the image.
				if (mScaleDetector.isInProgress()) {
					return false;
				}
				mSuppMatrix.postTranslate(-distanceX, -distanceY);
				checkAndDisplayMatrix();
				// 放大后由本视图处理拖动，未放大或拖到边缘时交给外层（如 ViewPager）
				ViewParent parent = mImageView.getParent();
				if (parent != null) {
					RectF rect = getDisplayRect();
					// A null rect (no drawable) counts as an edge. Dragging right (distanceX < 0)
					// is at the edge once the image's left side is within 1 px of the view's left;
					// dragging left, once its right side is within 1 px of the view's right.
					boolean atEdge = rect == null || (distanceX < 0 && rect.left >= -1f)
							|| (distanceX > 0 && rect.right <= mImageView.getWidth() + 1f);
					// The parent may intercept again when the image is at scale 1 or pinned at the
					// edge in the drag direction.
					parent.requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE && !atEdge);
				}
				return true;
			}
		});
	}

	public void setOnViewTapListener(OnViewTapListener listener) {
		mViewTapListener = listener;
	}

	/**
	 * 图片变化后重新计算显示，缩放复原
	 */
	public void update() {
		updateBaseMatrix();
	}

	private float getScale() {
		mSuppMatrix.getValues(mMatrixValues);
		// Only the x scale of the user matrix is read; every postScale here uses equal x and y
		// factors, so it stands for both axes.
		return mMatrixValues[Matrix.MSCALE_X];
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Without a drawable the event is not consumed, so the view's normal handling runs.
		if (mImageView.getDrawable() == null) {
			return false;
		}
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			ViewParent parent = v.getParent();
			if (parent != null) {
				// On each new touch, a zoomed image claims the gesture from the parent at once; at
				// scale 1 the parent may intercept.
				parent.requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE);
			}
		}
		// The scale detector sees each event first, so isInProgress is current when onScroll
		// checks it.
		mScaleDetector.onTouchEvent(event);
		mGestureDetector.onTouchEvent(event);
		return true;
	}

	@Override
	public void onGlobalLayout() {
		int width = mImageView.getWidth();
		int height = mImageView.getHeight();
		// Global layout fires on many tree changes; comparing sizes keeps a relayout elsewhere
		// from resetting the user's zoom.
		if (width != mLastWidth || height != mLastHeight) {
			mLastWidth = width;
			mLastHeight = height;
			updateBaseMatrix();
		}
	}

	private void updateBaseMatrix() {
		mBaseMatrix.reset();
		// Resetting the user matrix here is what makes update() and any size change restore scale
		// 1.
		mSuppMatrix.reset();
		Drawable d = mImageView.getDrawable();
		int viewWidth = mImageView.getWidth() - mImageView.getPaddingLeft() - mImageView.getPaddingRight();
		int viewHeight = mImageView.getHeight() - mImageView.getPaddingTop() - mImageView.getPaddingBottom();
		// If the drawable or the view has no size yet, the base matrix stays identity and the
		// image is drawn at its own size until a later layout.
		if (d != null && viewWidth > 0 && viewHeight > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
			RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			RectF dst = new RectF(0, 0, viewWidth, viewHeight);
			// CENTER keeps the aspect ratio: a 400x200 image in a 200x200 area scales by 0.5 to
			// 200x100 and is shifted 50 px down.
			mBaseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
		}
		if (mImageView.getScaleType() != ImageView.ScaleType.MATRIX) {
			mImageView.setScaleType(ImageView.ScaleType.MATRIX);
		}
		mImageView.setImageMatrix(getDrawMatrix());
	}

	private Matrix getDrawMatrix() {
		// Base first, then user changes, so user translations are in view pixels.
		mDrawMatrix.set(mBaseMatrix);
		mDrawMatrix.postConcat(mSuppMatrix);
		return mDrawMatrix;
	}

	private RectF getDisplayRect() {
		Drawable d = mImageView.getDrawable();
		if (d == null) {
			return null;
		}
		// The drawable's own bounds mapped through the draw matrix give where the image sits in
		// the view.
		mDisplayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		getDrawMatrix().mapRect(mDisplayRect);
		return mDisplayRect;
	}

	/**
	 * 把图片限制在视图内：比视图小时居中，比视图大时不露出空白
	 */
	private void checkAndDisplayMatrix() {
		RectF rect = getDisplayRect();
		if (rect != null) {
			float viewWidth = mImageView.getWidth();
			float viewHeight = mImageView.getHeight();
			float dx = 0, dy = 0;
			// An image no taller than the view is centred, e.g. height 300 in an 800 view with top
			// 100 gets dy = 250 - 100 = 150; a taller one is pulled so no gap shows at top or
			// bottom. Width is handled the same way below.
			if (rect.height() <= viewHeight) {
				dy = (viewHeight - rect.height()) / 2 - rect.top;
			} else if (rect.top > 0) {
				dy = -rect.top;
			} else if (rect.bottom < viewHeight) {
				dy = viewHeight - rect.bottom;
			}
			if (rect.width() <= viewWidth) {
				dx = (viewWidth - rect.width()) / 2 - rect.left;
			} else if (rect.left > 0) {
				dx = -rect.left;
			} else if (rect.right < viewWidth) {
				dx = viewWidth - rect.right;
			}
			// The correction goes into the user matrix so the next gesture starts from the clamped
			// position.
			mSuppMatrix.postTranslate(dx, dy);
		}
		mImageView.setImageMatrix(getDrawMatrix());
	}
}
