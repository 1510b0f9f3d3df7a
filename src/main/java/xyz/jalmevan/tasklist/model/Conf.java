/*
 * Mutable holder for one settings row: a long id, many int option fields and a few text fields,
 * each private behind its own getter and setter. On a new Conf every int reads 0 except
 * uploadNetwork, which reads 1, and every String is null until set.
 */
package xyz.jalmevan.tasklist.model;

/**
 * Row of t_conf, the settings. Callers use the newest row (highest id).
 */
public class Conf {
    private long id;
    private int photoRatio;
    private int photoSource;
    private int photoSound;
    private int photoFlash;
    private int vipNotify;
    private int skipLogin;
    /**
     * The only field with a nonzero start: a new Conf reports 1 here.
     */
    private int uploadNetwork = 1;
    private int downloadNetwork;
    /**
     * The three index fields are plain ints, and their setters do no bounds check, so any range
     * limit is the caller's to keep.
     */
    private int ratio169Index;
    private int ratio43Index;
    private int videoIndex;
    private int doubleConfirm;
    /**
     * A long like id, while lastProjId below is an int.
     */
    private long lastUserId;
    /**
     * Null on a new Conf until set.
     */
    private String photoFolder;
    private int logoMark;
    private int showMode;
    private int sportType;
    /**
     * Height and weight are kept as text, so readers must parse them and expect null when they
     * were never set.
     */
    private String runnerHeight;
    private String runnerWeight;
    /**
     * lastProjId, lastProjUuid and lastProjName are set one at a time and are not linked; changing
     * one leaves the others as they were.
     */
    private int lastProjId;
    private String lastProjUuid;
    private String lastProjName;
    private int completeTaskHide;

    /**
     * Returns 0 for a Conf that has not yet been given an id.
     */
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getPhotoRatio() {
        return photoRatio;
    }

    public void setPhotoRatio(int photoRatio) {
        this.photoRatio = photoRatio;
    }

    public int getPhotoSource() {
        return photoSource;
    }

    public void setPhotoSource(int photoSource) {
        this.photoSource = photoSource;
    }

    public int getPhotoSound() {
        return photoSound;
    }

    public void setPhotoSound(int photoSound) {
        this.photoSound = photoSound;
    }

    public int getPhotoFlash() {
        return photoFlash;
    }

    public void setPhotoFlash(int photoFlash) {
        this.photoFlash = photoFlash;
    }

    public int getVipNotify() {
        return vipNotify;
    }

    public void setVipNotify(int vipNotify) {
        this.vipNotify = vipNotify;
    }

    public int getSkipLogin() {
        return skipLogin;
    }

    public void setSkipLogin(int skipLogin) {
        this.skipLogin = skipLogin;
    }

    public int getUploadNetwork() {
        return uploadNetwork;
    }

    public void setUploadNetwork(int uploadNetwork) {
        // Stores any int as given, including 0, which replaces the starting value of 1.
        this.uploadNetwork = uploadNetwork;
    }

    public int getDownloadNetwork() {
        return downloadNetwork;
    }

    public void setDownloadNetwork(int downloadNetwork) {
        this.downloadNetwork = downloadNetwork;
    }

    public int getRatio169Index() {
        return ratio169Index;
    }

    public void setRatio169Index(int ratio169Index) {
        this.ratio169Index = ratio169Index;
    }

    public int getRatio43Index() {
        return ratio43Index;
    }

    public void setRatio43Index(int ratio43Index) {
        this.ratio43Index = ratio43Index;
    }

    public int getVideoIndex() {
        return videoIndex;
    }

    public void setVideoIndex(int videoIndex) {
        this.videoIndex = videoIndex;
    }

    public int getDoubleConfirm() {
        return doubleConfirm;
    }

    public void setDoubleConfirm(int doubleConfirm) {
        this.doubleConfirm = doubleConfirm;
    }

    public long getLastUserId() {
        return lastUserId;
    }

    public void setLastUserId(long lastUserId) {
        this.lastUserId = lastUserId;
    }

    public String getPhotoFolder() {
        return photoFolder;
    }

    public void setPhotoFolder(String photoFolder) {
        this.photoFolder = photoFolder;
    }

    public int getLogoMark() {
        return logoMark;
    }

    public void setLogoMark(int logoMark) {
        this.logoMark = logoMark;
    }

    public int getShowMode() {
        return showMode;
    }

    public void setShowMode(int showMode) {
        this.showMode = showMode;
    }

    public int getSportType() {
        return sportType;
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
    }

    public String getRunnerHeight() {
        return runnerHeight;
    }

    public void setRunnerHeight(String runnerHeight) {
        this.runnerHeight = runnerHeight;
    }

    public String getRunnerWeight() {
        return runnerWeight;
    }

    public void setRunnerWeight(String runnerWeight) {
        this.runnerWeight = runnerWeight;
    }

    public int getLastProjId() {
        return lastProjId;
    }

    public void setLastProjId(int lastProjId) {
        this.lastProjId = lastProjId;
    }

    public String getLastProjUuid() {
        return lastProjUuid;
    }

    public void setLastProjUuid(String lastProjUuid) {
        // Stored as given; passing null clears the uuid, while lastProjId keeps its value.
        this.lastProjUuid = lastProjUuid;
    }

    public String getLastProjName() {
        return lastProjName;
    }

    public void setLastProjName(String lastProjName) {
        this.lastProjName = lastProjName;
    }

    public int getCompleteTaskHide() {
        return completeTaskHide;
    }

    public void setCompleteTaskHide(int completeTaskHide) {
        this.completeTaskHide = completeTaskHide;
    }
}
