/*
 * Mutable holder for one project: a numeric id and a uuid, a numeric parent link, owner and team
 * ids, timestamps, delete and upload flags and a sort position. Each private field has a getter
 * and setter that store the value as given, with no checks.
 */
package xyz.jalmevan.tasklist.model;

import java.util.Date;

/**
 * Row of t_project. parentUuid is not a column: it only carries the parent's uuid from the
 * server list to the edit screen and is never stored.
 */
public class Project {
    private long id;
    private String name;
    /**
     * Numeric link to the parent project; 0 on a new object until set.
     */
    private long parentId;
    /**
     * The four Date fields start null. Their getters and setters pass the same Date object through
     * without copying, so changing a returned Date also changes this Project.
     */
    private Date createDate;
    private Date updateDate;
    private long createUserId;
    private long userId;
    private Date lastDate;
    /**
     * isDelete, deleteDate and isUpload are set separately and nothing here links them; the two
     * int flags read 0 until set.
     */
    private int isDelete;
    private Date deleteDate;
    /**
     * An int, unlike TaskPhoto's nullable Long pos, so an unset position reads 0, not null.
     */
    private int pos;
    private String uuid;
    private int isUpload;
    private long teamId;
    private int autoBackup;
    private String parentUuid;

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

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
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

    public Date getLastDate() {
        return lastDate;
    }

    public void setLastDate(Date lastDate) {
        this.lastDate = lastDate;
    }

    public int getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    public Date getDeleteDate() {
        return deleteDate;
    }

    public void setDeleteDate(Date deleteDate) {
        this.deleteDate = deleteDate;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(int isUpload) {
        this.isUpload = isUpload;
    }

    public long getTeamId() {
        return teamId;
    }

    public void setTeamId(long teamId) {
        this.teamId = teamId;
    }

    public int getAutoBackup() {
        return autoBackup;
    }

    public void setAutoBackup(int autoBackup) {
        this.autoBackup = autoBackup;
    }

    public String getParentUuid() {
        return parentUuid;
    }

    public void setParentUuid(String parentUuid) {
        this.parentUuid = parentUuid;
    }
}
