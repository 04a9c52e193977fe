/*
 * Extends the shared status and message with a token, the text of its expiry, and a flag telling
 * whether a phone number is already bound to the account.
 */
package com.zennonix.map.model;

/**
 * Response body of the login/thirdParty request. hasMobile false means the token is provisional
 * until a phone number is bound.
 */
public class WeixinLoginModel extends BaseModel {

    private WeixinLogin data;

    public WeixinLogin getData() {
        return data;
    }

    public void setData(WeixinLogin data) {
        this.data = data;
    }

    public class WeixinLogin {

        private String token;
        private String expTime;//token过期时间
        /**
         * When this is false, the WeChat flow in AccountsTest leads to a phone-binding screen
         * before the user reaches the main screen; a primitive boolean reads false when it was
         * never set.
         */
        private boolean hasMobile;//是否已绑定手机号

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getExpTime() {
            return expTime;
        }

        public void setExpTime(String expTime) {
            this.expTime = expTime;
        }

        public boolean isHasMobile() {
            return hasMobile;
        }

        public void setHasMobile(boolean hasMobile) {
            this.hasMobile = hasMobile;
        }
    }
}
