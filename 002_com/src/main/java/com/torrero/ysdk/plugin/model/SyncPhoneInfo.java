/*
 * Models a phone-sync reply in three layers: an outer envelope with code, message and status; a
 * data part with a flag; and a result bean that holds the login fields. The two inner classes are
 * non-static, so each instance is tied to an enclosing instance. When an inner instance is
 * serialized, the enclosing object is serialized with it.
 */
package com.torrero.ysdk.plugin.model;

import java.io.Serializable;

public class SyncPhoneInfo implements Serializable {

    /**
     * code : 0
     * message : success
     * status : 0
     */

    private int code;
    private String message;
    private int status;
    /**
     * Null when no data part has been set.
     */
    private SyncPhone data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public SyncPhone getData() {
        return data;
    }

    public void setData(SyncPhone data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so code outside SyncPhoneInfo must create it as outerInstance.new
     * SyncPhone().
     */
    public class SyncPhone implements Serializable{
        /**
         * flag : success
         */

        private String flag;
        /**
         * Holds the login payload, while the flag is kept beside it as a separate string.
         */
        private SyncPhoneBean result;

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public SyncPhoneBean getResult() {
            return result;
        }

        public void setResult(SyncPhoneBean result) {
            this.result = result;
        }

        /**
         * The accessToken, userName, userTk, userType and fastLogin fields share names and types
         * with InitInfo's fields. vMacNum, uuidInt and userNickName have no counterpart there.
         */
        public class SyncPhoneBean implements Serializable{

            private String accessToken;
            private int vMacNum;
            private int uuidInt;
            private String userName;
            private String userNickName;
            private String userTk;
            private int userType;
            private int fastLogin;

            public int getUserType() {
                return userType;
            }

            public void setUserType(int userType) {
                this.userType = userType;
            }

            public int getFastLogin() {
                return fastLogin;
            }

            public void setFastLogin(int fastLogin) {
                this.fastLogin = fastLogin;
            }

            public String getAccessToken() {
                return accessToken;
            }

            public void setAccessToken(String accessToken) {
                this.accessToken = accessToken;
            }

            /**
             * The accessor names keep the field's lowercase v, which gives getvMacNum and
             * setvMacNum.
             */
            public int getvMacNum() {
                return vMacNum;
            }

            public void setvMacNum(int vMacNum) {
                this.vMacNum = vMacNum;
            }

            public int getUuidInt() {
                return uuidInt;
            }

            public void setUuidInt(int uuidInt) {
                this.uuidInt = uuidInt;
            }

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getUserNickName() {
                return userNickName;
            }

            public void setUserNickName(String userNickName) {
                this.userNickName = userNickName;
            }

            public String getUserTk() {
                return userTk;
            }

            public void setUserTk(String userTk) {
                this.userTk = userTk;
            }
        }
    }
}
