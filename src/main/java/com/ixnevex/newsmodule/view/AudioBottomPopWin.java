/*
 * Builds a bottom sheet in code: a white vertical layout with a ListView above a cancel label,
 * shown full width at the bottom of the window. Callers set the adaptor with setListAdaptor and
 * the pick listener with setItemClickListener, then call show. The sheet itself is the ListView's
 * click listener, so a tap first dismisses it and then passes the same parent, view, position and
 * id on to the caller's listener.
 */
package com.ixnevex.newsmodule.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixnevex.model.adaptor.BaseAdaptor;
import com.ixnevex.newsmodule.R;

/**
 * Bottom sheet of the audio page: a list (stream lines or programmes) with a cancel button. A pick
 * closes the sheet and goes to the item click listener.
 */
public class AudioBottomPopWin<T> extends PopupWindow implements AdapterView.OnItemClickListener {

	public ListView audio_bottom_list;

	/**
	 * Optional; while it is null, a pick only closes the sheet.
	 */
	protected AdapterView.OnItemClickListener itemClickListener;

	public AudioBottomPopWin(Context context) {
		super(context);
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setBackgroundColor(Color.WHITE);

		audio_bottom_list = new ListView(context);
		audio_bottom_list.setOnItemClickListener(this);
		content.addView(audio_bottom_list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		TextView cancel = new TextView(context);
		cancel.setText(R.string.cancel);
		cancel.setGravity(Gravity.CENTER);
		cancel.setTextColor(Color.DKGRAY);
		cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		// 12 dp turned into pixels; at density 2.0 this gives 24 px above and below the cancel
		// text.
		int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
		cancel.setPadding(0, padding, 0, padding);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		content.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		setContentView(content);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// A focusable, outside-touchable window with a background set lets a tap outside or the
		// back key dismiss it; the background is transparent so only the white content shows.
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setAnimationStyle(android.R.style.Animation_InputMethod);
	}

	public void setItemClickListener(AdapterView.OnItemClickListener listener) {
		itemClickListener = listener;
	}

	public void setListAdaptor(BaseAdaptor<T> adaptor) {
		audio_bottom_list.setAdapter(adaptor);
	}

	/**
	 * Opens the sheet at the bottom of the window of the given view.
	 */
	public void show(View parent) {
		showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Dismissed before forwarding, so a listener that opens another sheet or page does so with
		// this one already closing.
		dismiss();
		if (itemClickListener != null) {
			itemClickListener.onItemClick(parent, view, position, id);
		}
	}
}
