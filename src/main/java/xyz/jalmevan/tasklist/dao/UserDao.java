/*
 * Declares reads and writes for t_user. Insert and update replace on conflict, and the finds
 * return lists by id, by uuid, by login flag, or of all users with the highest id first.
 */
package xyz.jalmevan.tasklist.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

import xyz.jalmevan.tasklist.model.User;

@Dao
public interface UserDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(User... users);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    int update(User... users);

    /**
     * Returns a list even though it matches on id; an empty list means no such user.
     */
    @Query("SELECT * from t_user where id = :id")
    List<User> findById(long id);

    @Query("SELECT * from t_user where uuid = :uuid")
    List<User> findByUuid(String uuid);

    @Query("SELECT * from t_user where is_login = :isLogin")
    List<User> findByIsLogin(int isLogin);

    @Query("SELECT * from t_user order by id desc")
    List<User> findAllOrderByIdDesc();
}
