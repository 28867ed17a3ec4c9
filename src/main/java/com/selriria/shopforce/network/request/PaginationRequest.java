package com.selriria.shopforce.network.request;

/**
 * 分页请求：limit 为每页条数，offset 为偏移；为 null 时不发送
 */
public class PaginationRequest {

    private Integer limit;
    private Integer offset;

    public PaginationRequest() {
    }

    public PaginationRequest(Integer limit, Integer offset) {
        this.limit = limit;
        this.offset = offset;
    }

    public void setLimit(Integer limit) {
        this.limit = limit;
    }

    public void setOffset(Integer offset) {
        this.offset = offset;
    }
}
