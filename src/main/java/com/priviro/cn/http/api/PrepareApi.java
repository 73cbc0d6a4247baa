/*
 * Fetches the limits and payout details needed before putting one held token on resale. The token
 * is identified by the order_asset_id that Asset_TokenApi returns as an int and that is passed
 * here as a string.
 */
package com.priviro.cn.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * desc   : 寄售前信息（限价、手续费、收款银行卡）
 */
public final class PrepareApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/resale/prepare";
    }

    private String order_asset_id;

    public PrepareApi setOrder_asset_id(String order_asset_id) {
        this.order_asset_id = order_asset_id;
        return this;
    }

    public static final class Bean {

        private String code;
        private String msg;
        private DataBean data;

        public String getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }

        public DataBean getData() {
            return data;
        }

        public static final class DataBean {

            /** 最高寄售价，0 表示不限 */
            private int max_resale_price;
            /** 手续费百分比 */
            private int service_fee_percentage;
            private String bank_name;
            /**
             * The card number and bank name are kept as the strings they arrive as, for display.
             */
            private String bank_card_no;
            /** 验证码发送到的手机号 */
            private String bank_card_mobile;

            /**
             * Because 0 stands for no cap, a check of an entered price against this value has to
             * skip the zero case rather than reject every price.
             */
            public int getMax_resale_price() {
                return max_resale_price;
            }

            /**
             * A whole percentage. For example, a value of 5 on a price of 200 gives a fee of 200 ×
             * 5 / 100 = 10.
             */
            public int getService_fee_percentage() {
                return service_fee_percentage;
            }

            public String getBank_name() {
                return bank_name;
            }

            public String getBank_card_no() {
                return bank_card_no;
            }

            public String getBank_card_mobile() {
                return bank_card_mobile;
            }
        }
    }
}
