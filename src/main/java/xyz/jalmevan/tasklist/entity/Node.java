package xyz.jalmevan.tasklist.entity;

/** A project in TreeListView: its parent's id, its own id (the project uuid) and its name. */
public class Node {

    private final String parentId;
    private final String curId;
    private final String value;

    public Node(String parentId, String curId, String value) {
        this.parentId = parentId;
        this.curId = curId;
        this.value = value;
    }

    public String getParentId() {
        return parentId;
    }

    public String getCurId() {
        return curId;
    }

    public String getValue() {
        return value;
    }
}
