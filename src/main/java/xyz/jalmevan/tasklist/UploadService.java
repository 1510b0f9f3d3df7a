/*
 * Runs a background loop that, about once a second, pushes local records to the server whenever
 * the user is logged in locally and on the server, maintenance mode is off and the allowed network
 * is up. Each pass goes in a fixed order: pending upload logs, then the user's teams not yet sent,
 * then auto-backup projects of sent teams, then tasks. onStartCommand reads the network setting,
 * starts one HandlerThread and posts the loop to it; onDestroy clears running so the loop exits,
 * sets Constants.uploadServiceEnd and broadcasts the end. Each stage asks the server for a uuid
 * when a row has none, posts the row as JSON and, on success, stores the returned uuid and marks
 * the row uploaded. A child row waits while its parent still has isUpload 0, so parents reach the
 * server first. Login state, user id and the network setting are all read from static fields in
 * Constants.
 */
package xyz.jalmevan.tasklist;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import xyz.jalmevan.tasklist.dao.ProjectDao;
import xyz.jalmevan.tasklist.dao.TaskDao;
import xyz.jalmevan.tasklist.dao.TeamDao;
import xyz.jalmevan.tasklist.dao.UploadLogDao;
import xyz.jalmevan.tasklist.model.Conf;
import xyz.jalmevan.tasklist.model.Project;
import xyz.jalmevan.tasklist.model.Task;
import xyz.jalmevan.tasklist.model.Team;
import xyz.jalmevan.tasklist.model.UploadLog;
import xyz.jalmevan.tasklist.util.DbUtils;
import xyz.jalmevan.tasklist.util.HttpUtils;
import xyz.jalmevan.tasklist.util.MiscUtil;

public class UploadService extends Service {
    /**
     * Tag for the android Log calls; most progress and error messages go through the slf4j logger
     * instead.
     */
    private final String TAG = UploadService.class.getName();
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    private ExecutorService uploadExecutor;
    /**
     * Volatile because onDestroy writes it on the main thread while the upload thread reads it
     * each pass; once false, the loop ends after finishing its current pass and sleep.
     */
    private volatile boolean running = true;

    private int uploadCnt = 0;
    private int uploadTimeout = Constants.UPLOAD_TIMEOUT + 60;
    private static int lastTeamId = 0;



    private static boolean isVipValid = false;
    private static boolean isVipFull = false;
    String bucketName = "hh-tasklist2";
    /**
     * Endpoint handed to the OSSClient that onStartCommand builds.
     */
    String endpoint = "oss-cn-shenzhen.aliyuncs.com";
    /**
     * Replaced on every start command by a client built from the endpoint and the token provider
     * defined there.
     */
    private OSS oss;
    /**
     * Stays non-null once created, and that is what stops later start commands from posting a
     * second loop; onDestroy quits it.
     */
    HandlerThread thread;

    /**
     * Set in the constructor; the loop logs progress and every caught exception through it.
     */
    private Logger logger = null;

    public UploadService() {
        logger = LoggerFactory.getLogger(UploadService.class);
    }

    /**
     * Throws, so binding fails; the service is only driven through start commands.
     */
    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    /**
     * Returns true only when the context is non-null, Wi-Fi network info exists and it reports
     * connected; a null context or missing info gives false.
     */
    public static boolean isWifiConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mWiFiNetworkInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (mWiFiNetworkInfo != null) {
                return mWiFiNetworkInfo.isConnected();
            }
        }
        return false;
    }

    /**
     * Same check as isWifiConnected, for the mobile network type.
     */
    public static boolean isMobileConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mMobileNetworkInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (mMobileNetworkInfo != null) {
                return mMobileNetworkInfo.isConnected();
            }
        }
        return false;
    }

    /**
     * Each call clears uploadServiceEnd and rebuilds the OSS client; only the first call starts
     * the upload thread, and every call returns the superclass's start mode.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Stays false until the upload thread leaves its loop and sets it back to true, so it
        // shows whether the loop is still alive.
        Constants.uploadServiceEnd = false;
        Log.i(TAG, "Upload start");
        logger.info("Upload service start");
        // Gets a temporary federation token from the server's STS endpoint; a null response, an
        // errCode other than 1 or any exception makes it return null instead of throwing.
        OSSFederationCredentialProvider credentialProvider = new OSSFederationCredentialProvider() {
            @Override
            public OSSFederationToken getFederationToken() {
                try {
                    String url = Constants.API_URL + "safe/sts/v3";
                    String respStr = HttpUtils.get(url);
                    if (respStr != null) {
                        JSONObject root = JSONObject.parseObject(respStr);
                        // errCode 1 is the success code in every server response handled in this
                        // class; dataSource is read only then.
                        if (root.getIntValue("errCode") == 1) {
                            JSONObject dataSource = root.getJSONObject("dataSource");
                            String AccessKeyId = dataSource.getString("AccessKeyId");
                            String AccessKeySecret = dataSource.getString("AccessKeySecret");
                            String SecurityToken = dataSource.getString("SecurityToken");
                            String Expiration = dataSource.getString("Expiration");
                            // The four dataSource fields map one to one onto the token's key id,
                            // secret, security token and expiration string.
                            return new OSSFederationToken(AccessKeyId, AccessKeySecret, SecurityToken, Expiration);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        };
        // Built before the thread check below, so a repeated start command still replaces the
        // client even though it starts no new loop.
        oss = new OSSClient(getApplicationContext(), endpoint, credentialProvider);
        Log.i(TAG, "upload start");

        // Network and database work runs on this thread so it never blocks the main thread. Only
        // the first start command creates the HandlerThread and posts the loop to it; a later one
        // leaves the running loop alone, so no row is uploaded twice.
        if (thread != null) {
            return super.onStartCommand(intent, flags, startId);
        }
        thread = new HandlerThread("UploadHandlerThread");
        thread.start();
        // The Handler is bound to the new thread's Looper, so the Runnable posted next runs there
        // and not on the caller's thread.
        Handler threadHandler = new Handler(thread.getLooper());
        // The single posted Runnable holds the whole loop, so it occupies the thread until running
        // turns false.
        threadHandler.post(new Runnable() {
                               @Override
                               public void run() {
                                   // Defaults to 1, Wi-Fi or mobile, so a missing or unreadable
                                   // setting still lets uploads use mobile data.
                                   Constants.uploadNetwork = 1;
                                   try {
                                       MiscUtil.getLocalVersion(getApplicationContext());
                                       // The conf row with the highest id is taken as the current
                                       // setting; an empty list keeps the default, and any
                                       // exception is swallowed with the default kept.
                                       List<Conf> confList = DbUtils.getDbV2(getApplicationContext()).confDao().findAllOrderByIdDesc();
                                       if (confList != null) {
                                           if (confList.size() > 0) {
                                               Conf conf = confList.get(0);
                                               Constants.uploadNetwork = conf.getUploadNetwork();
                                           }
                                       }
                                   } catch (Exception e) {
                                   }


                                   // Runs until onDestroy clears running; Constants.uploadNetwork
                                   // and the login flags are read again on every pass, so a change
                                   // to them takes effect on the next pass.
                                   while (running) {

                                       logger.info("uploading running...");
                                       // 0: Wi-Fi only, otherwise Wi-Fi or mobile
                                       boolean network = false;
                                       // Example: with uploadNetwork 0 and only mobile data up,
                                       // network is false and the pass does nothing but sleep.
                                       if (Constants.uploadNetwork == 0) {
                                           network = isWifiConnected(getApplicationContext());
                                       } else {
                                           network = isWifiConnected(getApplicationContext()) || isMobileConnected(getApplicationContext());
                                       }
                                       // All three flags must allow it and a usable network must
                                       // be up; otherwise the pass skips every stage and only
                                       // sleeps.
                                       if (Constants.isLogin && Constants.isServerLogin && !Constants.isMaintenanceMode ) {
                                       if ( network) {
                                                   logger.info("enter upload");
                                                   try {
                                                       // Stage one reports each pending upload log to the
                                                       // server, one request per log.
                                                       UploadLogDao uploadLogDao = DbUtils.getDbV2(getApplicationContext()).uploadLogDao();
                                                       List<UploadLog> uploadLogs = uploadLogDao.findAll();
                                                       if (uploadLogs != null) {
                                                           if (uploadLogs.size() > 0) {
                                                               for (int i=0;i<uploadLogs.size();i++) {
                                                                   UploadLog uploadLog = uploadLogs.get(i);
                                                                   long id = uploadLog.getId();
                                                                   String uuid = uploadLog.getUuid();
                                                                   long size = uploadLog.getSize();
                                                                   // A new list for each log, so each post carries
                                                                   // only the current entry.
                                                                   List<JSONObject> jsonObjectList = new ArrayList<>();
                                                                   JSONObject jsonObject = new JSONObject();
                                                                   jsonObject.put("uuid", uuid);
                                                                   jsonObject.put("size", size);
                                                                   jsonObjectList.add(jsonObject);
                                                                   String url = Constants.API_URL + "safe/notifyUploadFile/v5";

                                                                   // The body is a JSON array even with one entry, for
                                                                   // example [{"uuid":"…","size":2048}].
                                                                   String respStr = HttpUtils.post(url, JSON.toJSONString(jsonObjectList));
                                                                   if (respStr != null) {
                                                                       JSONObject root = JSONObject.parseObject(respStr);
                                                                       int errCode = root.getIntValue("errCode");
                                                                       // Only errCode 1 deletes the local row; a null
                                                                       // response or any other code keeps it, so the same
                                                                       // log is sent again on the next pass.
                                                                       if (errCode == 1) {
                                                                           uploadLogDao.deleteUploadLogs(uploadLog);
                                                                       }
                                                                   }

                                                               }
                                                           }
                                                       }
                                                   } catch (Exception e) {
                                                       // An exception ends this stage for the pass, but the
                                                       // team, project and task stages still run.
                                                       logger.info(e.toString());
                                                   }

                                                   // upload team
                                                   try {

                                                       TeamDao teamDao = DbUtils.getDbV2(getApplicationContext()).teamDao();
                                                       // Teams created by the current user that still have
                                                       // isUpload 0.
                                                       List<Team> teams = teamDao.findByCreateUserIdAndIsUpload(Constants.userId, 0);
                                                       for (int i = 0; i < teams.size(); i++) {
                                                           Team team = teams.get(i);
                                                           String uuid= team.getUuid();
                                                           // A team without a uuid first gets one from the
                                                           // server and is saved with it, so the next pass
                                                           // reuses it instead of asking again even if the post
                                                           // below fails.
                                                           if (uuid == null || uuid.equals("")) {
                                                               String url = Constants.API_URL + "safe/uuid";
                                                               String respStr = HttpUtils.get(url);
                                                               if (respStr != null) {
                                                                   JSONObject jsonObject = JSON.parseObject(respStr);
                                                                   int errCode = jsonObject.getIntValue("errCode");
                                                                   if (errCode == 1) {
                                                                       uuid = jsonObject.getString("dataSource");
                                                                       team.setUuid(uuid);
                                                                       teamDao.update(team);
                                                                   } else {
                                                                       logger.info("upload team,get uuid:"+jsonObject.getString("errDesc"));
                                                                   }
                                                               } else {
                                                                   logger.info("upload team,get uuid error");
                                                               }
                                                           }
                                                           // Skipped when the uuid request failed; the team
                                                           // stays at isUpload 0 and is tried again next pass.
                                                           if (uuid != null && !uuid.equals("")) {
                                                               JSONObject jsonObject = new JSONObject();
                                                               jsonObject.put("name", team.getName());
                                                               jsonObject.put("uuid", team.getUuid());
                                                               // Dates go to the server as text with year, month,
                                                               // day, hour, minute and second, in the device's
                                                               // default time zone.
                                                               SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                                               // A team with a null create date throws here, and
                                                               // the stage's catch ends the team stage for this
                                                               // pass.
                                                               jsonObject.put("createDate", simpleDateFormat.format(team.getCreateDate()));
                                                               // pos is sent as a string, so 3 becomes "3".
                                                               jsonObject.put("pos", team.getPos() + "");
                                                               long threadId = Thread.currentThread().getId();
                                                               logger.info("upload team:" + threadId + "," + team.getName() + "," + team.getUuid());

                                                               String url = Constants.API_URL + "safe/team/v3";
                                                               String respStr = HttpUtils.post(url, jsonObject.toJSONString());
                                                               if (respStr != null) {
                                                                   JSONObject root = JSON.parseObject(respStr);
                                                                   String errCode = root.getString("errCode");
                                                                   // errCode is compared as a string here; a response
                                                                   // without errCode throws, and the stage's catch logs
                                                                   // it.
                                                                   if (errCode.equals("1")) {
                                                                       JSONObject dataSource = root.getJSONObject("dataSource");
                                                                       if (dataSource != null) {
                                                                           String newUuid = dataSource.getString("uuid");

                                                                           String createDate = jsonObject.getString("createDate");
                                                                           try {
                                                                               // The create date is read back from the sent text
                                                                               // and parsed, which drops the milliseconds, so
                                                                               // 12:00:05.750 is stored as 12:00:05.000 and matches
                                                                               // what the server received.
                                                                               team.setCreateDate(simpleDateFormat.parse(createDate));
                                                                           } catch (ParseException e) {
                                                                               e.printStackTrace();
                                                                           }
                                                                           // isUpload 1 marks the team sent, and that also
                                                                           // makes its projects eligible in the project stage
                                                                           // below.
                                                                           team.setIsUpload(1);
                                                                           team.setUpdateDate(new Date());
                                                                           // The uuid the server returns is stored, whether or
                                                                           // not it matches the one sent.
                                                                           team.setUuid(newUuid);

                                                                           // These locals shadow the static fields of the same
                                                                           // names, so those statics are not changed; the flags
                                                                           // are stored only on the team row.
                                                                           int isVipValid = dataSource.getIntValue("isVipValid");
                                                                           int isVipFull = dataSource.getIntValue("isVipFull");
                                                                           team.setIsVipValid(isVipValid);
                                                                           team.setIsVipFull(isVipFull);
                                                                           // One update saves the uploaded flag, uuid,
                                                                           // truncated create date, update time and both VIP
                                                                           // flags together.
                                                                           teamDao.update(team);
                                                                       } else {
                                                                           logger.info("upload team,data source null");
                                                                       }
                                                                   } else {
                                                                       logger.info("upload team:" + root.getString("errDesc"));
                                                                   }
                                                               } else {
                                                                   logger.info("upload team error");
                                                               }
                                                           }
                                                       }
                                                   } catch (Exception e) {
                                                       logger.info(e.toString());
                                                   }

                                                   //upload project
                                                   try {
                                                       ProjectDao projectDao = DbUtils.getDbV2(getApplicationContext()).projectDao();
                                                       // Teams are queried again after the team stage, so a
                                                       // team marked sent earlier in this same pass already
                                                       // has its projects sent now.
                                                       TeamDao teamDao = DbUtils.getDbV2(getApplicationContext()).teamDao();
                                                       List<Team> teamList = teamDao.findByCreateUserIdAndIsUpload(Constants.userId, 1);

                                                       if (teamList != null) {
                                                           if (teamList.size() > 0) {
                                                               for (int i = 0; i < teamList.size(); i++) {
                                                                   Team team = teamList.get(i);
                                                                   // Selects the team's projects for the current user
                                                                   // with the flags 0, 1 and 0, which the DAO method's
                                                                   // name pairs with isDel, autoBackup and isUpload.
                                                                   List<Project> projects = projectDao.findByTeamIdAndCreateUserIdAndIsDelAndAutoBackupAndIsUpload(team.getId(), Constants.userId, 0, 1, 0);
                                                                   for (int ii = 0; ii < projects.size(); ii++) {
                                                                       Project project = projects.get(ii);
                                                                       // A project whose parent row exists but has isUpload
                                                                       // 0 is skipped until the parent is sent; when no
                                                                       // parent row matches, the project is sent as a root
                                                                       // without parentUuid.
                                                                       List<Project> parent = projectDao.findById(project.getParentId());
                                                                       Project parentProject = null;

                                                                       if (parent != null) {
                                                                           if (parent.size() > 0) {
                                                                               parentProject = parent.get(0);
                                                                               if (parentProject.getIsUpload() == 0) {
                                                                                   continue;
                                                                               }
                                                                           }
                                                                       }
                                                                       String uuid = project.getUuid();
                                                                       // Same uuid step as for teams: fetched from the
                                                                       // server once and saved before the post.
                                                                       if (uuid == null || uuid.equals("")) {
                                                                           String url = Constants.API_URL + "safe/uuid";
                                                                           String respStr = HttpUtils.get(url);
                                                                           if (respStr != null) {
                                                                               JSONObject jsonObject = JSON.parseObject(respStr);
                                                                               int errCode = jsonObject.getIntValue("errCode");
                                                                               if (errCode == 1) {
                                                                                   uuid = jsonObject.getString("dataSource");
                                                                                   project.setUuid(uuid);
                                                                                   projectDao.update(project);
                                                                               } else {
                                                                                   logger.info("upload project,get uuid:" + jsonObject.getString("errDesc"));
                                                                               }
                                                                           } else {
                                                                               logger.info("upload project,get uuid error");
                                                                           }
                                                                       }
                                                                       if (uuid != null && !uuid.equals("")) {
                                                                           JSONObject jsonObject = new JSONObject();
                                                                           // parentUuid is added only when a parent row was
                                                                           // found.
                                                                           if (parentProject != null) {
                                                                               jsonObject.put("parentUuid", parentProject.getUuid());
                                                                           }
                                                                           jsonObject.put("name", project.getName());
                                                                           jsonObject.put("uuid", project.getUuid());
                                                                           SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                                                           jsonObject.put("createDate", simpleDateFormat.format(project.getCreateDate()));

                                                                           String url = Constants.API_URL + "safe/project/v6";
                                                                           String respStr = HttpUtils.post(url, jsonObject.toJSONString());
                                                                           if (respStr != null) {
                                                                               JSONObject root = JSON.parseObject(respStr);
                                                                               String err = root.getString("errCode");
                                                                               // Codes 1 and 6020112 store the returned uuid and
                                                                               // mark the project sent; 6020102 and 6020105 instead
                                                                               // flag the top ancestor with isUpload 3 or 4.
                                                                               if (err.equals("1")) {
                                                                                   JSONObject dataSource = root.getJSONObject("dataSource");
                                                                                   if (dataSource != null) {
                                                                                       String newUuid = dataSource.getString("uuid");
                                                                                       String createDate = jsonObject.getString("createDate");
                                                                                       try {
                                                                                           project.setCreateDate(simpleDateFormat.parse(createDate));
                                                                                       } catch (ParseException e) {
                                                                                           e.printStackTrace();
                                                                                       }
                                                                                       project.setIsUpload(1);
                                                                                       project.setUuid(newUuid);
                                                                                       project.setUpdateDate(new Date());
                                                                                       projectDao.update(project);
                                                                                   }
                                                                               } else if (root.getString("errCode").equals("6020102")) {
                                                                                   // Example: for project 7 whose parent 4 has parentId
                                                                                   // 0, project 4 gets isUpload 3 and 7 keeps 0; if 7
                                                                                   // is itself a root, 7 gets 3 and drops out of the
                                                                                   // isUpload 0 query.
                                                                                   long topProjId = getTopProjId(projectDao, project);
                                                                                   List<Project> projectList = projectDao.findById(topProjId);
                                                                                   if (projectList != null && projectList.size() > 0) {
                                                                                       Project topProject = projectList.get(0);
                                                                                       topProject.setIsUpload(3);
                                                                                       projectDao.update(topProject);
                                                                                   }

                                                                               } else if (root.getString("errCode").equals("6020105")) {
                                                                                   // Same as the 6020102 branch, but the top ancestor
                                                                                   // gets isUpload 4.
                                                                                   long topProjId = getTopProjId(projectDao, project);
                                                                                   List<Project> projectList = projectDao.findById(topProjId);
                                                                                   if (projectList != null && projectList.size() > 0) {
                                                                                       Project topProject = projectList.get(0);
                                                                                       topProject.setIsUpload(4);
                                                                                       projectDao.update(topProject);
                                                                                   }


                                                                               } else if (root.getString("errCode").equals("6020112")) {
                                                                                   // Handled exactly like errCode 1.
                                                                                   JSONObject dataSource = root.getJSONObject("dataSource");
                                                                                   if (dataSource != null) {
                                                                                       String newUuid = dataSource.getString("uuid");
                                                                                       String createDate = jsonObject.getString("createDate");
                                                                                       try {
                                                                                           project.setCreateDate(simpleDateFormat.parse(createDate));
                                                                                       } catch (ParseException e) {
                                                                                           e.printStackTrace();
                                                                                       }
                                                                                       project.setIsUpload(1);
                                                                                       project.setUuid(newUuid);
                                                                                       project.setUpdateDate(new Date());
                                                                                       projectDao.update(project);
                                                                                   }
                                                                               } else {
                                                                                   // Any other code leaves the project at isUpload 0,
                                                                                   // so it is sent again next pass.
                                                                                   logger.info("upload project:" + root.getString("errDesc"));
                                                                               }
                                                                           } else {
                                                                               logger.info("upload project error");
                                                                           }
                                                                       }
                                                                   }
                                                               }
                                                           }
                                                       }
                                                   } catch (Exception e) {
                                                       logger.info(e.toString());
                                                   }
                                                   // Tasks go last, after their projects could be sent
                                                   // in this pass; this runs even when an earlier stage
                                                   // threw.
                                                   uploadTask();
                                       }
                                       }
                                       try {
                                           Thread.sleep(1000);
                                       } catch (Exception e) {
                                       }

                                   }
                                   // Reached only after running turns false, so the flag and
                                   // broadcast mark the real end of the loop, not just the call to
                                   // onDestroy.
                                   logger.info("Upload service end");
                                   Constants.uploadServiceEnd = true;
                                   Intent intent = new Intent("com.xpx365.projphoto.EndServiceBroadcast");
                                   sendBroadcast(intent);
                               }
                           }
        );
        return super.onStartCommand(intent, flags, startId);

    }

    /**
     * Uploads the current user's tasks that have isUpload 0. Any exception is logged and ends this
     * stage for the pass.
     */
    private void uploadTask() {
        try {

            TaskDao taskDao = DbUtils.getDbV2(getApplicationContext()).taskDao();
            ProjectDao projectDao = DbUtils.getDbV2(getApplicationContext()).projectDao();
            // Tasks come in id order and each parent is read fresh from the database, so parent 5
            // and child 9 both go in one pass, while parent 9 and child 5 make the child wait one
            // pass.
            List<Task> taskList = taskDao.findByUserIdAndIsUploadOrderById(Constants.userId, 0);
            if (taskList != null) {
                if (taskList.size() > 0) {
                    for (int i=0;i<taskList.size();i++) {
                        Task task = taskList.get(i);
                        Task parentTask = null;
                        long parentTaskId = task.getParentTaskId();
                        // parentTaskId 0 or a missing parent row sends the task without
                        // parentUuid; only a found parent with isUpload 0 holds it back.
                        if (parentTaskId > 0) {
                            List<Task> parentTasks = taskDao.findById(parentTaskId);
                            if (parentTasks != null) {
                                if (parentTasks.size() > 0) {
                                    parentTask = parentTasks.get(0);
                                }
                            }
                        }
                        if (parentTask != null) {
                            if (parentTask.getIsUpload() == 0) {
                                continue;
                            }
                        }
                        Project project = null;
                        long projId = task.getProjId();
                        // projUuid is added only when projId is positive and the project row
                        // exists.
                        if (projId > 0) {
                            List<Project> projectList = projectDao.findById(projId);
                            if (projectList != null) {
                                if (projectList.size() > 0) {
                                    project = projectList.get(0);
                                }
                            }
                        }
                        String uuid= task.getUuid();
                        // Same uuid step as for teams and projects: fetched once and saved before
                        // the post.
                        if (uuid == null || uuid.equals("")) {
                            String url = Constants.API_URL + "safe/uuid";
                            String respStr = HttpUtils.get(url);
                            if (respStr != null) {
                                JSONObject jsonObject = JSON.parseObject(respStr);
                                int errCode = jsonObject.getIntValue("errCode");
                                if (errCode == 1) {
                                    uuid = jsonObject.getString("dataSource");
                                    task.setUuid(uuid);
                                    taskDao.update(task);
                                } else {
                                    logger.info("upload task,get uuid:"+jsonObject.getString("errDesc"));
                                }
                            } else {
                                logger.info("upload task,get uuid error");
                            }
                        }
                        if (uuid != null && !uuid.equals("")) {
                            JSONObject jsonObject = new JSONObject();
                            if (parentTask != null) {
                                jsonObject.put("parentUuid",parentTask.getUuid());
                            }
                            if (project != null) {
                                jsonObject.put("projUuid",project.getUuid());
                            }
                            jsonObject.put("name", task.getName());
                            jsonObject.put("desc", task.getDesc());
                            jsonObject.put("uuid", task.getUuid());
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            // A missing date is replaced by the current time, so all three date
                            // fields are always sent.
                            if (task.getCreateDate() != null) {
                                jsonObject.put("createDateStr", simpleDateFormat.format(task.getCreateDate()));
                            } else {
                                jsonObject.put("createDateStr", simpleDateFormat.format(new Date()));
                            }
                            if (task.getCompleteDate() != null) {
                                jsonObject.put("completeDate", simpleDateFormat.format(task.getCompleteDate()));
                            } else {
                                jsonObject.put("completeDate", simpleDateFormat.format(new Date()));
                            }
                            if (task.getDeleteDate() != null) {
                                jsonObject.put("deleteDate", simpleDateFormat.format(task.getDeleteDate()));
                            } else {
                                jsonObject.put("deleteDate", simpleDateFormat.format(new Date()));
                            }
                            jsonObject.put("isDelete", task.getIsDelete());
                            jsonObject.put("isComplete", task.getIsComplete());

                            String url = Constants.API_URL + "safe/task/v6";
                            String respStr = HttpUtils.post(url, jsonObject.toJSONString());
                            if (respStr != null) {
                                JSONObject root = JSON.parseObject(respStr);
                                String errCode = root.getString("errCode");
                                // Codes 6030110 and 6030115 are handled like success; a response
                                // without errCode throws and ends the task stage for this pass.
                                if (errCode.equals("1") || root.getString("errCode").equals("6030110") || root.getString("errCode").equals("6030115")) {
                                    JSONObject dataSource = root.getJSONObject("dataSource");
                                    if (dataSource != null) {
                                        String newUuid = dataSource.getString("uuid");
                                        // Unlike teams and projects, the stored create date comes
                                        // from the server's response, parsed with the same
                                        // pattern; a value that fails to parse is printed and the
                                        // local date kept.
                                        String createDate = dataSource.getString("createDate");

                                        try {
                                            task.setCreateDate(simpleDateFormat.parse(createDate));
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                        task.setIsUpload(1);
                                        task.setUuid(newUuid);
                                        task.setUpdateDate(new Date());
                                        taskDao.update(task);
                                    }
                                } else {
                                    // Any other code sets isUpload 2, which takes the task out of
                                    // the isUpload 0 query so it is not sent again, and its child
                                    // tasks are no longer held back; only a null response leaves
                                    // it for the next pass.
                                    task.setIsUpload(2);
                                    task.setUpdateDate(new Date());
                                    taskDao.update(task);
                                    logger.info("upload task:" +root.getString("errDesc"));
                                }
                            } else {
                                logger.info("upload task error");
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            logger.info(e.toString());
        }
    }


    /**
     * Follows parentId links upward until parentId is 0 or no row matches, returning the last id
     * reached. Example: 12 to 8 to 3 with parentId 0 returns 3; if row 8 is missing, 12 is
     * returned.
     */
    private long getTopProjId(ProjectDao projectDao,Project project) {
        long topId = project.getId();
        long parentId =project.getParentId();

        while (parentId != 0) {
            List<Project> parent = projectDao.findById(parentId);
            if (parent != null) {
                if (parent.size() > 0) {
                    Project parentProject = parent.get(0);
                    topId = parentProject.getId();
                    parentId = parentProject.getParentId();
                } else {
                    break;
                }
            } else {
                break;
            }

        }
        return topId;
    }


    @Override
    public void onDestroy() {
        Log.i(TAG, "Upload end");
        logger.info("Upload service end");
        // Signals the loop; its thread ends once the loop exits. The end broadcast is sent from the
        // upload thread once the loop exits.
        running = false;
        if (thread != null) {
            // quit does not interrupt the Runnable already running; the thread ends only after the
            // loop notices running is false, which can take the rest of the current pass plus the
            // one-second sleep.
            thread.quit();
        }
        super.onDestroy();
    }
}
