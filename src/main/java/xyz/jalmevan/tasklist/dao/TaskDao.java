/*
 * Declares the Task operations: batch insert, batch update returning a count, and finders that
 * filter by user, project, parent task, name, delete, upload and complete flags, and by hot, today
 * or expire flags. Some finders sort by complete date descending. Every finder returns a List,
 * including findById.
 */
package xyz.jalmevan.tasklist.dao;

import java.util.List;

import xyz.jalmevan.tasklist.model.Task;

public interface TaskDao {
    void insert(Task... tasks);

    List<Task> findById(long id);

    List<Task> findByUserId(long userId);

    int update(Task... tasks);

    List<Task> findByUserIdAndProjIdAndIsDeleteAndParentTaskId(long userId, long projId, int isDelete, int parentTaskId);

    List<Task> findByUserIdAndProjIdAndIsDeleteAndParentTaskIdOrderByCompleteDateDesc(long userId, long projId, int isDelete, int parentTaskId);

    List<Task> findByProjIdAndNameAndTaskIdNot(long projId, String name, long taskId);

    List<Task> findByParentTaskIdAndName(long parentTaskId, String name);

    List<Task> findByProjIdAndName(long projId, String name);

    List<Task> findByUserIdAndIsUploadOrderById(long userId, int isUpload);

    /**
     * Takes only userId, hot and isDelete; no parent task id is passed, even though the name
     * mentions it.
     */
    List<Task> findByUserIdAndHotAndIsDeleteAndParentTaskId(long userId, int hot, int isDelete);

    List<Task> findByUserIdAndTodayAndIsDeleteAndParentTaskId(long userId, int today, int isDelete);

    List<Task> findByUserIdAndExpireAndIsDeleteAndParentTaskId(long userId, int expire, int isDelete);

    List<Task> findByUserIdAndProjIdAndIsDeleteAndIsCompleteOrderByCompleteDateDesc(long userId, long projId, int isDelete, int isComplete);

    List<Task> findByParentTaskIdAndIsDeleteOrderByCompleteDateDesc(long parentTaskId, int isDelete);

    /**
     * No isComplete argument is taken here, unlike the project-based variant above.
     */
    List<Task> findByUserIdAndTodayAndIsDeleteAndIsCompleteOrderByCompleteDateDesc(long userId, int today, int isDelete);

    List<Task> findByUserIdAndCompleteDateAndIsDeleteOrderByCompleteDateDesc(long userId, String completeDate, int isDelete);

    List<Task> findByUserIdAndExpireAndIsDeleteAndIsCompleteOrderByCompleteDateDesc(long userId, int expire, int isDelete);
}
