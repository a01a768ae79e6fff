/*
 * Adds nothing to ExpandableListView, and with only the XML-inflation constructor it must be
 * created from a layout.
 */
package com.renlavex.lvxingyongche_enterprise.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * 可展开列表
 */
public class MyExplandableListView extends ExpandableListView {

	public MyExplandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
