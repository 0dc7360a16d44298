/*
 * A ListView that holds two focus target IDs, one for the list's end and one for its start, and
 * passes key events to normal ListView handling unchanged. findFocusView looks a view up by ID,
 * starting at a given view and climbing through its View parents.
 */
package com.torrero.ysdk.plugin.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.ListView;

public class FocusListView extends ListView {
	private static final String		TAG	  = "FocusListView";
	private int listEndGoFocusId;
	private int listStartGoFocusId;
	
	public FocusListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return super.dispatchKeyEvent(event);
	}
	
	public int getListEndGoFocusId() {
		return listEndGoFocusId;
	}

	public void setListEndGoFocusId(int listLastItemFocusId) {
		this.listEndGoFocusId = listLastItemFocusId;
	}
	

	public int getListStartGoFocusId() {
		return listStartGoFocusId;
	}

	public void setListStartGoFocusId(int listStartGoFocusId) {
		this.listStartGoFocusId = listStartGoFocusId;
	}

	/**
	 * The start view is searched first; null means no ancestor, up to the last View parent,
	 * contains the id.
	 */
	private View findFocusView(View rootView, int id) {
		View v = null;
		ViewParent parent;
		// 向上逐级查找，直到找到该id的View或没有View类型的父级
		while ((v = rootView.findViewById(id)) == null && (parent = rootView.getParent()) != null
				&& parent instanceof View) {
			rootView = (View) parent;
		}
		return v;
	}
}
