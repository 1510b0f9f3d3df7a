/*
 * Declares how GPS points of a sport are read and written: three lookups by sport id, each in a
 * different order, plus varargs insert and update.
 */
package xyz.jalmevan.tasklist.dao;

import java.util.List;

import xyz.jalmevan.tasklist.model.SportGps;

/**
 * 运动轨迹
 */
public interface SportGpsDao {

    public List<SportGps> findBySportIdOrderById(int sportId);

    public List<SportGps> findBySportIdOrderByIdDesc(final long sportId);

    public List<SportGps> findBySportIdOrderBySportPhase(final long sportId);

    void insert(SportGps... sportGps);

    int update(SportGps... sportGps);
}
