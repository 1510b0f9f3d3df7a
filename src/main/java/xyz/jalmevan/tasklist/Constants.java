package xyz.jalmevan.tasklist;

/**
 * App-wide state shared by the screens, services and worker threads. Constants.class itself is
 * the lock under which the token and isServerLogin are written together.
 */
public class Constants {

    /**
     * Base URL of the backend, ending in "/". It points at this machine (the backend stand-in);
     * the system property "api.url" overrides it, and tests may assign it directly.
     */
    public static volatile String API_URL = System.getProperty("api.url", "http://127.0.0.1:8080/");

    /** Read timeout of a file upload, in seconds. */
    public static final int UPLOAD_TIMEOUT = 60;

    public static volatile boolean isLogin = false;
    public static volatile boolean isServerLogin = false;
    public static volatile boolean isMaintenanceMode = false;
    public static volatile boolean dbInit = false;
    public static volatile boolean notAllowLogin = false;
    public static volatile boolean loginServiceEnd = false;
    public static volatile boolean uploadServiceEnd = false;

    /** 0 = upload on Wi-Fi only, otherwise on any network. */
    public static volatile int uploadNetwork = 1;

    public static volatile long userId = 0;
    /** Session token issued by user/login/app; HttpUtils sends it with every request. */
    public static volatile String token = "";
    public static volatile String userUuid = "";
    public static volatile String userCode = "";
    public static volatile String nickName = "";
    public static volatile String headImgUrl = "";
    public static volatile String realName = "";

    public static final Object checkLoginLock = new Object();
}
