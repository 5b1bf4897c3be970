/*
 * Shows a news ticker with two columns of article titles that scroll on their own, topped by a
 * header that is either colored text or a loaded image. refreshData picks the list to show, clears
 * old rows through removeAllData and calls addHorsenightItem. That method builds one row per pair
 * of articles and, once the container is measured, starts the ScrollHandle loop when there are
 * more than two articles. The handler alternates message 0, which smooth-scrolls one step and
 * requeues itself every uptimeMillis, with message -1, sent 255 ms later, which moves the first
 * child of mHorseNightContainermore to the end and jumps back to the top. Clicks resolve a row's
 * tag against hotDataItems, so that list must be the one the rows were built from.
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

/**
 * ScrollHandle is a non-static inner Handler that holds this view, which is what the lint
 * suppression covers; onDetachedFromWindow clears its queue through removeAllData.
 */
@SuppressLint("HandlerLeak")
public class HorseNightTwoView extends RelativeLayout {
	/**
	 * Sizes recorded by the pre-draw listener at the end of addHorsenightItem; mContainerLookWidth
	 * actually receives the scroller's measured height.
	 */
	protected int mContainerMesureWidh = 0;
	protected int mContainerMesurHeight = 0;
	protected int mContainerLookWidth = 0;
	protected LinearLayout mHorseNightContainer;
	protected LinearLayout mHorseNightContainer1;
	protected HorseNightScroller mHorseNightScroller;
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the view, so every
	 * scroll step runs there.
	 */
	protected ScrollHandle mHandler = new ScrollHandle();
	private int moveSum = 0;
	/**
	 * Pixel padding split above and below each row: 15 / 2 = 7 px on each side by integer
	 * division.
	 */
	protected int topMargin = 15;
	protected TextView ass_top_titel2;
	protected NetImageViewE ass_top_titel_image;
	protected ImageButtonX mTop_back;
	protected LinearLayout mHorseNightContainermore;
	protected List<ArticleItem> hotDataItems;
	int title_type;
	/**
	 * Pixel distance of one scroll step, taken from a row's measured height at its first draw;
	 * while it is still 0, a step scrolls to y 0.
	 */
	public int moveSpeed = 0;
	/**
	 * Delay between scroll steps in milliseconds, 5000 = 5 s.
	 */
	protected long uptimeMillis=5000;
	protected String TAG = this.getClass().getName();

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		removeAllData();// stop pending scroll messages and release the item views
	}

	public HorseNightTwoView(Context context) {
		this(context, null);
	}

	public HorseNightTwoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflated with no parent, so the root's XML layout params are dropped and addView gives
		// it default params.
		View mHorseNight = LayoutInflater.from(context).inflate(R.layout.home_horse_night_two_news, null);
		this.addView(mHorseNight);
		mScrollerContainer = (RelativeLayout) mHorseNight.findViewById(R.id.mScrollerContainer);
		mHorseNightContainermore = (LinearLayout) mHorseNight.findViewById(R.id.mHorseNightContainermore);
		mHorseNightContainer = (LinearLayout) mHorseNight.findViewById(R.id.mHorseNightContainer);
		mHorseNightContainer1 = (LinearLayout) mHorseNight.findViewById(R.id.mHorseNightContainer1);
		mHorseNightScroller = (HorseNightScroller) mHorseNight.findViewById(R.id.mHorseNightScroller);
		ass_top_titel2 = (TextView) mHorseNight.findViewById(R.id.ass_top_titel2);
		mTop_back = (ImageButtonX) mHorseNight.findViewById(R.id.mTop_back);
		ass_top_titel_image = (NetImageViewE) mHorseNight.findViewById(R.id.ass_top_titel_image);
		int color = AppFactoryGlobalConfig.getAppServerConfigInfo(context).getMainColor();
		mTop_back.setTint(color,color);
		horsecListener = new HorsecListener();
		horsecListener1 = new HorsecListener1();
		moreListener = new MoreListener();
		mTop_back.setOnClickListener(moreListener);
		// Consuming every touch blocks manual scrolling, so only the handler moves the scroller.
		mHorseNightScroller.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
	}

	/**
	 * Empties the handler's scratch list and both column containers, and drops both pending
	 * message codes so no queued step touches the removed rows.
	 */
	public void removeAllData() {
		mHandler.views.clear();
		mHorseNightContainer.removeAllViews();
		mHorseNightContainer1.removeAllViews();
		mHandler.removeMessages(0);
		mHandler.removeMessages(-1);
	}

	RelativeLayout mScrollerContainer;
	HorsecListener horsecListener;
	HorsecListener1 horsecListener1;
	MoreListener moreListener;

	/**
	 * title_type 1 shows the component title as colored text and 2 loads it as an image; other
	 * values leave the header unchanged. componentItem is dereferenced for types 1 and 2. A
	 * non-empty list replaces hotDataItems. A null or empty list rebuilds from the previous
	 * hotDataItems if there are any, and otherwise only sets hadAdded to false.
	 */
	public void refreshData(List<ArticleItem> list, ComponentItem componentItem, final int title_type) {
		moreListener.componentItem = componentItem;
		if (title_type == 1) {
			ass_top_titel2.setVisibility(VISIBLE);
			ass_top_titel2.setText(componentItem.getTitle());
			int color = AppFactoryGlobalConfig.getAppServerConfigInfo(getContext()).getMainColor();
			ass_top_titel2.setTextColor(color);
		} else if (title_type == 2) {
			ass_top_titel_image.setVisibility(VISIBLE);
			ass_top_titel_image.load(componentItem.getTitle());
		}
		// an empty list keeps showing the previous data
		if (list != null && list.size() > 0) {
			hotDataItems = list;
			try {
				hadAdded = true;
			} catch (Exception e) {
			}
			removeAllData();
			addHorsenightItem(hotDataItems, componentItem, title_type);
		} else {
			if (hotDataItems != null && hotDataItems.size() > 0) {
				try {
					hadAdded = true;
				} catch (Exception e) {
				}
				removeAllData();
				addHorsenightItem(hotDataItems, componentItem, title_type);
			} else {
				try {
					hadAdded = false;
				} catch (Exception e) {
				}
			}
		}

	}

	/**
	 * True after a refresh that had rows to show, false when neither the new nor the previous list
	 * had any.
	 */
	public boolean hadAdded = false;

	/**
	 * Opens the component itself with no item data, and does nothing until refreshData has set
	 * componentItem.
	 */
	class MoreListener implements OnClickListener {
		ComponentItem componentItem;

		public void onClick(View v) {
			if (componentItem != null)
				ComponentClickUtils.OpenItemComponent(getContext(), componentItem, null);
		}

	}

	/**
	 * Builds one row per index pair (0,1), (2,3) and so on, so a list of 5 gives rows 0/1, 2/3 and
	 * 4/0. It only appends views, so callers clear the containers first. Pending step messages are
	 * dropped, and the scroll returns to y 0.
	 */
	public void addHorsenightItem(List<ArticleItem> list, ComponentItem componentItem, final int title_type) {
		mHandler.removeMessages(0);
		moveSum = 0;
		mHorseNightScroller.smoothScrollTo(2, moveSum);

		// two items per row: one in each column container
		for (int i = 0; i < list.size(); i = i + 2) {
			final LinearLayout itemHorseNightContainer = new LinearLayout(getContext());
			final LinearLayout itemHorseNightContainer1 = new LinearLayout(getContext());
			// Each row writes its measured height into moveSpeed on its first pre-draw and then
			// unregisters, so the row whose listener runs last sets the step size.
			itemHorseNightContainer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
				@Override
				public boolean onPreDraw() {

					moveSpeed = itemHorseNightContainer.getMeasuredHeight();

					itemHorseNightContainer.getViewTreeObserver().removeOnPreDrawListener(this);
					return true;
				}
			});
			itemHorseNightContainer1.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
				@Override
				public boolean onPreDraw() {

					moveSpeed = itemHorseNightContainer.getMeasuredHeight();

					itemHorseNightContainer.getViewTreeObserver().removeOnPreDrawListener(this);
					return true;
				}
			});
			itemHorseNightContainer.setOrientation(LinearLayout.HORIZONTAL);
			itemHorseNightContainer1.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams itemContainerLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			itemContainerLayoutParams.gravity = Gravity.CENTER;
			itemHorseNightContainer.setPadding(0, topMargin / 2, 0, topMargin / 2);
			itemHorseNightContainer.setLayoutParams(itemContainerLayoutParams);

			itemHorseNightContainer1.setPadding(0, topMargin / 2, 0, topMargin / 2);
			itemHorseNightContainer1.setLayoutParams(itemContainerLayoutParams);

			final TextView titleText = new TextView(getContext());

			final TextView titleText1 = new TextView(getContext());
			titleText.setMaxLines(1);
			titleText.setEllipsize(TextUtils.TruncateAt.END);
			titleText1.setMaxLines(1);
			titleText1.setEllipsize(TextUtils.TruncateAt.END);

			ArticleItem mItem = list.get(i);
			ArticleItem mItem1 = null;

			// an odd-sized list wraps around to the first item for the last row
			if (i+1==list.size()){
				mItem1 = list.get(0);
			}else {
				mItem1= list.get(i+1);
			}

			horsecListener.componentItem = componentItem;
			horsecListener1.componentItem = componentItem;
			// One params object is shared by both text views, so the leftMargin set below still
			// reaches both at their next layout.
			LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			itemLayoutParams.gravity = Gravity.CENTER;

			titleText.setLayoutParams(itemLayoutParams);
			titleText.setGravity(Gravity.CENTER_VERTICAL);

			titleText1.setLayoutParams(itemLayoutParams);
			titleText1.setGravity(Gravity.CENTER_VERTICAL);

			itemLayoutParams.leftMargin = 8;

			titleText.setTextColor(getResources().getColor(android.R.color.black));
			titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					getResources().getDimensionPixelSize(R.dimen.intime_report_size));

			titleText1.setTextColor(getResources().getColor(android.R.color.black));
			titleText1.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					getResources().getDimensionPixelSize(R.dimen.intime_report_size));


			String reporttitle = mItem.getTitle();
			String reporttype;

			String reporttitle1 = mItem1.getTitle();
			String reporttype1;

			// A title that begins with the start mark loses its prefix: start mark, type, end
			// mark, headline leaves only the headline, because the cut starts one character past
			// where the end mark begins. With no end mark, indexOf gives -1, so the substring from
			// -1 + 1 = 0 keeps the whole title.
			String reportStartMark = this.getResources().getString(R.string.home_newstype_startmark);
			if (!TextUtils.isEmpty(reporttitle) && reporttitle.startsWith(reportStartMark)) {
				String markTo = this.getResources().getString(R.string.home_newstype_endmark);
				int testType1 = Math.max(reporttitle.indexOf(markTo), 0);
				reporttype = reporttitle.substring(0, testType1);
				reporttype.replace(reportStartMark, "").replace(markTo, "");
				reporttitle = reporttitle.substring(reporttitle.indexOf(markTo) + 1);
			} else {
				reporttype = getResources().getString(R.string.news_report);
			}

			// The same prefix stripping for the right column's title.
			if (!TextUtils.isEmpty(reporttitle1) && reporttitle1.startsWith(reportStartMark)) {
				String markTo = this.getResources().getString(R.string.home_newstype_endmark);
				int testType1 = Math.max(reporttitle1.indexOf(markTo), 0);
				reporttype1 = reporttitle1.substring(0, testType1);
				reporttype1.replace(reportStartMark, "").replace(markTo, "");
				reporttitle1 = reporttitle1.substring(reporttitle1.indexOf(markTo) + 1);
			} else {
				reporttype1 = getResources().getString(R.string.news_report);
			}

			titleText.setText(reporttitle);
			titleText1.setText(reporttitle1);

			itemHorseNightContainer.addView(titleText);
			itemHorseNightContainer1.addView(titleText1);

			mHorseNightContainer.addView(itemHorseNightContainer);
			mHorseNightContainer1.addView(itemHorseNightContainer1);

			// Left cells always carry a click tag.
			itemHorseNightContainer.setOnClickListener(horsecListener);
			itemHorseNightContainer.setTag(i);

			// A right cell is clickable only when it holds a real next item, so the wrapped copy
			// of item 0 in an odd-sized list does nothing when tapped.
			if (i+1<list.size()) {
				itemHorseNightContainer1.setOnClickListener(horsecListener1);
				itemHorseNightContainer1.setTag(i+1);

			}
		}

		// Runs once after the rows are laid out. More than two articles means at least two rows,
		// for example 3 gives rows 0/1 and 2/0, so the first step is queued; two or fewer fit one
		// row and never scroll.
		mHorseNightContainer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

			@Override
			public boolean onPreDraw() {
				getViewTreeObserver().removeOnPreDrawListener(this);
				mContainerMesureWidh = mHorseNightContainer.getMeasuredWidth();
				mContainerMesurHeight = mHorseNightContainer.getMeasuredHeight();
				mContainerLookWidth = mHorseNightScroller.getMeasuredHeight();
				if (list.size() > 2) {
					mHandler.sendEmptyMessageDelayed(0, uptimeMillis);
				}
				return true;
			}
		});

	}

	/**
	 * Right-column clicks use the view tag as an index into hotDataItems and pass that item's raw
	 * JSON on; they are skipped while componentItem is null.
	 */
	class HorsecListener1 implements OnClickListener {
		ComponentItem componentItem;
		JSONObject data;

		public void onClick(View v) {
			if (componentItem != null) {
				int tag = (int) v.getTag();
				data = hotDataItems.get(tag).orginDataObject;
				ComponentClickUtils.OpenItemComponent(getContext(), componentItem, data);
			}
		}

	}

	/**
	 * Left-column clicks do the same lookup, but without a null check on componentItem.
	 */
	class HorsecListener implements OnClickListener {
		ComponentItem componentItem;

		public void onClick(View v) {
			int tag = (int) v.getTag();
			JSONObject data;
			data = hotDataItems.get(tag).orginDataObject;
			ComponentClickUtils.OpenItemComponent(getContext(), componentItem, data);
		}

	}

	/**
	 * Message 0 scrolls one step and requeues itself; message -1 rotates the views once that
	 * scroll has had time to finish.
	 */
	protected class ScrollHandle extends Handler {

		protected boolean flag = false;

		/**
		 * Rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 + 0.5 = 5 px.
		 */
		int dip2px(float dpValue) {
			final float scale = getResources().getDisplayMetrics().density;
			return (int) (dpValue * scale + 0.5f);
		}

		/**
		 * Scratch list reused for each rotation and emptied after it.
		 */
		List<View> views = new ArrayList<>();

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == -1) {
				if (mHorseNightContainermore.getChildCount() > 1) {

					// move the first child to the end so the list loops
					View view = mHorseNightContainermore.getChildAt(0);
					mHorseNightContainermore.removeView(view);

					for (int i = 0; i < mHorseNightContainermore.getChildCount(); i++) {
						views.add(mHorseNightContainermore.getChildAt(i));
					}
					views.add(view);

					mHorseNightContainermore.removeAllViews();
					mHorseNightContainermore.computeScroll();
					// With the first child moved to the end, the content shifts up by one child,
					// so jumping back to y 0 without animation keeps the same rows in view while
					// the loop continues.
					mHorseNightScroller.scrollTo(2, 0);
					for (int i = 0; i < views.size(); i++) {
						mHorseNightContainermore.addView(views.get(i));
					}
					views.clear();
				}

			} else {
				// Animates to y = moveSpeed, one row down from the top. The 255 ms delay lets that
				// scroll end before the views are rotated, and the next step is queued
				// uptimeMillis later.
				mHorseNightScroller.smoothScrollTo(2, moveSpeed);
				this.sendEmptyMessageDelayed(-1, 255);
				mHandler.sendEmptyMessageDelayed(0, uptimeMillis);
			}
		}

	}
}
