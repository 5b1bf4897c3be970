/*
 * Drives a share panel: a grid of share targets inside a supplied view that animates in and out.
 * The constructor finds the grid, loads both animations and wires the listeners, so callers then
 * supply the items once with setShareItemData and toggle the panel with show and hide. Tapping a
 * cell hides the panel and forwards the click to the registered ShareOnItemClick. When the hide
 * animation ends, both the panel and the ControlBarViewControl go GONE and that controller's share
 * and control flags change, so the two objects share visibility state.
 */
package com.ixnevex.cloud.ijkplayersdk.video.control;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnevex.cloud.ijkplayer.R;
import com.ixnevex.cloud.ijkplayersdk.obj.ShareItem;
import com.ixnevex.cloud.ijkplayersdk.video.inter.ShareOnItemClick;

import java.util.List;

public class ShareView implements AdapterView.OnItemClickListener {

	private Context context;
	private LayoutInflater inflater;

	private Animation showAnimation;
	private Animation hideAnimation;
	private View view;
	private GridView gridView;

	/**
	 * Built only once data arrives, and its getView reads Listshare directly, so it shows whatever
	 * list was stored first.
	 */
	private ShareAdapter adpter;

	private ControlBarViewControl controlBarViewControl;

	private List<ShareItem> Listshare;

	private ShareOnItemClick shareOnItemClick;

	public ShareView(Context context, View view,
			ControlBarViewControl controlBarViewControl) {
		this.context = context;
		this.view = view;
		this.controlBarViewControl = controlBarViewControl;
		this.inflater = LayoutInflater.from(context);
		// 动画
		this.showAnimation = AnimationUtils.loadAnimation(context,
				R.anim.quality_list_show);
		this.hideAnimation = AnimationUtils.loadAnimation(context,
				R.anim.quality_list_hide);
		initView();
		setListener();
	}

	/**
	 * Only starts the animation; the view stays visible until the listener set in setListener
	 * marks it GONE when the animation ends.
	 */
	public void hide() {
		this.view.startAnimation(hideAnimation);
	}

	public void show() {
		// Visibility is set before animating because a GONE view draws nothing, so the animation
		// would not be seen.
		view.setVisibility(View.VISIBLE);
		this.view.startAnimation(showAnimation);
	}

	public void setShareItemData(List<ShareItem> Listshare) {
		// Only the first non-null list is kept and later calls are ignored, so changing the items
		// needs a new ShareView; a null argument leaves the field null, so a later call can still
		// set it.
		if (this.Listshare == null) {
			this.Listshare = Listshare;
			setAdapter();
		}

	}

	private void initView() {
		gridView = (GridView) view.findViewById(R.id.gridView);
	}

	private void setListener() {
		gridView.setOnItemClickListener(this);
		hideAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				ShareView.this.view.setVisibility(View.GONE);
				ShareView.this.controlBarViewControl
						.setVisibility(View.GONE);
				// The share flag is flipped, not cleared: if it was true while the panel showed,
				// it ends false. The control flag is forced false because the bar is now GONE too.
				ShareView.this.controlBarViewControl.isShowShareView = !ShareView.this.controlBarViewControl.isShowShareView;
				ShareView.this.controlBarViewControl.isShowControlView = false;
			}
		});
	}

	private void setAdapter() {
		if (Listshare != null) {
			adpter = new ShareAdapter();
			gridView.setAdapter(adpter);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Hides before notifying, so the callback runs while the hide animation is starting.
		hide();
		if (shareOnItemClick != null) {
			shareOnItemClick.shareonItemClick(parent, view, position, id);
		}
	}

	public void setShareOnItemClick(ShareOnItemClick shareOnItemClick) {
		this.shareOnItemClick = shareOnItemClick;
	}

	private class ShareAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return Listshare.size();
		}

		@Override
		public Object getItem(int position) {
			return Listshare.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id, so an id names an item only while the list is
			// unchanged.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			// Recycled cells reuse the ViewHolder stored in the tag, which avoids repeating
			// findViewById for each bind.
			if (convertView == null) {
				// Inflated with a null parent, so the root layout parameters of share_item are not
				// resolved against the grid.
				convertView = inflater.inflate(R.layout.share_item, null);
				holder = new ViewHolder();
				holder.img = (ImageView) convertView.findViewById(R.id.share_img);
				holder.title = (TextView) convertView
						.findViewById(R.id.share_tv_content);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.img.setImageResource(Listshare.get(position).getImgId());
			holder.title.setText(Listshare.get(position).getTitle());
			return convertView;
		}

		class ViewHolder {
			ImageView img;
			TextView title;
		}
	}
}
