/*
 * Reply of the home banner request; data holds one image address per banner slide.
 */
package com.priviro.cn.http.model;

import java.util.List;

/**
 * desc   : 首页轮播图
 */
public final class BannerModel {

    /** 图片地址 */
    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
