/*
 * Declares team persistence: varargs insert and update, with update returning an int, plus lookups
 * that return lists of Team filtered by user id, creator id, upload flag, default flag or the
 * combined flags each method name lists.
 */
package xyz.jalmevan.tasklist.dao;

import java.util.List;

import xyz.jalmevan.tasklist.model.Team;

public interface TeamDao {

    void insert(Team... teams);

    int update(Team... teams);

    List<Team> findByCreateUserIdAndIsUpload(long id, int isUpload);

    List<Team> findByUserId(long id);

    List<Team> findByIsDefault(int isDefault);

    List<Team> findByUserIdAndIsUploadAndIsVipValidOrIsNoAdVipValidAndIsVipFull(long id,int isUpload,int isVipValid,int isNoAdVipValid,int isVipFull);

    List<Team> findByCreateUserId(long id);

    List<Team> findByUserIdAndIsDefault(long id,int isDefault);
}
