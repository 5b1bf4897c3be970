package com.ixnevex.newsmodule.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ixnevex.model.component.ComponentItem;
import com.ixnevex.newsmodule.adaptor.component.ComponentListItemStyleAdaptor;

import java.util.ArrayList;

/**
 * List header holding the catalog's components one under another.
 */
public class ComponentContainer extends LinearLayout {

	public ComponentListItemStyleAdaptor componentListItemStyleAdaptor;

	public ComponentContainer(Context context) {
		super(context);
		setOrientation(VERTICAL);
		componentListItemStyleAdaptor = new ComponentListItemStyleAdaptor(context);
	}

	/**
	 * Replaces the shown components; a null or empty list leaves the header empty.
	 */
	public void updateComponent(ArrayList<ComponentItem> componentItems) {
		// The old views always go first, even when the new list is null or empty.
		removeAllViews();
		if (componentItems == null) {
			return;
		}
		LayoutInflater inflater = LayoutInflater.from(getContext());
		for (ComponentItem componentItem : componentItems) {
			// Inflated with this view as parent but not attached, so the XML layout params apply.
			View view = inflater.inflate(componentListItemStyleAdaptor.getLayoutResID(componentItem.getWidget()), this, false);
			addView(view);
			// The view is filled after it is added, so it is already in the header when it is
			// shown.
			componentListItemStyleAdaptor.decideShowComponentItem(view, componentItem);
		}
	}

	/**
	 * Drops the components; tickers stop their timers when they leave the window.
	 */
	public void dispose() {
		// The adaptor is kept, so updateComponent() can fill the header again later.
		removeAllViews();
	}
}
