/*
 * Plain mutable holder for one user-info row: an id, a real name and the id of the creating user,
 * each with a getter and setter that pass the value through unchanged.
 */
package xyz.jalmevan.tasklist.model;

/**
 * Row of t_user_info.
 */
public class UserInfo {
    private long id;
    private String realName;
    private long createUserId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public long getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(long createUserId) {
        this.createUserId = createUserId;
    }
}
