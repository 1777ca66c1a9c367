/*
 * Shows the details of one position passed in the intent. onCreate applies the regular and medium
 * app typefaces and reads the Position and a position list from Serializable extras.
 * initDescription then writes the three labeled ratings, the note and the description, and shows
 * the note block only for a real note.
 */
package com.welrolio.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welrolio.classes.Position;
import com.welrolio.utils.android.utils.Utils;
import com.landmark89.kamasutra.free.R;

import java.util.List;

public class PositionSliderActivity extends BaseActivity {

	List<Position> list;
	Position position;
	Typeface tf;
	Typeface tfmedium;
	private TextView tvguide;
	private TextView tvdetail1;
	private TextView tvdetail2;
	private TextView tvdetail3;
	private TextView tvNotes;
	private TextView tvDescription;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_slider_position);

		tf = Utils.getTypeFace(this);
		tfmedium = Utils.getTypeFaceMedium(this);

		init();

		tvdetail1 = (TextView) findViewById(R.id.tv_details_1);
		tvdetail1.setTypeface(tf);
		tvdetail2 = (TextView) findViewById(R.id.tv_details_2);
		tvdetail2.setTypeface(tf);
		tvdetail3 = (TextView) findViewById(R.id.tv_details_3);
		tvdetail3.setTypeface(tf);

		tvNotes = (TextView) findViewById(R.id.tv_note);
		tvNotes.setTypeface(tfmedium, Typeface.ITALIC);
		tvDescription = (TextView) findViewById(R.id.item_desc);
		tvDescription.setTypeface(tfmedium);

		// getExtras() and the "position" extra must be present; a null position would fail in
		// initDescription.
		position = (Position) getIntent().getExtras().getSerializable("position");
		list = (List<Position>) getIntent().getExtras().getSerializable("list_position");


		initDescription();

	}

	public void initDescription() {
		tvdetail1.setText(getString(R.string.bymood0) + ": " + position.getIntimacy());
		tvdetail2.setText(getString(R.string.bymood1) + ": " + position.getComplexity());
		tvdetail3.setText(getString(R.string.bymood2) + ": " + position.getStrength());
		tvNotes.setText(position.getNote());
		tvDescription.setText(position.getDescription());
		// Shows the note views only when the note is non-null, not blank after trimming, and not
		// equal to the default note string. For example, a note of only spaces hides all three
		// note views.
		if (position.getNote() != null && !position.getNote().trim().equals("") && !getString(R.string.note_default).equals(position.getNote().trim())) {
			findViewById(R.id.ll_note).setVisibility(View.VISIBLE);
			findViewById(R.id.tv_note).setVisibility(View.VISIBLE);
			findViewById(R.id.tv_note_divider).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.ll_note).setVisibility(View.GONE);
			findViewById(R.id.tv_note).setVisibility(View.GONE);
			findViewById(R.id.tv_note_divider).setVisibility(View.GONE);
		}
	}

}
