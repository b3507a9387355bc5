/*
 * Base for adapters whose rows each show one line of text. Subclasses only supply text(item).
 * getView inflates item_setcar, writes that text into its tv_name view and reuses recycled rows.
 * The list is a protected field so that subclasses can replace it, and a null list yields zero
 * rows.
 */
package com.dranozo.zdwl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dranozo.zdwl.R;

import java.util.List;

/**
 * 每项只显示一行文字的选择列表、网格
 */
public abstract class TextItemAdapter<T> extends BaseAdapter {

	private Context context;
	protected List<T> list;

	public TextItemAdapter(Context context, List<T> list) {
		this.context = context;
		this.list = list;
	}

	/** 这一项显示的文字 */
	protected abstract String text(T item);

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row already holds item_setcar, so only its text needs replacing.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_setcar, null);
		}
		((TextView) convertView.findViewById(R.id.tv_name)).setText(text(list.get(position)));
		return convertView;
	}
}
