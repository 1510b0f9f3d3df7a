/*
 * Implements VersionDao, which declares no methods, so this only keeps the database.
 */
package xyz.jalmevan.tasklist.dao;

import androidx.room.RoomDatabase;

public final class VersionDao_Impl implements VersionDao {
  private final RoomDatabase __db;

  public VersionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }
}
