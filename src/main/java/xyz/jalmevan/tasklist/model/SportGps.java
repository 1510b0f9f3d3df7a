/*
 * Mutable holder for one position sample. It holds a sportId, coordinates, bearing and speed as
 * text, a long fix time and type, and two sets of sensor x, y and z readings, told apart only by
 * the 2 suffix, each with its own time and distance. Every field is private behind a getter and
 * setter that store values without checks.
 */
package xyz.jalmevan.tasklist.model;

import java.util.Date;

/**
 * Row of t_sport_gps.
 */
public class SportGps {
    private long id;
    private Date createDate;
    private Date updateDate;
    /**
     * The coordinates are Strings, not doubles, so the text is kept exactly as given and any math
     * needs parsing; both are null until set.
     */
    private String lng;
    private String lat;
    /**
     * A long like Sport's id; nothing here checks that a matching Sport exists.
     */
    private long sportId;
    private int sportPhase;
    private String gpsBearing;
    private String gpsSpeed;
    /**
     * A long with no unit enforced by this class; 0 until set.
     */
    private long gpsTime;
    private int gpsType;
    /**
     * The unsuffixed readings and the ...2 readings are parallel groups. Each setter writes one
     * field, so a whole group must be written field by field.
     */
    private String sensorX;
    private String sensorY;
    private String sensorZ;
    private String sensorX2;
    private String sensorY2;
    private String sensorZ2;
    private long sensorTime;
    /**
     * Independent of sensorTime; setting one leaves the other untouched.
     */
    private long sensorTime2;
    /**
     * Distances are text, like the coordinates, and null until set.
     */
    private String distance;
    private String distance2;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Returns the stored Date itself, not a copy.
     */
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

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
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

    public String getGpsBearing() {
        return gpsBearing;
    }

    public void setGpsBearing(String gpsBearing) {
        this.gpsBearing = gpsBearing;
    }

    public String getGpsSpeed() {
        return gpsSpeed;
    }

    public void setGpsSpeed(String gpsSpeed) {
        this.gpsSpeed = gpsSpeed;
    }

    public long getGpsTime() {
        return gpsTime;
    }

    public void setGpsTime(long gpsTime) {
        this.gpsTime = gpsTime;
    }

    public int getGpsType() {
        return gpsType;
    }

    public void setGpsType(int gpsType) {
        this.gpsType = gpsType;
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

    public String getSensorX2() {
        return sensorX2;
    }

    public void setSensorX2(String sensorX2) {
        this.sensorX2 = sensorX2;
    }

    public String getSensorY2() {
        return sensorY2;
    }

    public void setSensorY2(String sensorY2) {
        this.sensorY2 = sensorY2;
    }

    public String getSensorZ2() {
        return sensorZ2;
    }

    public void setSensorZ2(String sensorZ2) {
        this.sensorZ2 = sensorZ2;
    }

    public long getSensorTime() {
        return sensorTime;
    }

    public void setSensorTime(long sensorTime) {
        this.sensorTime = sensorTime;
    }

    public long getSensorTime2() {
        return sensorTime2;
    }

    public void setSensorTime2(long sensorTime2) {
        this.sensorTime2 = sensorTime2;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getDistance2() {
        return distance2;
    }

    public void setDistance2(String distance2) {
        this.distance2 = distance2;
    }
}
