/*
 * Wraps a billing response code and a readable message; only code 0 counts as success, and the
 * message combines any caller text with the description IabHelper.getResponseDesc returns for the
 * code.
 */
package com.ly.billing.util;

/**
 * 该类封装了购买操作成功或者失败的结果。
 *
 */
public class IabResult {
    /**
     * 响应码
     */
    int responseCode;
    /**
     * 消息
     */
    String message;

    /**
     * 构造方法
     *
     * @param responseCode 响应码
     * @param message      消息
     */
    public IabResult(int responseCode, String message) {
        this.responseCode = responseCode;
        // A null, empty or whitespace-only message falls back to the code's description alone; a
        // message "Bought" with code 0 becomes "Bought (response: " plus that description plus
        // ")".
        if (message == null || message.trim().length() == 0) {
            this.message = IabHelper.getResponseDesc(responseCode);
        } else {
            this.message = message + " (response: " + IabHelper.getResponseDesc(responseCode) + ")";
        }
    }

    /**
     * 获取消息内容
     *
     * @return 消息内容
     */
    public String getMessage() {
        return this.message;
    }

    /**
     * 请求结果是否是成功的
     *
     * @return 返回该值
     */
    public boolean isSuccess() {
        // Every code other than 0, negative or positive, is a failure.
        return this.responseCode == 0;
    }

    /**
     * 请求结果是否是失败的
     *
     * @return 返回该值
     */
    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "IabResult: " + getMessage();
    }
}
