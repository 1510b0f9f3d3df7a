/*
 * Plain mutable holder for one user row; every getter and setter passes its value through
 * unchanged and no field is checked.
 */
package xyz.jalmevan.tasklist.model;

import java.util.Date;

/**
 * Row of t_user.
 */
public class User {
    private long id;
    private String userName;
    private String uuid;
    /**
     * An int, not a boolean; no setter limits its value, and nothing in this class ties it to
     * Constants.isLogin.
     */
    private int isLogin;
    private String userCode;
    /**
     * createDate and updateDate are held by reference: the getter returns the same Date the setter
     * stored, and either may be null.
     */
    private Date createDate;
    private Date updateDate;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getIsLogin() {
        return isLogin;
    }

    public void setIsLogin(int isLogin) {
        this.isLogin = isLogin;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public Date getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(Date updateDate) {
        this.updateDate = updateDate;
    }
}
