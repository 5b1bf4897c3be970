/*
 * Hosts the message centre: onCreate puts a MsgHomeFragment into msgFragmentContainer and hands it
 * two catalog entries, system notices and user messages, as its "catalogs" argument.
 */
package com.ixnevex.appfactory.activity.msg;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.ixnevex.appfactory.R;
import com.ixnevex.appfactory.fragment.msg.MsgHomeFragment;
import com.ixnevex.model.activity.BaseBackActivity;
import com.ixnevex.model.news.CatalogItem;

import java.util.ArrayList;

public class MsgCenterActivity extends BaseBackActivity {

	@Override
	public void changedTheme(int main_bgcolor, int statusbar_bgcolor) throws Exception {
	}

	@Override
	public int getLayoutResID() {
		return R.layout.activity_msg_center;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.msgcenter);
		MsgHomeFragment msgHomeFragment = new MsgHomeFragment();
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.msgFragmentContainer, msgHomeFragment);
		// The list order fixes the order the fragment receives: the "system" entry first, then
		// "person".
		ArrayList<CatalogItem> l_catalogs = new ArrayList<CatalogItem>();
		CatalogItem systemNews = new CatalogItem();
		systemNews.setCatname(getString(R.string.sysnotice));
		systemNews.setCatalog_type("system");
		l_catalogs.add(systemNews);
		CatalogItem userNews = new CatalogItem();
		userNews.setCatname(getString(R.string.usermsg));
		userNews.setCatalog_type("person");
		l_catalogs.add(userNews);
		Bundle b = new Bundle();
		b.putParcelableArrayList("catalogs", l_catalogs);

		// The arguments are attached before commit, so they are already on the fragment when the
		// transaction runs it.
		msgHomeFragment.setArguments(b);
		ft.show(msgHomeFragment);
		ft.commit();
	}

}
