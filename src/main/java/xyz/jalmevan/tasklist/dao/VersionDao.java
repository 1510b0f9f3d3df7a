package xyz.jalmevan.tasklist.dao;

import androidx.room.Dao;

/**
 * Access to t_version. No code reads or writes that table yet, so there are no methods.
 */
@Dao
public interface VersionDao {
}
