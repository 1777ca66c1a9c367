/*
 * Builds a settings row with one of two constructors: the one-argument form leaves icon and cb
 * null, the three-argument form fills them. section starts false in both, so a section title needs
 * setSection(true) from its caller.
 */
package com.welrolio.classes;

/**
 * A row of the settings list: a section title, or an item with its icon and checked state cb.
 */
public class SettingItem {
    private int id;
    private String name;
    private String icon;
    /**
     * cb is kept as text, so callers compare it as a string; null means no state was given.
     */
    private String cb;
    private String description;
    private int tintColor;
    private boolean section;

    public SettingItem(String name) {
        this.name = name;
    }

    public SettingItem(String name, String icon, String cb) {
        this.name = name;
        this.icon = icon;
        this.cb = cb;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getCb() {
        return cb;
    }

    public void setCb(String cb) {
        this.cb = cb;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getTintColor() {
        return tintColor;
    }

    public void setTintColor(int tintColor) {
        this.tintColor = tintColor;
    }

    public boolean isSection() {
        return section;
    }

    public void setSection(boolean section) {
        this.section = section;
    }
}
