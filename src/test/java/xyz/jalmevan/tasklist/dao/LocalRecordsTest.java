/*
 * Runs the app's Room database from DbUtils.getDbV2 under Robolectric. The tests insert, update
 * and query sport, GPS, sensor, photo and project rows, and check the database file's version,
 * location and reopening. They also check that DateConverter's text dates round-trip and compare
 * in time order. The small builders at the end set only the columns that the queries filter on.
 * The hard-coded ids (1 for the sensor, 1 and 7 for projects) assume each test starts with empty
 * tables.
 */
package xyz.jalmevan.tasklist.dao;

import android.content.Context;
import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import xyz.jalmevan.tasklist.TestSupport;
import xyz.jalmevan.tasklist.model.Project;
import xyz.jalmevan.tasklist.model.Sport;
import xyz.jalmevan.tasklist.model.SportGps;
import xyz.jalmevan.tasklist.model.SportSensor;
import xyz.jalmevan.tasklist.model.TaskPhoto;
import xyz.jalmevan.tasklist.util.DateConverter;
import xyz.jalmevan.tasklist.util.DbUtils;
import xyz.jalmevan.tasklist.util.MyRoomDatabase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class LocalRecordsTest extends TestSupport {
    /**
     * The Robolectric application is the Context that every DbUtils.getDbV2 call here receives.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void sportTrackSensorAndPhotoRowsAreInsertedUpdatedAndFound() {
        MyRoomDatabase db = DbUtils.getDbV2(app);
        // Run is type 0 and complete; walk is type 1 and not complete, so each finder below can
        // pick exactly one of them.
        long run = db.sportDao().insert(sport(0, 1, "2024-03-05 07:30:00"));
        long walk = db.sportDao().insert(sport(1, 0, "2024-03-06 07:30:00"));
        Sport saved = db.sportDao().findById(run).get(0);
        saved.setTotalDistance(5234);
        saved.setVelocityLabel("5'30''");
        // update returns the number of rows changed, which must be exactly the one row whose id
        // was read back.
        assertEquals(1, db.sportDao().update(saved));
        Sport found = db.sportDao().findById(run).get(0);
        assertEquals(5234, found.getTotalDistance());
        assertEquals("5'30''", found.getVelocityLabel());
        // The creation date is stored as text and must read back unchanged to the second.
        assertEquals("2024-03-05 07:30:00", DateConverter.converterDate(found.getCreateDate()));
        // Walk was inserted second and so has the higher id, which puts it first in descending
        // order.
        assertEquals(Arrays.asList(walk, run), ids(db.sportDao().findAllOrderByIdDesc()));
        assertEquals(Arrays.asList(run), ids(db.sportDao().findBySportTypeAndIsCompleteOrderByIdDesc(0, 1)));
        assertEquals(Arrays.asList(walk), ids(db.sportDao().findByIsCompleteOrderByIdDesc(0)));

        // Walk's point sits between run's two points, so the finders must filter by sportId and
        // not just take adjacent rows.
        db.sportGpsDao().insert(gps(run, "30.1"), gps(walk, "31.0"), gps(run, "30.2"));
        List<SportGps> track = db.sportGpsDao().findBySportIdOrderById((int) run);
        assertEquals(Arrays.asList("30.1", "30.2"), Arrays.asList(track.get(0).getLat(), track.get(1).getLat()));
        track.get(0).setLat("30.15");
        assertEquals(1, db.sportGpsDao().update(track.get(0)));
        // In descending id order the edited first point comes second (index 1), which shows that
        // the update reached the stored row.
        assertEquals("30.15", db.sportGpsDao().findBySportIdOrderByIdDesc(run).get(1).getLat());
        assertEquals(2, db.sportGpsDao().findBySportIdOrderBySportPhase(run).size());

        SportSensor sensor = new SportSensor();
        sensor.setSportId(run);
        sensor.setSensorX("0.5");
        db.sportSensorDao().insert(sensor);
        // The insert's return value is ignored, so the id is set by hand to 1, the first row of an
        // empty table, because update matches rows by primary key.
        sensor.setId(1);
        sensor.setSensorX("0.7");
        assertEquals(1, db.sportSensorDao().update(sensor));
        // The raw query bypasses the DAO to read the stored columns directly; a count of 1 shows
        // that the update did not add a row.
        Cursor c = db.query("SELECT sport_id, sensor_x FROM t_sport_sensor", null);
        c.moveToFirst();
        assertEquals(Arrays.asList(1, run, "0.7"), Arrays.asList(c.getCount(), c.getLong(0), c.getString(1)));
        c.close();

        TaskPhoto photo = new TaskPhoto();
        photo.setTaskId(5);
        photo.setFileName("/photos/a.jpg");
        db.taskPhotoDao().insert(photo);
        // The photo is read back to get its generated id before it is edited and updated.
        photo = db.taskPhotoDao().findByTaskIdAndIsDelOrderByIdDesc().get(0);
        photo.setFileName("/photos/b.jpg");
        assertEquals(1, db.taskPhotoDao().update(photo));
        List<TaskPhoto> photos = db.taskPhotoDao().findByTaskIdAndIsDelOrderByIdDesc();
        // Size 1 shows that the update replaced the file name in place; the task id reads back as
        // a long.
        assertEquals(Arrays.asList(1, 5L, "/photos/b.jpg"),
                Arrays.asList(photos.size(), photos.get(0).getTaskId(), photos.get(0).getFileName()));
    }

    @Test
    public void databaseIsTaskListV2InExternalFilesAtVersion25AndReopens() throws Exception {
        MyRoomDatabase db = DbUtils.getDbV2(app);
        // Repeated calls return the same cached instance.
        assertSame(db, DbUtils.getDbV2(app));
        SupportSQLiteDatabase sql = db.getOpenHelper().getWritableDatabase();
        assertEquals(25, sql.getVersion());
        assertEquals(new File(app.getExternalFilesDir(null), "taskListV2.db").getAbsolutePath(), sql.getPath());
        long id = db.sportDao().insert(sport(0, 1, "2024-03-05 07:30:00"));

        // the next start of the app opens the same file again
        db.close();
        Field single = DbUtils.class.getDeclaredField("dbV2");
        single.setAccessible(true);
        single.set(null, null);
        assertEquals(1, DbUtils.getDbV2(app).sportDao().findById(id).size());
    }

    /** UploadService's project sync: only this team's not-deleted, auto-backup, not-uploaded projects the user created. */
    @Test
    public void projectSyncFinderFiltersOnEachColumnInIdOrder() {
        ProjectDao dao = DbUtils.getDbV2(app).projectDao();
        // The wanted values are team 3, user 9, isDelete 0, autoBackup 1, isUpload 0. Rows 2 to 6
        // each differ in one column: team 4, user 8, deleted, no backup, already uploaded. Only
        // rows 1 and 7 match, so the result is ids 1 and 7 in ascending order.
        dao.insert(project(3, 9, 0, 1, 0), project(4, 9, 0, 1, 0), project(3, 8, 0, 1, 0),
                project(3, 9, 1, 1, 0), project(3, 9, 0, 0, 0), project(3, 9, 0, 1, 1), project(3, 9, 0, 1, 0));
        List<Long> ids = new ArrayList<>();
        for (Project p : dao.findByTeamIdAndCreateUserIdAndIsDelAndAutoBackupAndIsUpload(3, 9, 0, 1, 0)) ids.add(p.getId());
        assertEquals(Arrays.asList(1L, 7L), ids);
    }

    @Test
    public void textDatesKeepTimeOrderAndNullsRoundTrip() {
        // Null maps to null in both directions.
        assertNull(DateConverter.converterDate(null));
        assertNull(DateConverter.revertDate(null));
        Date noon = DateConverter.revertDate("2024-03-05 12:00:01");
        assertEquals("2024-03-05 12:00:01", DateConverter.converterDate(noon));
        // Adding 999 ms and then formatting and parsing drops the milliseconds and lands back on
        // noon, because the text keeps whole seconds only.
        assertEquals(noon, DateConverter.revertDate(DateConverter.converterDate(new Date(noon.getTime() + 999))));

        // ">=" on the stored text is ">=" in time, across hours, days and months
        MyRoomDatabase db = DbUtils.getDbV2(app);
        // The dates cross hour, day, month and year boundaries, so a text comparison that ignored
        // field order would fail.
        for (String at : new String[]{"2024-03-05 09:05:00", "2024-12-01 00:00:00", "2023-12-31 23:59:59",
                "2024-03-05 10:00:00", "2024-03-05 09:59:59"}) {
            db.sportDao().insert(sport(0, 1, at));
        }
        List<String> after = new ArrayList<>();
        // Only dates at or after 10:00 on 2024-03-05 come back. "2023-12-31 23:59:59" is excluded
        // despite its larger month and hour, because the zero-padded fields put the year first.
        // The expected list follows insertion order (ids 2 and 4).
        for (Sport s : db.sportDao().findByCreateDate("2024-03-05 10:00:00")) after.add(DateConverter.converterDate(s.getCreateDate()));
        assertEquals(Arrays.asList("2024-12-01 00:00:00", "2024-03-05 10:00:00"), after);

        // a photo without a position (or dates) reads back without one; a set position stays
        TaskPhoto unplaced = new TaskPhoto();
        TaskPhoto placed = new TaskPhoto();
        placed.setPos(3L);
        db.taskPhotoDao().insert(unplaced, placed);
        List<TaskPhoto> photos = db.taskPhotoDao().findByTaskIdAndIsDelOrderByIdDesc();
        // A photo with no position stored reads back as null rather than 0, so pos is a nullable
        // Long.
        assertNull(photos.get(0).getPos());
        assertNull(photos.get(0).getCreateDate());
        assertEquals(Long.valueOf(3), photos.get(1).getPos());
    }

    /**
     * Only type, completion flag and creation date are set; the date passes through revertDate so
     * that tests can write dates as text.
     */
    private static Sport sport(int type, int complete, String createDate) {
        Sport sport = new Sport();
        sport.setSportType(type);
        sport.setIsComplete(complete);
        sport.setCreateDate(DateConverter.revertDate(createDate));
        return sport;
    }

    private static SportGps gps(long sportId, String lat) {
        SportGps point = new SportGps();
        point.setSportId(sportId);
        point.setLat(lat);
        return point;
    }

    /**
     * The parameters follow the same order as the arguments of the project sync finder, which
     * keeps the rows in the test readable against the query.
     */
    private static Project project(long teamId, long createUserId, int isDelete, int autoBackup, int isUpload) {
        Project p = new Project();
        p.setTeamId(teamId);
        p.setCreateUserId(createUserId);
        p.setIsDelete(isDelete);
        p.setAutoBackup(autoBackup);
        p.setIsUpload(isUpload);
        return p;
    }

    /**
     * Ids are kept in list order, so assertions on the result check the order as well as which
     * rows came back.
     */
    private static List<Long> ids(List<Sport> sports) {
        List<Long> ids = new ArrayList<>();
        for (Sport s : sports) ids.add(s.getId());
        return ids;
    }
}
