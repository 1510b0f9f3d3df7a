/*
 * Declares batch insert and update for SportSensor; update returns a count.
 */
package xyz.jalmevan.tasklist.dao;

import xyz.jalmevan.tasklist.model.SportSensor;

public interface SportSensorDao {
    void insert(SportSensor... sportSensors);

    int update(SportSensor... sportSensors);
}
