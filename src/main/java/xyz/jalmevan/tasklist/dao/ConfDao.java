/*
 * Declares the Room access points for the t_conf table: inserting and updating Conf rows,
 * replacing on conflict, and reading every row with the highest id first.
 */
package xyz.jalmevan.tasklist.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

import xyz.jalmevan.tasklist.model.Conf;

@Dao
public interface ConfDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Conf... param);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    int  update(Conf... param);

    @Query("SELECT * from t_conf order by id DESC")
    List<Conf> findAllOrderByIdDesc();
}
