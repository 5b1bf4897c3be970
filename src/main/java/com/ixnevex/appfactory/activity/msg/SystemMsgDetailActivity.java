/*
 * Shows one system message: onCreate takes the UserMessageItem passed in the launching intent and
 * copies its title, timestamp and content into three text views of the detail layout.
 */
package com.ixnevex.appfactory.activity.msg;

import android.os.Bundle;
import android.widget.TextView;

import com.ixnevex.appfactory.R;
import com.ixnevex.appfactory.model.UserMessageItem;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.model.activity.BaseBackActivity;

public class SystemMsgDetailActivity extends BaseBackActivity {

	@Override
	public void changedTheme(int main_bgcolor, int statusbar_bgcolor) throws Exception {
	}

	@Override
	public int getLayoutResID() {
		return R.layout.activity_system_msgdetail;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.msgdetail);
		TextView msgTitile = (TextView) Utility.findViewById(mRootView, R.id.msgTitile);
		TextView msgTime = (TextView) Utility.findViewById(mRootView, R.id.msgTime);
		TextView msgContent = (TextView) Utility.findViewById(mRootView, R.id.msgContent);
		// The caller must put a UserMessageItem under the "data" extra; without it item is null
		// and the setText calls below cannot run.
		UserMessageItem item = (UserMessageItem) getIntent().getSerializableExtra("data");
		msgTitile.setText(item.getTitle());
		msgTime.setText(item.getTimestamp());
		msgContent.setText(item.getContent());
	}

}
