/*
 * Mutable holder for one photo record. It holds a file name and uuid, the owning taskId, location
 * as text (lng, lat, alt and address parts), five free custom texts, project and subproject
 * labels, a part number with its own text, two upload flags, a position, delete fields, and owner
 * and team ids. Each private field has a getter and setter that store values as given.
 */
package xyz.jalmevan.tasklist.model;

import java.util.Date;

/**
 * Row of t_task_photo. pos is nullable, as its column has no NOT NULL.
 */
public class TaskPhoto {
    private long id;
    /**
     * Only the file's name is held, not the image data; null until set.
     */
    private String fileName;
    /**
     * A long like Task's id; nothing here checks that the task exists.
     */
    private long taskId;
    /**
     * createDate and updateDate, like delDate, are held by reference and are null until set.
     */
    private Date createDate;
    private Date updateDate;
    private String uuid;
    /**
     * The location values are Strings, so callers must parse lng, lat and alt for math and allow
     * for null.
     */
    private String lng;
    private String lat;
    private String alt;
    /**
     * addr, addrRef, province, city, district, street and streetNum are separate strings; setting
     * one does not rebuild the others.
     */
    private String addr;
    private String addrRef;
    private String province;
    private String city;
    private String district;
    private String street;
    private String streetNum;
    /**
     * part is an int and partTxt is its own string; neither setter updates the other.
     */
    private int part;
    private String partTxt;
    /**
     * customTxt1 to customTxt5 are five separate slots with identical getters and setters.
     */
    private String customTxt1;
    private String customTxt2;
    private String customTxt3;
    private String customTxt4;
    private String customTxt5;
    /**
     * Plain strings; this class keeps no id beside them.
     */
    private String projectTxt;
    private String subProjectTxt;
    /**
     * isRecordUpload and isUpload are two separate int flags, each 0 until set.
     */
    private int isRecordUpload;
    private int isUpload;
    /**
     * A boxed Long, so getPos may return null, and unboxing that null into a long throws
     * NullPointerException; check for null first.
     */
    private Long pos;
    /**
     * isDel and delDate are set independently.
     */
    private int isDel;
    private Date delDate;
    private long createUserId;
    private long userId;
    /**
     * teamId is 0 until set, as are createUserId and userId.
     */
    private long teamId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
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

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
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

    public String getAlt() {
        return alt;
    }

    public void setAlt(String alt) {
        this.alt = alt;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getAddrRef() {
        return addrRef;
    }

    public void setAddrRef(String addrRef) {
        this.addrRef = addrRef;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getStreetNum() {
        return streetNum;
    }

    public void setStreetNum(String streetNum) {
        this.streetNum = streetNum;
    }

    public int getPart() {
        return part;
    }

    public void setPart(int part) {
        this.part = part;
    }

    public String getPartTxt() {
        return partTxt;
    }

    public void setPartTxt(String partTxt) {
        this.partTxt = partTxt;
    }

    public String getCustomTxt1() {
        return customTxt1;
    }

    public void setCustomTxt1(String customTxt1) {
        this.customTxt1 = customTxt1;
    }

    public String getCustomTxt2() {
        return customTxt2;
    }

    public void setCustomTxt2(String customTxt2) {
        this.customTxt2 = customTxt2;
    }

    public String getCustomTxt3() {
        return customTxt3;
    }

    public void setCustomTxt3(String customTxt3) {
        this.customTxt3 = customTxt3;
    }

    public String getCustomTxt4() {
        return customTxt4;
    }

    public void setCustomTxt4(String customTxt4) {
        this.customTxt4 = customTxt4;
    }

    public String getCustomTxt5() {
        return customTxt5;
    }

    public void setCustomTxt5(String customTxt5) {
        this.customTxt5 = customTxt5;
    }

    public String getProjectTxt() {
        return projectTxt;
    }

    public void setProjectTxt(String projectTxt) {
        this.projectTxt = projectTxt;
    }

    public String getSubProjectTxt() {
        return subProjectTxt;
    }

    public void setSubProjectTxt(String subProjectTxt) {
        this.subProjectTxt = subProjectTxt;
    }

    public int getIsRecordUpload() {
        return isRecordUpload;
    }

    public void setIsRecordUpload(int isRecordUpload) {
        this.isRecordUpload = isRecordUpload;
    }

    public int getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(int isUpload) {
        this.isUpload = isUpload;
    }

    /**
     * Returns the stored Long, which is null on a new TaskPhoto.
     */
    public Long getPos() {
        return pos;
    }

    /**
     * Accepts null, which clears the position.
     */
    public void setPos(Long pos) {
        this.pos = pos;
    }

    public int getIsDel() {
        return isDel;
    }

    public void setIsDel(int isDel) {
        this.isDel = isDel;
    }

    public Date getDelDate() {
        return delDate;
    }

    public void setDelDate(Date delDate) {
        this.delDate = delDate;
    }

    public long getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(long createUserId) {
        this.createUserId = createUserId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getTeamId() {
        return teamId;
    }

    public void setTeamId(long teamId) {
        this.teamId = teamId;
    }
}
