/*
 * Holds one text row with its id, name, description and three flag strings, filled and read
 * through setters and getters. Unlike Position and Challenge it is not Serializable, so it cannot
 * go through Java serialization.
 */
package com.welrolio.classes;

/**
 * A row of am_places, am_achievements or am_ideas with its locale text; id is the rowid.
 */
public class Places {
    private int id;
    private String name;
    private String description;
    private String tried;
    private String todo;
    private String favorite;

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
}
