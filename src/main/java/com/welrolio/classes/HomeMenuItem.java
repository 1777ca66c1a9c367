/*
 * Holds one home menu entry: a title, an int image that MenuAdapter passes to setImageResource, an
 * optional tint colour, a MenuIndex and a section flag. Each constructor sets isSection to false,
 * and none of them sets index.
 */
package com.welrolio.classes;

/**
 * Item of the home menu
 */
public class HomeMenuItem {

    int image;
    private String title;
    MenuIndex index;
    boolean isSection = false;
    /**
     * A value of 0 means no tint, and MenuAdapter clears the icon's colour filter for it. Both
     * shorter constructors leave it at 0.
     */
    int tintColor;

    /**
     * Also leaves image at 0, so an item built this way has no icon resource id.
     */
    public HomeMenuItem(String title) {

        this.title = title;
        isSection = false;

    }

    public HomeMenuItem(String title, int icon) {

        this.image = icon;
        this.title = title;
        isSection = false;
    }

    public HomeMenuItem(String title, int icon,int color) {

        this.image = icon;
        this.title = title;
        this.tintColor = color;
        isSection = false;
    }

    public MenuIndex getIndex() {
        return index;
    }

    public void setIndex(MenuIndex index) {
        this.index = index;
    }


    public boolean isSection() {
        return isSection;
    }

    public void setSection(boolean isSection) {
        this.isSection = isSection;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public int getTintColor() {
        return tintColor;
    }

    public void setTintColor(int tintColor) {
        this.tintColor = tintColor;
    }

    public enum MenuIndex {
        All, Fvorites, Todo, Playlist, Random, Category, ByDesire, ByMovive, Today, Ideas, Places,
        Achievement, LoveStore, Setting, Untried, Tried, Progress,LoveActivity
    }

}
