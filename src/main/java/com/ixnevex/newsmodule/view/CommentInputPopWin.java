package com.ixnevex.newsmodule.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.ixnevex.newsmodule.R;

/**
 * 评论弹窗: a see-through screen with the comment input at the bottom, for pages that have no
 * input of their own (audio, drama). Extra "data" is the article. It closes after a post, on cancel
 * or on a tap outside the input.
 */
public class CommentInputPopWin extends Activity {

	protected CommentInputView commentInputView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
				| WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		FrameLayout root = new FrameLayout(this);
		// An alpha of 0x66 dims the page behind to about 40%.
		root.setBackgroundColor(0x66000000);
		root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		commentInputView = new CommentInputView(this);
		// Clickable, so taps on the input are consumed and never reach root's listener, which
		// closes the screen.
		commentInputView.setClickable(true);
		// This may be null, and then submit() sends nothing.
		commentInputView.articleItem = getIntent().getParcelableExtra("data");
		commentInputView.cancelComment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		commentInputView.commentListener = new CommentInputView.SubmitCommentListener() {
			@Override
			public void success() {
				finish();
			}

			@Override
			public void failed() {
			}
		};
		root.addView(commentInputView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		setContentView(root);
		commentInputView.show();
	}

	@Override
	public void finish() {
		// The keyboard is closed before the screen goes, so it is not left open over the page
		// below.
		commentInputView.hide();
		super.finish();
		// This must follow super.finish() to replace the exit animation with the slide-down.
		overridePendingTransition(0, R.anim.base_activity_bottom_out);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This drops a post still running, so its reply never reaches a destroyed screen.
		commentInputView.destory();
	}
}
