/*
 * Declares Room access to t_wx_user. insert and update replace rows on conflict, and delete
 * removes the rows whose keys match the given users. The two queries return lists by id or by
 * creating user id.
 */
package xyz.jalmevan.tasklist.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

import xyz.jalmevan.tasklist.model.WxUser;

@Dao
public interface WxUserDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(WxUser... users);

    @Delete
    void delete(WxUser... users);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    int update(WxUser... users);

    /**
     * Returns a list, which is empty when no row has that id.
     */
    @Query("SELECT * from t_wx_user where id == :id")
    List<WxUser> findById(long id);

    @Query("SELECT * from t_wx_user where create_user_id == :createUserId")
    List<WxUser> findByCreateUserId(long createUserId);
}
