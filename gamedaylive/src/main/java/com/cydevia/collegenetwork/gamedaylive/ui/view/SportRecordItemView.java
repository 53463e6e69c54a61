/*
 * One row of a record table showing the away record, a title and the home record side by side,
 * each record written as wins-losses-ties. init sizes and styles the row and takes the three text
 * views by position, and setRecords fills them.
 */
package com.cydevia.collegenetwork.gamedaylive.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydevia.collegenetwork.gamedaylive.R;
import com.cydevia.collegenetwork.gamedaylive.lib.domain.SportRecord;

public class SportRecordItemView extends LinearLayout {
	private TextView recordTitle;
	private TextView awayRecord;
	private TextView homeRecord;

	public SportRecordItemView(Context context) {
		super(context);
		init();
	}

	public SportRecordItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// Full width with a fixed height from height_record, so every row in the table is the same
		// height.
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				getResources().getDimensionPixelSize(
						R.dimen.height_record));
		setLayoutParams(params);
		setBackgroundResource(R.drawable.background_shadow_record);
		setOrientation(LinearLayout.HORIZONTAL);
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewGroup view = (ViewGroup)inflater.inflate(R.layout.view_sport_record_row, this, true);
		// Children are picked by position, so view_sport_record_row must keep the order away,
		// title, home.
		awayRecord = (TextView)view.getChildAt(0);
		recordTitle = (TextView)view.getChildAt(1);
		homeRecord = (TextView)view.getChildAt(2);
	}

	public void setRecords(String title, SportRecord.Record awayRecord, SportRecord.Record homeRecord) {
		recordTitle.setText(title);
		if (awayRecord != null) {
			// Fields are formatted with %s, so wins 8, losses 3 and ties 1 read "8-3-1"; a missing
			// record shows a single dash.
			this.awayRecord.setText(String.format("%s-%s-%s", awayRecord.wins, awayRecord.losses, awayRecord.ties));
		} else {
			this.awayRecord.setText("-");
		}
		if (homeRecord != null) {
			this.homeRecord.setText(String.format("%s-%s-%s", homeRecord.wins, homeRecord.losses, homeRecord.ties));
		} else {
			this.homeRecord.setText("-");
		}
	}
}
