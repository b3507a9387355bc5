/*
 * Package-private holder keeping one text view reference for reuse.
 */
package com.dranozo.zdwl.adapter;

import android.widget.TextView;

class ViewHolder {
	TextView tv_popupwindow_text;
}
