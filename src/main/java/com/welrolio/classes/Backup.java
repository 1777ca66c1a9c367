package com.welrolio.classes;

import java.io.Serializable;
import java.util.Date;

public class Backup implements Serializable {
    private int id;
    private String tried;
    private String todo;
    private String favorite;
    private String note;
    private Date tried_time;

    /**
     * Leaves every field at its default: the strings and the date are null and id is 0.
     */
    public Backup() {
    }

    /**
     * Sets every field except id, which stays 0 until setId is called.
     */
    public Backup(String tried, String todo, String favorite, String note, Date tried_time) {
        this.tried = tried;
        this.todo = todo;
        this.favorite = favorite;
        this.note = note;
        this.tried_time = tried_time;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTried() {
        return tried;
    }

    public void setTried(String tried) {
        this.tried = tried;
    }

    public String getTodo() {
        return todo;
    }

    public void setTodo(String todo) {
        this.todo = todo;
    }

    public String getFavorite() {
        return favorite;
    }

    public void setFavorite(String favorite) {
        this.favorite = favorite;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public Date getTried_time() {
        return tried_time;
    }

    /**
     * The Date is stored by reference, so later changes to the caller's Date object also change
     * this record.
     */
    public void setTried_time(Date tried_time) {
        this.tried_time = tried_time;
    }
}
