/*
 * Finds positions by three seek bars, for intimacy, complexity and strength. On the search button
 * it turns each bar's progress into a minimum level. It then builds a SQL condition from those
 * levels, queries KamaDatabaseHelper in the saved language, and either opens ListPositionActivity
 * with the matches or shows a toast when there are none.
 */
package com.welrolio.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.welrolio.adapter.KamaDatabaseHelper;
import com.welrolio.classes.Category;
import com.welrolio.classes.Position;
import com.welrolio.utils.android.utils.Utils;
import com.landmark89.kamasutra.free.R;

import java.io.Serializable;
import java.util.List;

public class SearchPositionActivity extends BaseActivity implements
        View.OnClickListener {

    SeekBar spin, spcom, spstr;
    AppCompatButton bt;
    List<Category> list;
    Typeface tf;
    private TextView[] tvlabel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.by_mood);
        init();
        setTitleForApp(getString(R.string.viewgrid6));
        tf = Utils.getTypeFaceMedium(this);
        TextView tvLabel1 = (TextView) findViewById(R.id.progress_1);
        TextView tvLabel2 = (TextView) findViewById(R.id.progress_2);
        TextView tvLabel3 = (TextView) findViewById(R.id.progress_3);

        tvlabel = new TextView[]{tvLabel1, tvLabel2, tvLabel3};
        for (int i = 0; i < tvlabel.length; i++)
            tvlabel[i].setTypeface(tf);

        spin = (SeekBar) findViewById(R.id.seekbar_1);
        spcom = (SeekBar) findViewById(R.id.seekbar_2);
        spstr = (SeekBar) findViewById(R.id.seekbar_3);

    }

    @Override
    public void onClick(View v) {
        // The click sound plays for every click, before the view id is checked.
        playSoundClick();

        if (v.getId() == R.id.by_mood_button) {
            SharedPreferences prefs = PreferenceManager
                    .getDefaultSharedPreferences(this);
            String lang = prefs.getString(Utils.LOCALE, "en");
            int lin = spin.getProgress();
            int lcom = spcom.getProgress();
            int lstr = spstr.getProgress();
            // Integer division turns progress into a level: progress 65 gives 65 / 30 = 2, so the
            // condition becomes complexity >= 2. The values come from getProgress as ints, so only
            // numbers enter the SQL text.
            String sql = " complexity >= " + lcom / 30 + " ";
            sql += " and strength >= " + lstr / 30 + " ";
            sql += " and intimacy >= " + lin / 30 + " ";

            KamaDatabaseHelper dataBase = new KamaDatabaseHelper(this);
            List<Position> listI = dataBase.getPositions(sql, false, lang);
            dataBase.close();

            // An empty result stops here with a toast, and no list screen is opened.
            if (listI.size() == 0) {
                Utils.makeToast(this, "Oops, I haven't any position.");
                return;
            }

            Intent intent = new Intent(this, ListPositionActivity.class);
            intent.putExtra("type", getString(R.string.viewgrid6));
            Bundle bundle = new Bundle();
            // The result is passed under "list_position", the same extra key the slideshow
            // activity reads its list from.
            bundle.putSerializable("list_position", (Serializable) listI);
            intent.putExtras(bundle);
            startActivity(intent);
        }


    }
}
