package xyz.jalmevan.tasklist;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import pub.devrel.easypermissions.EasyPermissions;
import xyz.jalmevan.tasklist.util.DbUtils;

/**
 * Base of the app's screens: a broadcast receiver that forwards to receiveBroadcast, the
 * permission groups, database start-up, and EasyPermissions result forwarding.
 */
public class BaseActivity extends AppCompatActivity {

    protected static final String[] STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    protected static final String[] NETWORK = {
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_NETWORK_STATE
    };

    /** Forwards every broadcast it receives to the activity's receiveBroadcast. */
    public static class MyRecceiver extends BroadcastReceiver {
        private final BaseActivity activity;

        public MyRecceiver(BaseActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            activity.receiveBroadcast(intent);
        }
    }

    protected void receiveBroadcast(Intent intent) {
    }

    /** Opens the local database and records that it is ready. */
    void dbInitFun() {
        DbUtils.getDbV2(getApplicationContext()).getOpenHelper().getWritableDatabase();
        Constants.dbInit = true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
