/*
 * Builds a comment box in code and posts its text. A tap on send runs submit, which checks the
 * text, the login and the article, then posts through a CommentPublishInvoker made on the first
 * post and kept for later ones. The reply arrives in success or fault, which enable send again and
 * tell commentListener. isSubmitting and the disabled send button allow one post at a time. Owners
 * call show and hide for the keyboard, and destory when done, which drops the invoker.
 */
package com.ixnevex.newsmodule.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.user.UserInfo;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.utils.Addintegral;
import com.ixnevex.newsmodule.utils.CommentPublishInvoker;
import com.ixnevex.newsmodule.utils.ToastUtil;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

/**
 * 评论输入框: a text box with cancel and send. Sending posts the comment on articleItem for the
 * logged-in user; the result goes to commentListener. The owner wires cancelComment.
 */
public class CommentInputView extends LinearLayout implements DataInvokeCallBack<BaseMessageReciver> {

	/**
	 * Must be set before posting; while it is null, submit does nothing once the text and login
	 * checks pass.
	 */
	public ArticleItem articleItem;
	public View cancelComment;
	/**
	 * May be null; success and fault skip it then.
	 */
	public SubmitCommentListener commentListener;

	protected EditText commentEdit;
	protected TextView submitComment;
	protected CommentPublishInvoker publishInvoker;
	/**
	 * Set when a post starts and cleared on either reply, so a second tap while waiting sends
	 * nothing.
	 */
	protected boolean isSubmitting = false;

	public interface SubmitCommentListener {
		void success();

		void failed();
	}

	public CommentInputView(Context context) {
		this(context, null);
	}

	public CommentInputView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setBackgroundColor(Color.WHITE);
		// Sizes here are dp times density; at density 3.0 the 10 dp padding is 30 px.
		float density = getResources().getDisplayMetrics().density;
		int padding = (int) (10 * density);
		setPadding(padding, padding, padding, padding);

		commentEdit = new EditText(context);
		commentEdit.setHint(R.string.comment_input_hint);
		commentEdit.setGravity(Gravity.TOP | Gravity.START);
		commentEdit.setMinLines(3);
		commentEdit.setMaxLines(5);
		commentEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		addView(commentEdit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		LinearLayout buttonBar = new LinearLayout(context);
		buttonBar.setOrientation(HORIZONTAL);
		buttonBar.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
		TextView cancel = createButton(context, R.string.cancel, Color.GRAY);
		buttonBar.addView(cancel);
		// Send takes the app's main color from the server config, while cancel stays gray.
		submitComment = createButton(context, R.string.comment_send,
				AppFactoryGlobalConfig.getAppServerConfigInfo(context).getMainColor());
		buttonBar.addView(submitComment);
		addView(buttonBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// Exposed so the owner sets the cancel action; this view gives it no listener itself.
		cancelComment = cancel;

		submitComment.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	protected TextView createButton(Context context, int textId, int color) {
		TextView button = new TextView(context);
		button.setText(textId);
		button.setTextColor(color);
		button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		int padding = (int) (10 * getResources().getDisplayMetrics().density);
		button.setPadding(padding, padding, padding, 0);
		return button;
	}

	/**
	 * Posts the typed text; an empty text, a logged-out user or a post still running sends nothing.
	 */
	protected void submit() {
		// Trimmed, so text made only of spaces counts as empty.
		String content = commentEdit.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			ToastUtil.show(getContext(), R.string.comment_content_empty);
			return;
		}
		UserInfo userInfo = UserInfo.getUserInfo(getContext());
		// An empty user id is taken as logged out, and the login page is opened by its class name.
		if (TextUtils.isEmpty(userInfo.getUserid())) {
			ToastUtil.show(getContext(), R.string.please_login);
			Intent intent = new Intent();
			intent.setClassName(getContext(), "com.ixnevex.appfactory.activity.sign.LoginActivity");
			getContext().startActivity(intent);
			return;
		}
		// Checked after the login step, so a logged-out user is sent to log in even when no
		// article is set.
		if (articleItem == null || isSubmitting) {
			return;
		}
		isSubmitting = true;
		// Stays disabled until a reply comes back; success and fault both enable it again.
		submitComment.setEnabled(false);
		if (publishInvoker == null) {
			publishInvoker = new CommentPublishInvoker(this);
		}
		// publishComment passes its first two arguments on as the nickname and the article id,
		// in that order.
		publishInvoker.publishComment(userInfo.getNickname(), String.valueOf(articleItem.getId()),
				userInfo.getUserid(), content);
	}

	@Override
	public void success(BaseMessageReciver data) {
		// Reset first, so a toast or listener that throws cannot leave send disabled.
		isSubmitting = false;
		submitComment.setEnabled(true);
		// state decides the outcome; in both branches a non-empty server message replaces the
		// stock text.
		if (data.state) {
			ToastUtil.show(getContext(), TextUtils.isEmpty(data.message)
					? getResources().getString(R.string.comment_publish_success) : data.message);
			// Cleared only on success, so after a failure the typed text is still there to send
			// again.
			commentEdit.setText("");
			// Commenting earns points.
			Addintegral.addintegral(getContext(), 3);
			if (commentListener != null) {
				commentListener.success();
			}
		} else {
			ToastUtil.show(getContext(), TextUtils.isEmpty(data.message)
					? getResources().getString(R.string.comment_publish_failed) : data.message);
			if (commentListener != null) {
				commentListener.failed();
			}
		}
	}

	@Override
	public void fault(Object data) {
		// A network fault is handled like a refused post but always shows the stock failure text.
		isSubmitting = false;
		submitComment.setEnabled(true);
		ToastUtil.show(getContext(), R.string.comment_publish_failed);
		if (commentListener != null) {
			commentListener.failed();
		}
	}

	/**
	 * Focuses the text box and opens the keyboard.
	 */
	public void show() {
		commentEdit.requestFocus();
		// Posted so the keyboard is requested after the current pass, once the focused box is
		// attached to a window.
		commentEdit.post(new Runnable() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.showSoftInput(commentEdit, InputMethodManager.SHOW_IMPLICIT);
				}
			}
		});
	}

	/**
	 * Closes the keyboard; the text typed so far stays.
	 */
	public void hide() {
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(commentEdit.getWindowToken(), 0);
		}
		// Focus is cleared after the keyboard closes, so a later show asks for focus again.
		commentEdit.clearFocus();
	}

	/**
	 * Drops a pending post so its reply no longer reaches this view.
	 */
	public void destory() {
		if (publishInvoker != null) {
			publishInvoker.destory();
			// Set to null so a later submit builds a new invoker.
			publishInvoker = null;
		}
	}
}
