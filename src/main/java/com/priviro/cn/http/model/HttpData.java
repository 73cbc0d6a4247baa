package com.priviro.cn.http.model;

/**
 * desc   : 统一返回结构（code 为 "ok" 表示成功）
 */
public class HttpData<T> {

    private String code;
    private String msg;
    private T data;
}
