package com.quadevan.moviebox.pojo;

/**
 * One comment on a movie, as the comment list shows it.
 */
public class CommentFullMovieBollywoodPojo {
    String commentTitle,comments;

    public String getCommentTitle() {
        return commentTitle;
    }

    public void setCommentTitle(String commentTitle) {
        this.commentTitle = commentTitle;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }
}
