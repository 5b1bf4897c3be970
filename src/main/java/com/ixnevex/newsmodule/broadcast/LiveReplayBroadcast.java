package com.ixnevex.newsmodule.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixnevex.model.news.ProgramListItem;

/**
 * Programme list events: "PlayAction" (a programme was picked, extra "data") goes to the live
 * page; "UpdateState" and "UpdateChoose" (extra "index", the day tab that sent it) go to the day
 * lists.
 */
public class LiveReplayBroadcast extends BroadcastReceiver {

	/**
	 * Set by the owner when registered, so it unregisters only once.
	 */
	public boolean registed = false;

	public LiveReplayHandle liveReplayHandle;

	public UpdateListState updateListState;

	public interface LiveReplayHandle {
		void handleItem(ProgramListItem item);
	}

	public interface UpdateListState {
		void updateListPlayState(int index);

		void updateChoosePlayIndex(int index);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("PlayAction".equals(action)) {
			// The item is taken only when the "data" extra is a ProgramListItem. A missing extra,
			// or one of another type, is dropped.
			if (liveReplayHandle != null && intent.getExtras() != null
					&& intent.getExtras().get("data") instanceof ProgramListItem) {
				liveReplayHandle.handleItem((ProgramListItem) intent.getExtras().get("data"));
			}
		} else if (updateListState != null) {
			// A missing "index" extra arrives as -1.
			int index = intent.getIntExtra("index", -1);
			if ("UpdateState".equals(action)) {
				updateListState.updateListPlayState(index);
			} else if ("UpdateChoose".equals(action)) {
				updateListState.updateChoosePlayIndex(index);
			}
		}
	}
}
