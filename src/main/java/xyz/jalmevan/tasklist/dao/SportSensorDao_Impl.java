/*
 * Stores SportSensor rows in the t_sport_sensor table; this class only writes rows and has no
 * queries. The constructor prepares an INSERT OR REPLACE adapter and an UPDATE OR REPLACE adapter
 * keyed by id. Both bind the same ten properties in the same column order. insert and update each
 * wrap their adapter call in a database transaction so that a batch commits or rolls back as a
 * whole. Dates are turned into strings by DateConverter before binding.
 */
package xyz.jalmevan.tasklist.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import xyz.jalmevan.tasklist.model.SportSensor;
import xyz.jalmevan.tasklist.util.DateConverter;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SportSensorDao_Impl implements SportSensorDao {
    // The one database handle behind both adapters and both transactions.
    private final RoomDatabase __db;

    private final EntityInsertionAdapter __insertionAdapterOfSportSensor;

    private final EntityDeletionOrUpdateAdapter __updateAdapterOfSportSensor;

    public SportSensorDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // Binds 10 parameters; their positions must match the column list in createQuery below, or
        // values land in the wrong columns.
        this.__insertionAdapterOfSportSensor = new EntityInsertionAdapter<SportSensor>(__db) {
            @Override
            public void bind(SupportSQLiteStatement stmt, SportSensor value) {
                // An id of 0 is bound as-is and becomes NULL through the nullif in the INSERT.
                stmt.bindLong(1, value.getId());
                final String _tmp = DateConverter.converterDate(value.getCreateDate());
                // A null string from DateConverter is bound as SQL NULL instead of being passed to
                // bindString.
                if (_tmp == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, _tmp);
                }
                final String _tmp_1 = DateConverter.converterDate(value.getUpdateDate());
                if (_tmp_1 == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, _tmp_1);
                }
                // sportId, sportPhase, sensorTime and sensorType are bound with bindLong and have
                // no null check; the x, y and z readings are nullable strings.
                stmt.bindLong(4, value.getSportId());
                stmt.bindLong(5, value.getSportPhase());
                if (value.getSensorX() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getSensorX());
                }
                if (value.getSensorY() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getSensorY());
                }
                if (value.getSensorZ() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getSensorZ());
                }
                stmt.bindLong(9, value.getSensorTime());
                stmt.bindLong(10, value.getSensorType());
            }

            @Override
            public String createQuery() {
                // nullif(?, 0) inserts a zero id as NULL, which for an integer primary key lets
                // SQLite assign one. A non-zero id is kept, and OR REPLACE overwrites any existing
                // row that conflicts on it.
                return "INSERT OR REPLACE INTO `t_sport_sensor`(`id`,`create_date`,`update_date`,`sport_id`,`sport_phase`,`sensor_x`,`sensor_y`,`sensor_z`,`sensor_time`,`sensor_type`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
            }
        };
        // Binds the same ten columns as the insert adapter, then binds the id again as parameter
        // 11 for the WHERE clause.
        this.__updateAdapterOfSportSensor = new EntityDeletionOrUpdateAdapter<SportSensor>(__db) {
            @Override
            public void bind(SupportSQLiteStatement stmt, SportSensor value) {
                stmt.bindLong(1, value.getId());
                final String _tmp = DateConverter.converterDate(value.getCreateDate());
                if (_tmp == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, _tmp);
                }
                final String _tmp_1 = DateConverter.converterDate(value.getUpdateDate());
                if (_tmp_1 == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, _tmp_1);
                }
                stmt.bindLong(4, value.getSportId());
                stmt.bindLong(5, value.getSportPhase());
                if (value.getSensorX() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getSensorX());
                }
                if (value.getSensorY() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getSensorY());
                }
                if (value.getSensorZ() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getSensorZ());
                }
                stmt.bindLong(9, value.getSensorTime());
                stmt.bindLong(10, value.getSensorType());
                // This second id feeds WHERE id = ?. Parameter 1 holds the same value, so the key
                // itself is written back unchanged.
                stmt.bindLong(11, value.getId());
            }

            @Override
            public String createQuery() {
                // If the new values clash with another row on a unique constraint, OR REPLACE
                // deletes that row. An id absent from the table updates nothing.
                return "UPDATE OR REPLACE `t_sport_sensor` SET `id` = ?,`create_date` = ?,`update_date` = ?,`sport_id` = ?,`sport_phase` = ?,`sensor_x` = ?,`sensor_y` = ?,`sensor_z` = ?,`sensor_time` = ?,`sensor_type` = ? WHERE `id` = ?";
            }
        };
    }

    @Override
    public void insert(final SportSensor... sportSensors) {
        // If any insert throws, setTransactionSuccessful is never reached and endTransaction rolls
        // back every row of the batch.
        __db.beginTransaction();
        try {
            __insertionAdapterOfSportSensor.insert(sportSensors);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int update(final SportSensor... sportSensors) {
        int _total = 0;
        __db.beginTransaction();
        try {
            // handleMultiple updates each entity in turn and returns the total rows changed; for
            // example, two entities that both exist give 2.
            _total += __updateAdapterOfSportSensor.handleMultiple(sportSensors);
            __db.setTransactionSuccessful();
            // endTransaction in the finally block still runs, and commits, before this count is
            // returned.
            return _total;
        } finally {
            __db.endTransaction();
        }
    }
}
