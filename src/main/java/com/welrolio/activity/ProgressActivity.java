/*
 * Shows how far the user has got through the positions, both overall and per category. onCreate
 * binds nine label and progress bar pairs, loads the categories for the saved language from
 * KamaDatabaseHelper, and fills one pair per category in list order. It also sums each category's
 * totals into the large bar and a percentage, and picks a status string by ten-point bands.
 * convertArray, buildDivider and buildPosition form a second path: challenge rows are turned into
 * Category objects, and a summary card is inflated from any category list, styled by a type code.
 */
package com.welrolio.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.commonsware.cwac.merge.MergeAdapter;
import com.welrolio.adapter.KamaDatabaseHelper;
import com.welrolio.classes.Category;
import com.welrolio.classes.Challenge;
import com.welrolio.utils.android.utils.Utils;
import com.landmark89.kamasutra.free.R;

import java.util.ArrayList;
import java.util.List;

import androidx.core.content.ContextCompat;
import com.bumptech.glide.Glide;

public class ProgressActivity extends BaseActivity {
    TextView tsStatus, tsTotal;
    ProgressBar pgTotal;
    /**
     * Fixed at nine slots. The category loop writes one slot per category, so getCategories must
     * return at most nine, or indexing fails.
     */
    ProgressBar[] pgDetails = new ProgressBar[9];
    TextView[] tvDetails = new TextView[9];
    Typeface tf;
    MergeAdapter mergeAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.progress);
        tsTotal = (TextView) findViewById(R.id.progress_percent_text);
        tsStatus = (TextView) findViewById(R.id.progress_text);
        pgTotal = (ProgressBar) findViewById(R.id.large_progress_image);
        tvDetails[0] = (TextView) findViewById(R.id.progress_sm_0);
        tvDetails[1] = (TextView) findViewById(R.id.progress_sm_1);
        tvDetails[2] = (TextView) findViewById(R.id.progress_sm_2);
        tvDetails[3] = (TextView) findViewById(R.id.progress_sm_3);
        tvDetails[4] = (TextView) findViewById(R.id.progress_sm_4);
        tvDetails[5] = (TextView) findViewById(R.id.progress_sm_5);
        tvDetails[6] = (TextView) findViewById(R.id.progress_sm_6);
        tvDetails[7] = (TextView) findViewById(R.id.progress_sm_7);
        tvDetails[8] = (TextView) findViewById(R.id.progress_sm_8);
        pgDetails[0] = (ProgressBar) findViewById(R.id.sm_bar_0);
        pgDetails[1] = (ProgressBar) findViewById(R.id.sm_bar_1);
        pgDetails[2] = (ProgressBar) findViewById(R.id.sm_bar_2);
        pgDetails[3] = (ProgressBar) findViewById(R.id.sm_bar_3);
        pgDetails[4] = (ProgressBar) findViewById(R.id.sm_bar_4);
        pgDetails[5] = (ProgressBar) findViewById(R.id.sm_bar_5);
        pgDetails[6] = (ProgressBar) findViewById(R.id.sm_bar_6);
        pgDetails[7] = (ProgressBar) findViewById(R.id.sm_bar_7);
        pgDetails[8] = (ProgressBar) findViewById(R.id.sm_bar_8);
        init();
        setTitleForApp(getString(R.string.tab2));
        tf = Utils.getTypeFaceMedium(this);
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(this);
        // Language code from preferences, defaulting to "en"; it selects which localized category
        // rows are read.
        String lang = prefs.getString(Utils.LOCALE, "en");
        KamaDatabaseHelper dataBase = new KamaDatabaseHelper(this);
        List<Category> listI = dataBase.getCategories(lang);
        int all = 0, total_tried = 0;
        int j = 0;
        // j pairs each category with the slot of the same position in the list, in database order.
        for (Category category : listI) {

            all += category.getAll();
            total_tried += category.getTotal_tried();
            tvDetails[j].setText(category.getName());
            // Each bar's maximum is that category's count, so the filled share equals tried out of
            // all.
            pgDetails[j].setMax(category.getAll());
            pgDetails[j].setProgress(category.getTotal_tried());
            j += 1;
        }
        pgTotal.setMax(all);
        pgTotal.setProgress(total_tried);
        int percent = 0;
        // When all is 0, the percentage is skipped to avoid dividing by zero; tsTotal keeps its
        // layout text and the lowest status is shown.
        if (all != 0) {
            // Integer division truncates: 7 tried of 30 gives 700 / 30 = 23, shown as "23%", which
            // falls in the 20–29 band and picks progress2.
            percent = (total_tried * 100 / all);
            tsTotal.setText(percent + "%");
            // Ten-point bands: below 10 gives progress0, 90 to 99 gives progress9, and 100 or more
            // gives progress10.
            if (percent < 10)
                tsStatus.setText(getString(R.string.progress0));
            else if (percent < 20)
                tsStatus.setText(getString(R.string.progress1));
            else if (percent < 30)
                tsStatus.setText(getString(R.string.progress2));
            else if (percent < 40)
                tsStatus.setText(getString(R.string.progress3));
            else if (percent < 50)
                tsStatus.setText(getString(R.string.progress4));
            else if (percent < 60)
                tsStatus.setText(getString(R.string.progress5));
            else if (percent < 70)
                tsStatus.setText(getString(R.string.progress6));
            else if (percent < 80)
                tsStatus.setText(getString(R.string.progress7));
            else if (percent < 90)
                tsStatus.setText(getString(R.string.progress8));
            else if (percent < 100)
                tsStatus.setText(getString(R.string.progress9));
            else if (percent >= 100)
                tsStatus.setText(getString(R.string.progress10));
        } else
            tsStatus.setText(getString(R.string.progress0));
        // The dimension is read in pixels, so COMPLEX_UNIT_PX applies it without scaling it a
        // second time.
        tsStatus.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                .getDimensionPixelSize(R.dimen.progress_novice_master));

        tsStatus.setTextColor(getResources().getColor(
                R.color.position_scroll_text));

        tsStatus.setShadowLayer(0.1f, 0.0f, .5f, Color.WHITE);
        tsStatus.setTypeface(tf);
        // Closed only after every read from getCategories has been used.
        dataBase.close();

    }

    /**
     * Copies title, tried count and total from each Challenge into a new Category, so challenge
     * data can be summed by buildPosition.
     */
    private List<Category> convertArray(List<Challenge> l) {
        List<Category> listC = new ArrayList<Category>();
        for (Challenge c : l) {
            Category category = new Category();
            category.setName(c.getTitle());
            category.setTotal_tried(c.getTotal_tried());
            category.setAll(c.getAll());
            listC.add(category);
        }
        return listC;
    }

    /**
     * Inflates with a null parent, so the returned divider view has no layout params from a
     * parent.
     */
    private View buildDivider() {
        LayoutInflater mInflater = (LayoutInflater) getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return mInflater.inflate(R.layout.divider_line_vertitcal, null);
    }

    /**
     * Sums the given categories the same way onCreate does and shows the truncated percentage.
     * type picks the color, icon and title: 1 is positions, 2 achievements, 3 places and 4 ideas.
     * Any other value keeps the layout's own styling.
     */
    private View buildPosition(List<Category> listC, int type) {

        View v;
        LayoutInflater mInflater = (LayoutInflater) getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        v = mInflater.inflate(R.layout.progress_user, null);
        ProgressBar pgNo = (ProgressBar) v.findViewById(R.id.pgmaster);
        int all = 0, total_tried = 0;
        for (Category category : listC) {

            all += category.getAll();
            total_tried += category.getTotal_tried();

        }
        pgNo.setMax(all);
        pgNo.setProgress(total_tried);
        int percent = 0;

        if (all != 0) {
            // An empty list or a zero total leaves percent at 0, shown as "0%".
            percent = (total_tried * 100 / all);
        }
        TextView pgtx = (TextView) v.findViewById(R.id.tvprogress);
        pgtx.setText(percent + "%");
        pgtx.setTypeface(tf);
        TextView tvNovice = (TextView) v.findViewById(R.id.tv_begin);

        tvNovice.setTypeface(tf);

        TextView tvMaster = (TextView) v.findViewById(R.id.tv_master);
        tvMaster.setTypeface(tf);
        TextView tvMenu = (TextView) v.findViewById(R.id.tv_category);
        tvMenu.setTypeface(tf);
        AppCompatImageView img = (AppCompatImageView) v
                .findViewById(R.id.iv_category);
        if (type == 1) {
            int resourceColor = ContextCompat.getColor(this, R.color.menu_all);
            Glide.with(this).load(R.drawable.ic_list_black_24dp).into(img);
            // SRC_IN paints the icon's shape in the category color while keeping its transparency.
            img.setColorFilter(resourceColor,
                    PorterDuff.Mode.SRC_IN);
            tvNovice.setTextColor(resourceColor);
            pgtx.setTextColor(resourceColor);
            tvMaster.setTextColor(resourceColor);
            tvMenu.setTextColor(resourceColor);
            tvMenu.setText(getString(R.string.lovestore_positions));
        }
        if (type == 2) {
            int resourceColor = ContextCompat.getColor(this, R.color.menu_achivement);
            Glide.with(this).load(R.drawable.ic_win_play_game).into(img);
            img.setColorFilter(resourceColor,
                    PorterDuff.Mode.SRC_IN);
            tvNovice.setTextColor(resourceColor);
            pgtx.setTextColor(resourceColor);
            tvMaster.setTextColor(resourceColor);
            tvMenu.setTextColor(resourceColor);
            tvMenu.setText(getString(R.string.achievements_title));
        }
        if (type == 3) {
            int resourceColor = ContextCompat.getColor(this, R.color.menu_place);
            Glide.with(this).load(R.drawable.ic_location_on_black_24dp).into(img);
            img.setColorFilter(resourceColor,
                    PorterDuff.Mode.SRC_IN);
            tvNovice.setTextColor(resourceColor);
            pgtx.setTextColor(resourceColor);
            tvMaster.setTextColor(resourceColor);
            tvMenu.setTextColor(resourceColor);
            tvMenu.setText(getString(R.string.places_title));
        }
        if (type == 4) {
            int resourceColor = ContextCompat.getColor(this, R.color.menu_ideas);
            Glide.with(this).load(R.drawable.ic_lightbulb_outline_black_24dp).into(img);
            img.setColorFilter(resourceColor,
                    PorterDuff.Mode.SRC_IN);
            tvNovice.setTextColor(resourceColor);
            pgtx.setTextColor(resourceColor);
            tvMaster.setTextColor(resourceColor);
            tvMenu.setTextColor(resourceColor);
            tvMenu.setText(getString(R.string.ideas_title));
        }
        return v;

    }


}
