// Small replacement for SlidingMenu's SlidingFragmentActivity: the support FragmentActivity that home screens extend.
// This app makes its own SlidingMenu and attaches it with attachToActivity, so the base adds no menu of its own
// (the stock one attached a second menu and demanded setBehindContentView).
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.support.v4.app.FragmentActivity;

public class SlidingFragmentActivity extends FragmentActivity {
}
