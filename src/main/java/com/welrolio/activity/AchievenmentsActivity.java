/*
 * Shows a list of four achievement categories and lets the user open or buy each one.
 * getAchivements builds the categories with fixed ids, titles and icons, then replaces their
 * placeholder progress and lock values with figures read from the database. onCreate wraps the
 * list in a header and a footer row. onResume rebuilds the list every time and routes clicks: a
 * locked category starts the purchase flow through buyItem, and an unlocked one opens
 * AchivenmentDetailsActivity with the Challenge passed as an extra.
 */
package com.welrolio.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welrolio.adapter.ChallengeAdapter;
import com.welrolio.adapter.KamaDatabaseHelper;
import com.welrolio.classes.Challenge;
import com.landmark89.kamasutra.free.R;

import java.util.ArrayList;
import java.util.List;

public class AchievenmentsActivity extends BaseActivity {
    private ListView lv;
    /**
     * Replaced by a fresh list on each onResume; the click listener indexes into whichever list is
     * current.
     */
    List<Challenge> challenges = new ArrayList<>();
    ChallengeAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_achievements);
        init();
        setTitleForApp(getString(R.string.achievements_title));
        LayoutInflater inflater = (LayoutInflater) getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View header = inflater.inflate(R.layout.places_list_header, null);
        View footer = inflater.inflate(R.layout.places_list_footer, null);
        lv = (ListView) findViewById(R.id.lvdata);
        // The header takes adapter position 0 and the footer the last position, so data rows start
        // at position 1.
        lv.addHeaderView(header);
        lv.addFooterView(footer);
    }

    @Override
    protected void onResume() {
        super.onResume();
        challenges.clear();
        // Rebuilt on every resume, so progress and lock values read from the database reflect
        // changes made on other screens, such as after a purchase or after items are marked tried.
        challenges = getAchivements(this);
        adapter = new ChallengeAdapter(this, challenges);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {
                // ignore clicks on the header and footer rows
                if (position == 0 || position == (arg0.getCount() - 1)) {
                    return;
                }
                playSoundClick();
                // Subtracting one maps list position to list index because of the header; position
                // 1 gives challenges.get(0).
                Challenge challenge = challenges.get(position - 1);
                // The lock value here comes from getLockByCategory, not the "1" set while
                // building, and "1" is treated as locked.
                if (challenge.getLock().equals("1")) {
                    buyItem(challenge.getSku());
                    return;
                }
                Intent intent = new Intent(AchievenmentsActivity.this, AchivenmentDetailsActivity.class);
                // The details screen reads this back with getSerializable under the same
                // "challenge" key.
                intent.putExtra("challenge", challenge);
                startActivity(intent);
            }
        });
    }

    /**
     * Builds the four categories with ids 1 to 4 and then overwrites their progress, lock and
     * counts from the am_achievements table. The progress, lock and SKU set below are only
     * starting values, and progress and lock are always replaced in the loop.
     */
    public static List<Challenge> getAchivements(Context context) {
        List<Challenge> challenges = new ArrayList<>();
        Challenge challenge1 = new Challenge();
        challenge1.setId(1);
        challenge1.setTitle(context.getString(R.string.romantic));
        challenge1.setImage("drawable/icon_romantic");
        challenge1.setProgress("30%");
        challenge1.setLock("1");
        challenge1.setSku(PositionPaymentActivity.SKU_7);
        challenges.add(challenge1);

        Challenge challenge2 = new Challenge();
        challenge2.setId(2);
        challenge2.setTitle(context.getString(R.string.roleplay));
        challenge2.setImage("drawable/icon_roleplay");
        challenge2.setProgress("30%");
        challenge2.setLock("1");
        challenge2.setSku(PositionPaymentActivity.SKU_7);
        challenges.add(challenge2);

        Challenge challenge3 = new Challenge();
        challenge3.setId(3);
        challenge3.setTitle(context.getString(R.string.locations));
        challenge3.setImage("drawable/icon_store_places");
        challenge3.setProgress("30%");
        challenge3.setLock("1");
        challenge3.setSku(PositionPaymentActivity.SKU_7);
        challenges.add(challenge3);

        Challenge challenge4 = new Challenge();
        challenge4.setId(4);
        challenge4.setTitle(context.getString(R.string.intimate));
        challenge4.setImage("drawable/icon_sexual");
        challenge4.setProgress("30%");
        challenge4.setLock("1");
        challenge4.setSku(PositionPaymentActivity.SKU_7);
        challenges.add(challenge4);
        // One helper serves all four lookups and is closed once after the loop.
        KamaDatabaseHelper database = new KamaDatabaseHelper(context);
        for (int i = 0; i < challenges.size(); i++) {
            Challenge challenge =  challenges.get(i);
            // The two counts differ only in the boolean argument; the first result is used as the
            // total and the second as the tried count.
            int all =  database.countByCategory("am_achievements", "" + challenge.getId() +  "", false);
            int tried =  database.countByCategory("am_achievements", "" + challenge.getId() + "", true);
            String progress = "0%";
            // Integer division truncates: 3 tried of 7 gives 300 / 7 = 42, so "42%". A category
            // with no rows stays "0%", which avoids dividing by zero.
            if (all != 0) progress = tried * 100 / all + "%";
            // The lock value is stored as returned by the database, so the click check depends on
            // it being "1" for locked.
            String lock = database.getLockByCategory("am_achievements", "" + challenge.getId());
            challenge.setProgress(progress);
            challenge.setLock(lock);
            challenge.setAll(all);
            challenge.setTotal_tried(tried);
            challenges.set(i, challenge);
        }
        database.close();
        return challenges;
    }
}
