/*
 * Mutable holder for one sensor sample: a row id, two dates, a sportId and sportPhase, x, y and z
 * readings kept as text, a long timestamp and an int sensor type. Each private field has a getter
 * and setter pair that stores values without checks.
 */
package xyz.jalmevan.tasklist.model;

import java.util.Date;

/**
 * Row of t_sport_sensor.
 */
public class SportSensor {
    private long id;
    private Date createDate;
    private Date updateDate;
    private long sportId;
    private int sportPhase;
    /**
     * The readings are Strings, so callers must parse them before doing math and allow for null
     * when they are unset.
     */
    private String sensorX;
    private String sensorY;
    private String sensorZ;
    /**
     * A long that reads 0 until set.
     */
    private long sensorTime;
    /**
     * A bare int; this class does not define which values are valid.
     */
    private int sensorType;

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

    public long getSportId() {
        return sportId;
    }

    public void setSportId(long sportId) {
        this.sportId = sportId;
    }

    public int getSportPhase() {
        return sportPhase;
    }

    public void setSportPhase(int sportPhase) {
        this.sportPhase = sportPhase;
    }

    public String getSensorX() {
        return sensorX;
    }

    public void setSensorX(String sensorX) {
        this.sensorX = sensorX;
    }

    public String getSensorY() {
        return sensorY;
    }

    public void setSensorY(String sensorY) {
        this.sensorY = sensorY;
    }

    public String getSensorZ() {
        return sensorZ;
    }

    public void setSensorZ(String sensorZ) {
        this.sensorZ = sensorZ;
    }

    public long getSensorTime() {
        return sensorTime;
    }

    public void setSensorTime(long sensorTime) {
        this.sensorTime = sensorTime;
    }

    public int getSensorType() {
        return sensorType;
    }

    public void setSensorType(int sensorType) {
        this.sensorType = sensorType;
    }
}
