/*
 * Declares the database's DAO accessors, thirteen abstract methods, each handing out one DAO that
 * Room's generated implementation supplies.
 */
package xyz.jalmevan.tasklist.util;

import androidx.room.RoomDatabase;

import xyz.jalmevan.tasklist.dao.ConfDao;
import xyz.jalmevan.tasklist.dao.ProjectDao;
import xyz.jalmevan.tasklist.dao.SportDao;
import xyz.jalmevan.tasklist.dao.SportGpsDao;
import xyz.jalmevan.tasklist.dao.SportSensorDao;
import xyz.jalmevan.tasklist.dao.TaskDao;
import xyz.jalmevan.tasklist.dao.TaskPhotoDao;
import xyz.jalmevan.tasklist.dao.TeamDao;
import xyz.jalmevan.tasklist.dao.UploadLogDao;
import xyz.jalmevan.tasklist.dao.UserDao;
import xyz.jalmevan.tasklist.dao.UserInfoDao;
import xyz.jalmevan.tasklist.dao.VersionDao;
import xyz.jalmevan.tasklist.dao.WxUserDao;

/**
 * The local database (schema version 25). Its implementation is MyRoomDatabase_Impl, which Room
 * finds by name; get the shared instance through DbUtils.getDbV2.
 */
public abstract class MyRoomDatabase extends RoomDatabase {

    /**
     * Call these on the instance from DbUtils.getDbV2 so every screen shares one database; since
     * main-thread queries are allowed there, DAO calls from the UI thread do not throw.
     */
    public abstract TeamDao teamDao();

    public abstract ProjectDao projectDao();

    public abstract TaskDao taskDao();

    public abstract TaskPhotoDao taskPhotoDao();

    public abstract UserDao userDao();

    public abstract WxUserDao wxUserDao();

    public abstract ConfDao confDao();

    /**
     * VersionDao declares no methods, so this accessor gives no way to read or write t_version.
     */
    public abstract VersionDao versionDao();

    public abstract UploadLogDao uploadLogDao();

    public abstract SportDao sportDao();

    public abstract SportGpsDao sportGpsDao();

    public abstract SportSensorDao sportSensorDao();

    public abstract UserInfoDao userInfoDao();
}
