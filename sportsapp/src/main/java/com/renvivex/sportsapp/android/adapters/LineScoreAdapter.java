/*
 * Renders a game's line score as exactly three rows: a header of period labels, then the home
 * team, then the visiting team. Every row gets the same number of fixed-width cells.
 * setGameSummary must be called before any rows appear, because getCount reports zero until a
 * summary with at least one score is set. getItem and getItemId return constants, so rows carry no
 * data object.
 */
package com.renvivex.sportsapp.android.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvivex.sportsapp.android.alab.R;
import com.renvivex.sportsapp.android.models.GameSummary;
import com.renvivex.sportsapp.android.models.games.BaseballGameSummary;

import java.util.ArrayList;

public class LineScoreAdapter extends BaseAdapter {

	private Context context;
	private GameSummary gameSummary;

	public LineScoreAdapter(Context context) {
		this.context = context;
	}

	public void setGameSummary(GameSummary gs) {
		gameSummary = gs;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int pos, View v, ViewGroup parent) {
		View row = null;

		// Position 0 takes the header layout, and positions 1 and 2 take the plain stats row.
		row = View.inflate(context, pos == 0 ? R.layout.stats_row_header : R.layout.stats_row, null);

		// Cells are 28dp wide, converted to pixels; at density 2.0 that is 56px. Baseball
		// summaries narrow the cells to 18dp, which is 36px at the same density.
		float dp = context.getResources().getDisplayMetrics().density;
		int width = (int)(28 * dp);
		LinearLayout ll = (LinearLayout)row.findViewById(R.id.holder);
		((TextView)row.findViewById(R.id.name)).setText("");

		if(gameSummary instanceof BaseballGameSummary) {
			width = (int)(18 * dp);
		}

		// The column count is the largest of numPeriods and both score-list lengths. Example: 4
		// periods, 5 home scores and 4 visiting scores give 5 columns in every row.
		int k = Math.max(gameSummary.lineScore.numPeriods, Math.max(gameSummary.lineScore.homeScores.size(), gameSummary.lineScore.visitScores.size()));

		if(pos == 0) {
			((TextView)row.findViewById(R.id.name)).setText("Team");

			for(int i=0; i<k; i++) {
				TextView tv = (TextView)View.inflate(this.context, R.layout.linescore_box_header, null);
				tv.setText(gameSummary.getPeriodLabel(i));
				tv.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
				ll.addView(tv);
			}
		}
		else {
			((TextView)row.findViewById(R.id.name)).setText(pos == 1 ? gameSummary.homeName : gameSummary.visitName);

			// Position 1 reads the home scores, and any other non-header position reads the
			// visiting scores.
			ArrayList<String> scores = pos == 1 ? gameSummary.lineScore.homeScores : gameSummary.lineScore.visitScores;

			for(int i=0; i<k; i++) {
				// A team with fewer entries than the column count shows "-" in the extra cells, so
				// the columns stay aligned.
				String score = "-";
				if(i < scores.size()) {
					score = scores.get(i);
				}

				TextView tv = (TextView)View.inflate(this.context, R.layout.linescore_box, null);
				tv.setText(score);
				tv.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
				ll.addView(tv);
			}
		}

		return row;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public int getCount() {
		// This is also what keeps getView safe from a missing summary, since getView reads
		// gameSummary without a null check.
		return gameSummary != null && (!gameSummary.lineScore.homeScores.isEmpty() || !gameSummary.lineScore.visitScores.isEmpty()) ? 3 : 0;
	}

	@Override
	public long getItemId(int pos) {
		return 0;
	}
}
