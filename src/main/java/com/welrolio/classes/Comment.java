package com.welrolio.classes;

/**
 * A user comment with its GMT creation time.
 */
public class Comment {
    private String comment;
    private String created_at;

    public String getComment() {
        return comment;
    }

    public String getCreated_at() {
        return created_at;
    }
}
