/*
 * Combines a row of titles with a fragment container. createView turns each single-entry title map
 * into an equal-width clickable TextView and then selects tab 0. showPageContent recolors the
 * titles, then in one transaction hides every fragment added so far except the chosen one, adding
 * the chosen one on first use and only showing it later. Fragments are added lazily and then kept,
 * so switching back reuses the same instance. Titles and fragments are matched by index.
 */
package com.cn.pelrivio.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.pelrivio.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 标签页：上方一排标题(文字，可带图标selector)，下方显示所选标题对应的Fragment
 */
public class MyTabView extends LinearLayout {
	private static final int COLOR_SELECTED = Color.rgb(0x2f, 0xa9, 0xe1);
	private static final int COLOR_NORMAL = Color.rgb(0x66, 0x66, 0x66);

	/** 每个标题选中时的文字颜色(颜色资源id)，可为null */
	public List<Integer> titleColorList;

	private LinearLayout llTitle;
	private List<TextView> titleViews = new ArrayList<TextView>();
	private List<Fragment> fragments;
	/**
	 * Fragments already placed in the container. In this class they are only hidden after that,
	 * never removed.
	 */
	private List<Fragment> addedFragments = new ArrayList<Fragment>();
	private FragmentManager fragmentManager;

	public MyTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		View.inflate(context, R.layout.view_mytab, this);
		llTitle = (LinearLayout) findViewById(R.id.ll_mytab_title);
	}

	public void createView(List<Map<String, Integer>> titles, List<Fragment> fragments, FragmentManager fragmentManager) {
		this.fragments = fragments;
		this.fragmentManager = fragmentManager;
		// Drops earlier title views so createView can rebuild the row.
		llTitle.removeAllViews();
		titleViews.clear();
		for (int i = 0; i < titles.size(); i++) {
			// Only the first entry of each map is read. The key is the label and the value is an
			// optional icon resource id.
			Map.Entry<String, Integer> entry = titles.get(i).entrySet().iterator().next();
			TextView tv = new TextView(getContext());
			tv.setText(entry.getKey());
			tv.setGravity(Gravity.CENTER);
			tv.setPadding(0, 10, 0, 10);
			if (entry.getValue() != null) {
				// The icon is drawn above the text at its intrinsic size.
				tv.setCompoundDrawablesWithIntrinsicBounds(0, entry.getValue(), 0, 0);
			}
			// A final copy of the loop index for the click listener to capture.
			final int index = i;
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showPageContent(index);
				}
			});
			// Width 0 with weight 1 splits the row equally among all tabs.
			llTitle.addView(tv, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			titleViews.add(tv);
		}
		// Needs at least one title and one fragment, since tab 0 opens immediately.
		showPageContent(0);
	}

	public void showPageContent(int index) {
		for (int i = 0; i < titleViews.size(); i++) {
			TextView tv = titleViews.get(i);
			tv.setSelected(i == index);
			if (i != index) {
				tv.setTextColor(COLOR_NORMAL);
			} else if (titleColorList != null) {
				tv.setTextColor(getResources().getColor(titleColorList.get(i)));
			} else {
				tv.setTextColor(COLOR_SELECTED);
			}
		}
		FragmentTransaction ft = fragmentManager.beginTransaction();
		for (Fragment f : addedFragments) {
			if (f != fragments.get(index)) {
				ft.hide(f);
			}
		}
		Fragment f = fragments.get(index);
		// The first visit adds the fragment into the content container, and later visits only show
		// the hidden instance.
		if (addedFragments.contains(f)) {
			ft.show(f);
		} else {
			ft.add(R.id.pager_mytab_content, f);
			addedFragments.add(f);
		}
		// commit is asynchronous, so the switch applies when the main thread runs the transaction.
		ft.commit();
	}
}
