/*
 * Describes the image upload request at api/image_upload; setFile and setImage_type store the file
 * to send and its image_type string, each returning this so both can be set in one chain.
 */
package com.priviro.cn.http.api;

import com.hjq.http.config.IRequestApi;

import java.io.File;

/**
 * desc   : 图片上传 接口
 */
public final class UpdateImageApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/image_upload";
    }


    private File file;
    private String image_type;

    public UpdateImageApi setFile(File file) {
        this.file = file;
        return this;
    }

    public UpdateImageApi setImage_type(String image_type) {
        this.image_type = image_type;
        return this;
    }
}
