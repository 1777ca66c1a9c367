/*
 * Holds a playlist name and its ordered ids as strings, accepting ids of any type and turning them
 * back into ints on demand.
 */
package com.welrolio.utils.android.utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A named playlist holding position ids in their order.
 */
public class PlaylistEntry implements Serializable {
    private String name;
    /**
     * Starts empty rather than null, so addPosition works on a fresh entry.
     */
    private List<String> ids = new ArrayList<String>();

    public PlaylistEntry(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Takes the ids as strings or as integers.
     */
    public void setIds(List<?> ids) {
        this.ids = new ArrayList<String>();
        for (Object id : ids) {
            // String.valueOf gives "5" for Integer 5 and "null" for a null element.
            this.ids.add(String.valueOf(id));
        }
    }

    public List<String> getPositionIds() {
        return ids;
    }

    public int[] getIdsArray() {
        int[] array = new int[ids.size()];
        for (int i = 0; i < array.length; i++) {
            // parseInt throws NumberFormatException on any id that is not a plain integer, such as
            // "abc".
            array[i] = Integer.parseInt(ids.get(i));
        }
        return array;
    }

    public void addPosition(String id) {
        // contains compares with equals, so addPosition never adds a second "7".
        if (!ids.contains(id)) {
            ids.add(id);
        }
    }
}
