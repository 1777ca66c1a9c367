/*
 * Holds one leaderboard row whose text fields are only read here, while rank and colour are
 * assigned after the row exists. Sorting a list of rows orders them by ranking, lowest first.
 */
package com.welrolio.classes;

import java.io.Serializable;

/**
 * A row of the remote ranking. Rows sort by their rank.
 */
public class LeaderBoard implements Serializable, Comparable<LeaderBoard> {
    private String name;
    private String progress;
    private String position;
    private String achievements;
    private String places;
    private String ideas;
    /**
     * ranking is 0 until setRanking runs, so rows never ranked sort first and tie with each other.
     */
    private int ranking;
    private int color;

    public String getName() {
        return name;
    }

    public String getProgress() {
        return progress;
    }

    public String getPosition() {
        return position;
    }

    public String getAchievements() {
        return achievements;
    }

    public String getPlaces() {
        return places;
    }

    public String getIdeas() {
        return ideas;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public int compareTo(LeaderBoard other) {
        // Integer.compare avoids the overflow that subtracting two ranks near the int limits could
        // give.
        return Integer.compare(ranking, other.ranking);
    }
}
