/*
 * Plain mutable holder for one version row with two separate int version numbers and an update
 * time; VersionDao declares no methods, so no query fills this class.
 */
package xyz.jalmevan.tasklist.model;

import java.util.Date;

/**
 * Row of t_version.
 */
public class Version {
    private long id;
    /**
     * ver and ver2 both default to 0 until set, and nothing here compares them.
     */
    private int ver;
    private int ver2;
    private Date updateDate;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getVer() {
        return ver;
    }

    public void setVer(int ver) {
        this.ver = ver;
    }

    public int getVer2() {
        return ver2;
    }

    public void setVer2(int ver2) {
        this.ver2 = ver2;
    }

    public Date getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(Date updateDate) {
        this.updateDate = updateDate;
    }
}
