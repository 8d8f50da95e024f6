/*
 * Holder of the server's answer: a numeric code, a raw data string and a message. It has a
 * no-argument constructor and setters for bean-style JSON filling, and a full constructor for
 * building one in code.
 */
package com.braritec.library.model;

/**
 * The server's envelope: code 200 carries data, any other code a msg.
 */
public class ResultVC {

    private int code;
    private String data;
    private String msg;

    public ResultVC() {
    }

    public ResultVC(int code, String data, String msg) {
        this.code = code;
        this.data = data;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
