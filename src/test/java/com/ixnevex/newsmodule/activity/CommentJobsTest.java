/*
 * Drives the comment screens end to end: a helper opens an article from list "1", follows its
 * comment button and waits for a given text to show. The tests like and unlike a seeded comment,
 * open comments for an article with none, and post a comment after logging in from the send
 * prompt. Likes are checked on screen and on the server through liked(), which asks the comment
 * API with the reader's user id.
 */
package com.ixnevex.newsmodule.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import com.alibaba.fastjson.JSONObject;
import com.ixnevex.appfactory.activity.collection.UserCommentListActivity;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.user.UserInfo;
import com.ixnevex.newsmodule.R;

/** Reading and liking comments; posting one. */
public class CommentJobsTest extends ArticleJobsBase {

	/** Opens the article from its list, then its comments from the comment button. */
	Activity comments(int id, final String shows) throws Exception {
		final Activity article = openFromList("1", id);
		await(() -> article.findViewById(R.id.letmeSaybtn).isShown());
		article.findViewById(R.id.letmeSaybtn).performClick();
		final Activity c = openStarted();
		// The wait text is a seeded comment or the input hint, so this returns only once the
		// screen has drawn it.
		await(() -> texts(c.getWindow().getDecorView()).contains(shows));
		return c;
	}

	@Test
	public void readAndLikeComments() throws Exception {
		Activity c = comments(107, "读书活动办到家门口了。");
		// The matched text is nested inside its row, so parents are climbed until one holds the
		// like button.
		View row = (View) catalogFragment(c.getWindow().getDecorView(), "读书活动办到家门口了。").getParent();
		while (row.findViewById(R.id.likeAction) == null) {
			row = (View) row.getParent();
		}
		final View like = row.findViewById(R.id.likeAction);
		final TextView count = row.findViewById(R.id.likeNum);
		assertTrue(texts(row).containsAll(List.of("演示用户", "0", "2024-03-12 12:00:00")));
		// logged out: the login screen, nothing counted
		like.performClick();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertEquals("com.ixnevex.appfactory.activity.sign.LoginActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertEquals("0", count.getText().toString());
		UserInfo reader = signIn();
		like.performClick();
		assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
		// Screen and server are both awaited because the like is sent in the background.
		await(() -> "1".equals(count.getText().toString()) && liked(reader) == 1);
		// A second tap by the same reader takes the like back.
		like.performClick();
		assertEquals("已取消点赞", ShadowToast.getTextOfLatestToast());
		await(() -> "0".equals(count.getText().toString()) && liked(reader) == 0);
	}

	/** Whether the stand-in counts the reader's like on the seeded comment of article 107. */
	static int liked(UserInfo reader) throws Exception {
		// The comment is picked by its content; issupport is 1 when this uid has liked it, and
		// get() throws if the comment is absent.
		return call("api/comment/107", "uid=" + reader.getUserid()).getJSONArray("data").stream()
				.map(o -> (JSONObject) o).filter(o -> o.getString("content").equals("读书活动办到家门口了。")).findFirst().get().getIntValue("issupport");
	}

	@Test
	public void commentsOfAMissingArticle() throws Exception {
		ArticleItem gone = new ArticleItem();
		gone.setId(999);
		Activity c = launch(CommentActivity.class, new Intent(app, CommentActivity.class).putExtra("data", gone));
		await(() -> c.findViewById(R.id.mEmptyContent).isShown());
		assertEquals("暂无评论", ((TextView) c.findViewById(R.id.emptyTipsText)).getText().toString());
	}

	@Test
	public void postComment() throws Exception {
		Activity c = comments(108, "写评论…");
		c.findViewById(R.id.lemesaylinly).performClick();
		// an empty comment is refused
		tap(c.getWindow().getDecorView(), "发送");
		assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
		// logged out: the login screen first
		String text = "公交很安静" + System.nanoTime();
		first(c.findViewById(R.id.commentInputView), EditText.class).setText(text);
		tap(c.getWindow().getDecorView(), "发送");
		Activity login = openStarted();
		((EditText) login.findViewById(com.ixnevex.appfactory.R.id.phoneNum)).setText("13800138000");
		((EditText) login.findViewById(com.ixnevex.appfactory.R.id.password)).setText("12345678");
		login.findViewById(com.ixnevex.appfactory.R.id.submitbtn).performClick();
		// Login finishing returns to the comment screen with the text still in the input.
		await(() -> login.isFinishing());
		// posted: the list reloads with it, and it is among the user's comments
		tap(c.getWindow().getDecorView(), "发送");
		// The input hides once the post succeeds.
		await(() -> !c.findViewById(R.id.commentInputView).isShown());
		await(() -> texts(c.findViewById(R.id.mCommentListView)).contains(text));
		Activity mine = launch(UserCommentListActivity.class, new Intent(app, UserCommentListActivity.class));
		await(() -> texts(mine.getWindow().getDecorView()).containsAll(List.of(text, "新能源公交车投放三百辆")));
	}
}
