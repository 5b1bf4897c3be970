/*
 * Shows a single-column news ticker of article titles that scrolls one row at a time, topped by a
 * header that is either colored text or a loaded image. refreshData picks the list, clears old
 * rows through removeAllData and calls addHorsenightItem. That method sets the header, builds one
 * row per article and, once the container is measured, starts the ScrollHandle loop when there are
 * at least two articles. Handler message 0 smooth-scrolls down one row height and requeues itself
 * every uptimeMillis. Message -1, sent 255 ms later, moves the first row to the end and jumps back
 * to the top so the ticker loops.
 */
package com.ixnevex.newsmodule.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnevex.assembly.views.ImageButtonX;
import com.ixnevex.assembly.views.NetImageViewE;
import com.ixnevex.model.component.ComponentItem;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.utils.ComponentClickUtils;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HorseNightView extends RelativeLayout{
	protected int mContainerMesureWidh = 0;
	protected int mContainerMesurHeight = 0;
	protected int mContainerLookWidth = 0;
	protected LinearLayout mHorseNightContainer;

	protected HorseNightScroller mHorseNightScroller;
	/**
	 * Bound to the looper of the creating thread; it holds this view until removeAllData clears
	 * its queue.
	 */
	protected ScrollHandle mHandler = new ScrollHandle();
	private int moveSum = 0;
	protected int topMargin = 15;

	protected TextView ass_top_titel;
	protected NetImageViewE ass_top_titel_image;
	protected ImageButtonX mTop_back;

	protected List<ArticleItem> hotDataItems;
	/**
	 * Step distance in pixels, set from a row's measured height at its first draw; 0 before that.
	 */
	public int moveSpeed = 0;
																						 /**
																						  * Pause between steps, 5000 ms; TAG is the runtime
																						  * class name.
																						  */
																						 protected long uptimeMillis=5000;protected String TAG = this
																							 .getClass().getName();


	/**
	 * Every touch on the scroller is consumed, which stops manual scrolling and is why the
	 * accessibility lint is suppressed.
	 */
	@SuppressLint("ClickableViewAccessibility")
	public HorseNightView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View mHorseNight =  LayoutInflater.from(context).inflate(R.layout.home_horse_night_news,null);
		this.addView(mHorseNight);
		mScrollerContainer = (RelativeLayout) mHorseNight.findViewById(R.id.mScrollerContainer);
		mHorseNightContainer = (LinearLayout) mHorseNight.findViewById(R.id.mHorseNightContainer);
		mHorseNightScroller = (HorseNightScroller) mHorseNight.findViewById(R.id.mHorseNightScroller);
		ass_top_titel = (TextView) mHorseNight.findViewById(R.id.ass_top_titel);
		mTop_back = (ImageButtonX) mHorseNight.findViewById(R.id.mTop_back);
		ass_top_titel_image = (NetImageViewE) mHorseNight.findViewById(R.id.ass_top_titel_image);
		int color = AppFactoryGlobalConfig.getAppServerConfigInfo(context).getMainColor();
		mTop_back.setTint(color,color);
		horsecListener = new HorsecListener();
		moreListener = new MoreListener();
		mTop_back.setOnClickListener(moreListener);
				mHorseNightScroller.setOnTouchListener(new OnTouchListener() {
					@Override public boolean onTouch(View v, MotionEvent event) {
						return true;
					}
				});
	}

	/**
	 * Drops the rows, the scratch list and both message codes, so a rebuild starts from an empty,
	 * idle ticker.
	 */
	public void removeAllData() {
		mHandler.views.clear();
		mHorseNightContainer.removeAllViews();

		mHandler.removeMessages(0);
		mHandler.removeMessages(-1);
	}

	public HorseNightView(Context context) {
		this(context, null);
	}

	RelativeLayout mScrollerContainer;
	HorsecListener horsecListener;
	MoreListener moreListener;
	/**
	 * Opens the component with no item data; does nothing until componentItem has been set.
	 */
	class MoreListener implements OnClickListener {
		ComponentItem componentItem;

		public void onClick(View v) {
			if (componentItem != null)
				ComponentClickUtils.OpenItemComponent(getContext(), componentItem, null);
		}

	}
	/**
	 * Also sets the header and the more-button target, so it works on its own, but it only appends
	 * rows and clicks read hotDataItems. A direct caller must clear first and pass the same list
	 * as hotDataItems.
	 */
	public void addHorsenightItem(final List<ArticleItem> list, final ComponentItem componentItem, final int title_type) {
				moreListener.componentItem = componentItem;
				  if (title_type == 1) {
					ass_top_titel.setVisibility(VISIBLE);
					ass_top_titel.setText(componentItem.getTitle());
					int color = AppFactoryGlobalConfig.getAppServerConfigInfo(getContext()).getMainColor();
					ass_top_titel.setTextColor(color);
				} else if (title_type == 2) {
					ass_top_titel_image.setVisibility(VISIBLE);
					ass_top_titel_image.load(componentItem.getTitle());
				}

				mHandler.removeMessages(0);
				moveSum = 0;
				mHorseNightScroller.smoothScrollTo(2,moveSum);

				for (int i = 0; i < list.size(); i++) {
					final LinearLayout itemHorseNightContainer = new LinearLayout(getContext());
					// The last row whose listener runs decides moveSpeed; each listener removes
					// itself after one pass.
					itemHorseNightContainer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

						@Override public boolean onPreDraw() {

							moveSpeed = itemHorseNightContainer.getMeasuredHeight();

							itemHorseNightContainer.getViewTreeObserver().removeOnPreDrawListener(this);
							return true;
						}
					});

					itemHorseNightContainer.setOrientation(LinearLayout.HORIZONTAL);
					LinearLayout.LayoutParams itemContainerLayoutParams =
							new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);
					itemContainerLayoutParams.gravity = Gravity.CENTER;
					// 15 / 2 = 7 px above and below each row.
					itemHorseNightContainer.setPadding(0, topMargin / 2, 0, topMargin / 2);
					itemHorseNightContainer.setLayoutParams(itemContainerLayoutParams);


					final TextView titleText = new TextView(getContext());
					titleText.setMaxLines(1);
					titleText.setEllipsize(TextUtils.TruncateAt.END);


					ArticleItem mItem = list.get(i);

					horsecListener.componentItem = componentItem;

					LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					itemLayoutParams.gravity = Gravity.CENTER;

					titleText.setLayoutParams(itemLayoutParams);
					titleText.setGravity(Gravity.CENTER_VERTICAL);

					// Applied after setLayoutParams, yet it still takes effect because the view
					// holds this same object.
					itemLayoutParams.leftMargin = 8;
					titleText.setTextColor(getResources().getColor(android.R.color.black));
					titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							getResources().getDimensionPixelSize(R.dimen.intime_report_size));


					String reporttitle = mItem.getTitle();
					String reporttype;

					String reportStartMark = this.getResources().getString(R.string.home_newstype_startmark);
					// Titles that begin with the start mark lose everything up to one character
					// past where the end mark begins, so start mark, type, end mark, headline
					// shows just the headline. Without an end mark, the title stays whole.
					if (!TextUtils.isEmpty(reporttitle) && reporttitle.startsWith(reportStartMark)) {
						String markTo = this.getResources().getString(R.string.home_newstype_endmark);
						int testType1 = reporttitle.indexOf(markTo);
						if (testType1 >= 0) {
							reporttype = reporttitle.substring(0, testType1);
							reporttype.replace(reportStartMark, "").replace(markTo, "");
							reporttitle = reporttitle.substring(reporttitle.indexOf(markTo) + 1);
						} else {
							reporttype = getResources().getString(R.string.news_report);
						}
					} else {
						reporttype = getResources().getString(R.string.news_report);
					}


					titleText.setText(reporttitle);

					itemHorseNightContainer.addView(titleText);

					mHorseNightContainer.addView(itemHorseNightContainer);

					itemHorseNightContainer.setOnClickListener(horsecListener);
					// The tag is the article's index in the list, read back by HorsecListener.
					itemHorseNightContainer.setTag(i);

				}

				// Runs once after layout. With two or more articles, any queued step is removed
				// before the first one is scheduled, so only one loop runs. mContainerMesurHeight
				// stores twice the container height.
				mHorseNightContainer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

					@Override public boolean onPreDraw() {
						getViewTreeObserver().removeOnPreDrawListener(this);
						mContainerMesureWidh = mHorseNightContainer.getMeasuredWidth();
						mContainerMesurHeight = mHorseNightContainer.getMeasuredHeight()*2;
						mContainerLookWidth = mHorseNightScroller.getMeasuredHeight();
						if (list.size()>1) {
							mHandler.removeMessages(0);
							mHandler.sendEmptyMessageDelayed(0, uptimeMillis);
						}
						return true;
					}
				});

			}

	public boolean hadAdded = false;
	/**
	 * A non-empty list replaces hotDataItems; a null or empty one rebuilds from the previous list
	 * if there is one, and otherwise only clears hadAdded.
	 */
	public void refreshData(List<ArticleItem> list,ComponentItem componentItem,final int title_type) {
		// an empty list keeps showing the previous data
		if (list != null && list.size()>0) {
			hotDataItems = list;
			try {
				hadAdded = true;
			} catch (Exception e) {
			}
			removeAllData();
			addHorsenightItem(hotDataItems,componentItem,title_type);
		} else {
			if (hotDataItems != null && hotDataItems.size() > 0) {
				try {
					hadAdded = true;
				} catch (Exception e) {
				}
				removeAllData();
				addHorsenightItem(hotDataItems,componentItem,title_type);
			} else {
				try {
					hadAdded = false;
				} catch (Exception e) {
				}
			}
		}

	}

	/**
	 * Uses the clicked view's own context and passes the item's raw JSON; there is no null check
	 * on componentItem.
	 */
	class HorsecListener implements OnClickListener{
		ComponentItem componentItem;

				public void onClick(View v) {
					int tag = (int) v.getTag();
					JSONObject data;
					data = hotDataItems.get(tag).orginDataObject;
					ComponentClickUtils.OpenItemComponent(v.getContext(), componentItem, data);
				}

			}

	/**
	 * Message 0 scrolls one step and requeues itself; message -1 rotates the rows after that
	 * scroll.
	 */
	protected class ScrollHandle extends Handler {

		protected boolean flag = false;

		/**
		 * Nearest-pixel rounding: 3 dp at density 1.5 gives 4.5 + 0.5 = 5 px.
		 */
		int dip2px(float dpValue) {
			final float scale = getResources().getDisplayMetrics().density;
			return (int) (dpValue * scale + 0.5f);
		}

		List<View> views = new ArrayList<>();

		@Override public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == -1) {
				if (mHorseNightContainer.getChildCount() > 1) {

					// move the first child to the end so the list loops
					View view = mHorseNightContainer.getChildAt(0);
					mHorseNightContainer.removeView(view);

					for (int i = 0; i < mHorseNightContainer.getChildCount(); i++) {
						views.add(mHorseNightContainer.getChildAt(i));
					}
					views.add(view);

					mHorseNightContainer.removeAllViews();
					// After the first row moves to the end, the content sits one row higher, so
					// the instant jump to y 0 keeps the same rows in view.
					mHorseNightScroller.computeScroll();
					mHorseNightScroller.scrollTo(2,0);
					for (int i = 0; i < views.size(); i++) {
						mHorseNightContainer.addView(views.get(i));
					}
					views.clear();
				}

			} else {
				// Animates down one row height; the rotation follows 255 ms later, and the next
				// step after uptimeMillis.
				mHorseNightScroller.smoothScrollTo(2,moveSpeed);
				this.sendEmptyMessageDelayed(-1, 255);
				mHandler.sendEmptyMessageDelayed(0, uptimeMillis);
			}
		}

	}

	@Override protected void onDetachedFromWindow() {

		super.onDetachedFromWindow();
		removeAllData();// stop pending scroll messages and release the item views

	}
}
