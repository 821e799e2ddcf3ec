/*
 * Builds a title-less dialog in code: a horizontal layout with a progress spinner followed by a
 * text view whose text setTips replaces.
 */
package com.evvivo.ibraceletplus.himove.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A spinner with a line of text, shown while an operation runs.
 */
public class LoadingDialog extends Dialog {
	private TextView tvTips;

	public LoadingDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(context);
		// 24 dp converted to pixels; for example, density 2.0 gives 48 px.
		int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
		layout.setPadding(padding, padding, padding, padding);
		layout.addView(new ProgressBar(context));
		tvTips = new TextView(context);
		// Left padding only, to separate the text from the spinner.
		tvTips.setPadding(padding, 0, 0, 0);
		layout.addView(tvTips);
		setContentView(layout);
	}

	/**
	 * The text can change while the dialog is showing.
	 */
	public void setTips(String tips) {
		tvTips.setText(tips);
	}
}
