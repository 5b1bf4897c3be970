/*
 * Shows the share grid as a full-width popup anchored to the bottom of a parent view, and passes
 * the selected cell to one caller-supplied click listener. Data arrives through
 * setShareGridAdaptorData into the inner GridAdaptor, which draws each ShareGridItem as an icon
 * and a label. Selection is found by a touch listener that hit-tests the grid's child views on
 * finger-up, not by the grid's own item-click mechanism. It then calls onItemClick, which closes
 * the popup before forwarding the event. Touches on the content outside the grid close the popup.
 */
package com.dalbetix.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalbetix.R;

import java.util.List;

public class SharePopGridWindow extends PopupWindow implements AdapterView.OnItemClickListener
{

	protected View contentView;

	protected AdapterView.OnItemClickListener listener;

	protected GridView shareGrid;

	protected GridAdaptor adaptor;

	private Context mContext;

	public SharePopGridWindow(Context context)
	{
		// Fills the screen width; the height follows the grid's content.
		super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		
		setBackgroundDrawable(new BitmapDrawable());

		setOutsideTouchable(true);
		mContext = context;
		contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_gridstyle_sharewin, null);
		setContentView(contentView);
		shareGrid = (GridView) contentView.findViewById(R.id.shareGrid);
		adaptor = new GridAdaptor();
		shareGrid.setAdapter(adaptor);
		// Fires for every touch event on the content view, including the first down event, so any
		// touch there closes the popup after the view has handled it.
		contentView.setOnTouchListener(new View.OnTouchListener()
		{

			public boolean onTouch(View v, MotionEvent event)
			{
				 boolean ret = contentView.onTouchEvent(event);
				    dismiss();
				return ret;
			}
		});
		// On finger-up this checks the event point against each child's bounds in grid
		// coordinates. The child index i is passed as both the position and the id, and it equals
		// the adapter position only while the grid shows from its first item. It always returns
		// false, so the grid still handles the event itself.
		shareGrid.setOnTouchListener(new View.OnTouchListener()
		{

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				
				switch (event.getAction())
				{
					case MotionEvent.ACTION_UP:
						int count=shareGrid.getChildCount();
						for(int i=0;i<count;i++){
							View view=shareGrid.getChildAt(i);
							Rect r = new Rect(view.getLeft(),view.getTop(),view.getRight(), view.getBottom()); 
							int eventX =(int) event.getX(); 
							int eventY =(int) event.getY(); 
							if(r.contains(eventX,eventY)){    
								 SharePopGridWindow.this.onItemClick(shareGrid, view, i, i);
								 return false;
							}  
						}
						break;
				}
				return false;
			}
		});
	}

	public void setShareGirdListener(AdapterView.OnItemClickListener listener)
	{
		this.listener = listener;
	}

	/**
	 * Closes any earlier popup first. If the content has not yet been laid out, a one-time
	 * pre-draw listener removes itself, then closes and reopens the popup once sizes are known.
	 * The popup is also shown right away, so the first show may happen twice.
	 */
	public void show(final View parent)
	{
		dismiss();//先隐藏之前的PopWindow
		final int windowHeight = mContext.getResources().getDisplayMetrics().heightPixels;
		if (contentView.getHeight() <= 0)
		{
			contentView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener()
			{

				public boolean onPreDraw()
				{
					contentView.getViewTreeObserver().removeOnPreDrawListener(this);
					dismiss();

					int top = mContext.getResources().getDisplayMetrics().heightPixels;
					showAtLocation(parent, Gravity.BOTTOM, 0, 0);
					return true;
				}
			});
		}
		showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Keeps a reference to the caller's list itself, so changes made later through
	 * ShareGridDataUtil appear once the grid redraws or is notified.
	 */
	public void setShareGridAdaptorData(List<ShareGridItem> data)
	{
		adaptor.gridItemList = data;
		adaptor.notifyDataSetChanged();
	}

	protected class GridAdaptor extends BaseAdapter
	{
		/**
		 * Null until data is set; getCount then returns 0, so getItem and getView are never
		 * reached with no data.
		 */
		public List<ShareGridItem> gridItemList = null;

		@Override
		public int getCount()
		{
			return gridItemList == null ? 0 : gridItemList.size();
		}

		@Override
		public ShareGridItem getItem(int position)
		{
			return gridItemList == null ? null : gridItemList.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			// Ids carry no meaning; listeners should use the position.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// Reuses a recycled cell when the grid offers one and inflates a new cell only
			// otherwise.
			convertView = convertView == null ? LayoutInflater.from(mContext).inflate(R.layout.sharegrid_itemmodule, null) : convertView;
			ImageView shareGridItemImg = (ImageView) convertView.findViewById(R.id.shareGridItemImg);
			TextView shareGirdItemTxt = (TextView) convertView.findViewById(R.id.shareGirdItemTxt);
			shareGridItemImg.setImageResource(getItem(position).resId);
			shareGirdItemTxt.setText(getItem(position).label);
			return convertView;
		}
	}

	/**
	 * A grid entry; type is the key used for relabeling and label is the text shown.
	 */
	public static class ShareGridItem
	{
		public String label;
		public int resId;
		public String type;

		public ShareGridItem(String label, int resId, String type)
		{
			this.label = label;
			this.resId = resId;
			this.type = type;
		}

		@Override
		public boolean equals(Object o)
		{
			// Equal when either the labels or the types match. Adding "" turns a null field on
			// this side into "null", so the call does not throw on it, but an argument that is not
			// a ShareGridItem makes the cast throw.
			return ("" + label).equals(((ShareGridItem) o).label) || ("" + type).equals(((ShareGridItem) o).type);
		}
	}

	/**
	 * Closes the popup before the listener runs; with no listener set, a click only closes it.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		this.dismiss();
		if (listener != null) listener.onItemClick(parent, view, position, id);
	}

}
