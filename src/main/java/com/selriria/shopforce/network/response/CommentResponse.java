/*
 * Holds a comment text, a comment_code, stars and stars_comment strings and a tag_list of strings,
 * each with a plain getter and setter.
 */
package com.selriria.shopforce.network.response;

import java.util.List;

public class CommentResponse {
    private String comment;
    private String comment_code;
    /**
     * stars is a String, not a number, so any arithmetic or comparison needs the caller to parse
     * it, and to handle a null or non-numeric value there.
     */
    private String stars;
    private String stars_comment;
    private List<String> tag_list;

    public String getComment() {
        return comment;
    }

    public String getComment_code() {
        return comment_code;
    }

    public String getStars() {
        return stars;
    }

    public String getStars_comment() {
        return stars_comment;
    }

    public List<String> getTag_list() {
        return tag_list;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setComment_code(String comment_code) {
        this.comment_code = comment_code;
    }

    public void setStars(String stars) {
        this.stars = stars;
    }

    public void setStars_comment(String stars_comment) {
        this.stars_comment = stars_comment;
    }

    public void setTag_list(List<String> tag_list) {
        this.tag_list = tag_list;
    }
}
