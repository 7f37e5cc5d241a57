/*
 * Keeps a non-negative count in curNumber and mirrors it into an editable field. The minus and
 * plus buttons change it by one, and typed text is parsed back into it. Each button step or typed
 * change to a new value calls the listener with the value and its direction. Values set from code
 * go through setNumberText, which raises isSetting so the text watcher ignores that update and no
 * callback fires.
 */
package com.cn.pelrivio.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.cn.pelrivio.R;

/**
 * 数量选择：减号、可输入的数量、加号，数量不小于0
 */
public class NumberPickLayout extends LinearLayout implements View.OnClickListener {
	private EditText edNumber;
	private int curNumber = 0;
	private boolean isSoftStateHidden = false;	// 为true时不处理输入框的文字变化
	private boolean isSetting = false;	// 代码设置数量时不回调
	private OnNumberChangeListener listener;

	public NumberPickLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(HORIZONTAL);
		View.inflate(context, R.layout.layout_number_pick, this);
		edNumber = (EditText) findViewById(R.id.tvNumber);
		findViewById(R.id.btnNumberReduce).setOnClickListener(this);
		findViewById(R.id.btnNumberAdd).setOnClickListener(this);
		// Shows the initial 0 before the watcher is attached.
		setNumberText();
		edNumber.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Ignores text written by setNumberText, and ignores all edits while the field is
				// marked hidden.
				if (isSetting || isSoftStateHidden) {
					return;
				}
				// Empty text counts as 0. Any other text must be a plain integer for parseInt.
				int num = TextUtils.isEmpty(s) ? 0 : Integer.parseInt(s.toString());
				// An unchanged value is ignored. Typing 5 over 3 reports (5, true), and typing 2
				// over 5 reports (2, false).
				if (num != curNumber) {
					boolean isAdd = num > curNumber;
					curNumber = num;
					listener.onChanged(curNumber, isAdd);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Any clicked view other than the add button counts as minus.
		boolean isAdd = v.getId() == R.id.btnNumberAdd;
		// Minus at 0 returns without calling the listener, so the buttons never take the count
		// below 0.
		if (!isAdd && curNumber <= 0) {
			return;
		}
		curNumber += isAdd ? 1 : -1;
		setNumberText();
		listener.onChanged(curNumber, isAdd);
	}

	private void setNumberText() {
		// The flag brackets setText so that the synchronous afterTextChanged sees it set and
		// returns.
		isSetting = true;
		edNumber.setText(curNumber + "");
		// Moves the caret to the end of the new number.
		edNumber.setSelection(edNumber.getText().length());
		isSetting = false;
	}

	public EditText getProdEdit() {
		return edNumber;
	}

	public void setCurNumber(int number) {
		// A negative number is stored as 0, and the listener is not called.
		curNumber = Math.max(number, 0);
		setNumberText();
	}

	/**
	 * true：收起软键盘，输入框文字变化不再回调；false：恢复回调
	 */
	public void setIsSoftStateHidden(boolean hidden) {
		isSoftStateHidden = hidden;
		if (hidden) {
			InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(edNumber.getWindowToken(), 0);
		}
	}

	public void setOnNumberChangeListener(OnNumberChangeListener listener) {
		this.listener = listener;
	}

	public interface OnNumberChangeListener {
		public void onChanged(int curNum, boolean isAdd);
	}
}
