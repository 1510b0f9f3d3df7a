/*
 * Mutable holder for one task. It has a numeric id and a uuid, a projId link, a parentTaskId link
 * to another task, owner ids, timestamps, and flags for completion, deletion and upload. Each
 * private field is read and written through its own getter and setter, with no checks.
 */
package xyz.jalmevan.tasklist.model;

import java.util.Date;

/**
 * Row of t_task.
 */
public class Task {
    private long id;
    private String name;
    /**
     * Plain text like name; both are null on a new Task.
     */
    private String desc;
    /**
     * projId and parentTaskId are longs that read 0 until set; nothing here checks that they point
     * at existing rows.
     */
    private long projId;
    private Date createDate;
    private Date updateDate;
    /**
     * isComplete and completeDate are set by separate setters, and this class does not keep them
     * in step.
     */
    private Date completeDate;
    private long createUserId;
    private long userId;
    private int isComplete;
    private Date lastDate;
    /**
     * isDelete and deleteDate are likewise changed independently.
     */
    private int isDelete;
    private Date deleteDate;
    private long parentTaskId;
    private String uuid;
    /**
     * Reads 0 on a new Task.
     */
    private int isUpload;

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

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public long getProjId() {
        return projId;
    }

    public void setProjId(long projId) {
        this.projId = projId;
    }

    public Date getCreateDate() {
        return createDate;
    }

    /**
     * Stores the caller's Date object itself, so later changes to it show here.
     */
    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public Date getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(Date updateDate) {
        this.updateDate = updateDate;
    }

    public Date getCompleteDate() {
        return completeDate;
    }

    public void setCompleteDate(Date completeDate) {
        this.completeDate = completeDate;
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

    public int getIsComplete() {
        return isComplete;
    }

    public void setIsComplete(int isComplete) {
        this.isComplete = isComplete;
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

    public long getParentTaskId() {
        return parentTaskId;
    }

    public void setParentTaskId(long parentTaskId) {
        this.parentTaskId = parentTaskId;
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
}
