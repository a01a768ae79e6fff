/*
 * EditText that puts a clear icon in the right compound-drawable slot while there is text. A touch
 * released over that area empties the field.
 */
package com.renlavex.lvxingyongche_enterprise.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除图标的输入框：有内容时显示图标，点击图标清空内容
 */
public class DeletableEditText extends EditText {

	private Drawable clearIcon;

	public DeletableEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		clearIcon = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
		// The icon is a square 1.5 times the text size; 14 px text gives a 21 px icon.
		int size = (int) (getTextSize() * 1.5f);
		clearIcon.setBounds(0, 0, size, size);
		// Called once here so that text set from the layout already shows the icon; after that the
		// watcher keeps the icon in step.
		showClearIcon();
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				showClearIcon();
			}
		});
	}

	private void showClearIcon() {
		Drawable[] drawables = getCompoundDrawables();
		// Index 2 is the right slot; the left, top and bottom drawables are kept as they were.
		setCompoundDrawables(drawables[0], drawables[1], length() > 0 ? clearIcon : null, drawables[3]);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// getTotalPaddingRight includes the icon width, so a release anywhere in that strip clears
		// the field. Returning true consumes the event, and setText fires afterTextChanged, which
		// hides the icon again.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() >= getWidth() - getTotalPaddingRight()) {
			setText("");
			return true;
		}
		return super.onTouchEvent(event);
	}
}
