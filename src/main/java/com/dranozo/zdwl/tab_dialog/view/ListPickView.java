/*
 * Single-column picker. A ListView shows items through LineTypeAdapter, and a tap hands the
 * listener the tapped position and its text. The matching value sits at the same index in the
 * public itemsVaule array. The dictionary constructor builds both arrays from GetRegion.getDic
 * with a leading 不限 entry whose value is 0, so list positions are one higher than dictionary
 * indexes.
 */
package com.dranozo.zdwl.tab_dialog.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dranozo.engine.data.Dictionary;
import com.dranozo.engine.db.GetRegion;
import com.dranozo.zdwl.adapter.LineTypeAdapter;

import java.util.List;

/**
 * 单列选择：items 为显示的文字，itemsVaule 为对应的值
 */
public class ListPickView extends LinearLayout {
	public String[] items;
	public Integer[] itemsVaule;
	private final String showText;
	private OnSelectListener listener;

	public interface OnSelectListener {
		void getValue(Integer position, String show);
	}

	public ListPickView(Context context, String showText, String[] items, Integer[] itemsVaule) {
		super(context);
		this.showText = showText;
		this.items = items;
		this.itemsVaule = itemsVaule;
		ListView list = new ListView(context);
		list.setAdapter(new LineTypeAdapter(items, context));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (listener != null) {
					// Passes the position rather than the value; the value must be read from
					// itemsVaule at that same position.
					listener.getValue(position, ListPickView.this.items[position]);
				}
			}
		});
		addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/** 字典（车型、车长、载重）的选择，第一项“不限”值为 0 */
	public ListPickView(Context context, String showText, int dictionaryType) {
		// getDic is called once for names and once for values, so both calls must return the same
		// entries for the two arrays to stay aligned.
		this(context, showText, names(GetRegion.getDic(dictionaryType, context)), values(GetRegion.getDic(dictionaryType, context)));
	}

	private static String[] names(List<Dictionary> dictionary) {
		// One slot larger than the dictionary; for example, 3 entries give 4 names, 不限 followed by
		// the three par values at indexes 1 to 3.
		String[] names = new String[dictionary.size() + 1];
		names[0] = "不限";
		for (int i = 0; i < dictionary.size(); i++) {
			names[i + 1] = dictionary.get(i).getParValue();
		}
		return names;
	}

	private static Integer[] values(List<Dictionary> dictionary) {
		Integer[] values = new Integer[dictionary.size() + 1];
		// 0 stands for no restriction and pairs with 不限; the par ids follow at the same shifted
		// indexes as the names.
		values[0] = 0;
		for (int i = 0; i < dictionary.size(); i++) {
			values[i + 1] = dictionary.get(i).getParId();
		}
		return values;
	}

	public void setOnSelectListener(OnSelectListener listener) {
		this.listener = listener;
	}

	/** 筛选栏上的初始文字 */
	public String getShowText() {
		return showText;
	}
}
