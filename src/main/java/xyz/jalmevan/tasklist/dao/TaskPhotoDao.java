package xyz.jalmevan.tasklist.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

import xyz.jalmevan.tasklist.model.TaskPhoto;

@Dao
public interface TaskPhotoDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(TaskPhoto... taskPhotos);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    int update(TaskPhoto... taskPhotos);

    /**
     * Takes no arguments and returns every row of t_task_photo, whatever its name says.
     */
    @Query("SELECT * from t_task_photo")
    List<TaskPhoto> findByTaskIdAndIsDelOrderByIdDesc();
}
