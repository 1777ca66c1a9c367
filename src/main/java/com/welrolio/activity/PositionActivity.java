package com.welrolio.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.welrolio.adapter.KamaDatabaseHelper;
import com.welrolio.android.view.KamasutraButton;
import com.welrolio.android.view.KamasutraToggleButton;
import com.welrolio.classes.Position;
import com.welrolio.utils.android.utils.PlaylistEntry;
import com.welrolio.utils.android.utils.PlaylistHelper;
import com.welrolio.utils.android.utils.Utils;
import com.landmark89.kamasutra.free.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.PositionFragment;
import com.squareup.seismic.ShakeDetector;

/**
 * The activity keeps the pager's current page, index and the position field pointing at the same
 * entry, so toggles, notes, playlists and sharing all act on the position the user is looking at.
 */
public class PositionActivity extends BaseActivity implements View.OnClickListener, ShakeDetector.Listener {
    private ViewPager mPager;
    private PositionPagerAdapter mPagerAdapter;
    private Position position;
    private List<Position> list;
    private MenuItem mnComment, mnSlide;
    /**
     * Kept as a field so the Save button's listener can check that the note dialog is still
     * showing; it is replaced each time the note menu item is chosen.
     */
    AlertDialog dialogNote;
    KamasutraToggleButton bttried, btfavorite, bttodo;
    /**
     * Page index of the shown position within list; onClick writes back to list at this index, so
     * it must match the pager's current item.
     */
    private int index = 0;
    private ShakeDetector detector;
    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult matches it as the
     * literal 1.
     */
    int PERMISSION_ALL = 1;
    /**
     * Both storage permissions are requested together, and the result handler reads grant results
     * at indexes 0 and 1 in this order.
     */
    String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
    };
    private MenuItem mnShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        init();
        initSensorShake();

        // Both extras must be present in the launching intent: position is the entry to open and
        // list_position is the set to page through.
        position = (Position) getIntent().getExtras().getSerializable("position");
        list = (List<Position>) getIntent().getExtras().getSerializable("list_position");
        // Locked positions are left out, so each page index is also an index into list.
        list = Position.unlocked(list);
        mPager = (ViewPager) findViewById(R.id.pager);
        mPagerAdapter = new PositionPagerAdapter(getSupportFragmentManager());
        mPager.setAdapter(mPagerAdapter);
        // Every page change updates index and the position field, so later clicks and menu actions
        // work on the page that is on screen.
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                // Any scroll movement, even a partial drag, marks the swipe guide as seen by
                // writing 10 to the counter.
                updateCountGuide(true);
            }

            @Override
            public void onPageSelected(int position) {
                index = position;
                PositionActivity.this.position = PositionActivity.this.list.get(index);
                setTypefaceForActionbar(list.get(position).getName());
                updateUIButton(position);
            }

        });
        // The title shows the requested position's name before the loop below moves the pager.
        setTypefaceForActionbar(position.getName());


        // Linear search by id for the requested position; if no id matches, the pager stays on its
        // first page and the toggle buttons keep whatever state the layout gave them.
        int size = list.size();
        for (int k = 0; k < size; k++) {
            if (list.get(k).getId() == position.getId()) {
                // setCurrentItem fires onPageSelected only when the page changes, which is what
                // updates index and position; for item 0 index keeps its initial 0, and position
                // is set here to the list's entry that the page shows.
                position = list.get(k);
                mPager.setCurrentItem(k);
                updateUIButton(k);
            }

        }

        // Each opening of this screen adds one to the guide counter; for example, a stored 3
        // becomes 4.
        updateCountGuide(false);
    }

    @Override
    public void onClick(View v) {

        try
        {
            // A failure to play the sound is caught and printed, so the flag toggle below still
            // runs.
            playSoundClick();
        }catch (Exception e){
            e.printStackTrace();
        }


        KamaDatabaseHelper kamaDatabaseHelper = new KamaDatabaseHelper(this);

        if (v.getId() == R.id.favorites || v.getId() == R.id.ll_favorites || v.getId() == R.id.position_activity_favorite_button) {
            String favorite = position.getFavorite().equals("0") ? "1" : "0";
            position.setFavorite(favorite);
            kamaDatabaseHelper.updatePosition(position);
            list.set(index, position);
        }
        if (v.getId() == R.id.tried || v.getId() == R.id.ll_tried || v.getId() == R.id.position_activity_tried_button) {
            // The tried time is stamped with the current date only on a change from "0" to tried;
            // turning tried off stores null, which clears the time.
            Date tried_time = null;
            if (position.getTried().equals("0")) {
                tried_time = new Date();
            }

            String tried = position.getTried().equals("0") ? "1" : "0";
            position.setTried(tried);
            position.setTried_time(tried_time);
            kamaDatabaseHelper.updatePosition(position);
            list.set(index, position);
        }
        if (v.getId() == R.id.todo || v.getId() == R.id.ll_todo || v.getId() == R.id.position_activity_todo_button) {
            String todo = position.getTodo().equals("0") ? "1" : "0";
            position.setTodo(todo);
            kamaDatabaseHelper.updatePosition(position);
            list.set(index, position);
        }

        kamaDatabaseHelper.close();
    }

    /**
     * Binds the three toggle buttons that updateUIButton sets, then starts shake detection.
     * onCreate calls this before any updateUIButton call, so the buttons are bound in time;
     * onDestroy stops the detector started here.
     */
    private void initSensorShake() {
        bttried = (KamasutraToggleButton) findViewById(R.id.position_activity_tried_button);
        btfavorite = (KamasutraToggleButton) findViewById(R.id.position_activity_favorite_button);
        bttodo = (KamasutraToggleButton) findViewById(R.id.position_activity_todo_button);
        SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        detector = new ShakeDetector(this);
        detector.start(sensorManager);
    }

    /**
     * The parameter is a page index, not a Position. Each toggle button is checked only when its
     * flag at that list index is exactly "1".
     */
    public void updateUIButton(int position) {
        if (list.get(position).getFavorite().equals("1")) {
            btfavorite.setChecked(true);
        } else {
            btfavorite.setChecked(false);
        }
        if (list.get(position).getTried().equals("1")) {
            bttried.setChecked(true);
        } else {
            bttried.setChecked(false);
        }
        if (list.get(position).getTodo().equals("1")) {
            bttodo.setChecked(true);
        } else {
            bttodo.setChecked(false);
        }
    }

    /**
     * Maintains the count_guide preference: a swipe sets it straight to 10, and any other call
     * adds one to it. commit writes synchronously each time, and swipes call this on every
     * onPageScrolled callback.
     */
    private void updateCountGuide(boolean swipe) {
        SharedPreferences pref = PreferenceManager
                .getDefaultSharedPreferences(PositionActivity.this);
        int count_guide = pref.getInt("count_guide", 0);
        if (swipe) {
            pref.edit().putInt("count_guide", 10).commit();
        } else {
            pref.edit().putInt("count_guide", count_guide + 1).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.position_details, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // When a permission is missing, the request is started and the item is consumed; sharing
        // then continues from onRequestPermissionsResult.
        if (item.getItemId() == R.id.mn_share) {
            if (!askPermission())
                return true;
            share();
        }
        if (item.getItemId() == R.id.mn_add_playlist) {
            showPlaylistDialog();
        }
        if (item.getItemId() == R.id.mn_slide) {
            // An empty list shows a toast instead of opening the slider. Otherwise the slider gets
            // the shown position and the whole filtered list under the same extra keys this
            // activity reads.
            if (list.size() == 0) {
                Utils.makeToast(PositionActivity.this,
                        getString(R.string.no_positions_recent));
                return true;
            }

            Intent intent = new Intent(PositionActivity.this, PositionSliderNewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("position", list.get(index));
            bundle.putSerializable("list_position", (Serializable) list);
            intent.putExtras(bundle);
            startActivity(intent);
        }
        if (item.getItemId() == R.id.mn_note) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View mView = inflater.inflate(R.layout.add_note, null, false);

            final EditText noteText = (EditText) mView.findViewById(R.id.note_text);
            KamasutraButton mBtSave = (KamasutraButton) mView.findViewById(R.id.note_save);

            // Saving trims the text and stores it as the position's note, but only while the
            // latest note dialog is still showing.
            mBtSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialogNote != null && dialogNote.isShowing()) {
                        KamaDatabaseHelper db = new KamaDatabaseHelper(getBaseContext());
                        position.setNote(noteText.getText().toString().trim());
                        db.updatePosition(position);
                        db.close();
                        dialogNote.dismiss();
                    }
                }
            });
            dialogNote = new AlertDialog.Builder(PositionActivity.this)
                    .setTitle(getString(R.string.setting_name)).setIcon(R.drawable.ic_launcher).setView(mView).setView(mView).create();
            dialogNote.show();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Lists every playlist as a checkbox and pre-checks those whose id strings already contain
     * this position's id as a decimal string. On OK, each checked playlist gets the id added and
     * is saved back at its own index i; unchecked playlists are not written. The negative button
     * opens addDialog to create a new playlist instead.
     */
    protected void showPlaylistDialog() {
        final List<PlaylistEntry> playlists = PlaylistHelper.getPlaylists(this);

        final int size = playlists.size();

        // checked is shared with the dialog: the multi-choice listener updates it in place and the
        // OK handler reads it.
        final boolean[] checked = new boolean[size];
        String[] names = new String[size];

        for (int i = 0; i < size; i++) {
            checked[i] = playlists.get(i).getPositionIds().contains("" + position.getId());
            names[i] = playlists.get(i).getName();
        }

        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setTitle(R.string.position_playlist);
        alert.setMultiChoiceItems(names, checked, new DialogInterface.OnMultiChoiceClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                checked[which] = isChecked;
            }
        });
        alert.setPositiveButton(R.string.by_mood_dialog_ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                for (int i = 0; i < size; i++) {
                    PlaylistEntry entry = playlists.get(i);

                    if (checked[i]) {
                        entry.addPosition("" + position.getId());
                        PlaylistHelper.savePlaylist(PositionActivity.this, entry, i);
                    }

                }
            }
        });
        alert.setNegativeButton(R.string.new_playlist, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                addDialog(true, 0);
            }
        });

        alert.create().show();
    }

    /**
     * Asks for a playlist name, and blank or whitespace-only input closes the dialog without
     * change. With isNew, a playlist is made holding only this position's id; if addPlaylist
     * reports success, the playlist chooser reopens so the new entry appears in it. The index
     * parameter shadows the field.
     */
    private void addDialog(final boolean isNew, int index) {

        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setTitle(R.string.playlist_name_of);

        final EditText nameText = new EditText(this);
        nameText.requestFocus();

        alert.setView(nameText);

        if (!isNew)
            nameText.setText(list.get(index).getName());

        alert.setPositiveButton(R.string.by_mood_dialog_ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                String name = nameText.getText().toString();

                if (name.trim().length() == 0)
                    return;

                if (isNew) {
                    PlaylistEntry entry = new PlaylistEntry(name);

                    ArrayList<String> positionIds = new ArrayList<String>();
                    positionIds.add("" + position.getId());

                    entry.setIds(positionIds);

                    if (PlaylistHelper.addPlaylist(PositionActivity.this, entry)) {
                        showPlaylistDialog();
                    }
                }
            }
        });

        alert.setNegativeButton(R.string.cancel_button, null);

        alert.show();
    }

    private void share() {
        // For the current page, instantiateItem returns the fragment the adapter already holds, so
        // the view captured is the one on screen.
        View v1 = ((Fragment) mPagerAdapter.instantiateItem(mPager, mPager.getCurrentItem())).getView().findViewById(R.id.position);
        v1.setDrawingCacheEnabled(true);
        Bitmap bitmap = v1.getDrawingCache();
        // The image goes to an images folder, named after the app, under the external storage
        // directory, and the file takes the position's name. FileProvider needs a provider
        // declared with the package name plus ".fileprovider", and the read-grant flag lets the
        // receiving app open the file.
        String extr = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getString(R.string.app_name)
                + "/images/";

        File f = new File(extr);
        if (!f.exists())
            f.mkdirs();
        // An existing file with the same name is deleted first, so sharing the same position again
        // replaces its image.
        File file = new File(f, list.get(index).getName() + ".png");
        if (file.exists())
            file.delete();
        try (FileOutputStream fos = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 85 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 85, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(PositionActivity.this, "Error ! Can't share Pose !", Toast.LENGTH_SHORT).show();
            return;
        }

        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);

        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/*");
        // The subject and text come from format resources; the text joins the position's
        // description, an app line and a link built from the package name.
        intent.putExtra(Intent.EXTRA_SUBJECT, String.format(getString(R.string.share_content), list.get(index).getName()));
        String url = "https://play.google.com/store/apps/details?id=" + getPackageName();
        intent.putExtra(Intent.EXTRA_TEXT, list.get(index).getDescription() + String.format(getString(R.string.share_text), getString(R.string.app_name))
                + String.format(getString(R.string.share_url), url));
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(intent, getString(R.string.share)));
    }

    @Override
    public void hearShake() {
        if (!Utils.hasShake(this)) {
            return;
        }
        int itemNext;
        if (index == mPagerAdapter.getCount() - 1) {
            itemNext = 0;
        } else {
            itemNext = index + 1;
        }
        mPager.setCurrentItem(itemNext);
    }


    /**
     * Builds one PositionFragment per page from list and passes the entry as its "position"
     * argument; FragmentStatePagerAdapter may destroy and recreate these fragments as pages
     * scroll.
     */
    private class PositionPagerAdapter extends FragmentStatePagerAdapter {
        public PositionPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            PositionFragment fragment = new PositionFragment();
            Bundle args = new Bundle();
            args.putSerializable("position", list.get(position));
            fragment.setArguments(args);
            return fragment;
        }

        // Only unlocked positions are paged: onCreate keeps no others in list.
        @Override
        public int getCount() {
            return list.size();
        }

    }

    @SuppressLint("NewApi")
    public boolean askPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return true;
        for (String permission : PERMISSIONS) {
            int res = ActivityCompat.checkSelfPermission(this, permission);
            if (res != PackageManager.PERMISSION_GRANTED) {
                // Permission is not granted

                requestPermissions(PERMISSIONS, PERMISSION_ALL);

                return false;

            }


        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1: {

                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {

                    share();
                } else {

                    Toast.makeText(PositionActivity.this, "Until you grant the permission, we cannot proceed further", Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the sensor listener started in initSensorShake, so shakes no longer reach this
        // activity once it is destroyed.
        detector.stop();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Forces the options menu to be rebuilt each time the activity comes back to the
        // foreground.
        supportInvalidateOptionsMenu();
        super.onResume();
    }
}
