/*
 * Month grid drawn directly on a canvas: 42 cells in 7 columns and 6 rows. firstWeekday and
 * daysOfMonth map each cell index to a day of showDate's month. A touch released on a cell reports
 * that day through clickDate. leftSlide and rightSlide move showDate by one month, report the new
 * month through changeDate and redraw.
 */
package com.dranozo.zdwl.ui.timepicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;

/**
 * 一个月的日历：7 列 6 行，点一天即选定；左右翻页换月
 */
public class CalendarCard extends View {
	private static final int COLUMNS = 7;
	private static final int ROWS = 6;
	private final OnCellClickListener listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private CustomDate showDate;// 显示的月份（day 为 1）

	public interface OnCellClickListener {
		/** 点了某一天 */
		void clickDate(CustomDate date);

		/** 显示的月份变了 */
		void changeDate(CustomDate date);
	}

	public CalendarCard(Context context, OnCellClickListener listener) {
		super(context);
		this.listener = listener;
		CustomDate today = CustomDate.today();
		// Starts on the current month, with day fixed at 1 as every shown month keeps.
		showDate = new CustomDate(today.year, today.month, 1);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	/** 本月 1 号是星期几（0 为星期日） */
	private int firstWeekday() {
		Calendar c = Calendar.getInstance();
		// CustomDate months are 1-based while Calendar's are 0-based, hence month - 1.
		c.set(showDate.year, showDate.month - 1, 1);
		// DAY_OF_WEEK runs from 1 for Sunday to 7, so subtracting 1 gives 0 for Sunday.
		return c.get(Calendar.DAY_OF_WEEK) - 1;
	}

	private int daysOfMonth() {
		Calendar c = Calendar.getInstance();
		c.set(showDate.year, showDate.month - 1, 1);
		return c.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/** 第 cell 格（从 0 起）是本月哪一天；不是本月的格子为 0 */
	public int dayAt(int cell) {
		// For example, when the 1st falls on weekday 3, cells 0 to 2 give 0, cell 3 gives day 1,
		// and cells past the month's last day also give 0.
		int day = cell - firstWeekday() + 1;
		return day >= 1 && day <= daysOfMonth() ? day : 0;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cellW = getWidth() / (float) COLUMNS;
		float cellH = getHeight() / (float) ROWS;
		paint.setTextSize(cellH / 2);
		paint.setColor(Color.BLACK);
		for (int cell = 0; cell < COLUMNS * ROWS; cell++) {
			int day = dayAt(cell);
			if (day > 0) {
				// Centers each number in its column; 0.7 of the cell height puts the baseline a
				// little below the middle of the row.
				canvas.drawText(String.valueOf(day), (cell % COLUMNS + 0.5f) * cellW, (cell / COLUMNS + 0.7f) * cellH, paint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The size check avoids a division by zero before the view is laid out.
		if (event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0 && getHeight() > 0) {
			// Scales the touch point to a column; for example, width 700 and x 250 give column 2.
			int column = (int) (event.getX() * COLUMNS / getWidth());
			int row = (int) (event.getY() * ROWS / getHeight());
			int day = dayAt(row * COLUMNS + column);
			if (day > 0) {
				listener.clickDate(new CustomDate(showDate.year, showDate.month, day));
			}
		}
		// Returning true keeps the view receiving the gesture through to ACTION_UP.
		return true;
	}

	/** 下一个月 */
	public void rightSlide() {
		// December wraps to January of the next year.
		showDate = showDate.month == 12 ? new CustomDate(showDate.year + 1, 1, 1)
				: new CustomDate(showDate.year, showDate.month + 1, 1);
		update();
	}

	/** 上一个月 */
	public void leftSlide() {
		// January wraps to December of the previous year.
		showDate = showDate.month == 1 ? new CustomDate(showDate.year - 1, 12, 1)
				: new CustomDate(showDate.year, showDate.month - 1, 1);
		update();
	}

	private void update() {
		listener.changeDate(showDate);
		invalidate();
	}
}
