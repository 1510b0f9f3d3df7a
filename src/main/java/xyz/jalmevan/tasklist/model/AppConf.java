package xyz.jalmevan.tasklist.model;

/**
 * One entry of the backend's app configuration list ({name, comment}). MiscUtil.appConfMap keys
 * the entries by name, e.g. "latest_ver", whose comment holds the latest versionCode as text.
 * Not a table.
 */
public class AppConf {
    private String name;
    private String comment;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
