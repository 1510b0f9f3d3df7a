package xyz.jalmevan.tasklist.util;

/** Clicks on the toolbar built by ToolbarHelper. */
public interface ToolbarListener {
    void leftBtnClicked();

    void rightTxtClicked();
}
