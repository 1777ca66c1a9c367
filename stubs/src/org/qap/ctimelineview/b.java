// Replacement for the timeline library's row: one dated entry with title, description, image and
// colours, set through the short-named setters HistoryActivity calls.
package org.qap.ctimelineview;

import java.util.Date;

public class b {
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

    public b(int id) {
        this.id = id;
    }

    /** Date. */
    public void a(Date date) {
        this.date = date;
    }

    /** Title. */
    public void b(String title) {
        this.title = title;
    }

    /** Description. */
    public void a(String description) {
        this.description = description;
    }

    /** "1" shows the image from the URL. */
    public void d(String showUrlImage) {
        this.showUrlImage = showUrlImage;
    }

    /** Image URL. */
    public void c(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /** Image resource. */
    public void h(int imageRes) {
        this.imageRes = imageRes;
    }

    /** Colour of the timeline line. */
    public void d(int lineColor) {
        this.lineColor = lineColor;
    }

    /** Width of the timeline line, in dp. */
    public void c(int lineSize) {
        this.lineSize = lineSize;
    }

    /** Image size, in dp. */
    public void b(int imageSize) {
        this.imageSize = imageSize;
    }

    /** Width of the column holding the image and the line, in dp. */
    public void a(int imageBoxSize) {
        this.imageBoxSize = imageBoxSize;
    }

    public void e(int dateColor) {
        this.dateColor = dateColor;
    }

    public void f(int titleColor) {
        this.titleColor = titleColor;
    }

    public void g(int descriptionColor) {
        this.descriptionColor = descriptionColor;
    }
}
