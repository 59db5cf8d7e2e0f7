/*
 * Serializable profile record of name, username, mobile and ibanNo, all plain strings with a
 * getter and a setter each. The fields are also public, so callers can skip the accessors, and
 * nothing here checks or formats the values.
 */
package com.server.ufkayolculuk.Models;

import java.io.Serializable;

public class ObjProfile implements Serializable {
    public String name;
    public String username;
    public String mobile;
    public String ibanNo;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getIbanNo() {
        return ibanNo;
    }

    public void setIbanNo(String ibanNo) {
        this.ibanNo = ibanNo;
    }
}
