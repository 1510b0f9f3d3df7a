package xyz.jalmevan.tasklist.model;

/**
 * One row of a settings list: an icon drawable and a title. Not a table.
 */
public class Setting {
    private int iconRes;
    private String title;

    public Setting(int iconRes, String title) {
        this.iconRes = iconRes;
        this.title = title;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getTitle() {
        return title;
    }
}
