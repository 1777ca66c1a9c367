/*
 * Carries one challenge record as plain mutable fields with a getter and setter for each, so
 * whatever builds it sets only what it has and the rest stays null or 0. Every field is a String
 * or int, so an instance can pass whole through Java serialization.
 */
package com.welrolio.classes;

import java.io.Serializable;

/**
 * A group of ideas, places or achievements, or one item of such a group.
 */
public class Challenge implements Serializable {
    private int id;
    private String title;
    private String description;
    private String image;
    private String icon;
    private String progress;
    private String lock;
    private String sku;
    private String tried;
    private String todo;
    private String favorite;
    /**
     * all and total_tried are plain counts that default to 0, so a group whose counts were never
     * set reads as empty, not as an error.
     */
    private int all;
    private int total_tried;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public String getLock() {
        return lock;
    }

    public void setLock(String lock) {
        this.lock = lock;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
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
