package com.selriria.shopforce.network;

/**
 * 服务器响应的统一外层：code 为 0 表示成功，message 为服务器给出的提示，data 为数据本身
 */
public class HttpResponse<T> {

    private int code;
    private String message;
    private T data;

    /**
     * 客户端自己构造的错误响应（例如没有网络、服务器无返回内容）
     */
    public static <T> HttpResponse<T> errorResponse(int code, String message) {
        HttpResponse<T> response = new HttpResponse<>();
        response.code = code;
        response.message = message;
        return response;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * 给用户看的提示，即服务器返回的 message
     */
    public String getFriendlyMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
