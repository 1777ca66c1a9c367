/*
 * Holds one category's display data and two counters, filled through setters and read through
 * getters. Every field is a String or int, so being Serializable lets a whole instance pass
 * through Java serialization with nothing else needed.
 */
package com.welrolio.classes;

import java.io.Serializable;

/**
 * A category with its count of open positions (all) and of those tried.
 */
public class Category implements Serializable {
    private int id;
    private String name;
    private String description;
    private String image;
    private int sortorder;
    /**
     * Both counters default to 0 when never set, so an unfilled category reads as having no
     * positions rather than failing.
     */
    private int all;
    private int total_tried;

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setSortorder(int sortorder) {
        this.sortorder = sortorder;
    }

    public int getAll() {
        return all;
    }

    public void setAll(int all) {
        this.all = all;
    }

    public int getTotal_tried() {
        return total_tried;
    }

    public void setTotal_tried(int total_tried) {
        this.total_tried = total_tried;
    }
}
