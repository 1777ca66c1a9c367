/*
 * Stores every playlist as one JSON array under a single preferences key. Each change reads the
 * whole list, edits it in memory and writes it all back, and nothing caches the list between
 * calls. Entries are matched by name, so names act as keys.
 */
package com.welrolio.utils.android.utils;

import android.content.Context;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the playlists as JSON in the default preferences.
 */
public class PlaylistHelper {
    private static final String KEY = "playlists";

    public static List<PlaylistEntry> getPlaylists(Context context) {
        String json = PreferenceManager.getDefaultSharedPreferences(context).getString(KEY, null);
        // With nothing saved the JSON is null and Gson returns null, which the next line turns
        // into an empty list.
        List<PlaylistEntry> playlists = new Gson().fromJson(json, new TypeToken<ArrayList<PlaylistEntry>>() {
        }.getType());
        return playlists == null ? new ArrayList<PlaylistEntry>() : playlists;
    }

    private static void save(Context context, List<PlaylistEntry> playlists) {
        // commit writes synchronously, so a getPlaylists right after already sees the change.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(KEY, new Gson().toJson(playlists)).commit();
    }

    /**
     * Refuses a name that a playlist already has.
     */
    public static boolean addPlaylist(Context context, PlaylistEntry entry) {
        List<PlaylistEntry> playlists = getPlaylists(context);
        for (PlaylistEntry playlist : playlists) {
            if (playlist.getName().equals(entry.getName())) {
                return false;
            }
        }
        playlists.add(entry);
        save(context, playlists);
        return true;
    }

    public static void savePlaylist(Context context, PlaylistEntry entry, int index) {
        List<PlaylistEntry> playlists = getPlaylists(context);
        // index must lie in 0..size-1 of the stored list, or set throws IndexOutOfBoundsException.
        playlists.set(index, entry);
        save(context, playlists);
    }

    public static void removePlaylist(Context context, PlaylistEntry entry) {
        List<PlaylistEntry> playlists = getPlaylists(context);
        for (int i = 0; i < playlists.size(); i++) {
            // Only the first playlist with that name is removed; the list is saved even when none
            // matched.
            if (playlists.get(i).getName().equals(entry.getName())) {
                playlists.remove(i);
                break;
            }
        }
        save(context, playlists);
    }
}
