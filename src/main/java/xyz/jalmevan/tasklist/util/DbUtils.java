package xyz.jalmevan.tasklist.util;

import android.content.Context;

import androidx.room.Room;

import java.io.File;

/**
 * Holds the one shared database. The file is taskListV2.db in the app's external files directory
 * (UploadLogActivity uploads it with its -shm and -wal files). Main-thread queries are allowed
 * because some callers query on the UI thread.
 */
public class DbUtils {
    private static volatile MyRoomDatabase dbV2;

    public static MyRoomDatabase getDbV2(Context context) {
        if (dbV2 == null) {
            synchronized (DbUtils.class) {
                if (dbV2 == null) {
                    File dbFile = new File(context.getExternalFilesDir(null), "taskListV2.db");
                    dbV2 = Room.databaseBuilder(context.getApplicationContext(), MyRoomDatabase.class, dbFile.getAbsolutePath())
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return dbV2;
    }
}
