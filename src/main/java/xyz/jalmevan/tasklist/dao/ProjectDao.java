/*
 * Defines Room queries over t_project. Insert and update replace a conflicting row instead of
 * failing. The finders select projects by owning user, creator, parent, team, delete flag, backup
 * flag and upload flag, and each returns a list that is empty when no row matches.
 */
package xyz.jalmevan.tasklist.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

import xyz.jalmevan.tasklist.model.Project;

@Dao
public interface ProjectDao {

    /**
     * A project whose key clashes with an existing row replaces that row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Project... param);

    /**
     * Returns the number of rows changed, and Project rows that match no existing row add nothing
     * to that count.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    int  update(Project... param);

    /**
     * 项目列表
     * @param userId
     * @param parentId
     * @param isDelete
     * @return
     */
    @Query("SELECT * from t_project where user_id= :userId and parent_id=:parentId and is_delete=:isDelete order by last_date DESC")
    List<Project> findByUserIdAndParentIdAndIsDeleteOrderByLastDateDesc(long userId, long parentId, int isDelete);

    /**
     * name is a LIKE pattern. Callers must add their own % wildcards for a partial match.
     */
    @Query("SELECT * from t_project where parent_id = :parentId and name like :name")
    List<Project> findByParentIdAndName(long parentId, String name);

    /**
     * Projects of a user under one parent that the given creator made, newest id first; the query
     * below is its complement over create_user_id.
     */
    @Query("SELECT * from t_project where user_id=:userId and create_user_id=:createUserId and parent_id=:parentId and is_delete=:isDelete order by id desc")
    List<Project> findByUserIdAndCreateUserIdAndParentIdAndIsDeleteOrderByIdDesc(long userId,long createUserId,long parentId, int isDelete);

    /**
     * Same filter as the query above but with create_user_id != :createUserId. Together the two
     * split one parent's projects into those made by the given creator and those made by anyone
     * else.
     */
    @Query("SELECT * from t_project where user_id=:userId and create_user_id!=:createUserId and parent_id=:parentId and is_delete=:isDelete order by id desc")
    List<Project> findByUserIdAndCreateUserIdNotAndParentIdAndIsDeleteOrderByIdDesc(long userId,long createUserId,long parentId, int isDelete);

    /**
     * @param teamId
     * @param createUserId
     * @return
     */
    @Query("SELECT * from t_project where team_id=:teamId and create_user_id=:createUserId and is_delete=:isDel and auto_backup=:autoBackup and is_upload=:isUpload order by id asc")
    List<Project> findByTeamIdAndCreateUserIdAndIsDelAndAutoBackupAndIsUpload(long teamId, long createUserId, int isDel, int autoBackup,int isUpload);

    /**
     * @param teamId
     * @param authorId
     * @param createUserId
     * @return
     */
    @Query("SELECT * from t_project where team_id=:teamId and user_id=:authorId and create_user_id!=:createUserId and is_delete=:isDel and auto_backup=:autoBackup and is_upload=:isUpload order by id asc")
    List<Project> findByTeamIdAndUserIdAndCreateUserIdNotAndIsDelAndAutoBackupAndIsUpload(long teamId, long authorId, long createUserId, int isDel, int autoBackup,int isUpload);

    /**
     * Returns a list rather than a single Project, so a caller must handle an empty result when
     * the id is absent.
     */
    @Query("SELECT * from t_project where id=:id")
    List<Project> findById(long id);

    @Query("SELECT * from t_project where user_id=:userId")
    List<Project> findByUserId(long userId);

    @Query("SELECT * from t_project where create_user_id=:createUserId")
    List<Project> findByCreateUserId(long createUserId);

    @Query("SELECT * from t_project where parent_id=:parentId")
    List<Project> findByParentId(long parentId);

    /**
     * Returns every row, deleted or not, in no guaranteed order, because the query has neither a
     * filter nor an ORDER BY.
     */
    @Query("SELECT * from t_project")
    List<Project> findByAll();

}
