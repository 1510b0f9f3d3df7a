/*
 * Declares the two operations on t_upload_log: reading every row, and deleting the given logs.
 */
package xyz.jalmevan.tasklist.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Query;

import java.util.List;

import xyz.jalmevan.tasklist.model.UploadLog;

@Dao
public interface UploadLogDao {

    @Query("SELECT * from t_upload_log")
    List<UploadLog> findAll();

    @Delete
    void deleteUploadLogs(UploadLog... uploadLogs);
}
