/*
 * Uploads the app's database file, its -shm and -wal companion files and recent rolling log files
 * to the server endpoint safe/uploadLogFile, with one overall percentage shown while they go.
 * Tapping the upload button sets the uploading flag under a lock, shows the loading panel and
 * starts a worker thread. That thread first adds the size of every file it will send into total,
 * then uploads the files one at a time in a fixed order. Each file's progress callback adds its
 * bytes to the shared cur counter, so the percentage covers all files together. A response without
 * errCode 1 ends the run with a failure toast; when every upload succeeds, the screen shows 100%
 * and closes.
 */
package xyz.jalmevan.tasklist;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import xyz.jalmevan.tasklist.util.HttpUtils;
import xyz.jalmevan.tasklist.util.ToolbarHelper;
import xyz.jalmevan.tasklist.util.UploadProgressListener;

@EActivity(R.layout.activity_upload_log)
public class UploadLogActivity extends BaseActivity {

    @ViewById
    Toolbar toolbar;
    @ViewById
    Button btnUpload;
    /**
     * Created in init; its leftBtnView is the back button drawn in the centered-title toolbar.
     */
    private ToolbarHelper toolbarHelper;
    @ViewById
    TextView tvPercent;
    /**
     * Guards against a second tap starting a parallel upload; it is set under the activity's lock
     * and cleared on the UI thread when an upload fails.
     */
    private boolean uploading = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    /**
     * Sum of the byte sizes of all files the worker thread will send, measured before any upload
     * starts; it is the denominator of the shown percentage.
     */
    private long total=0;
    /**
     * Bytes sent so far across all files; each progress callback writes it from the upload's
     * context.
     */
    private long cur=0;
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handles the system home/up item by closing the screen, the same as the toolbar's left
        // button.
        if(item.getItemId()==android.R.id.home){
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs after the injected views are available, so toolbar, btnUpload, tvPercent and llLoading
     * are non-null here.
     */
    @AfterViews
    void init() {
        //头部
        toolbarHelper=new ToolbarHelper();
        toolbarHelper.setMiddleTitle(this,toolbar,"上传日志",false, R.drawable.ic_left);
        // Both this button and the home menu item finish the activity.
        toolbarHelper.leftBtnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btnUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The check and the set happen together under the activity's lock, so two quick
                // taps start only one worker thread.
                synchronized (UploadLogActivity.this){
                    if(uploading)return;
                    uploading=true;
                    llLoading.setVisibility(View.VISIBLE);
                }
                // Network uploads run off the main thread; every view change from here is posted
                // back through runOnUiThread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Both counters restart at zero for each run, so a run after a failed one
                        // does not count bytes twice.
                        total=0;
                        cur=0;
                        // Each file is sized only if it exists. A missing file adds nothing to
                        // total and is skipped later because its upload block is guarded by the
                        // same exists check.
                        File dbFile=new File(getExternalFilesDir(null),"taskListV2.db");
                        String dbFilePath=dbFile.getAbsolutePath();
                        if(dbFile.exists()){
                            total+=dbFile.length();
                        }

                        File dbFileShm=new File(getExternalFilesDir(null),"taskListV2.db-shm");
                        String dbFileShmPath=dbFileShm.getAbsolutePath();
                        if(dbFileShm.exists()){
                            total+=dbFileShm.length();
                        }

                        File dbFileWal=new File(getExternalFilesDir(null),"taskListV2.db-wal");
                        String dbFileWalPath=dbFileWal.getAbsolutePath();

                        if(dbFileWal.exists()){
                            total+=dbFileWal.length();
                        }

                        // listFiles returns null when the logs directory is missing or unreadable;
                        // the null check below then skips both sizing and uploading of logs.
                        File logDir=new File(getExternalFilesDir(null),"logs");
                        String logDirPath=logDir.getAbsolutePath();
                        File[] logFiles=logDir.listFiles();
                        if(logFiles!=null&&logFiles.length>0){
                            // Sorts newest first by last-modified time, so the first entries are
                            // the most recent logs.
                            Arrays.sort(logFiles, new Comparator<File>() {
                                @Override
                                public int compare(File file, File t1) {
                                    //采用倒排序文件列表
                                    long diff = file.lastModified()-t1.lastModified();
                                    // The sign of the time difference picks the order: a newer
                                    // file (larger lastModified) gets -1 and so sorts ahead.
                                    if(diff>0)
                                        return -1;
                                    else if(diff==0)
                                        return 0;
                                    else
                                        return 1;
                                }

                                @Override
                                public boolean equals(Object obj) {
                                    return true;
                                }

                            });

                            // Only the first seven entries of the sorted list are looked at. Among
                            // them, only non-empty files whose names start with base.roll are
                            // counted, so fewer than seven logs may be sent. This filter must stay
                            // the same as the upload loop's filter, or total will not match what
                            // is sent.
                            for (int j = 0; j < logFiles.length&&j<7; j++) {
                                File file = logFiles[j];
                                if(file.length()>0){
                                    String name=file.getName();
                                    if(name.startsWith("base.roll")){
                                        total+=file.length();
                                    }
                                }
                            }
                        }

                        // Stays true when a file does not exist, so a missing file is skipped and
                        // the sequence goes on to the next file.
                        boolean ok=true;
                        if(dbFile.exists()){
                            JSONObject jo=new JSONObject();
                            jo.put("userCode", Constants.userCode);
                            // Bytes already sent by earlier files. The callback adds this file's
                            // progress to it; for example, 600 bytes done before plus 150 reported
                            // now gives cur = 750.
                            long lastFileCur=cur;
                            // The body carries the user code as JSON beside the file. The returned
                            // string is parsed below as the server's reply; a null reply counts as
                            // a failure.
                            String str=HttpUtils.progressUploadFile(Constants.API_URL + "safe/uploadLogFile", dbFilePath, jo.toJSONString(), new UploadProgressListener() {
                                @Override
                                public void onProgress(long totalLength, long currentLength) {
                                    // The listener's totalLength is not used; the percentage is
                                    // based on the precomputed total across all files.
                                    cur=lastFileCur+currentLength;
                                    // A file that is larger at upload time than when it was sized
                                    // can push cur past total; such updates are not shown, so the
                                    // display never goes above 100%.
                                    if(cur<=total) {
                                        // For example, cur = 250 and total = 1000 give 25.0, which
                                        // is shown as "25%" with no decimals.
                                        String percentStr = String.format("%.0f%%", cur * 1.0 / total * 100);
                                        System.out.println("百分比:" + percentStr);
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                tvPercent.setText(percentStr);
                                            }
                                        });
                                    }
                                }
                            });
                            if(str!=null){
                                JSONObject jsonObject = JSONObject.parseObject(str);
                                // Success needs errCode equal to 1; fastjson's getIntValue gives 0
                                // for a missing key, so a reply without errCode counts as a
                                // failure.
                                if(jsonObject!=null&&jsonObject.getIntValue("errCode")==1){
                                    ok=true;
                                }else{
                                    ok=false;
                                }
                            }else{
                                ok=false;
                            }
                        }
                        // On failure the toast ("上传失败", upload failed), hiding the panel and
                        // clearing the flag are all posted to the UI thread. The return then stops
                        // any later files from being sent.
                        if(!ok){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(UploadLogActivity.this,"上传失败",Toast.LENGTH_SHORT).show();
                                    llLoading.setVisibility(View.INVISIBLE);
                                    uploading=false;
                                }
                            });
                            return;
                        }

                        // The -shm file is sent second, with the same request, progress and result
                        // handling as the main database file.
                        if(dbFileShm.exists()){
                            JSONObject jo=new JSONObject();
                            jo.put("userCode", Constants.userCode);
                            long lastFileCur=cur;
                            String str=HttpUtils.progressUploadFile(Constants.API_URL + "safe/uploadLogFile", dbFileShmPath, jo.toJSONString(), new UploadProgressListener() {
                                @Override
                                public void onProgress(long totalLength, long currentLength) {
                                    cur=lastFileCur+currentLength;
                                    if(cur<=total) {
                                        String percentStr = String.format("%.0f%%", cur * 1.0 / total * 100);
                                        System.out.println("百分比:" + percentStr);
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                tvPercent.setText(percentStr);
                                            }
                                        });
                                    }
                                }
                            });
                            if(str!=null){
                                JSONObject jsonObject = JSONObject.parseObject(str);
                                if(jsonObject!=null&&jsonObject.getIntValue("errCode")==1){
                                    ok=true;
                                }else{
                                    ok=false;
                                }
                            }else{
                                ok=false;
                            }
                        }
                        if(!ok){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(UploadLogActivity.this,"上传失败",Toast.LENGTH_SHORT).show();
                                    llLoading.setVisibility(View.INVISIBLE);
                                    uploading=false;
                                }
                            });
                            return;
                        }

                        // The -wal file is sent third, after both earlier uploads have succeeded.
                        if(dbFileWal.exists()){
                            JSONObject jo=new JSONObject();
                            jo.put("userCode", Constants.userCode);
                            long lastFileCur=cur;
                            String str=HttpUtils.progressUploadFile(Constants.API_URL + "safe/uploadLogFile", dbFileWalPath, jo.toJSONString(), new UploadProgressListener() {
                                @Override
                                public void onProgress(long totalLength, long currentLength) {
                                    cur=lastFileCur+currentLength;
                                    if(cur<=total) {
                                        String percentStr = String.format("%.0f%%", cur * 1.0 / total * 100);
                                        System.out.println("百分比:" + percentStr);
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                tvPercent.setText(percentStr);
                                            }
                                        });
                                    }
                                }
                            });
                            if(str!=null){
                                JSONObject jsonObject = JSONObject.parseObject(str);
                                if(jsonObject!=null&&jsonObject.getIntValue("errCode")==1){
                                    ok=true;
                                }else{
                                    ok=false;
                                }
                            }else{
                                ok=false;
                            }
                        }
                        if(!ok){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(UploadLogActivity.this,"上传失败",Toast.LENGTH_SHORT).show();
                                    llLoading.setVisibility(View.INVISIBLE);
                                    uploading=false;
                                }
                            });
                            return;
                        }

                        //上传日志文件
                        if(logFiles!=null&&logFiles.length>0){
                            // Applies the same first-seven, non-empty, base.roll filter as the
                            // sizing loop, so the bytes sent match what was added to total.
                            for (int j = 0; j < logFiles.length&&j<7; j++) {
                                File file = logFiles[j];
                                if(file.length()>0){
                                    String name=file.getName();
                                    if(name.startsWith("base.roll")){
                                        // lastFileCur is read again for each log file, so the
                                        // progress of each log continues from where the previous
                                        // file ended.
                                        long lastFileCur=cur;
                                        System.out.println(logDirPath+"/"+file.getName());
                                        JSONObject jo=new JSONObject();
                                        jo.put("userCode", Constants.userCode);
                                        // The path is rebuilt from the logs directory and the file
                                        // name, and the same endpoint and user-code body are used
                                        // as for the database files.
                                        String str=HttpUtils.progressUploadFile(Constants.API_URL + "safe/uploadLogFile", logDirPath+"/"+file.getName(), jo.toJSONString(), new UploadProgressListener() {
                                            @Override
                                            public void onProgress(long totalLength, long currentLength) {
                                                cur=lastFileCur+currentLength;
                                                if(cur<=total) {
                                                    String percentStr = String.format("%.0f%%", cur * 1.0 / total * 100);
                                                    System.out.println("百分比:" + percentStr);
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            tvPercent.setText(percentStr);
                                                        }
                                                    });
                                                }
                                            }
                                        });
                                        if(str!=null){
                                            JSONObject jsonObject = JSONObject.parseObject(str);
                                            if(jsonObject!=null&&jsonObject.getIntValue("errCode")==1){
                                                ok=true;
                                            }else{
                                                ok=false;
                                            }
                                        }else{
                                            ok=false;
                                        }
                                        // The first failed log upload stops the loop, so later log
                                        // files are not sent.
                                        if(!ok){
                                            break;
                                        }
                                    }
                                }
                            }
                            // The failure message here ("上传日志失败", log upload failed) differs from
                            // the one used for the database files.
                            if(!ok){
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(UploadLogActivity.this,"上传日志失败",Toast.LENGTH_SHORT).show();
                                        llLoading.setVisibility(View.INVISIBLE);
                                        uploading=false;
                                    }
                                });
                                return;
                            }
                        }

                        // Reached only when every existing file was sent with errCode 1. It sets
                        // 100% directly, because the last callback may not have reported the full
                        // length, and then closes the screen.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tvPercent.setText("100%");
                                llLoading.setVisibility(View.INVISIBLE);
                                Toast.makeText(UploadLogActivity.this,"上传日志成功",Toast.LENGTH_SHORT).show();
                                UploadLogActivity.this.finish();
                            }
                        });
                    }
                }).start();
            }
        });
    }
    /**
     * The loading panel is shown when a run starts and hidden when it succeeds or fails.
     */
    @ViewById
    LinearLayout llLoading;
}
