/*
 * Lists the individual items of one achievement category passed in from the achievements list.
 * onCreate stores that category, and onResume reloads its rows from the database. The rows come
 * from am_achievements and a language-specific table, and each Places row is turned into a
 * Challenge for IdeasDetailAdapter. updatePlace writes a changed item back to the same table.
 */
package com.welrolio.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welrolio.adapter.IdeasDetailAdapter;
import com.welrolio.adapter.KamaDatabaseHelper;
import com.welrolio.classes.Challenge;
import com.welrolio.classes.Places;
import com.welrolio.utils.android.utils.Utils;
import com.landmark89.kamasutra.free.R;

import java.util.ArrayList;
import java.util.List;

public class AchivenmentDetailsActivity extends BaseActivity {
    private ListView lv;
    List<Challenge> challenges = new ArrayList<>();
    IdeasDetailAdapter adapter;
    /**
     * The category received from the intent; onResume uses this.challenge to tell it apart from
     * its local variable of the same name.
     */
    Challenge challenge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ideas);
        init();
        // Requires the launching intent to carry a Serializable Challenge under "challenge", as
        // AchievenmentsActivity supplies.
        challenge = (Challenge) getIntent().getExtras().getSerializable("challenge");

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared so that repeated resumes don't append duplicate rows.
        challenges.clear();
        Challenge challenge = new Challenge();
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        // The saved language code, defaulting to "en", forms the table name; "en" gives
        // "en_achievements".
        String LANGUAGE = settings.getString(Utils.LOCALE, "en");
        KamaDatabaseHelper database = new KamaDatabaseHelper(this);
        List<Places> places = database.getPlaces("am_achievements", "" + this.challenge.getId(), LANGUAGE+"_achievements");
        for (int i = 0; i < places.size(); i++) {
            challenge = new Challenge();
            challenge.setId(places.get(i).getId());
            challenge.setTitle(places.get(i).getName());
            challenge.setDescription(places.get(i).getDescription());
            // Every item reuses the category's image rather than having its own.
            challenge.setImage(this.challenge.getImage());
            challenge.setTried(places.get(i).getTried());
            // Only items whose tried flag is exactly "1" get the done icon; others keep no icon.
            if (challenge.getTried().equals("1")) {
                challenge.setIcon("drawable/ic_done_black_24dp");
            }
            challenge.setTodo(places.get(i).getTodo());
            challenge.setFavorite(places.get(i).getFavorite());
            // Items inside an opened category are always shown as unlocked.
            challenge.setLock("0");
            challenges.add(challenge);

        }
        database.close();
        adapter = new IdeasDetailAdapter(this, challenges, this.challenge, "am_achievements");
        // Shows the category title with its item count, for example "Romantic (12)" for twelve
        // rows.
        setTitleForApp(String.format("%s (%s)", this.challenge.getTitle(), places.size()));
        lv = (ListView) findViewById(R.id.lvdata);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {
            }
        });
    }

    /**
     * Opens a helper for the single write and closes it straight after.
     */
    public void updatePlace(final Challenge challenge) {
        KamaDatabaseHelper databaseHelper = new KamaDatabaseHelper(this);
        databaseHelper.updateChallenge("am_achievements", challenge);
        databaseHelper.close();
    }
}
