/*
 * Wraps the login result in an inner Login object that carries the session token and the text of
 * its expiry.
 */
package com.zennonix.map.model;

/**
 * Response body of the login and register requests.
 */
public class LoginModel extends BaseModel {

    private Login data;

    public Login getData() {
        return data;
    }

    public void setData(Login data) {
        this.data = data;
    }

    /**
     * Login is a non-static inner class, so an instance can only be created through an enclosing
     * LoginModel; expTime stays text here, and MapUtil.string2Date can turn it into epoch
     * milliseconds, giving 0 when it is empty or malformed.
     */
    public class Login {

        private String token;
        private String expTime;//token过期时间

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
    }
}
