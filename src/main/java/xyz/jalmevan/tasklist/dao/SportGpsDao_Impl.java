/*
 * Stores and reads SportGps rows in the t_sport_gps table through Room. The constructor builds two
 * statement adapters that bind the same 21 entity properties in the same column order: one for
 * INSERT OR REPLACE and one for UPDATE OR REPLACE keyed by id. insert and update run those
 * adapters inside a database transaction. The three finders share one pattern: bind the sport id
 * to a pooled query, walk the cursor, build a SportGps per row with the private converter, then
 * close the cursor and release the query. Dates pass through DateConverter in both directions, and
 * the remaining text-typed properties are stored as strings.
 */
package xyz.jalmevan.tasklist.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import xyz.jalmevan.tasklist.model.SportGps;
import xyz.jalmevan.tasklist.util.DateConverter;

/**
 * Needed because the adapter fields below are declared with raw types but are used for SportGps
 * values, which produces unchecked warnings.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SportGpsDao_Impl implements SportGpsDao {
    // The one database handle behind both adapters, every transaction and every cursor in this
    // class.
    private final RoomDatabase __db;

    // Insert statement holder, built once in the constructor and reused by each insert call; it
    // binds 21 parameters that match the INSERT column list.
    private final EntityInsertionAdapter __insertionAdapterOfSportGps;

    // Update statement holder; it binds 22 parameters, the last being the id used by the WHERE
    // clause.
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfSportGps;

    public SportGpsDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfSportGps = new EntityInsertionAdapter<SportGps>(__db) {
            // Parameter positions here must follow the column order in createQuery exactly; moving
            // a column in one but not the other writes values into the wrong columns.
            @Override
            public void bind(SupportSQLiteStatement stmt, SportGps value) {
                // The id is bound even when it is 0; the nullif in the SQL turns that 0 into NULL.
                stmt.bindLong(1, value.getId());
                // The date is turned into a string by DateConverter, and a null result is bound as
                // SQL NULL instead of being passed to bindString.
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
                // Each nullable string property gets its own null check, so a missing value
                // becomes NULL in the row.
                if (value.getLng() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getLng());
                }
                if (value.getLat() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getLat());
                }
                // sportId, sportPhase, gpsTime, gpsType and the two sensor times are bound with
                // bindLong and have no null check.
                stmt.bindLong(6, value.getSportId());
                stmt.bindLong(7, value.getSportPhase());
                if (value.getGpsBearing() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getGpsBearing());
                }
                if (value.getGpsSpeed() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getGpsSpeed());
                }
                stmt.bindLong(10, value.getGpsTime());
                stmt.bindLong(11, value.getGpsType());
                if (value.getSensorX() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getSensorX());
                }
                if (value.getSensorY() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getSensorY());
                }
                if (value.getSensorZ() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getSensorZ());
                }
                if (value.getSensorX2() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getSensorX2());
                }
                if (value.getSensorY2() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getSensorY2());
                }
                if (value.getSensorZ2() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getSensorZ2());
                }
                stmt.bindLong(18, value.getSensorTime());
                stmt.bindLong(19, value.getSensorTime2());
                if (value.getDistance() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.getDistance());
                }
                if (value.getDistance2() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.getDistance2());
                }
            }

            @Override
            public String createQuery() {
                // nullif(?, 0) stores a zero id as NULL. For example, a SportGps with id 0 is
                // inserted with a NULL id, which for an integer primary key makes SQLite assign a
                // new one, while id 42 is written as 42. OR REPLACE then replaces any existing row
                // that conflicts on a unique key, such as that id.
                return "INSERT OR REPLACE INTO `t_sport_gps`(`id`,`create_date`,`update_date`,`lng`,`lat`,`sport_id`,`sport_phase`,`gps_bearing`,`gps_speed`,`gps_time`,`gps_type`,`sensor_x`,`sensor_y`,`sensor_z`,`sensor_x2`,`sensor_y2`,`sensor_z2`,`sensor_time`,`sensor_time2`,`distance`,`distance2`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        // Binds the same 21 columns in the same order as the insert adapter, then binds the id a
        // second time as the WHERE parameter.
        this.__updateAdapterOfSportGps = new EntityDeletionOrUpdateAdapter<SportGps>(__db) {
            @Override
            public void bind(SupportSQLiteStatement stmt, SportGps value) {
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
                if (value.getLng() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getLng());
                }
                if (value.getLat() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getLat());
                }
                stmt.bindLong(6, value.getSportId());
                stmt.bindLong(7, value.getSportPhase());
                if (value.getGpsBearing() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getGpsBearing());
                }
                if (value.getGpsSpeed() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getGpsSpeed());
                }
                stmt.bindLong(10, value.getGpsTime());
                stmt.bindLong(11, value.getGpsType());
                if (value.getSensorX() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getSensorX());
                }
                if (value.getSensorY() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getSensorY());
                }
                if (value.getSensorZ() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getSensorZ());
                }
                if (value.getSensorX2() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getSensorX2());
                }
                if (value.getSensorY2() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getSensorY2());
                }
                if (value.getSensorZ2() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getSensorZ2());
                }
                stmt.bindLong(18, value.getSensorTime());
                stmt.bindLong(19, value.getSensorTime2());
                if (value.getDistance() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.getDistance());
                }
                if (value.getDistance2() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.getDistance2());
                }
                // Parameter 22 fills WHERE id = ?. Parameter 1 comes from the same getId(), so SET
                // id = ? writes the key back unchanged.
                stmt.bindLong(22, value.getId());
            }

            @Override
            public String createQuery() {
                // With OR REPLACE, if the new values collide with a different row on a unique
                // constraint, SQLite deletes that other row instead of failing. An entity whose id
                // is not in the table matches nothing and adds zero to the count.
                return "UPDATE OR REPLACE `t_sport_gps` SET `id` = ?,`create_date` = ?,`update_date` = ?,`lng` = ?,`lat` = ?,`sport_id` = ?,`sport_phase` = ?,`gps_bearing` = ?,`gps_speed` = ?,`gps_time` = ?,`gps_type` = ?,`sensor_x` = ?,`sensor_y` = ?,`sensor_z` = ?,`sensor_x2` = ?,`sensor_y2` = ?,`sensor_z2` = ?,`sensor_time` = ?,`sensor_time2` = ?,`distance` = ?,`distance2` = ? WHERE `id` = ?";
            }
        };
    }

    @Override
    public void insert(final SportGps... sportGpss) {
        // All given entities are inserted in one transaction. If any insert throws,
        // setTransactionSuccessful is skipped and endTransaction rolls the whole batch back, so
        // none of the rows are kept.
        __db.beginTransaction();
        try {
            __insertionAdapterOfSportGps.insert(sportGpss);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int update(final SportGps... sportGpss) {
        int _total = 0;
        __db.beginTransaction();
        try {
            // handleMultiple runs the update once per entity and sums the rows changed. For
            // example, three entities where one id is absent from the table give 2.
            _total += __updateAdapterOfSportGps.handleMultiple(sportGpss);
            __db.setTransactionSuccessful();
            // The finally block still runs endTransaction, which commits, before the count reaches
            // the caller.
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<SportGps> findBySportIdOrderBySportPhase(final long sportId) {
        // Rows come back in ascending id order; this query text is identical to the one in
        // findBySportIdOrderById.
        final String _sql = "SELECT * from t_sport_gps where sport_id == ? order by id";
        // acquire hands out a pooled query object sized for one argument. It is released in the
        // finally block so the pool can reuse it.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, sportId);
        final Cursor _cursor = __db.query(_statement);
        try {
            // The list is sized to the row count up front. A sport id with no rows gives an empty
            // list, not null.
            final List<SportGps> _result = new ArrayList<SportGps>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final SportGps _item = __entityCursorConverter_xyzJalmevanTasklistModelSportGps(_cursor);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed before the query goes back to the pool, and both steps run even
            // if row conversion throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<SportGps> findBySportIdOrderByIdDesc(final long sportId) {
        // Same filter as above but newest id first; for example, ids 1, 2, 3 come back as 3, 2, 1.
        final String _sql = "SELECT * from t_sport_gps where sport_id == ? order by id desc";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, sportId);
        final Cursor _cursor = __db.query(_statement);
        try {
            final List<SportGps> _result = new ArrayList<SportGps>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final SportGps _item = __entityCursorConverter_xyzJalmevanTasklistModelSportGps(_cursor);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<SportGps> findBySportIdOrderById(final int sportId) {
        final String _sql = "SELECT * from t_sport_gps where sport_id == ? order by id";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The int sportId widens to long for bindLong, so a given value matches exactly the rows
        // the long-based finder returns.
        _statement.bindLong(_argIndex, sportId);
        final Cursor _cursor = __db.query(_statement);
        try {
            final List<SportGps> _result = new ArrayList<SportGps>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final SportGps _item = __entityCursorConverter_xyzJalmevanTasklistModelSportGps(_cursor);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Looks up every column by name on each row. A column missing from the cursor (index -1)
    // leaves that field at whatever new SportGps() sets, so this converter also copes with a
    // result holding only some of the columns.
    private SportGps __entityCursorConverter_xyzJalmevanTasklistModelSportGps(Cursor cursor) {
        final int _cursorIndexOfId = cursor.getColumnIndex("id");
        final int _cursorIndexOfCreateDate = cursor.getColumnIndex("create_date");
        final int _cursorIndexOfUpdateDate = cursor.getColumnIndex("update_date");
        final int _cursorIndexOfLng = cursor.getColumnIndex("lng");
        final int _cursorIndexOfLat = cursor.getColumnIndex("lat");
        final int _cursorIndexOfSportId = cursor.getColumnIndex("sport_id");
        final int _cursorIndexOfSportPhase = cursor.getColumnIndex("sport_phase");
        final int _cursorIndexOfGpsBearing = cursor.getColumnIndex("gps_bearing");
        final int _cursorIndexOfGpsSpeed = cursor.getColumnIndex("gps_speed");
        final int _cursorIndexOfGpsTime = cursor.getColumnIndex("gps_time");
        final int _cursorIndexOfGpsType = cursor.getColumnIndex("gps_type");
        final int _cursorIndexOfSensorX = cursor.getColumnIndex("sensor_x");
        final int _cursorIndexOfSensorY = cursor.getColumnIndex("sensor_y");
        final int _cursorIndexOfSensorZ = cursor.getColumnIndex("sensor_z");
        final int _cursorIndexOfSensorX2 = cursor.getColumnIndex("sensor_x2");
        final int _cursorIndexOfSensorY2 = cursor.getColumnIndex("sensor_y2");
        final int _cursorIndexOfSensorZ2 = cursor.getColumnIndex("sensor_z2");
        final int _cursorIndexOfSensorTime = cursor.getColumnIndex("sensor_time");
        final int _cursorIndexOfSensorTime2 = cursor.getColumnIndex("sensor_time2");
        final int _cursorIndexOfDistance = cursor.getColumnIndex("distance");
        final int _cursorIndexOfDistance2 = cursor.getColumnIndex("distance2");

        final SportGps _result = new SportGps();
        final long _tmpId;
        if (_cursorIndexOfId != -1) {
            _tmpId = cursor.getLong(_cursorIndexOfId);
            _result.setId(_tmpId);
        }
        if (_cursorIndexOfCreateDate != -1) {
            final String _tmp;
            _tmp = cursor.getString(_cursorIndexOfCreateDate);
            // The stored text goes through DateConverter.revertDate, the reverse of the
            // converterDate call used when binding.
            _result.setCreateDate(DateConverter.revertDate(_tmp));
        }
        if (_cursorIndexOfUpdateDate != -1) {
            final String _tmp_1;
            _tmp_1 = cursor.getString(_cursorIndexOfUpdateDate);
            _result.setUpdateDate(DateConverter.revertDate(_tmp_1));
        }
        final String _tmpLng;
        if (_cursorIndexOfLng != -1) {
            _tmpLng = cursor.getString(_cursorIndexOfLng);
            _result.setLng(_tmpLng);
        }
        final String _tmpLat;
        if (_cursorIndexOfLat != -1) {
            _tmpLat = cursor.getString(_cursorIndexOfLat);
            _result.setLat(_tmpLat);
        }
        final long _tmpSportId;
        if (_cursorIndexOfSportId != -1) {
            _tmpSportId = cursor.getLong(_cursorIndexOfSportId);
            _result.setSportId(_tmpSportId);
        }
        final int _tmpSportPhase;
        if (_cursorIndexOfSportPhase != -1) {
            // sport_phase and gps_type are read with getInt, while the id, sport id and the times
            // are read with getLong.
            _tmpSportPhase = cursor.getInt(_cursorIndexOfSportPhase);
            _result.setSportPhase(_tmpSportPhase);
        }
        final String _tmpGpsBearing;
        if (_cursorIndexOfGpsBearing != -1) {
            _tmpGpsBearing = cursor.getString(_cursorIndexOfGpsBearing);
            _result.setGpsBearing(_tmpGpsBearing);
        }
        final String _tmpGpsSpeed;
        if (_cursorIndexOfGpsSpeed != -1) {
            _tmpGpsSpeed = cursor.getString(_cursorIndexOfGpsSpeed);
            _result.setGpsSpeed(_tmpGpsSpeed);
        }
        final long _tmpGpsTime;
        if (_cursorIndexOfGpsTime != -1) {
            _tmpGpsTime = cursor.getLong(_cursorIndexOfGpsTime);
            _result.setGpsTime(_tmpGpsTime);
        }
        final int _tmpGpsType;
        if (_cursorIndexOfGpsType != -1) {
            _tmpGpsType = cursor.getInt(_cursorIndexOfGpsType);
            _result.setGpsType(_tmpGpsType);
        }
        final String _tmpSensorX;
        if (_cursorIndexOfSensorX != -1) {
            _tmpSensorX = cursor.getString(_cursorIndexOfSensorX);
            _result.setSensorX(_tmpSensorX);
        }
        final String _tmpSensorY;
        if (_cursorIndexOfSensorY != -1) {
            _tmpSensorY = cursor.getString(_cursorIndexOfSensorY);
            _result.setSensorY(_tmpSensorY);
        }
        final String _tmpSensorZ;
        if (_cursorIndexOfSensorZ != -1) {
            _tmpSensorZ = cursor.getString(_cursorIndexOfSensorZ);
            _result.setSensorZ(_tmpSensorZ);
        }
        final String _tmpSensorX2;
        if (_cursorIndexOfSensorX2 != -1) {
            _tmpSensorX2 = cursor.getString(_cursorIndexOfSensorX2);
            _result.setSensorX2(_tmpSensorX2);
        }
        final String _tmpSensorY2;
        if (_cursorIndexOfSensorY2 != -1) {
            _tmpSensorY2 = cursor.getString(_cursorIndexOfSensorY2);
            _result.setSensorY2(_tmpSensorY2);
        }
        final String _tmpSensorZ2;
        if (_cursorIndexOfSensorZ2 != -1) {
            _tmpSensorZ2 = cursor.getString(_cursorIndexOfSensorZ2);
            _result.setSensorZ2(_tmpSensorZ2);
        }
        final long _tmpSensorTime;
        if (_cursorIndexOfSensorTime != -1) {
            _tmpSensorTime = cursor.getLong(_cursorIndexOfSensorTime);
            _result.setSensorTime(_tmpSensorTime);
        }
        final long _tmpSensorTime2;
        if (_cursorIndexOfSensorTime2 != -1) {
            _tmpSensorTime2 = cursor.getLong(_cursorIndexOfSensorTime2);
            _result.setSensorTime2(_tmpSensorTime2);
        }
        final String _tmpDistance;
        if (_cursorIndexOfDistance != -1) {
            _tmpDistance = cursor.getString(_cursorIndexOfDistance);
            _result.setDistance(_tmpDistance);
        }
        final String _tmpDistance2;
        if (_cursorIndexOfDistance2 != -1) {
            _tmpDistance2 = cursor.getString(_cursorIndexOfDistance2);
            _result.setDistance2(_tmpDistance2);
        }
        return _result;
    }
}
