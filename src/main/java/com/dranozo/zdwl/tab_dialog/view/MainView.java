/*
 * Filter bar that lays out one equally weighted toggle button per label and gives each button a
 * popup holding its picker view. selected holds the index of the open popup, or -1 when none is
 * open. toggle closes whatever is open and opens the tapped popup unless it was the one already
 * open, so at most one popup shows at a time. setValue must run before the position-based getters
 * and setters, which index the button list.
 */
package com.dranozo.zdwl.tab_dialog.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选栏：一排标签按钮，点一个在下方展开它的选择视图，再点或选好后收起
 */
public class MainView extends LinearLayout {
	private final List<ToggleButton> buttons = new ArrayList<ToggleButton>();
	private final List<PopupWindow> popups = new ArrayList<PopupWindow>();
	private int selected = -1;

	public MainView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	/** 各标签的文字及其选择视图 */
	public void setValue(List<String> texts, List<View> views) {
		// texts and views are paired by index, so views needs at least as many entries as texts.
		for (int i = 0; i < texts.size(); i++) {
			final int index = i;
			ToggleButton button = new ToggleButton(getContext());
			button.setTextOn(texts.get(i));
			button.setTextOff(texts.get(i));
			button.setChecked(false);
			// Each button captures its own index, so a tap toggles its matching popup.
			button.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					toggle(index);
				}
			});
			addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			buttons.add(button);
			PopupWindow popup = new PopupWindow(views.get(i), ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			popups.add(popup);
		}
	}

	private void toggle(int index) {
		// Decided before onPressBack resets selected. For example, with popup 2 open, tapping 2
		// gives open false and just closes it; tapping 1 closes 2 and opens 1.
		boolean open = selected != index;
		onPressBack();
		if (open) {
			selected = index;
			buttons.get(index).setChecked(true);
			// Dropped below the whole bar rather than below the single button, so every popup
			// lines up under the bar.
			popups.get(index).showAsDropDown(this);
		}
	}

	/** 收起展开的选择视图；有展开的返回 true */
	public boolean onPressBack() {
		// Returns false when nothing is open, letting the caller carry on with its own Back
		// handling.
		if (selected < 0) {
			return false;
		}
		popups.get(selected).dismiss();
		buttons.get(selected).setChecked(false);
		selected = -1;
		return true;
	}

	/**
	 * Sets the on, off and current text alike, so the label stays the same whether the button is
	 * checked or not.
	 */
	public void setTitle(String title, int position) {
		ToggleButton button = buttons.get(position);
		button.setTextOn(title);
		button.setTextOff(title);
		button.setText(title);
	}

	public String getTitle(int position) {
		return buttons.get(position).getText().toString();
	}

	public ToggleButton getListToggleButton(int position) {
		return buttons.get(position);
	}
}
