package com.welrolio.classes;

/**
 * The position picked for one day, kept as JSON under "position_today".
 */
public class PositionToday {
    private int id;
    private String date;

    public PositionToday(int id, String date) {
        this.id = id;
        this.date = date;
    }

    public int getId() {
        return id;
    }

    public String getDate() {
        return date;
    }
}
