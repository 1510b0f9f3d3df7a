/*
 * Mutable holder for one exercise session: two timestamps, int totals, three velocity ints, two
 * text labels, a completion flag, a type and a preview file name. Each private field is read and
 * written only through its getter and setter, which do no checks.
 */
package xyz.jalmevan.tasklist.model;

import java.util.Date;

/**
 * Row of t_sport.
 */
public class Sport {
    private long id;
    /**
     * The Date fields are held by reference, not copied, and are null on a new Sport.
     */
    private Date createDate;
    private Date updateDate;
    /**
     * The totals are ints, so whoever sets them must round any fractional value; each reads 0 on a
     * new Sport.
     */
    private int totalTime;
    private int totalDistance;
    private int totalCal;
    /**
     * velocitySecond, maxVelocitySecond and minVelocitySecond are separate ints. Nothing here
     * keeps min at or below the others or max at or above them.
     */
    private int velocitySecond;
    private int maxVelocitySecond;
    private int minVelocitySecond;
    /**
     * The labels are text stored beside the numbers. Setting totalTime does not update
     * totalTimeLabel, so both must be set.
     */
    private String totalTimeLabel;
    private String velocityLabel;
    private int isComplete;
    private int sportType;
    /**
     * Only a file name is stored, as text; null until set.
     */
    private String previewFileName;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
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

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public int getTotalDistance() {
        return totalDistance;
    }

    public void setTotalDistance(int totalDistance) {
        this.totalDistance = totalDistance;
    }

    public int getTotalCal() {
        return totalCal;
    }

    public void setTotalCal(int totalCal) {
        this.totalCal = totalCal;
    }

    public int getVelocitySecond() {
        return velocitySecond;
    }

    public void setVelocitySecond(int velocitySecond) {
        this.velocitySecond = velocitySecond;
    }

    public int getMaxVelocitySecond() {
        return maxVelocitySecond;
    }

    public void setMaxVelocitySecond(int maxVelocitySecond) {
        this.maxVelocitySecond = maxVelocitySecond;
    }

    public int getMinVelocitySecond() {
        return minVelocitySecond;
    }

    public void setMinVelocitySecond(int minVelocitySecond) {
        this.minVelocitySecond = minVelocitySecond;
    }

    public String getTotalTimeLabel() {
        return totalTimeLabel;
    }

    public void setTotalTimeLabel(String totalTimeLabel) {
        this.totalTimeLabel = totalTimeLabel;
    }

    public String getVelocityLabel() {
        return velocityLabel;
    }

    public void setVelocityLabel(String velocityLabel) {
        this.velocityLabel = velocityLabel;
    }

    public int getIsComplete() {
        return isComplete;
    }

    public void setIsComplete(int isComplete) {
        this.isComplete = isComplete;
    }

    public int getSportType() {
        return sportType;
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
    }

    public String getPreviewFileName() {
        return previewFileName;
    }

    public void setPreviewFileName(String previewFileName) {
        this.previewFileName = previewFileName;
    }
}
