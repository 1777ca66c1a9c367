/*
 * Serializable holder for configuration values: an image URL, a pattern, a ranking list, two
 * package names, a purchase array, and the show_image and ads_network strings. The constructor
 * sets only show_image and ads_network, and the rest stay null until their setters run.
 */
package com.welrolio.classes;

import java.io.Serializable;
import java.util.List;

public class ConfigWeb implements Serializable {

    String imageURL;
    String pattern;
    /**
     * To serialize a ConfigWeb with a non-null ranking, the list and each LeaderBoard in it must
     * also be serializable, or writeObject throws NotSerializableException.
     */
    List<LeaderBoard> ranking;
    String packageUltimate;
    String packageNew;
    String[] purchase;

    String show_image;
    String ads_network;


    public ConfigWeb(String show_image, String ads_network) {
        this.show_image = show_image;
        this.ads_network = ads_network;

    }

    public String getShow_image() {
        return show_image;
    }

    public void setShow_image(String show_image) {
        this.show_image = show_image;
    }

    public String getAds_network() {
        return ads_network;
    }

    public void setAds_network(String ads_network) {
        this.ads_network = ads_network;
    }

    public String getPattern() {
        return pattern;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    public List<LeaderBoard> getRanking() {
        return ranking;
    }

    public void setRanking(List<LeaderBoard> ranking) {
        this.ranking = ranking;
    }

    public String getPackageUltimate() {
        return packageUltimate;
    }

    public void setPackageUltimate(String packageUltimate) {
        this.packageUltimate = packageUltimate;
    }

    public String getPackageNew() {
        return packageNew;
    }

    public void setPackageNew(String packageNew) {
        this.packageNew = packageNew;
    }

    /**
     * Returns the stored array itself, so changing its elements changes this object's purchase
     * values.
     */
    public String[] getPurchase() {
        return purchase;
    }

    public void setPurchase(String[] purchase) {
        this.purchase = purchase;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }
}
