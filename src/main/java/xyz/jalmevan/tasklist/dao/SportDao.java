/*
 * Room data access interface for the t_sport table: Room supplies the implementation, which runs
 * each annotated insert, delete, update or SQL query against that table and maps the rows to Sport
 * objects.
 */
package xyz.jalmevan.tasklist.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

import xyz.jalmevan.tasklist.model.Sport;

@Dao
public interface SportDao {

    /**
     * Returns the row id of the inserted sport.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(Sport sport);

    /**
     * Deletes each given sport by its primary key; passing no sports deletes nothing.
     */
    @Delete
    void delete(Sport... sports);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    int update(Sport... sports);

    @Query("SELECT * from t_sport order by id desc")
    List<Sport> findAllOrderByIdDesc();

    @Query("SELECT * from t_sport where id == :id")
    List<Sport> findById(long id);

    /**
     * createDate is text in DateConverter's format; rows created at or after it are returned.
     */
    @Query("SELECT * from t_sport where create_date >= :createDate order by id")
    List<Sport> findByCreateDate(String createDate);

    /**
     * The flags are ints, so callers pass numbers such as 0 or 1, not booleans; in SQLite == means
     * the same as =.
     */
    @Query("SELECT * from t_sport where sport_type == :sportType and is_complete == :isComplete order by id desc")
    List<Sport> findBySportTypeAndIsCompleteOrderByIdDesc(int sportType, int isComplete);

    @Query("SELECT * from t_sport where is_complete == :isComplete order by id desc")
    List<Sport> findByIsCompleteOrderByIdDesc(int isComplete);
}
