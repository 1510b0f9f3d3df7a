/*
 * Plain mutable holder for one profile row: nickName, headImgUrl, sex, province, city and country,
 * plus the creating user's id and two timestamps; getters and setters pass values through
 * unchanged.
 */
package xyz.jalmevan.tasklist.model;

import java.util.Date;

/**
 * Row of t_wx_user.
 */
public class WxUser {
    private long id;
    private String nickName;
    private String headImgUrl;
    /**
     * A bare int; no setter limits its values, and the class gives no meaning to any of them.
     */
    private int sex;
    /**
     * province, city and country are free strings, possibly null, with no check or normalisation.
     */
    private String province;
    private String city;
    private String country;
    /**
     * Defaults to 0 until set; nothing in the class links it to id.
     */
    private long createUserId;
    /**
     * Dates are held by reference, not copied.
     */
    private Date createDate;
    private Date updateDate;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public long getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(long createUserId) {
        this.createUserId = createUserId;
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
