/*
 * Runs two loops on separate HandlerThreads while the service lives. One polls the notice endpoint
 * every ten minutes and sets Constants.isMaintenanceMode. The other posts the user uuid to the app
 * login endpoint until it gets a token, pausing while maintenance mode is on. Once that loop
 * exits, it broadcasts ServerLoginBroadcast and refreshes the membership flags of the user's
 * uploaded team in the local database. Both loops check the volatile running flag, which onDestroy
 * clears before quitting the threads. All other state passes through static fields of Constants.
 */
package xyz.jalmevan.tasklist;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import xyz.jalmevan.tasklist.dao.TeamDao;
import xyz.jalmevan.tasklist.model.Team;
import xyz.jalmevan.tasklist.util.DbUtils;
import xyz.jalmevan.tasklist.util.HttpUtils;
import xyz.jalmevan.tasklist.util.MiscUtil;

public class ServerLoginService extends Service {
  
  HandlerThread checkThread;
  HandlerThread thread;
  private final String TAG = ServerLoginService.class.getName();
  /**
   * volatile so that both worker threads see the false written by onDestroy. It is only ever set
   * to false.
   */
  private volatile boolean running = true;
  
  private Logger logger = null;
  
  public ServerLoginService() {
    logger = LoggerFactory.getLogger(ServerLoginService.class);
  }
  
  @Override
  public IBinder onBind(Intent intent) {
    throw new UnsupportedOperationException("Not yet implemented");
  }
  
  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    logger.info("Server login service start");
    Log.i(TAG, "Server Login start");
    // Cleared here and set again in onDestroy, so other code can tell whether the service is
    // between start and destroy.
    Constants.loginServiceEnd = false;
    
    // Each thread is created once; a later start command posts its work after the work already there.
    if (checkThread == null) {
      checkThread = new HandlerThread("MaintenanceCheckHandlerThread");
      checkThread.start();
    }
    Handler checkHandler = new Handler(checkThread.getLooper());
    checkHandler.post(new Runnable() {
      @Override
      public void run() {
        // The sleep sits inside the try, so an interrupt skips the rest of the wait and the loop
        // checks running again at once.
        while (running) {
          try {
            String s = HttpUtils.quickGet(Constants.API_URL + "notice");
            if (s != null) {
              try {
                JSONObject jsonObject = JSONObject.parseObject(s);
                // Only errCode "1" changes the mode: dataSource "1" turns maintenance on and any
                // other value turns it off. A reply that is not JSON or lacks a field throws into
                // the inner catch and leaves the mode as it was.
                if (jsonObject.getString("errCode").equals("1")) {
                  String data = jsonObject.getString("dataSource");
                  if (data.equals("1")) {
                    Constants.isMaintenanceMode = true;
                  } else {
                    Constants.isMaintenanceMode = false;
                  }
                }
              } catch (Exception ee) {
              }
            }
            // 10 × 60 × 1000 = 600000 ms, or ten minutes between polls.
            Thread.sleep(10 * 60 * 1000l);
          } catch (InterruptedException e) {
            e.printStackTrace();
          }
        }
      }
    });
    
    if (thread == null) {
      thread = new HandlerThread("ServerLoginHandlerThread");
      
      thread.start();
    }
    Handler handler = new Handler(thread.getLooper());
    
    handler.post(new Runnable() {
      @Override
      public void run() {
        
        // If the user is not logged in, or is already server-logged-in, the loop body never runs
        // and control goes straight to the broadcast.
        while (running && Constants.isLogin && !Constants.isServerLogin) {
          // While maintenance mode is on, no login request is sent; the flag is checked again once
          // a second.
          if (Constants.isMaintenanceMode) {
            try {
              Thread.sleep(1000);
            } catch (Exception ee) {
            }
            continue;
          }
          JSONObject jsonObject = new JSONObject();
          // The uuid is passed through encode3DesSafe before it goes into the request body.
          jsonObject.put("uuid", MiscUtil.encode3DesSafe(Constants.userUuid));
          String s = HttpUtils.post(
              Constants.API_URL + "user/login/app/v3",
              jsonObject.toJSONString());
          // A reply that is not JSON is waited on like no reply.
          JSONObject j = HttpUtils.parseJson(s);
          // A JSON reply with any errCode other than "1" is retried at once, without the
          // one-second pause used for no reply.
          if (j != null) {
            if ("1".equals(j.getString("errCode"))) {
              String token = j.getJSONObject("dataSource").getString("token");
              // Readers that take the same lock see the token and the login flag change together.
              synchronized (Constants.class) {
                Constants.token = token;
                Constants.isServerLogin = true;
              }
              updateUserInfo();
            }
          } else {
            try {
              Thread.sleep(1000);
            } catch (Exception ee) {
            }
          }
        }
        // Sent however the loop ended: on success, on logout, or after onDestroy cleared running.
        Intent i = new Intent("xyz.jalmevan.tasklist.ServerLoginBroadcast");
        sendBroadcast(i);
      
        try{
          //需要查询更新vip信息
          TeamDao teamDao = DbUtils.getDbV2(getApplicationContext()).teamDao();
          // Only the first team the user created with isUpload 1 is checked.
          List<Team> teamList = teamDao.findByCreateUserIdAndIsUpload(Constants.userId, 1);
          if (teamList != null && teamList.size() > 0) {
            Team team = teamList.get(0);
            //检查是否过期
            String s2 = HttpUtils.get(Constants.API_URL + "safe/membership/v3?uuid=" + team.getUuid());
            // Any non-null reply ends in teamDao.update, so for an errCode that is neither "1" nor
            // "406000" the team is saved unchanged.
            if (s2 != null) {
              JSONObject js = JSON.parseObject(s2);
              if (js.getString("errCode").equals("1")) {
                JSONObject data = js.getJSONObject("dataSource");
                int isExpired = data.getIntValue("isExpired");
                JSONObject dataSource = data.getJSONObject("membership");
                String spaceSize = dataSource.getString("spaceSize");
      
                String usedTotalSize = data.getString("usedTotalSize");
                if (isExpired == 1) {
                  team.setIsVipValid(0);
                } else {
                  team.setIsVipValid(1);
                }
      
                double usedSpaceSize = 0;
                if (usedTotalSize != null) {
                  usedSpaceSize = Double.parseDouble(usedTotalSize);
                  // usedTotalSize is divided by 1000 three times before it is compared with
                  // spaceSize. For example, "2500000000" becomes 2.5, which exceeds a spaceSize of
                  // "2" and marks the team full.
                  usedSpaceSize = usedSpaceSize / 1000.0 / 1000.0 / 1000.0;
                }
                //判断空间是否满
                if (usedSpaceSize > Double.parseDouble(spaceSize)) {
                  team.setIsVipFull(1);
                } else {
                  team.setIsVipFull(0);
                }
      
              } else if (js.getString("errCode").equals("406000")) {
                // This errCode clears both the valid and the full flags.
                team.setIsVipValid(0);
                team.setIsVipFull(0);
              }
              teamDao.update(team);
            }
          }
      
      
        } catch (Exception ee) {
          // Any failure waits one second and then ends the task; the membership check is not
          // retried.
          try {
            Thread.sleep(1000);
          } catch (Exception eee) {
        
          }
        }
      }
    });
    
    
    // The start mode is left to the superclass default.
    return super.onStartCommand(intent, flags, startId);
  }
  
  private void updateUserInfo() {
  
  }
  
  @Override
  public void onDestroy() {
    logger.info("Server login service end");
    Log.i(TAG, "Server Login end");
    // Both loops stop at their next check and their threads end then; neither is interrupted.
    running = false;
    // quit drops queued work, so a task posted by a later start command but not yet begun never
    // runs.
    if (checkThread != null) {
      checkThread.quit();
    }
    if (thread != null) {
      thread.quit();
    }
    // Set after both threads are told to quit, and followed by EndServiceBroadcast, so listeners
    // learn the service has ended.
    Constants.loginServiceEnd = true;
    Intent i = new Intent("xyz.jalmevan.tasklist.EndServiceBroadcast");
    sendBroadcast(i);
    super.onDestroy();
  }
}
