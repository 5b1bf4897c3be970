/*
 * Checks that the list's footer, once pull-load is on, passes a tap to onLoadMore only while no
 * load is pending, and ignores taps when pull-load is off. The listener counts its calls in a
 * one-element array so the anonymous class can change it.
 */
package com.ixnevex.assembly.views;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class XRefreashListViewTest {

	/** Tapping the footer asks the listener for the next page once, until the page has come. */
	@Test
	public void footerTapLoadsMoreOnceUntilStopped() {
		XRefreashListView list = new XRefreashListView(RuntimeEnvironment.getApplication());
		final int[] loads = new int[1];
		list.setXListViewListener(new XRefreashListView.IXListViewListener() {
			public void onRefresh() {
			}

			public void onLoadMore() {
				loads[0]++;
			}
		});
		list.setAdapter(new ArrayAdapter<String>(RuntimeEnvironment.getApplication(),
				android.R.layout.simple_list_item_1, new String[] { "a", "b" }));
		list.setPullLoadEnable(true);
		View footer = footerOf(list);
		footer.performClick();
		// This second tap comes while the first load is still pending, so the count stays at 1.
		footer.performClick();
		assertEquals(1, loads[0]);
		// stopLoadMore ends the pending load, which lets the next tap through.
		list.stopLoadMore();
		footer.performClick();
		assertEquals(2, loads[0]);

		// With pull-load off, the footer ignores the tap and the count stays at 2.
		list.setPullLoadEnable(false);
		footer.performClick();
		assertEquals(2, loads[0]);
	}

	private static View footerOf(ListView list) {
		// the footer is the last item of the header/footer wrapping adapter
		return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
	}
}
