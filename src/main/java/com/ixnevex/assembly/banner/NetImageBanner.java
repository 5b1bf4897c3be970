/*
 * A LinearLayout that shows NetImageView pages in a ViewPager, along with dots, a title and an
 * "n/total" counter, and advances the pages on a timer. Callers add items with addItem and then
 * call updateLayout, which builds the dots and the adapter. When looping is on (more than one item
 * and allowLoopTouch), updateLayout wraps the list with a copy of the last item in front and a
 * copy of the first at the end; onPageSelected then jumps from those copies back to the real pages
 * without animation. Auto-advance runs on MyHandler messages with what 0: arg1 is the page to show
 * (negative means stay put), and each message reschedules itself every switchInterval ms. Touches,
 * detaching and cleanAll remove the pending message. inflate must run before updateLayout, either
 * from the constructor or from the caller when autoInflate is false.
 */
package com.ixnevex.assembly.banner;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.NetImageView;
import com.ixnevex.assemblyl.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 自动轮播图
 */
public class NetImageBanner extends LinearLayout implements ViewPager.OnPageChangeListener
{
	public interface OnItemClickListener
	{
		/**
		 * postion is the item index with the leading loop copy subtracted. The adapter always
		 * passes tag as null.
		 */
		public void onClick(NetImageBanner view, int postion, Object tag);
	}

	protected Context mContext = null;
	/**
	 * 默认图片宽高比例
	 */
	public float DefaultDelta = 0.5625f;
	/**
	 * Computed at construction as 180 dp in pixels; for example, density 3.0 gives 540 px.
	 * updateLayoutParam applies it as the container height.
	 */
	public int defaultHeight = dip2px(getContext(), 180);

	public class ImageItem
	{
		public NetImageView image;
		public String title;
		public Object tag;

		public ImageItem(NetImageView i, String t, Object g)
		{
			image = i;
			title = t;
			tag = g;
		}
	}

	/**
	 * Each page is the NetImageView object itself, which is why isViewFromObject compares
	 * identity.
	 */
	protected final class AdvAdapter extends PagerAdapter
	{
		protected List<ImageItem> views = null;

		public AdvAdapter(List<ImageItem> views)
		{
			this.views = views;
		}

		@Override
		public void destroyItem(View container, int index, Object object)
		{
			// The view is looked up by index in the current list; an index that is no longer valid
			// throws, and that exception is swallowed.
			try
			{
				((ViewPager) container).removeView(views.get(index).image);
			} 
			catch (Exception e)
			{
			}
		}

		@Override
		public void finishUpdate(View container)
		{}

		@Override
		public int getCount()
		{
			return views.size();
		}

		// 复写该方法，item view
		@Override
		public Object instantiateItem(ViewGroup container, final int index)
		{
			// The image is reloaded from its stored imageUrl every time the pager creates this
			// page.
			final NetImageView image = views.get(index).image;
			image.load(image.imageUrl);
			image.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View arg0)
				{
					// With looping on, adapter index 1 is the first real item, so index 3 reports
					// 2. The leading copy at index 0 would give -1, so it is clamped to 0.
					int postion = index;
					if (mItems.size()>1 && allowLoopTouch)
					{
						postion--;
					}
					
					if (postion<0)
					{
						postion=0;
					}
					
					// If no listener was set, the call throws and the exception is swallowed, so
					// the click does nothing.
					try
					{
						mListener.onClick(NetImageBanner.this, postion, null);
					} 
					catch (Exception e)
					{}
				}
			});

			try
			{
				// addView throws if the child still has a parent, for example when the same view
				// is instantiated again after an adapter reset, so the view is detached from any
				// old parent first.
				ViewParent vp = image.getParent();
				if (vp != null)
				{
					ViewGroup parent = (ViewGroup) vp;
					parent.removeView(image);
				}
				container.addView(image);

			} 
			catch (Exception e)
			{}

			image.requestLayout();
			image.invalidate();
			return image;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1)
		{
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1)
		{}

		@Override
		public Parcelable saveState()
		{
			return null;
		}

		@Override
		public void startUpdate(View arg0)
		{}
	}

	ArrayList<ImageView> mHotPoint = null;
	ImageView mLastPoint = null;
	protected ViewPager mViewPager = null;
	protected RelativeLayout mContainer;
	public TextView textDesc = null;
	public TextView textDesc_top = null;
	public ViewGroup dotContainer = null;
	public TextView currentImage;
	public View topLabelLayout, bottomLabelLayout;
	public boolean isTitleTop = false;

	/**
	 * mIsContinue and mDragged together decide whether MyHandler reschedules. The touch listener
	 * and onPageScrollStateChanged set them.
	 */
	protected boolean mIsContinue = true;

	protected AtomicInteger what = new AtomicInteger(0);
	protected boolean mDragged = false;
	protected boolean mWillExit = false;

	/**
	 * Holds the pager only through a WeakReference.
	 */
	protected class MyHandler extends Handler {
		WeakReference<ViewPager> mViewPager;

		MyHandler(ViewPager pager)
		{
			mViewPager = new WeakReference<ViewPager>(pager);
		}

		@Override
		public void handleMessage(Message msg)
		{
			// An arg1 of -1, as sent after a touch or on attach, skips the move and only schedules
			// the next tick.
			if (msg.arg1 >= 0)
			{
				mViewPager.get().setCurrentItem(msg.arg1);
			}

			// The timer stops only when the pager has been dragged and a touch is still in
			// progress. For example, mDragged true with mIsContinue false (finger down) stops it;
			// after ACTION_UP sets mIsContinue true, it resumes.
			if (!mDragged || mIsContinue)
			{
				Message message = mViewHandler.obtainMessage();
				// With looping on, the next index may be the trailing copy, and onPageSelected
				// then jumps back to 1. Without looping, the last index wraps to 0; for example,
				// with 3 items page 2 is followed by 0.
				if (allowLoopTouch)
				{
					message.arg1 = mViewPager.get().getCurrentItem() + 1;
				} else
				{
					if (mViewPager.get().getCurrentItem()>=mItems.size()-1) // 已到最后一张，直接转至第0张
					{
						message.arg1 = 0;
					}else
					{
						message.arg1 = mViewPager.get().getCurrentItem() + 1;
					}
				}
				
				message.what = 0;
				mViewHandler.sendMessageDelayed(message, switchInterval);
				super.handleMessage(msg);
			}
		}
	};

	@Override
	public String toString()
	{
		return "NetImageBanner [switchInterval=" + switchInterval + "]";
	}

	/**
	 * Delay in milliseconds both between automatic page changes and before the first one.
	 */
	public int switchInterval = 5000; // 轮播图片切换时间间隔
	public int currentFocusItemColor = Color.RED; // 轮播点、数字当前选中的颜色

	public boolean autoInflate = true;

	public NetImageBanner(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mContext = context;
		// autoInflate defaults to true. When it is false, the caller must call inflate before any
		// method that touches the child views.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NetImageBanner);
		if (typedArray != null)
		{
			autoInflate = typedArray.getBoolean(R.styleable.NetImageBanner_autoInflate, true);
			typedArray.recycle();
		}

		if (autoInflate)
		{
			inflate();
		}
	}

	public NetImageBanner(Context context)
	{
		// The other constructors pass null attrs, so XML attributes are ignored on those paths and
		// autoInflate stays true.
		this(context, null);
		mContext = context;
	}	
	
	
    public NetImageBanner(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this(context, null);
        mContext = context;
    }

	public NetImageBanner(Context context, AttributeSet attrs, int defStyleAttr)
	{
		this(context, null);
		mContext = context;
	}

	/**
	 * 如果要自定义布局文件，则子类重写该方法
	 */
	public int getResLayout()
	{
		return R.layout.lib_image_banner;
	}

	boolean initilized = false;
	public boolean allowLoopTouch = true;
	public boolean autoSwith = true;

	/**
	 * Guarded by initilized, so repeated calls do nothing. Any layout returned by getResLayout
	 * must contain every id looked up here, because bottomLabelLayout is used immediately.
	 */
	public void inflate()
	{
		if (initilized)
		{
			return;
		}
		initilized = true;

		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(getResLayout(), this);

		bottomLabelLayout = this.findViewById(R.id.bottomLabelLayout);
		// 设置 底部label 的高度
		bottomLabelLayout.getLayoutParams().height = (int) ((float) mContext.getResources().getDisplayMetrics().widthPixels * 0.2f);
		bottomLabelLayout.requestLayout();

		mViewPager = (ViewPager) this.findViewById(R.id.viewPager);
		// Up to five pages on each side of the current page stay attached to the pager.
		mViewPager.setOffscreenPageLimit(5);
		textDesc = (TextView) this.findViewById(R.id.textDesc);
		topLabelLayout = this.findViewById(R.id.topLabelLayout);
		textDesc_top = (TextView) this.findViewById(R.id.textDesc_top);
		dotContainer = (ViewGroup) this.findViewById(R.id.dotContainer);
		// mViewHandler stays null until this line runs, which is why onAttachedToWindow and
		// cleanAll check for null.
		mViewHandler = new MyHandler(mViewPager);
		mContainer = (RelativeLayout) this.findViewById(R.id.container);
		currentImage = (TextView) findViewById(R.id.currentImage);
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		// On reattach, the timer restarts only if data was already shown. arg1 is -1, so the
		// current page does not move on the first tick.
		if (mViewHandler != null && autoSwith && bannerPagerAdapter != null && mItems != null && !mItems.isEmpty())
		{
			mViewHandler.removeMessages(0);
			Message message = mViewHandler.obtainMessage();
			message.arg1 = -1;
			message.what = 0;
			mViewHandler.sendMessageDelayed(message, switchInterval);
		}
	}

	@Override
	public void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		if (mViewHandler != null)
		{
			mViewHandler.removeMessages(0);
		}
		// Below Android N (API 24), detaching also calls cleanAll, so items, dots and pages are
		// gone and the banner must be refilled and updateLayout called again. On N and later, only
		// the timer stops.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
		{
			if (mItems != null)
			{
				for (ImageItem item : mItems)
				{
					if (item.image != null)
					{
						if (item.image.getDrawable() == null)
						{
							continue;
						}

						((BitmapDrawable) item.image.getDrawable()).getBitmap();
						item.image = null;
					}
				}
			}

			mWillExit = true;
			cleanAll();
			isFirst = true;
			System.gc();
		}
	}

	protected void initPoint()
	{
		mHotPoint = new ArrayList<ImageView>();
		// One dot is created per entry in mItems at call time. updateLayout calls this before the
		// loop copies are added, so the dot count equals the real item count.
		for (int i = 0; i < mItems.size(); i++)
		{
			ImageView tx = (ImageView) LayoutInflater.from(mContext).inflate(R.layout.hotpoint, null);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
			if (i == 0)
			{
				tx.setImageResource(getBannerDotFocusRes());
				mLastPoint = tx;
			} else
			{
				tx.setImageResource(getBannerDotNormalRes());
			}
			dotContainer.addView(tx, layoutParams);
			mHotPoint.add(tx);
		}
	}
	
	/**
	 * 获取焦点原点的图片
	 */
	protected int getBannerDotFocusRes()
	{
		return R.drawable.lib_banner_dot_focus;
	}
	
	/**
	 * 获取非焦点原点的图片
	 */
	protected int getBannerDotNormalRes()
	{
		return R.drawable.lib_banner_dot_normal;
	}
	
	/**
	 * 是否需要对焦点原点进行着色
	 */
	protected boolean needTintFocustDotColor()
	{
		return true;
	}
	
	public static int dip2px(Context context, float dpValue)
	{
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel; for example, 100 dp at density 2.625 gives 262.5
		// + 0.5, which truncates to 263.
		return (int) (dpValue * scale + 0.5f);
	}

	public void addItem(String url, String title)
	{
		// A resId of 0 selects the default placeholder.
		addItem(url, title, 0);
	}

	/**
	 * 添加一张图片
	 */
	public void addItem(String url, String title, int resId)
	{

		// A resId of 0 or less falls back to the default placeholder. An empty url skips loading,
		// so only the placeholder shows. A new item reaches the pager and dots only after
		// updateLayout runs again.
		if (mItems != null)
		{
			NetImageView image = new NetImageView(getContext());
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			image.setLayoutParams(layoutParams);
			if (resId > 0)
			{
				image.defaultRes = resId;
				image.setImageResource(resId);
			} else
			{
				image.defaultRes = R.drawable.default_thumbnail_banner;
				image.setImageResource(R.drawable.default_thumbnail_banner);
			}
			if (!TextUtils.isEmpty(url))
			{
				image.load(url);
			}
			mItems.add(new ImageItem(image, title, null));
		}
	}

	/**
	 * 添加图片
	 */
	public void addItem(String url, String title, Drawable image)
	{

		// A null drawable falls back to the default placeholder resource.
		if (mItems != null)
		{
			NetImageView imageView = new NetImageView(getContext());
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			imageView.setLayoutParams(layoutParams);
			if (image != null)
			{
				imageView.defaultDrawable = image;
				imageView.setImageDrawable(image);
			} else
			{
				imageView.defaultRes = R.drawable.default_thumbnail_banner;
				imageView.setImageResource(R.drawable.default_thumbnail_banner);
			}
			if (!TextUtils.isEmpty(url))
			{
				imageView.load(url);
			}
			mItems.add(new ImageItem(imageView, title, null));
		}
	}

	/**
	 * 添加一张图片
	 */
	public void addItem(Drawable image, String title)
	{
		addItem(null, title, image);
	}

	/**
	 * 添加一张图片
	 */
	public void addItem(int resId, String title)
	{
		addItem(null, title, resId);
	}

	/**
	 * 清除所有的轮播数据
	 */
	public void cleanAll()
	{
		// The adapter holds this same mItems list, so after clearing it reports zero pages.
		mViewPager.removeAllViews();
		try
		{
			if (mViewHandler != null)
			{
				mViewHandler.removeMessages(0);
			}
			if (mItems != null)
			{
				mItems.clear();
			}
			if (dotContainer != null)
			{
				dotContainer.removeAllViews();
			}
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	protected ArrayList<ImageItem> mItems = new ArrayList<ImageItem>();
	protected OnItemClickListener mListener = null;

	/**
	 * 设置条目点击事件
	 */
	public void setOnItemClickListener(OnItemClickListener listener)
	{
		mListener = listener;
	}

	public List<ImageItem> getItems()
	{
		return mItems;
	}

	boolean isFirst = true;

	/**
	 * 更新宽高 数据初始化完成后调用
	 */
	public void updateLayoutParam()
	{
		// The existing params object is changed in place to use defaultHeight.
		ViewGroup.LayoutParams params = (ViewGroup.LayoutParams) mContainer.getLayoutParams();
		params.height = defaultHeight;
		mContainer.getLayoutParams();
	}

	/**
	 * 自动轮播使用的Handler
	 */
	protected Handler mViewHandler = null;

	public void updateLayout()
	{
		// With no items there are no dots, no adapter and no timer.
		if (mItems == null || mItems.size() == 0)
		{
			return;
		}

		if (mItems.size() > 0)
		{ // 设置高度
			updateLayoutParam();
		}

		if (isTitleTop)
		{
			topLabelLayout.setVisibility(View.VISIBLE);
			bottomLabelLayout.setBackgroundColor(Color.TRANSPARENT);
		} else
		{
			if (topLabelLayout != null)
			{
				topLabelLayout.setVisibility(View.GONE);
			}

			// 设置 底部label 的高度
			bottomLabelLayout.getLayoutParams().height = (int) ((float) mContext.getResources().getDisplayMetrics().widthPixels * 0.2f);
			bottomLabelLayout.requestLayout();
			// The gradient background is applied only when the title sits at the bottom; with the
			// title at the top, the bottom bar is made transparent.
			bottomLabelLayout.setBackground(getResources().getDrawable(R.drawable.banner_text_gradientbg));
		}

		initPoint();

		// This wraps the list into the looped form, for example [C', A, B, C, A'].
		if (mItems.size() > 1 && allowLoopTouch)
		{
			initPagerExtraPrev_End();
		}

		if (bannerPagerAdapter == null)
		{
			bannerPagerAdapter = new AdvAdapter(mItems);
		} else
		{
			// An existing adapter is reused and pointed at the current list.
			bannerPagerAdapter.views = mItems;
		}
		if (isTitleTop)
		{
			textDesc_top.setText(mItems.get(0).title);
		} else
		{
			textDesc.setText(mItems.get(0).title);
		}
		mViewPager.setAdapter(bannerPagerAdapter);
		mViewPager.getAdapter().notifyDataSetChanged();
		mViewPager.setOnPageChangeListener(this);
		mViewPager.setOnTouchListener(new OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// Any touch cancels the pending advance.
				mViewHandler.removeMessages(0);
				switch (event.getAction())
				{
					case MotionEvent.ACTION_DOWN:
						mDragged = false;
						mIsContinue = false;
						break;

					case MotionEvent.ACTION_MOVE:
						mIsContinue = false;
						break;

					// After the finger lifts, a tick with arg1 -1 is scheduled. There is no break,
					// so execution falls into default and sets mIsContinue to true.
					case MotionEvent.ACTION_UP:
						if (autoSwith)
						{
							Message message = mViewHandler.obtainMessage();
							message.arg1 = -1;
							message.what = 0;
							mViewHandler.sendMessageDelayed(message, switchInterval);
						}
					default:
						mIsContinue = true;
						break;
				}
				// Returning false lets the ViewPager still handle the swipe.
				return false;
			}
		});

		if (mItems.size() > 1 && allowLoopTouch)
		{
			// Index 1 is the first real item once the loop copies are in place.
			mViewPager.setCurrentItem(1);
			setPoint();
			if (autoSwith)
			{
				Message message = mViewHandler.obtainMessage();
				message.arg1 = mViewPager.getCurrentItem() + 1;
				message.what = 0;
				mViewHandler.sendMessageDelayed(message, switchInterval);
			}
		} else
		{
			mViewPager.setCurrentItem(0);
			setPoint();
			if (autoSwith)
			{
				Message message = mViewHandler.obtainMessage();
				message.arg1 = mViewPager.getCurrentItem() + 1;
				message.what = 0;
				mViewHandler.sendMessageDelayed(message, switchInterval);
			}
		}
	}

	/**
	 * Copies must be new views because a view can have only one parent. Each copy takes the
	 * source's placeholder (a cloned drawable, else the resource, else the default) and loads the
	 * same URL. For example, A B C becomes C' A B C A'.
	 */
	protected void initPagerExtraPrev_End()
	{
		NetImageView imageView4Pre = null;
		NetImageView bufferEnd = mItems.get(mItems.size() - 1).image;

		imageView4Pre = new NetImageView(getContext());
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		imageView4Pre.setLayoutParams(layoutParams);
		if (bufferEnd.defaultDrawable != null)
		{
			imageView4Pre.setImageDrawable(bufferEnd.defaultDrawable.getConstantState().newDrawable());
		} else if (bufferEnd.defaultRes > 0)
		{
			imageView4Pre.setImageResource(bufferEnd.defaultRes);
		} else
		{
			imageView4Pre.setImageResource(R.drawable.default_thumbnail_banner);
		}
		if (!TextUtils.isEmpty(bufferEnd.imageUrl))
		{
			imageView4Pre.load(bufferEnd.imageUrl);
		}
		ImageItem imageItem4Prev = new ImageItem(imageView4Pre, mItems.get(mItems.size() - 1).title, null);

		NetImageView bufferFirst = mItems.get(0).image;
		NetImageView imageView4End = new NetImageView(getContext());
		LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		imageView4End.setLayoutParams(layoutParams2);
		if (bufferFirst.defaultDrawable != null)
		{
			imageView4End.setImageDrawable(bufferFirst.defaultDrawable.getConstantState().newDrawable());
		} else if (bufferFirst.defaultRes > 0)
		{
			imageView4End.setImageResource(bufferFirst.defaultRes);
		} else
		{
			imageView4End.setImageResource(R.drawable.default_thumbnail_banner);
		}
		if (!TextUtils.isEmpty(bufferFirst.imageUrl))
		{
			imageView4End.load(bufferFirst.imageUrl);
		}
		ImageItem imageItem4End = new ImageItem(imageView4End, mItems.get(0).title, null);

		mItems.add(0, imageItem4Prev);
		mItems.add(imageItem4End);
	}

	protected void setPoint()
	{
		// With looping on, the dot index is the pager index minus one, so page 2 highlights dot 1.
		// The timer is also restarted toward the next page. On a copy page the index is -1 or past
		// the last dot, so no dot is focused.
		int index = mViewPager.getCurrentItem();
		if (mItems.size() > 1 && allowLoopTouch)
		{
			index--;
			if (autoSwith)
			{
				mViewHandler.removeMessages(0);
				Message message = mViewHandler.obtainMessage();
				message.arg1 = mViewPager.getCurrentItem() + 1;
				message.what = 0;
				mViewHandler.sendMessageDelayed(message, switchInterval);
			}
		}

		for (int i = 0; i < mHotPoint.size(); i++)
		{
			ImageView tx = mHotPoint.get(i);
			if (i == index)
			{
				Drawable focusDrawble = mContext.getResources().getDrawable(getBannerDotFocusRes());
				if (needTintFocustDotColor()) {
					focusDrawble = Utility.tintDrawable(currentFocusItemColor, focusDrawble);
				}
				tx.setImageDrawable(focusDrawble);
				setCurrentPicDes(index);
			} else
			{
				tx.setImageResource(getBannerDotNormalRes());
			}
		}
		requestLayout();
		invalidate();
		// The dots are shown only when the counter text is hidden, and only if there is more than
		// one entry.
		if (currentImage.getVisibility() == GONE)
		{
			if (mItems.size() > 1)
			{
				dotContainer.setVisibility(View.VISIBLE);
			} else
			{
				dotContainer.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 设置轮播到第几张无可点
	 */
	protected void setCurrentPicDes(int index)
	{
		// Builds text such as "2/5" for index 1 of 5 dots. Only the first character gets the
		// highlight colour and the 18 sp size.
		float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
		SpannableString spannableString = new SpannableString((index + 1) + "/" + mHotPoint.size());
		ForegroundColorSpan span = new ForegroundColorSpan(currentFocusItemColor);
		spannableString.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan((int) textSize);
		spannableString.setSpan(absoluteSizeSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		currentImage.setText(spannableString);
	}

	AdvAdapter bannerPagerAdapter;

	@Override
	public void onPageScrollStateChanged(int index)
	{
		// Any scroll-state change sets mDragged; only ACTION_DOWN clears it.
		mDragged = true;
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2)
	{}

	protected void loadCurrentIndexImg(int index)
	{
		try
		{
			NetImageView image = mItems.get(index).image;
			image.requestLayout();
			image.invalidate();
		} 
		catch (Exception e)
		{}
	}

	@Override
	public void onPageSelected(int index)
	{
		loadCurrentIndexImg(index);

		if (mItems.size() > 1 && allowLoopTouch)
		{
			// Landing on the leading copy jumps to size - 2, the last real item; in [C', A, B, C,
			// A'] that is 3 (C). The jump runs 50 ms later instead of inside this callback.
			if (index < 1)
			{// 首位之前加一位
				final int postion = mItems.size() - 2;
				mViewHandler.removeMessages(0);
				new Handler().postDelayed(new Runnable()
				{

					@Override
					public void run()
					{
						mViewHandler.removeMessages(0);
						mViewPager.setCurrentItem(postion, false);
						setPoint();
					}
				}, 50);
			} else if (index >= mItems.size() - 1)
			{// 末位之后加一位
				final int postion = 1;
				index = postion;
				mViewHandler.removeMessages(0);
				new Handler().postDelayed(new Runnable()
				{

					@Override
					public void run()
					{
						mViewHandler.removeMessages(0);
						mViewPager.setCurrentItem(postion, false);
						setPoint();
					}
				}, 50);
			} else
			{
				setPoint();
			}

		} else
		{
			setPoint();
		}

		// On the leading copy, index stays 0, and that copy carries the last item's title.
		if (isTitleTop)
		{
			textDesc_top.setText(mItems.get(index).title);
		} else
		{
			textDesc.setText(mItems.get(index).title);
		}
	}

	public void setTitlePosition(int titlePosition)
	{
		// Only 1 puts the title on top; any other value puts it at the bottom. The change takes
		// effect at the next updateLayout.
		if (titlePosition == 1)
		{
			isTitleTop = true;
		} else
		{
			isTitleTop = false;
		}
	}
}
