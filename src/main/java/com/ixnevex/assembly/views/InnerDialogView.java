/*
 * Inflates a confirm-or-cancel panel into itself and passes button taps to a single public
 * listener. The panel lives in the view tree, not in a separate window. attachView adds it, full
 * size, to a parent once, and dismiss removes it from whatever parent holds it. Neither button
 * closes the panel, so the listener must call dismiss when it should go away. The text setters
 * write straight into the inflated views, before or after attaching.
 */
package com.ixnevex.assembly.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixnevex.assemblyl.R;

/**
 * 嵌在页面里的提示框（布局 innerview_dialog），用 attachView 盖在页面上，dismiss 移除。
 * 确定、取消（含关闭按钮）回调 dialogListener。
 */
public class InnerDialogView extends FrameLayout {

	public interface InnerDialogListener {
		public void innerDialogOkAction();

		public void innerDialogCancelAction();
	}

	public InnerDialogListener dialogListener;

	protected TextView titleView;
	protected TextView contentView;
	protected TextView okayButton;
	protected TextView cancelButton;

	public InnerDialogView(Context context) {
		super(context);
		// With this view as the root, the layout is inflated into the frame and the lookups below
		// search it; the title, content, okay and cancel views must exist in the layout, while
		// id_close is optional.
		LayoutInflater.from(context).inflate(R.layout.innerview_dialog, this);
		titleView = (TextView) findViewById(R.id.dialogTitile);
		contentView = (TextView) findViewById(R.id.content);
		okayButton = (TextView) findViewById(R.id.dialog_okay);
		cancelButton = (TextView) findViewById(R.id.dialog_cancel);
		View close = findViewById(R.id.id_close);

		okayButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap with no listener set does nothing.
				if (dialogListener != null) {
					dialogListener.innerDialogOkAction();
				}
			}
		});
		OnClickListener cancel = new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialogListener != null) {
					dialogListener.innerDialogCancelAction();
				}
			}
		};
		cancelButton.setOnClickListener(cancel);
		if (close != null) {
			close.setOnClickListener(cancel);
		}
		// 盖住下面的页面，不让点击穿透
		setClickable(true);
	}

	/**
	 * 铺满 parent 显示
	 */
	public void attachView(ViewGroup parent) {
		// A second call while attached is ignored, so the panel is never added twice; call dismiss
		// before attaching it to another parent.
		if (getParent() == null) {
			parent.addView(this, new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	public void dismiss() {
		ViewGroup parent = (ViewGroup) getParent();
		if (parent != null) {
			parent.removeView(this);
		}
	}

	public void setTitle(CharSequence title) {
		titleView.setText(title);
	}

	public void setTitle(int resId) {
		titleView.setText(resId);
	}

	public void setDialogContent(CharSequence content) {
		contentView.setText(content);
	}

	public void setDialogContent(int resId) {
		contentView.setText(resId);
	}

	public void setOkayLabel(CharSequence label) {
		okayButton.setText(label);
	}

	public void setOkayLabel(int resId) {
		okayButton.setText(resId);
	}

	public void setCancelLabel(CharSequence label) {
		cancelButton.setText(label);
	}

	public void setCancelLabel(int resId) {
		cancelButton.setText(resId);
	}
}
