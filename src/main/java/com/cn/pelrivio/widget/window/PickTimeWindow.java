/*
 * Bottom popup with three NumberPicker wheels. Each wheel's value is an index into a parallel
 * string array built once in the constructor: seven dates from today, hours 8 to 20, and minutes
 * "00" and "30". OK passes the three selected strings to the callback, and both buttons close the
 * popup.
 */
package com.cn.pelrivio.widget.window;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.cn.pelrivio.R;
import com.cn.pelrivio.util.DateUtil;

import java.util.Calendar;

/**
 * 服务时间选择弹窗：日期(今天起7天)、小时(8-20点)、分钟(整点或半点)
 */
public class PickTimeWindow extends PopupWindow implements View.OnClickListener {
	private static final int DAYS = 7;
	private static final int FIRST_HOUR = 8;
	private static final int LAST_HOUR = 20;

	private Activity activity;
	private NumberPicker wheelDate, wheelHour, wheelMin;
	private String[] dates = new String[DAYS];
	/**
	 * The range is inclusive, giving 20 - 8 + 1 = 13 hours, from "8" to "20".
	 */
	private String[] hours = new String[LAST_HOUR - FIRST_HOUR + 1];
	private String[] mins = new String[] { "00", "30" };
	private OnDatePickCallback callback;

	public PickTimeWindow(Activity activity) {
		super(View.inflate(activity, R.layout.window_pick_time, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		this.activity = activity;
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setOutsideTouchable(true);

		// The dates are fixed when the window is built, starting from the current day.
		// Calendar.add rolls over months and years.
		Calendar calendar = Calendar.getInstance();
		for (int i = 0; i < DAYS; i++) {
			dates[i] = DateUtil.getDateStr(calendar.getTime(), "yyyy-MM-dd");
			calendar.add(Calendar.DATE, 1);
		}
		for (int i = 0; i < hours.length; i++) {
			// Hours have no leading zero, so the first is "8" rather than "08".
			hours[i] = (FIRST_HOUR + i) + "";
		}
		View root = getContentView();
		wheelDate = initWheel(root, R.id.wheelDate, dates);
		wheelHour = initWheel(root, R.id.wheelHour, hours);
		wheelMin = initWheel(root, R.id.wheelMin, mins);
		root.findViewById(R.id.btnPickTimeOK).setOnClickListener(this);
		root.findViewById(R.id.btnPickTimeCancel).setOnClickListener(this);
	}

	private NumberPicker initWheel(View root, int id, String[] values) {
		NumberPicker wheel = (NumberPicker) root.findViewById(id);
		wheel.setMinValue(0);
		// The range is set before the displayed values, because that array must hold at least max
		// - min + 1 entries.
		wheel.setMaxValue(values.length - 1);
		wheel.setDisplayedValues(values);
		// Without wrapping, the first and last entries are the ends of the wheel.
		wheel.setWrapSelectorWheel(false);
		// Blocks focus to the inner text field, so values cannot be typed and no keyboard opens.
		wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		return wheel;
	}

	/**
	 * 分钟的可选值，回调中的分钟就是其中的某个对象
	 */
	public String[] getMinArray() {
		// Returns the live array itself, the same object the callback's minute string is taken
		// from.
		return mins;
	}

	public void setOnDatePickCallback(OnDatePickCallback callback) {
		this.callback = callback;
	}

	public void showAtBottom() {
		showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnPickTimeOK) {
			// Each wheel value indexes its own array. Values 0, 2 and 1 give today's date, "10"
			// and "30".
			callback.onPickDate(dates[wheelDate.getValue()], hours[wheelHour.getValue()], mins[wheelMin.getValue()]);
		}
		dismiss();
	}

	public interface OnDatePickCallback {
		public void onPickDate(String date, String hour, String min);
	}
}
