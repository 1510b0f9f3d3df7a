/*
 * Plain mutable holder for one team row: fifteen private fields, each with a getter and a setter
 * that store or return the value unchanged, with no checks, no defaults beyond Java's and no logic
 * tying one field to another.
 */
package xyz.jalmevan.tasklist.model;

import java.util.Date;

/**
 * Row of t_team.
 */
public class Team {
    /**
     * Stays 0, the default for a long field, until setId is called.
     */
    private long id;
    private String name;
    /**
     * createUserId and userId are separate fields; nothing in this class keeps them equal or
     * derives one from the other.
     */
    private long createUserId;
    private long userId;
    /**
     * The is* fields are ints rather than booleans, and no setter limits their range, so any int
     * is kept exactly as given.
     */
    private int isDefault;
    private int isUpload;
    private String uuid;
    /**
     * The Date fields hold the caller's object by reference: the setter stores it and the getter
     * returns that same object, so mutating a returned Date changes this row; any of them may be
     * null.
     */
    private Date createDate;
    private Date updateDate;
    private int pos;
    private int isVipValid;
    private int isVipFull;
    private int isDel;
    private Date delDate;
    private int isNoAdVipValid;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(long createUserId) {
        this.createUserId = createUserId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public int getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(int isUpload) {
        this.isUpload = isUpload;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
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

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public int getIsVipValid() {
        return isVipValid;
    }

    public void setIsVipValid(int isVipValid) {
        this.isVipValid = isVipValid;
    }

    public int getIsVipFull() {
        return isVipFull;
    }

    public void setIsVipFull(int isVipFull) {
        this.isVipFull = isVipFull;
    }

    public int getIsDel() {
        return isDel;
    }

    public void setIsDel(int isDel) {
        this.isDel = isDel;
    }

    public Date getDelDate() {
        return delDate;
    }

    public void setDelDate(Date delDate) {
        this.delDate = delDate;
    }

    public int getIsNoAdVipValid() {
        return isNoAdVipValid;
    }

    public void setIsNoAdVipValid(int isNoAdVipValid) {
        this.isNoAdVipValid = isNoAdVipValid;
    }
}
