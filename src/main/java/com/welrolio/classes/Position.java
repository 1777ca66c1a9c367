/*
 * Carries one position's data as mutable fields plus two list rules: compareTo orders positions by
 * name, and unlocked filters a list down to those whose lock is "0". Being Serializable lets whole
 * positions pass through Java serialization, which works because the fields are Strings, ints, a
 * boolean and a Date. selected and sort hold per-item state that callers set on each position.
 */
package com.welrolio.classes;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One position read from the stance tables. Lists of positions sort by name.
 */
public class Position implements Serializable, Comparable<Position> {
    private int id;
    private String name;
    private String image;
    private int id_category;
    private String description;
    private String shortDescription;
    private String tried;
    private String star;
    private String todo;
    private String lock;
    private String note;
    private String favorite;
    private int intimacy;
    private int complexity;
    private int strength;
    private String sku;
    /**
     * tried_time may stay null when never set; the getter hands out the same Date object, so a
     * caller that changes it changes this position too.
     */
    private Date tried_time;
    private String imageshare;
    /**
     * Starts false, so a fresh position is unselected.
     */
    private boolean selected;
    private int sort;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setId_category(int id_category) {
        this.id_category = id_category;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public String getTried() {
        return tried;
    }

    public void setTried(String tried) {
        this.tried = tried;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public String getTodo() {
        return todo;
    }

    public void setTodo(String todo) {
        this.todo = todo;
    }

    public String getLock() {
        return lock;
    }

    public void setLock(String lock) {
        this.lock = lock;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getFavorite() {
        return favorite;
    }

    public void setFavorite(String favorite) {
        this.favorite = favorite;
    }

    public int getIntimacy() {
        return intimacy;
    }

    public void setIntimacy(int intimacy) {
        this.intimacy = intimacy;
    }

    public int getComplexity() {
        return complexity;
    }

    public void setComplexity(int complexity) {
        this.complexity = complexity;
    }

    public int getStrength() {
        return strength;
    }

    public void setStrength(int strength) {
        this.strength = strength;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public Date getTried_time() {
        return tried_time;
    }

    public void setTried_time(Date tried_time) {
        this.tried_time = tried_time;
    }

    public void setImageshare(String imageshare) {
        this.imageshare = imageshare;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    @Override
    public int compareTo(Position other) {
        // String.compareTo compares char values and is case-sensitive, so "Zebra" sorts before
        // "apple"; a null name on either side throws NullPointerException, so sorting needs every
        // name set.
        return name.compareTo(other.name);
    }

    /**
     * The positions whose lock is "0", in their order.
     */
    public static ArrayList<Position> unlocked(List<Position> positions) {
        // A new list is returned, so the caller's list is left as it was; an empty input gives an
        // empty list.
        ArrayList<Position> open = new ArrayList<Position>();
        for (Position p : positions) {
            // The lock is the receiver here, so a null lock throws NullPointerException; any other
            // value, such as "1" or " 0", counts as locked and is dropped.
            if (p.getLock().equals("0"))
                open.add(p);
        }
        return open;
    }
}
