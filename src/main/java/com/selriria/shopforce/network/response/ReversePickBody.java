/*
 * Carries the id and number that identify a reverse pick as plain fields with getters and setters.
 * The field comment's sample shows an integer id and an alphanumeric number string.
 */
package com.selriria.shopforce.network.response;

public class ReversePickBody {


    /**
     * reverse_pick_id : 25
     * reverse_pick_no : S0184420180724110004cv0724a1
     */

    private int reverse_pick_id;
    private String reverse_pick_no;

    public int getReverse_pick_id() {
        return reverse_pick_id;
    }

    public void setReverse_pick_id(int reverse_pick_id) {
        this.reverse_pick_id = reverse_pick_id;
    }

    public String getReverse_pick_no() {
        return reverse_pick_no;
    }

    public void setReverse_pick_no(String reverse_pick_no) {
        this.reverse_pick_no = reverse_pick_no;
    }
}
