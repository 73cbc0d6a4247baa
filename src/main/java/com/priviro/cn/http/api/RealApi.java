/*
 * Describes the real-name verification request at api/user/real_name, holding the identity,
 * address, bank card and code values it sends. Every one of its twelve fields is a public String.
 * Callers may assign a field directly or go through its setter. Each setter stores one value and
 * returns this, so the whole form can be filled in one chain. The nested Bean is a plain holder
 * for three strings named code, msg and data.
 */
package com.priviro.cn.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * desc   : 实名认证
 */
public final class RealApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/user/real_name";
    }

    /**
     * 实名
     */
    public String real_name;
    /**
     * 身份证号
     */
    public String id_card;
    /**
     * 身份证反面照
     */
    public String id_card_back_image;
    /**
     * 身份证正面照
     */
    public String id_card_front_image;
    /**
     * 省
     */
    public String province;
    /**
     * 市
     */
    public String city;
    /**
     * 区/县
     */
    public String district;
    /**
     * 详细地址
     */
    public String address;

    /**
     * 银行编码
     */
    public String bank_code;
    /**
     * 银行卡号
     */
    public String bank_card_no;
    /**
     * 银行卡手机号
     */
    public String bank_card_mobile;
    /**
     * 验证码
     */
    public String verify_code;

    /**
     * Like every setter below, this assigns one field and returns this. A field never set stays
     * null. Nothing here checks format or length, so an ID number or card number is stored exactly
     * as given.
     */
    public RealApi setReal_name(String real_name) {
        this.real_name = real_name;
        return this;
    }

    public RealApi setId_card(String id_card) {
        this.id_card = id_card;
        return this;
    }

    public RealApi setId_card_front_image(String id_card_front_image) {
        this.id_card_front_image = id_card_front_image;
        return this;
    }

    public RealApi setId_card_back_image(String id_card_back_image) {
        this.id_card_back_image = id_card_back_image;
        return this;
    }

    public RealApi setProvince(String province) {
        this.province = province;
        return this;
    }

    public RealApi setCity(String city) {
        this.city = city;
        return this;
    }

    public RealApi setDistrict(String district) {
        this.district = district;
        return this;
    }

    public RealApi setAddress(String address) {
        this.address = address;
        return this;
    }

    public RealApi setBank_code(String bank_code) {
        this.bank_code = bank_code;
        return this;
    }

    public RealApi setBank_card_no(String bank_card_no) {
        this.bank_card_no = bank_card_no;
        return this;
    }

    public RealApi setBank_card_mobile(String bank_card_mobile) {
        this.bank_card_mobile = bank_card_mobile;
        return this;
    }

    public RealApi setVerify_code(String verify_code) {
        this.verify_code = verify_code;
        return this;
    }

    /**
     * Static nested holder with a getter and setter for each of code, msg and data. Because it is
     * static, it can be created without a RealApi instance. All three are Strings, so a numeric
     * code must be held as text, such as "200" rather than 200.
     */
    public static final class Bean {

            private String code;

            private String msg;

            private String data;

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public String getMsg() {
                return msg;
            }

            public void setMsg(String msg) {
                this.msg = msg;
            }

            public String getData() {
                return data;
            }

            public void setData(String data) {
                this.data = data;
            }
        }

}
