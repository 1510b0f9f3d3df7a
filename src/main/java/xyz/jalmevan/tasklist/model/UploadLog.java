/*
 * Plain mutable holder for one upload-log row with an id, a uuid, a size and a creation time; each
 * getter and setter passes its value through unchanged.
 */
package xyz.jalmevan.tasklist.model;

import java.util.Date;

/**
 * Row of t_upload_log.
 */
public class UploadLog {
    private long id;
    private String uuid;
    /**
     * A long, so values beyond the int range are kept intact.
     */
    private long size;
    private Date createDate;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }
}
