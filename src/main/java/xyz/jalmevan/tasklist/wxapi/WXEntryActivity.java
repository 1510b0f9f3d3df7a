/*
 * Handles the callback the WeChat client delivers after a login request. A successful SendAuth
 * response's code is posted to the backend on a new thread, and the identity that comes back is
 * stored. When a local database is initialized, one Room transaction does all of the following: it
 * marks every local user logged out, updates or creates the user with the returned uuid along with
 * its WeChat profile and real name, makes one team that user's default, and hands rows with user
 * id 0 to that user. The identity is then copied into static Constants fields and the end-of-login
 * intent is broadcast. The activity finishes right after starting the thread, so the thread's work
 * continues after it closes.
 */
package xyz.jalmevan.tasklist.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Date;
import java.util.List;

import xyz.jalmevan.tasklist.Constants;
import xyz.jalmevan.tasklist.R;
import xyz.jalmevan.tasklist.dao.ProjectDao;
import xyz.jalmevan.tasklist.dao.TaskDao;
import xyz.jalmevan.tasklist.dao.TeamDao;
import xyz.jalmevan.tasklist.dao.UserDao;
import xyz.jalmevan.tasklist.dao.UserInfoDao;
import xyz.jalmevan.tasklist.dao.WxUserDao;
import xyz.jalmevan.tasklist.model.Project;
import xyz.jalmevan.tasklist.model.Task;
import xyz.jalmevan.tasklist.model.Team;
import xyz.jalmevan.tasklist.model.User;
import xyz.jalmevan.tasklist.model.UserInfo;
import xyz.jalmevan.tasklist.model.WxUser;
import xyz.jalmevan.tasklist.util.DbUtils;
import xyz.jalmevan.tasklist.util.HttpUtils;
import xyz.jalmevan.tasklist.util.MyRoomDatabase;

/**
 * 微信客户端回调activity
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	/**
	 * Created in onCreate and used there only to hand the launching intent to this handler.
	 */
	private IWXAPI api;       //第三方app和微信通信的openapi接口

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_wx_entry);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));  //设置窗口背景为透明

		//通过WXAPIFactory工厂，获取IWXAPI的实例
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);

		// Passes this activity as the handler, so the intent's contents come back through onReq or
		// onResp below.
		api.handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq baseReq) {  //微信发送请求到第三方应用时，会回调到该方法
		System.out.println("");
	}

	@Override
	public void onResp(BaseResp baseResp) {
		//从微信返回到第三方应用时，回调到该方法
		//登录返回时为SendAuth.Resp
		System.out.println("");

		// Only an authorization response with errCode 0 takes the network path; every other
		// response type or result falls through to the finish and broadcast at the end.
		if (baseResp instanceof SendAuth.Resp) {
			SendAuth.Resp resp = (SendAuth.Resp) baseResp;
			if (resp.errCode == 0) {
				String authCode = resp.code;
				System.out.println(authCode);
				// The request body has the single key "code"; the object is effectively final, so
				// the anonymous Runnable below can capture it.
				JSONObject json = new JSONObject();
				json.put("code", authCode);
				//启动一个线程来发送请求
				Thread httpThread = new Thread(new Runnable() {
					@Override
					public void run() {
						//通过HttpUtils中的post方法，传递给后台微信返回的code
						String returnJson = HttpUtils.post(Constants.API_URL + "wx/user", json.toJSONString());
						System.out.println(returnJson);
						//确保服务器返回的不是null
						if (returnJson != null) {
							//json对象转化
							JSONObject jsonObj = HttpUtils.parseJson(returnJson);
							// Errors from the server are told apart by this string field, not by
							// the HTTP result. A body that is not JSON, or has no errCode, fails.
							String errCode = jsonObj != null ? jsonObj.getString("errCode") : null;
							//errCode为1表示请求成功
							if ("1".equals(errCode)) {
								JSONObject dataSource = jsonObj.getJSONObject("dataSource");
								JSONObject wxUserInfo = dataSource.getJSONObject("wxUser");
								JSONObject userInfo = dataSource.getJSONObject("userInfo");
								// Empty defaults cover a missing wxUser or userInfo object; when
								// the object is present but a key is absent, fastjson's getString
								// returns null instead.
								String openID = "";
								String nickname = "";//昵称
								String headImgUrl = "";//头像地址
								String province = "";
								String city = "";
								String country = "";
								String userCode = "";
								String realName = "";
								String uuid = "";
								//从服务器返回的JSONObject中取出用户信息
								if (wxUserInfo != null) {
									// The value taken from unionid is only printed; it is not
									// stored locally or put into Constants.
									openID = wxUserInfo.getString("unionid");  //openid和unionid均可以用于唯一标识用户
									// Stored as they come: the DAOs bind them as parameters.
									nickname = wxUserInfo.getString("nickname");
									headImgUrl = wxUserInfo.getString("headImgUrl");
									province = wxUserInfo.getString("province");
									city = wxUserInfo.getString("city");
									country = wxUserInfo.getString("country");
									System.out.println(openID);
								}
								if(userInfo != null){
									realName = userInfo.getString("realName");
								}
								// uuid is the key for finding the local user below, and userCode
								// is written onto that user.
								uuid = dataSource.getString("uuid");
								userCode = dataSource.getString("userCode");
								// Cleared before the database work starts, so it stays false even
								// if that work later fails.
								Constants.notAllowLogin = false;
								try {
									//更新本地数据库
									if (Constants.dbInit) {
										// The transaction is begun on this instance, so the DAO
										// writes fall inside it only if each getDbV2 call returns
										// the same database.
										MyRoomDatabase myRoomDatabase = DbUtils.getDbV2(getApplicationContext());
										UserDao userDao = DbUtils.getDbV2(getApplicationContext()).userDao();
										WxUserDao wxUserDao = DbUtils.getDbV2(getApplicationContext()).wxUserDao();
										UserInfoDao userInfoDao = DbUtils.getDbV2(getApplicationContext()).userInfoDao();
										TeamDao teamDao = DbUtils.getDbV2(getApplicationContext()).teamDao();
										ProjectDao projectDao = DbUtils.getDbV2(getApplicationContext()).projectDao();
										TaskDao taskDao = DbUtils.getDbV2(getApplicationContext()).taskDao();
										User user = null;
										// Every write from here to setTransactionSuccessful
										// commits together; if any step throws, the catch ends the
										// transaction unmarked and Room rolls all of it back.
										myRoomDatabase.beginTransaction();
										//关闭全部已登录用户账号
										List<User> userList = userDao.findAllOrderByIdDesc();
										if (userList != null && userList.size() > 0) {
											for (int i = 0; i < userList.size(); i++) {
												User oldUser = userList.get(i);
												oldUser.setIsLogin(0);
												userDao.update(oldUser);
											}
										}
										// The server uuid decides between refreshing an existing
										// account and creating one; if several rows share the
										// uuid, only the first is used.
										List<User> users = userDao.findByUuid(uuid);
										if (users != null && users.size() > 0) {//旧账户
											user = users.get(0);
											user.setIsLogin(1);
											user.setUserCode(userCode);
											user.setUpdateDate(new Date());
											userDao.update(user);
											// The WeChat profile row is linked to the user by
											// createUserId; only the first match is updated, and
											// one is inserted when none exists.
											List<WxUser> wxUsers = wxUserDao.findByCreateUserId(user.getId());
											if (wxUsers != null && wxUsers.size() > 0) {
												WxUser localWxUser = wxUsers.get(0);
												localWxUser.setNickName(nickname);
												localWxUser.setHeadImgUrl(headImgUrl);
												localWxUser.setCountry(country);
												localWxUser.setProvince(province);
												localWxUser.setCity(city);
												localWxUser.setCreateUserId(user.getId());
												localWxUser.setUpdateDate(new Date());
												wxUserDao.update(localWxUser);
											} else {
												WxUser localWxUser = new WxUser();
												localWxUser.setNickName(nickname);
												localWxUser.setHeadImgUrl(headImgUrl);
												localWxUser.setCountry(country);
												localWxUser.setProvince(province);
												localWxUser.setCity(city);
												localWxUser.setCreateUserId(user.getId());
												localWxUser.setCreateDate(new Date());
												localWxUser.setUpdateDate(new Date());
												wxUserDao.insert(localWxUser);
											}
											// Same rule as the profile row: the first info row for
											// the user gets the new real name, or a new row is
											// inserted.
											List<UserInfo> userInfos = userInfoDao.findByCreateUserId(user.getId());
											if(userInfos != null && userInfos.size() > 0){
												UserInfo localUserInfo = userInfos.get(0);
												localUserInfo.setRealName(realName);
												userInfoDao.update(localUserInfo);
											} else {
												UserInfo localUserInfo = new UserInfo();
												localUserInfo.setCreateUserId(user.getId());
												localUserInfo.setRealName(realName);
												userInfoDao.insert(localUserInfo);
											}
										} else {
											user = new User();
											user.setIsLogin(1);
											user.setUserCode(userCode);
											user.setUuid(uuid);
											user.setCreateDate(new Date());
											user.setUpdateDate(new Date());
											userDao.insert(user);
											// The user is read back by uuid so that getId()
											// returns the stored id, which the child rows below
											// need for createUserId.
											users = userDao.findByUuid(uuid);
											if (users != null && users.size() > 0) {
												user = users.get(0);
												WxUser localWxUser = new WxUser();
												localWxUser.setNickName(nickname);
												localWxUser.setHeadImgUrl(headImgUrl);
												localWxUser.setCountry(country);
												localWxUser.setProvince(province);
												localWxUser.setCity(city);
												localWxUser.setCreateUserId(user.getId());
												wxUserDao.insert(localWxUser);
												UserInfo localUserInfo = new UserInfo();
												localUserInfo.setCreateUserId(user.getId());
												localUserInfo.setRealName(realName);
												userInfoDao.insert(localUserInfo);
											}
										}
										if (user != null) {
											// Every team currently flagged as this user's default
											// is unflagged first, so the team picked below ends up
											// as the only default.
											List<Team> teamList = teamDao.findByUserIdAndIsDefault(user.getId(), 1);
											if (teamList != null && teamList.size() > 0) {
												for (int i = 0; i < teamList.size(); i++) {
													Team oldTeam = teamList.get(i);
													oldTeam.setIsDefault(0);
													teamDao.update(oldTeam);
												}
											}
											// A team with user id 0 belongs to no one; the first
											// such team is claimed and made default, otherwise the
											// user's first created team, otherwise a newly
											// inserted team.
											List<Team> unclaimedTeams = teamDao.findByUserId(0L);
											if (unclaimedTeams != null && unclaimedTeams.size() > 0) {
												Team team = unclaimedTeams.get(0);
												team.setUserId(user.getId());
												team.setCreateUserId(user.getId());
												team.setIsDefault(1);
												teamDao.update(team);
											} else {
												List<Team> ownTeams = teamDao.findByCreateUserId(user.getId());
												if (ownTeams != null && ownTeams.size() > 0) {
													Team team = ownTeams.get(0);
													team.setUserId(user.getId());
													team.setCreateUserId(user.getId());
													team.setIsDefault(1);
													teamDao.update(team);
												} else {
													Team team = new Team();
													team.setName("我的公司/施工队");
													team.setCreateDate(new Date());
													team.setUpdateDate(new Date());
													team.setIsDefault(1);
													team.setUserId(user.getId());
													team.setCreateUserId(user.getId());
													teamDao.insert(team);
												}
											}
											// Every project with user id 0 is moved to this user,
											// with creator and owner both set.
											List<Project> projectList = projectDao.findByUserId(0L);
											if (projectList != null && projectList.size() > 0) {
												for (int i = 0; i < projectList.size(); i++) {
													Project project = projectList.get(i);
													project.setUserId(user.getId());
													project.setCreateUserId(user.getId());
													projectDao.update(project);
												}
											}
											// Tasks with user id 0 move the same way, so work done
											// before login ends up owned by this account.
											List<Task> taskList = taskDao.findByUserId(0L);
											if (taskList != null && taskList.size() > 0) {
												for (int i = 0; i < taskList.size(); i++) {
													Task task = taskList.get(i);
													task.setUserId(user.getId());
													task.setCreateUserId(user.getId());
													taskDao.update(task);
												}
											}
										}
										// endTransaction commits only because
										// setTransactionSuccessful was called first; without that
										// call the writes would be rolled back.
										myRoomDatabase.setTransactionSuccessful();
										myRoomDatabase.endTransaction();
										// Constants are filled only when a user row was found or
										// read back; otherwise the login flags stay as they were.
										if(user != null){
											Constants.userId = user.getId();
											Constants.userUuid = uuid;
											Constants.isLogin = true;
											Constants.userCode = userCode;
											Constants.nickName = nickname;
											Constants.headImgUrl = headImgUrl;
											Constants.realName = realName;
										}
									} else {
										// With no initialized database there is no local id to
										// set, so only the uuid and the profile values go into
										// Constants.
										Constants.userUuid = uuid;
										Constants.isLogin = true;
										Constants.userCode = userCode;
										Constants.nickName = nickname;
										Constants.headImgUrl = headImgUrl;
										Constants.realName = realName;
									}
								} catch (Exception e1){
									// A failed local update is logged and rolled back, so the
									// database is not left held by this thread. The login fields
									// above are then not set.
									e1.printStackTrace();
									MyRoomDatabase myRoomDatabase = DbUtils.getDbV2(getApplicationContext());
									if (myRoomDatabase.inTransaction()) {
										myRoomDatabase.endTransaction();
									}
								}
							}
						}
						// Sent once the request and the local update have ended, so receivers
						// see Constants hold the new login state.
						sendBroadcast(new Intent("xyz.jalmevan.tasklist.EndLoginBroadcast"));
					}
				});
				// The request runs off the main thread, which is not held up waiting for it.
				httpThread.start();
				// finish runs right after start; the thread keeps running and sends its broadcast
				// later through this activity's context.
				finish();
				return;
			}
		}
		// Runs for every other response type and result, so the screen always closes and the
		// end-of-login broadcast is always sent.
		finish();
		//发广播调用处理类
		sendBroadcast(new Intent("xyz.jalmevan.tasklist.EndLoginBroadcast"));
	}
}
