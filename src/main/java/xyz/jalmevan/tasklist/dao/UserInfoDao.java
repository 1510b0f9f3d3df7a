/*
 * Declares Room access to t_user_info: an insert and an update that replace on conflict, and a
 * query that returns every row with a given create_user_id.
 */
package xyz.jalmevan.tasklist.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

import xyz.jalmevan.tasklist.model.UserInfo;

@Dao
public interface UserInfoDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(UserInfo... userInfos);

    /**
     * Returns the number of rows changed.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    int update(UserInfo... userInfos);

    @Query("SELECT * from t_user_info where create_user_id = :createUserId")
    List<UserInfo> findByCreateUserId(long createUserId);
}
