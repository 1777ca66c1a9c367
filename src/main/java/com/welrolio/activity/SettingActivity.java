/*
 * Builds a settings screen as a list of SettingItem rows and handles each tap by the row's numeric
 * id. The handlers flip stored flags (password lock, sound, shake), pick a language and recreate
 * the activity, start outside intents for mail, the store page, sharing and purchase restore, and
 * back up or restore per-position user data. initView rebuilds the whole list on every onResume,
 * so changes made in other screens such as PinCodeActivity show up on return. Backup and restore
 * run on AsyncTasks against one file in external storage. On API 23 and up they first check
 * storage permissions, and the field mode remembers which action to resume once the user answers
 * the prompt.
 */
package com.welrolio.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.app.ActivityCompat;

import com.google.gson.Gson;
import com.welrolio.adapter.KamaDatabaseHelper;
import com.welrolio.adapter.SettingNewAdapter;
import com.welrolio.adapter.SettingsAdapter;
import com.welrolio.classes.Backup;
import com.welrolio.classes.BackupWrapper;
import com.welrolio.classes.Position;
import com.welrolio.classes.SettingItem;
import com.welrolio.utils.android.utils.Utils;
import com.landmark89.kamasutra.free.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import androidx.core.content.ContextCompat;

/**
 * Settings screen whose rows are rebuilt from stored preferences on each resume; taps go through
 * setting(), which is keyed by SettingItem id.
 */
public class SettingActivity extends BaseActivity {
    /**
     * Assigned in onCreate, which runs before onResume calls initView and sets this list's
     * adapter.
     */
    private ListView lv;
    /**
     * Rebuilt by initView; toggle handlers replace single entries in place and then notify the
     * adapter, which wraps this same list.
     */
    List<SettingItem> items;
    SettingNewAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        init();
        // Must be set before onResume, because initView calls setAdapter on it.
        lv = (ListView) findViewById(R.id.lvdata);
    }

    /**
     * Maps an id to its action: 1 language, 2 password lock, 3 sound, 4 contact mail, 5 store
     * page, 6 share, 8 backup, 9 restore, 10 shake, 11 premium page, 15 user name, 16 purchase
     * restore. The click sound at the end plays for every handled id except when the early returns
     * fire: section rows, and backup or restore while permissions are still missing.
     */
    private void setting(SettingItem item) {
        if (item.getId() == -1 || item.isSection()) {
            return;
        } else if (item.getId() == 1) {
            // change language
            showLanguage();
        } else if (item.getId() == 2) {
            // An empty stored value means no password is set. In that case PinCodeActivity sets
            // one, and the onResume rebuild then shows the row as checked.
            if (PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getString("etpassword", "").equals("")) {
                askPassword();
            } else {
                // commit() writes synchronously, so the initView call right after reads the
                // cleared value and shows the lock row unchecked.
                PreferenceManager.getDefaultSharedPreferences(getBaseContext()).edit().putString("etpassword", "").commit();
                initView();
            }
        } else if (item.getId() == 3) {
            // sound
            SettingItem itemm = new SettingItem(getString(R.string.settings_usage_music), "drawable/ic_volume_up_black_24dp", "1");
            itemm.setId(3);
            // The new row starts in the "on" look (volume-up icon, cb "1") and is switched to the
            // "off" look only when sound was on, so the row ends up showing the flipped state.
            // Example: sound on becomes a volume-off icon, cb "0", and sound disabled.
            if (Utils.hasSound(this)) {
                itemm.setIcon("drawable/ic_volume_off_black_24dp");
                itemm.setCb("0");
                Utils.setSoundEnable(this, false);
            } else {
                Utils.setSoundEnable(this, true);
            }
            int index = 0;
            // Finds the row by its translated label and stops at the first match.
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getName().equals(getString(R.string.settings_usage_music))) {
                    index = i;
                    break;
                }
            }
            items.set(index, itemm);
            adapter.notifyDataSetChanged();
        } else if (item.getId() == 4) {
            PackageInfo pInfo = null;
            try {
                pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // The message/rfc822 type limits the chooser to mail apps. The subject joins the app
            // name, package name and version code, such as "Contact From App - a.b - 12".
            Intent Email = new Intent(Intent.ACTION_SEND);
            Email.setType("message/rfc822");
            Email.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@developer.example"});
            Email.putExtra(Intent.EXTRA_SUBJECT, "Contact From " + getString(R.string.app_name) + " - " + getPackageName() + " - " + pInfo.versionCode);
            Email.putExtra(Intent.EXTRA_TEXT, "");
            try {
                startActivity(Intent.createChooser(Email, "Send mail..."));
            } catch (android.content.ActivityNotFoundException ex) {
                Toast.makeText(this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
            }
        } else if (item.getId() == 5) {
            String packagee = getPackageName();
            try {
                // The market: scheme opens the store app. If nothing handles it, the same listing
                // is opened as a web URL.
                Intent viewIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + packagee));
                startActivity(viewIntent);
            } catch (ActivityNotFoundException anfe1) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + packagee)));

            }

        } else if (item.getId() == 6) {
            // Holds the app's display name from resources and is used twice in the shared text.
            final String appPackageName = getString(R.string.app_name);

            //Sharing
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_SUBJECT, "Check out " + getString(R.string.app_name));
            intent.putExtra(Intent.EXTRA_TEXT, "I recommend " + appPackageName + ". Visit the links from your android device. " + appPackageName + " ( https://play.google.com/store/apps/details?id=" + getPackageName() + " )");
            intent.setType("text/plain");
            startActivity(Intent.createChooser(intent, "Share via"));
        } else if (item.getId() == 7) {
            changeLog();
        } else if (item.getId() == 8) {
            // backup
            mode = "backup";
            if (!askPermission())
                return;
            backup();
        } else if (item.getId() == 9) {
            // restore
            mode = "restore";
            if (!askPermission())
                return;
            restore();
        } else if (item.getId() == 10) {
            // Writes the inverse of the current shake state. If shake was on, the row gets cb "0"
            // and shake is disabled; otherwise it gets cb "1" and shake is enabled.
            SettingItem itemm = new SettingItem(getString(R.string.setting_enable_snake), "drawable/ic_screen_rotation_white_24dp", "1");
            itemm.setDescription(getString(R.string.setting_enable_snake_description));
            itemm.setTintColor(Color.parseColor("#5f8765"));
            itemm.setId(10);
            if (Utils.hasShake(this)) {
                itemm.setCb("0");
                Utils.setShakeEnable(this, false);
            } else {
                itemm.setCb("1");
                Utils.setShakeEnable(this, true);
            }
            int index = 0;
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getName().equals(getString(R.string.setting_enable_snake))) {
                    index = i;
                    break;
                }
            }
            items.set(index, itemm);
            adapter.notifyDataSetChanged();
        } else if (item.getId() == 11) {
            // Falls back to the app's own package plus ".premium" when no package is configured,
            // e.g. "a.b" becomes "a.b.premium".
            String configPackage = Utils.getConfigPackage(this);
            if (Utils.isEmpty(configPackage))
                configPackage = getPackageName() + ".premium";
            gotoPackageGooglePlay(configPackage);
        } else if (item.getId() == 15) {
            settingName();
        } else if (item.getId() == 16) {
            startActivity(new Intent(this, RestoreActivity.class));
        }
        playSoundClick();
    }

    /**
     * Shows a dialog prefilled with the stored user name. OK saves the trimmed text, but a blank
     * entry returns early and keeps the old name; Cancel only closes the dialog.
     */
    private void settingName() {
        LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View callOutView = li.inflate(R.layout.popup_note, null, false);
        final AppCompatEditText writeComment = (AppCompatEditText) callOutView
                .findViewById(R.id.writeComment);
        writeComment.setHint("Please input your name");
        writeComment.setTypeface(Utils.getTypeFaceMedium(this));
        writeComment.setGravity(Gravity.CENTER);
        writeComment.setTextSize(16);
        writeComment.setHintTextColor(ContextCompat.getColor(this, R.color.selector_color));
        writeComment.setText(Utils.getConfigNameUser(this));
        new AlertDialog.Builder(this).setTitle(getString(R.string.setting_name)).setIcon(R.drawable.ic_launcher).setView(callOutView)
                .setPositiveButton(R.string.by_mood_dialog_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        String comment = writeComment.getText().toString().trim();
                        dialog.dismiss();
                        if (Utils.isEmpty(comment))
                            return;
                        Utils.setConfigNameUser(getBaseContext(), comment);
                    }
                }).setNegativeButton(R.string.bymood_dialog_negative, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        }).create().show();
    }

    /**
     * Holds the language dialog so its item click handler can dismiss it before the activity is
     * recreated.
     */
    AlertDialog alert = null;

    /**
     * Lists nine languages. Each entry's cb field carries the locale code and its icon is the
     * "drawable/flg_<code>" flag, the same path pattern initView builds from Utils.getLocale.
     */
    private void showLanguage() {
        AlertDialog.Builder dialolBuilder = new AlertDialog.Builder(this);
        dialolBuilder.setTitle(getString(R.string.language_section_title));
        dialolBuilder.setPositiveButton(getString(R.string.cancel_button), null);
        dialolBuilder.setIcon(R.drawable.ic_launcher);
        ListView lv = new ListView(this);
        lv.setSelector(android.R.color.transparent);
        lv.setDivider(new ColorDrawable(getBaseContext().getResources().getColor(
                android.R.color.transparent)));
        lv.setDividerHeight(1);
        lv.setCacheColorHint(Color.TRANSPARENT);
        final List<SettingItem> languages = new ArrayList<SettingItem>();
        languages.add(new SettingItem("Germany", "drawable/flg_de", "de"));
        languages.add(new SettingItem("English", "drawable/flg_en", "en"));
        languages.add(new SettingItem("Spain", "drawable/flg_es", "es"));
        languages.add(new SettingItem("France", "drawable/flg_fr", "fr"));
        languages.add(new SettingItem("Italy", "drawable/flg_it", "it"));
        languages.add(new SettingItem("Japanese", "drawable/flg_ja", "ja"));
        languages.add(new SettingItem("South Korea", "drawable/flg_ko", "ko"));
        languages.add(new SettingItem("Portugal", "drawable/flg_pt", "pt"));
        languages.add(new SettingItem("Russian Federation", "drawable/flg_ru", "ru"));

        SettingsAdapter adapter = new SettingsAdapter(this, languages, true);
        lv.setAdapter(adapter);
        lv.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_them));
        lv.setSelector(android.R.color.transparent);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Stores the chosen locale code under Utils.LOCALE, which backup also reads when
                // it loads positions.
                PreferenceManager.getDefaultSharedPreferences(getBaseContext())
                        .edit().putString(Utils.LOCALE, languages.get(position).getCb()).commit();
                SettingItem item = null;
                int i = 0;
                // initView always adds a row with id 1, so this loop finds it; i ends at that
                // row's index.
                for (SettingItem itemCompare : items) {
                    if (itemCompare.getId() == 1) {
                        item = itemCompare;
                        break;
                    }
                    i++;
                }
                // Swaps in the chosen flag so the row looks right until the recreate below
                // rebuilds the list.
                item.setIcon(languages.get(position).getIcon());
                items.set(i, item);
                SettingActivity.this.adapter.notifyDataSetChanged();


                applyLocale();
                if (alert != null)
                    alert.dismiss();
                recreateAcvitiy();

            }
        });
        dialolBuilder.setView(lv);
        alert = dialolBuilder.create();
        alert.show();
    }

    /**
     * On API 11 and up it uses recreate(). Older versions start a fresh SettingActivity with a
     * fade and finish this one.
     */
    public void recreateAcvitiy() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            super.recreate();
        else {
            Intent setting = new Intent(this, SettingActivity.class);
            startActivity(setting);
            overridePendingTransition(R.anim.fade_in,
                    R.anim.fade_out);
            finish();
        }
    }

    /**
     * Starts PinCodeActivity in setup mode for a numeric PIN. No result comes back here; the
     * rebuild in onResume reads "etpassword" to show the outcome.
     */
    private void askPassword() {
        Intent i = new Intent(this, PinCodeActivity.class);
        i.putExtra("PASSWORD_TYPE", "PASSWORD_NUMBER");
        i.putExtra("type", "setup");
        i.putExtra("title", getString(R.string.password_dialog_title));
        startActivity(i);
    }

    @Override
    protected void onResume() {
        // The list is rebuilt on every resume so password, sound, shake and locale states match
        // storage.
        initView();
        super.onResume();
    }

    /**
     * Rows appear in this order: usage section, premium, password lock, language, sound, backup,
     * restore, shake, help section, purchase restore, contact, rate, share. Section rows use id
     * -1, which setting() ignores.
     */
    public void initView() {
        setTitleForApp(getString(R.string.moregrid_settings));
        items = new ArrayList<SettingItem>();
        SettingItem item0 = new SettingItem(getString(R.string.settings_usage));
        item0.setId(-1);
        item0.setSection(true);
        items.add(item0);
        // only the free flavor offers the pro upgrade
        if ("free".equals("free")) {
            SettingItem free = new SettingItem(getString(R.string.buy_pro), "drawable/ic_h_google", "0");
            free.setId(11);
            free.setTintColor(0);
            items.add(free);
        }
        SettingItem item2 = new SettingItem(getString(R.string.setting_password_lock), "drawable/icon_h_lock", "0");
        item2.setId(2);
        // cb "1" marks the lock as on whenever a non-empty password is stored.
        if (!PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getString("etpassword", "").equals("")) {
            item2.setCb("1");
        }
        items.add(item2);
        String locale = Utils.getLocale(this);
        // The current locale code picks the flag, e.g. "de" gives "drawable/flg_de".
        SettingItem item1 = new SettingItem(getString(R.string.language_section_title), "drawable/flg_" + locale, "0");
        item1.setTintColor(0);
        item1.setId(1);
        items.add(item1);
        SettingItem item3 = new SettingItem(getString(R.string.settings_usage_music), "drawable/ic_volume_up_black_24dp", "1");
        item3.setId(3);
        // Sound defaults to the "on" look and is switched to the volume-off icon and cb "0" when
        // disabled.
        if (!Utils.hasSound(this)) {
            item3.setIcon("drawable/ic_volume_off_black_24dp");
            item3.setCb("0");
        }
        items.add(item3);
        SettingItem item5 = new SettingItem(getString(R.string.setting_backup), "drawable/ic_h_upload", "0");
        item5.setId(8);
        item5.setDescription(getString(R.string.setting_backup_description));
        items.add(item5);
        SettingItem item6 = new SettingItem(getString(R.string.setting_restore), "drawable/ic_h_download", "0");
        item6.setId(9);
        items.add(item6);
        SettingItem item7 = new SettingItem(getString(R.string.setting_enable_snake), "drawable/ic_h_rotation", "1");
        item7.setId(10);
        item7.setDescription(getString(R.string.setting_enable_snake_description));
        // The shake row starts checked and is unchecked when shake is disabled.
        if (!Utils.hasShake(this)) {
            item7.setCb("0");
        }
        items.add(item7);


        // help
        SettingItem item10 = new SettingItem(getString(R.string.settings_help));
        item10.setId(-1);
        item10.setSection(true);
        items.add(item10);

        SettingItem restore = new SettingItem("Restore Purchase", "drawable/ic_h_restore_purchase", "0");
        restore.setId(16);
        items.add(restore);

        SettingItem item12 = new SettingItem(getString(R.string.setting_contact_us), "drawable/ic_h_email", "0");
        item12.setId(4);
        items.add(item12);
        SettingItem item13 = new SettingItem(getString(R.string.setting_rate_dialog_button1), "drawable/ic_h_like", "0");
        item13.setId(5);
        items.add(item13);
        SettingItem item14 = new SettingItem(getString(R.string.setting_shareapp), "drawable/ic_h_share", "0");
        item14.setId(6);
        items.add(item14);

        // A new adapter wraps the freshly built list. The click listener reads items at click
        // time, so it always sees the latest list.
        adapter = new SettingNewAdapter(this, items, true);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {
                setting(items.get(position));
            }
        });
    }

    /**
     * Goes to MainActivity with a "fromSettingScreen" extra, uses a fade transition and finishes
     * this screen.
     */
    public void back() {
        Intent upIntent = new Intent(this, MainActivity.class);
        upIntent.putExtra("fromSettingScreen", "fromSettingScreen");
        startActivity(upIntent);
        overridePendingTransition(R.anim.fade_in,
                R.anim.fade_out);
        finish();
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, back() starts MainActivity with the settings extra.
        super.onBackPressed();
        back();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the home button acts. The method returns true for every item, so any menu selection
        // counts as handled here.
        if (id == android.R.id.home) {
            playSoundClick();
            back();
        }
        return true;
    }

    public boolean backup() {
        new AsyncTask<String, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(String... args) {
                try {
                    String lang = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getString(Utils.LOCALE, "en");
                    KamaDatabaseHelper kamaDbHelper = new KamaDatabaseHelper(getBaseContext());
                    List<Position> positions = kamaDbHelper.getPositions(null, false, lang);
                    // The helper is closed as soon as the positions are read, before the slower
                    // serialization and file write.
                    kamaDbHelper.close();
                    List<Backup> backups = new ArrayList<Backup>();
                    for (Position pos : positions) {
                        Backup backup = new Backup();
                        backup.setId(pos.getId());
                        backup.setFavorite(pos.getFavorite());
                        backup.setNote(pos.getNote());
                        backup.setTodo(pos.getTodo());
                        backup.setTried(pos.getTried());
                        backup.setTried_time(pos.getTried_time());
                        backups.add(backup);
                    }
                    String name = Utils.getConfigNameUser(getBaseContext());
                    BackupWrapper backupWrapper = new BackupWrapper(name, backups);
                    Gson gson = new Gson();
                    String json = gson.toJson(backupWrapper);
                    json = Utils.encrypt(json);
                    Utils.writeFile(getFileBackup(), json, getBaseContext());
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return false;
                }
                return true;
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                showBackupResult(aBoolean);
            }

            // Runs on the UI thread through onPostExecute, so it can show the success dialog or
            // the error toast.
            protected void showBackupResult(Boolean result) {
                super.onPostExecute(result);
                if (result)
                    alertBackupSuccess();
                else {
                    Utils.makeToast(getBaseContext(), "Opps, Error !");
                }
            }
        }.execute();
        return true;
    }

    /**
     * Creates only the final directory level when it is missing, not any missing parents.
     */
    private void mkdirFolder(String path) {
        File file = new File(path);
        if (!file.exists())
            file.mkdir();
    }

    /**
     * Makes sure the app-named folder exists under the external storage root and returns
     * "<root>/<app_name>/backup.txt". Backup, restore and restore's failure check all use this
     * path.
     */
    public File getFileBackup() {
        mkdirFolder(Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/" + getString(R.string.app_name));
        return new File(Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/" + getString(R.string.app_name) + "/backup.txt");
    }

    /**
     * Reads the backup file, passes it through Utils.decrypt and parses it with Gson into a
     * BackupWrapper. It restores the user name, then applies each Backup through updateBackup. A
     * missing or empty backup list, or any exception, reports false; the result dialog then tells
     * apart a missing file from other failures.
     */
    public boolean restore() {
        new AsyncTask<String, Void, Boolean>() {
            ProgressDialog progressDialog = null;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressDialog = new ProgressDialog(SettingActivity.this);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                // Not cancelable, so the spinner stays until the database updates finish and
                // onPostExecute dismisses it.
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Loading");
                progressDialog.show();
            }

            @Override
            protected Boolean doInBackground(String... args) {
                try {
                    String strSource = Utils.readFile(getFileBackup(), getBaseContext());
                    strSource = Utils.decrypt(strSource);
                    Gson gson = new Gson();

                    BackupWrapper backupWrapper = gson.fromJson(strSource, BackupWrapper.class);
                    //update name
                    Utils.setConfigNameUser(getBaseContext(), backupWrapper.getName());
                    List<Backup> backups = backupWrapper.getBackups();
                    if (backups == null || backups.size() == 0)
                        return false;
                    KamaDatabaseHelper kamaDbHelper = new KamaDatabaseHelper(getBaseContext());
                    for (Backup backup : backups) {
                        kamaDbHelper.updateBackup(backup);
                    }
                    kamaDbHelper.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return false;
                }
                return true;
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                showRestoreResult(aBoolean);
            }

            protected void showRestoreResult(Boolean result) {
                super.onPostExecute(result);
                // Any exception from dismiss is printed and ignored so the result dialog still
                // appears.
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (result) {
                    alertRestoreSuccess("I restored data successfully, please check your data, thank you very much");
                } else {
                    // A missing file gets its own message; decrypt, parse and database errors fall
                    // to the generic message.
                    if (!getFileBackup().exists()) {
                        String msg = "File " + getString(R.string.app_name)
                                + "/backup.txt not found.";
                        alertRestoreSuccess(msg);
                    } else {
                        alertRestoreSuccess("Opps, i can't restore data !");
                    }
                }

            }
        }.execute();
        return true;
    }

    /**
     * Request code for the storage prompt; onRequestPermissionsResult matches it in case 1.
     */
    int PERMISSION_ALL = 1;
    String[] PERMISSIONS = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.READ_EXTERNAL_STORAGE};


    // after click backup,restore.
    public void alertBackupSuccess() {
        // Reports the path relative to the storage root so the user can copy the file to the same
        // place on another device.
        String msg = "Successful\nFile: " + getString(R.string.app_name)
                + "/backup.txt"
                + "\n\nIf you want restore to other device, you can push this file backup to the same path of sdcard other device and then restore.\n\nIf you have any problem, please contact with us. thanks";
        new AlertDialog.Builder(this).setTitle(getString(R.string.setting_backup)).setMessage(msg).setIcon(R.drawable.ic_launcher)
                .setPositiveButton(R.string.by_mood_dialog_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                }).create().show();
    }

    /**
     * Used for restore success and for both failure messages; the title is always the restore
     * label.
     */
    public void alertRestoreSuccess(String msg) {
        new AlertDialog.Builder(this).setTitle(getString(R.string.setting_restore)).setMessage(msg).setIcon(R.drawable.ic_launcher)
                .setPositiveButton(R.string.by_mood_dialog_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                }).create().show();
    }

    /**
     * Holds "backup" or "restore", set by setting() before the permission check; it stays empty
     * until one of those rows is tapped.
     */
    String mode = "";

    /**
     * Below API 23 storage access is granted at install, so it returns true. Otherwise the first
     * missing permission triggers one request for both and returns false; it returns true only
     * when both are already granted.
     */
    @SuppressLint("NewApi")
    public boolean askPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return true;
        else {
            for (String permission : PERMISSIONS) {
                if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(PERMISSIONS, PERMISSION_ALL);
                    return false;
                }
            }
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // grantResults follows the order of PERMISSIONS, so index 0 is write and index 1 is
            // read, and both must be granted to proceed.
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    // Resumes the action chosen before the prompt; any other value of mode does
                    // nothing.
                    if (mode.equals("backup"))
                        backup();
                    else if (mode.equals("restore"))
                        restore();
                } else {
                    // A denial in either slot, or an empty result from a cancelled request, lands
                    // here and the pending action is dropped.
                    Toast.makeText(this, "Until you grant the permission, we cannot proceed further", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }


}
