// Replacement for the timeline library's row: one dated entry with title, description, image and
// colours, set through the setters HistoryActivity calls.
package org.qap.ctimelineview;

import java.util.Date;

public class TimelineRow {
    final int id;
    Date date;
    String title;
    String description;
    /** "1": show the image at imageUrl; otherwise the image resource. */
    String showUrlImage;
    String imageUrl;
    int imageRes;
    int imageSize;
    int imageBoxSize;
    int lineColor;
    int lineSize;
    int dateColor;
    int titleColor;
    int descriptionColor;

    public TimelineRow(int id) {
        this.id = id;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /** "1" shows the image from the URL. */
    public void setShowUrlImage(String showUrlImage) {
        this.showUrlImage = showUrlImage;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImageResource(int imageRes) {
        this.imageRes = imageRes;
    }

    /** Colour of the timeline line. */
    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    /** Width of the timeline line, in dp. */
    public void setLineSize(int lineSize) {
        this.lineSize = lineSize;
    }

    /** Image size, in dp. */
    public void setImageSize(int imageSize) {
        this.imageSize = imageSize;
    }

    /** Width of the column holding the image and the line, in dp. */
    public void setImageBoxSize(int imageBoxSize) {
        this.imageBoxSize = imageBoxSize;
    }

    public void setDateColor(int dateColor) {
        this.dateColor = dateColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public void setDescriptionColor(int descriptionColor) {
        this.descriptionColor = descriptionColor;
    }
}
