/*
 * Paged query keyed by org_str, with limit and offset for paging and a diff_area flag. Every value
 * defaults to false or 0, and no paging defaults are applied here.
 */
package com.selriria.shopforce.network.request;

public class NeighborBody {


    /**
     * diff_area : false
     * limit : 0
     * offset : 0
     * org_str : string
     */

    private boolean diff_area;
    private int limit;
    private int offset;
    private String org_str;

    /**
     * Uses the get prefix for a boolean instead of is, so bean-style tools look for getDiff_area.
     */
    public boolean getDiff_area() {
        return diff_area;
    }

    public int getLimit() {
        return limit;
    }

    public int getOffset() {
        return offset;
    }

    public String getOrg_str() {
        return org_str;
    }

    public void setDiff_area(boolean diff_area) {
        this.diff_area = diff_area;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setOrg_str(String org_str) {
        this.org_str = org_str;
    }
}
