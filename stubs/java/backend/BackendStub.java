/*
 * Stand-in for the app's server (the one at Constants.API_URL), which cannot be had. Written from the
 * app's callers: it keeps users, teams, projects and tasks in memory and computes every answer from
 * what the app sent before. JDK HTTP server + fastjson, bound to 127.0.0.1 only.
 *
 * Alone:  mvn exec:java -Dexec.mainClass=backend.BackendStub -Dbackend.port=8080
 * Tests:  BackendStub server = BackendStub.start(0); Constants.API_URL = "http://127.0.0.1:" + server.getPort() + "/";
 * Settings (system properties): backend.port (8080), backend.maintenance ("0"/"1", default "0"),
 * backend.latestVer (default "1"), backend.uploadDir (where safe/uploadLogFile stores files; default a temp folder).
 * Answers: {"errCode": "1" on success | another code, "errDesc": text, "dataSource": ...}; every safe/... call
 * needs the token (request header "token") from user/login/app(/v3).
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class BackendStub implements HttpHandler {

    // Must match MiscUtil.secretKey and MiscUtil.iv (MiscUtil.encode3DesSafe: desede/CBC/PKCS5Padding,
    // URL-safe Base64 without padding), the protocol encoding of the uuid sent to user/login/app.
    private static final String SECRET_KEY = "YOUR_3DES_SECRET_KEY_24B";
    private static final String IV = "01234567";

    static class User {
        String uuid, userCode, nickname;
        Map<String, Long> files = new HashMap<>(); // uuid -> size, from safe/notifyUploadFile/v5
    }

    static class Team {
        String uuid, name, createDate, pos;
        User owner;
    }

    static class Project {
        String uuid, name, createDate;
        Project parent;
        User owner;
        long openSeq;
    }

    static class Task {
        long id, changeSeq;
        String uuid, name, desc, completeDate, createDate;
        int isComplete;
        boolean deleted;
        Project project;
        Task parent;
        User owner;
    }

    private HttpServer server;
    private ExecutorService executor;
    private volatile String maintenance = System.getProperty("backend.maintenance", "0");
    private final String latestVer = System.getProperty("backend.latestVer", "1");
    private File uploadDir;
    private long seq, taskIds;
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, Team> teams = new HashMap<>();
    private final Map<String, Project> projects = new LinkedHashMap<>();
    private final Map<String, Task> tasks = new LinkedHashMap<>();
    private final Map<String, String> once = new ConcurrentHashMap<>();

    public static BackendStub start(int port) throws IOException {
        BackendStub b = new BackendStub();
        String dir = System.getProperty("backend.uploadDir");
        b.uploadDir = dir != null ? new File(dir) : Files.createTempDirectory("backend-uploads").toFile();
        b.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        b.server.createContext("/", b);
        b.executor = Executors.newCachedThreadPool();
        b.server.setExecutor(b.executor);
        b.server.start();
        return b;
    }

    public static void main(String[] args) throws Exception {
        BackendStub b = start(Integer.parseInt(System.getProperty("backend.port", "8080")));
        System.out.println("BackendStub on http://127.0.0.1:" + b.getPort() + "/ , uploads in " + b.uploadDir);
        Thread.currentThread().join();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The next call to path (e.g. "safe/deleteProject/v6") is answered with this body as it is, JSON or not. */
    public void answerOnce(String path, String body) {
        once.put(path, body);
    }

    /** "1" turns the maintenance notice on, anything else off. */
    public void setMaintenance(String flag) {
        maintenance = flag;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String canned = once.remove(ex.getRequestURI().getPath().substring(1));
        JSONObject res = null;
        try {
            if (canned == null) res = dispatch(ex, readAll(ex.getRequestBody()));
        } catch (Exception e) {
            res = err("500", String.valueOf(e));
        }
        byte[] out = (canned != null ? canned : res.toJSONString()).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    private synchronized JSONObject dispatch(HttpExchange ex, byte[] raw) throws Exception {
        String path = ex.getRequestURI().getPath().substring(1);
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        boolean get = ex.getRequestMethod().equals("GET");
        if (path.equals("notice")) {
            return ok(maintenance);
        }
        if (path.equals("appConf")) {
            JSONObject c = new JSONObject();
            c.put("name", "latest_ver");
            c.put("comment", latestVer);
            JSONArray a = new JSONArray();
            a.add(c);
            return ok(a);
        }
        if (path.equals("wx/user")) {
            return wxUser(body(raw).getString("code"));
        }
        if (path.equals("user/login/app") || path.equals("user/login/app/v3")) {
            return login(body(raw).getString("uuid"));
        }
        if (!path.startsWith("safe/")) {
            return err("404", "无此接口");
        }
        User u = tokens.get(ex.getRequestHeaders().getFirst("token"));
        if (u == null) {
            return err("401", "未登录");
        }
        switch (path) {
            case "safe/project":
            case "safe/project/v6":
                if (get) {
                    Project p = ownProject(u, q.get("uuid"));
                    return p == null ? err("404", "项目不存在") : ok(json(p));
                }
                return saveProject(u, body(raw));
            case "safe/deleteProject":
            case "safe/deleteProject/v6":
                return deleteProjects(u, JSON.parseArray(new String(raw, StandardCharsets.UTF_8)));
            case "safe/project/lastDate/v6": {
                Project p = ownProject(u, body(raw).getString("uuid"));
                if (p == null) {
                    return err("404", "项目不存在");
                }
                p.openSeq = ++seq;
                return ok(null);
            }
            case "safe/team/projectList/v6": {
                String parentUuid = param(q, "parent_uuid");
                Project parent = parentUuid == null ? null : ownProject(u, parentUuid);
                if (parentUuid != null && parent == null) {
                    return err("404", "项目不存在");
                }
                // Without parent_uuid: all the user's projects ("我创建的" reads each row's
                // parentProject and offers moving it to the top level); with it: its children.
                List<Project> list = parentUuid == null ? tree(u, null, new ArrayList<Project>()) : new ArrayList<Project>();
                for (Project p : projects.values()) {
                    if (parent != null && p.owner == u && p.parent == parent) {
                        list.add(p);
                    }
                }
                return ok(page(projectsJson(list), q));
            }
            case "safe/team/hotProjectList/v6": {
                List<Project> list = tree(u, null, new ArrayList<Project>());
                Collections.sort(list, new Comparator<Project>() {
                    @Override
                    public int compare(Project a, Project b) {
                        return Long.compare(b.openSeq, a.openSeq);
                    }
                });
                return ok(page(projectsJson(list), q));
            }
            case "safe/team/allProjectList":
                return ok(projectsJson(tree(u, null, new ArrayList<Project>())));
            case "safe/team/projectAndTaskList":
                return projectAndTaskList(u, q);
            case "safe/task":
            case "safe/task/v6":
                if (get) {
                    Task t = ownTask(u, q.get("uuid"));
                    return t == null ? err("404", "任务不存在") : ok(json(t));
                }
                return saveTask(u, body(raw));
            case "safe/deleteTask": {
                JSONArray arr = JSON.parseArray(new String(raw, StandardCharsets.UTF_8));
                List<Task> list = new ArrayList<>();
                for (int i = 0; i < arr.size(); i++) {
                    Task t = ownTask(u, arr.getJSONObject(i).getString("uuid"));
                    if (t == null) {
                        return err("404", "任务不存在");
                    }
                    list.add(t);
                }
                for (Task t : list) {
                    t.deleted = true;
                    t.changeSeq = ++seq;
                }
                return ok(null);
            }
            case "safe/updateTaskCompleteStatus":
            case "safe/updateTaskCompleteStatus/v6": {
                JSONObject b = body(raw);
                Task t = ownTask(u, b.getString("uuid"));
                if (t == null) {
                    return err("404", "任务不存在");
                }
                t.isComplete = b.getIntValue("isComplete");
                t.changeSeq = ++seq;
                return ok(null);
            }
            case "safe/subTaskList/v6": {
                Task parent = ownTask(u, q.get("parent_uuid"));
                if (parent == null) {
                    return err("404", "任务不存在");
                }
                List<Task> list = new ArrayList<>();
                for (Task t : tasks.values()) {
                    if (t.parent == parent && live(t)) {
                        list.add(t);
                    }
                }
                return ok(page(tasksJson(byDue(list)), q));
            }
            case "safe/project/taskList/v6": {
                Project p = ownProject(u, q.get("proj_uuid"));
                if (p == null) {
                    return err("404", "项目不存在");
                }
                String done = param(q, "is_complete");
                List<Task> list = new ArrayList<>();
                for (Task t : userTasks(u, p.uuid)) {
                    if (done == null || done.equals("-1") || done.equals(t.isComplete + "")) {
                        list.add(t);
                    }
                }
                return ok(page(tasksJson(list), q));
            }
            case "safe/todayTaskCnt":
            case "safe/todayTaskCntV6": {
                String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                String type = param(q, "type");
                List<Task> list = new ArrayList<>();
                for (Task t : userTasks(u, param(q, "projUuid"))) {
                    if (t.completeDate.startsWith(today) && (type == null
                            || (type.equals("1") && t.isComplete == 0) || (type.equals("2") && t.isComplete == 1))) {
                        list.add(t);
                    }
                }
                return ok(page(tasksJson(list), q));
            }
            case "safe/expireTaskCnt":
            case "safe/expireTaskCntV6": {
                String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                List<Task> list = new ArrayList<>();
                for (Task t : userTasks(u, param(q, "projUuid"))) {
                    if (!t.completeDate.isEmpty() && t.completeDate.substring(0, 10).compareTo(today) < 0 && t.isComplete == 0) {
                        list.add(t);
                    }
                }
                return ok(page(tasksJson(list), q));
            }
            case "safe/hotTaskCntV6": {
                List<Task> list = userTasks(u, null);
                Collections.sort(list, new Comparator<Task>() {
                    @Override
                    public int compare(Task a, Task b) {
                        return Long.compare(b.changeSeq, a.changeSeq);
                    }
                });
                return ok(page(tasksJson(list), q));
            }
            case "safe/recycleTaskCntV6": {
                boolean undoneOnly = "0".equals(param(q, "isComplete"));
                List<Task> list = new ArrayList<>();
                for (Task t : userTasks(u, null)) {
                    if (t.project == null && !(undoneOnly && t.isComplete == 1)) {
                        list.add(t);
                    }
                }
                return ok(page(tasksJson(list), q));
            }
            case "safe/uuid":
                return ok(newUuid());
            case "safe/team/v3":
                return saveTeam(u, body(raw));
            case "safe/notifyUploadFile/v5": {
                JSONArray arr = JSON.parseArray(new String(raw, StandardCharsets.UTF_8));
                for (int i = 0; i < arr.size(); i++) {
                    u.files.put(arr.getJSONObject(i).getString("uuid"), arr.getJSONObject(i).getLongValue("size"));
                }
                return ok(null);
            }
            case "safe/membership/v3": {
                Team t = teams.get(q.get("uuid"));
                if (t == null || t.owner != u) {
                    return err("404", "团队不存在");
                }
                // No membership is ever paid: always expired, no space.
                JSONObject m = new JSONObject();
                m.put("spaceSize", "0");
                JSONObject d = new JSONObject();
                d.put("isExpired", 1);
                d.put("membership", m);
                d.put("usedTotalSize", usedBytes(u) + "");
                return ok(d);
            }
            case "safe/sts/v3": {
                // Stand-in credentials for the OSS client; no storage service is called.
                SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
                iso.setTimeZone(TimeZone.getTimeZone("UTC"));
                JSONObject d = new JSONObject();
                d.put("AccessKeyId", "STS." + newUuid().substring(0, 16));
                d.put("AccessKeySecret", newUuid());
                d.put("SecurityToken", newUuid());
                d.put("Expiration", iso.format(new Date(new Date().getTime() + 3600 * 1000L)));
                return ok(d);
            }
            case "safe/uploadLogFile":
                return uploadLogFile(u, ex.getRequestHeaders().getFirst("Content-Type"), raw);
            default:
                return err("404", "无此接口");
        }
    }

    // ---- users ----

    private JSONObject wxUser(String code) {
        if (code == null || code.isEmpty()) {
            return err("400", "缺少code");
        }
        UUID id = UUID.nameUUIDFromBytes(("wx:" + code).getBytes(StandardCharsets.UTF_8));
        String uuid = id.toString().replace("-", "");
        User u = users.get(uuid);
        if (u == null) {
            u = new User();
            u.uuid = uuid;
            u.userCode = String.format("%08d", Math.abs(id.getLeastSignificantBits() % 100000000L));
            u.nickname = "微信用户" + u.userCode.substring(4);
            users.put(uuid, u);
        }
        JSONObject wx = new JSONObject();
        wx.put("nickname", u.nickname);
        wx.put("headImgUrl", "");
        wx.put("sex", 0);
        wx.put("province", "");
        wx.put("city", "");
        wx.put("country", "");
        JSONObject info = new JSONObject();
        info.put("realName", "");
        JSONObject d = new JSONObject();
        d.put("uuid", u.uuid);
        d.put("userCode", u.userCode);
        d.put("wxUser", wx);
        d.put("userInfo", info);
        return ok(d);
    }

    private JSONObject login(String encUuid) {
        String uuid;
        try {
            Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("desede").generateSecret(new DESedeKeySpec(SECRET_KEY.getBytes())),
                    new IvParameterSpec(IV.getBytes()));
            uuid = new String(cipher.doFinal(Base64.getUrlDecoder().decode(encUuid)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return err("400", "参数错误");
        }
        User u = users.get(uuid);
        if (u == null) {
            return err("404", "用户不存在");
        }
        String token = newUuid();
        tokens.put(token, u);
        JSONObject d = new JSONObject();
        d.put("token", token);
        return ok(d);
    }

    private JSONObject saveTeam(User u, JSONObject b) {
        String uuid = b.getString("uuid");
        Team t = uuid == null || uuid.isEmpty() ? null : teams.get(uuid);
        if (t != null && t.owner != u) {
            return err("403", "无权限");
        }
        if (t == null) {
            t = new Team();
            t.uuid = uuid == null || uuid.isEmpty() ? newUuid() : uuid;
            t.owner = u;
            t.createDate = validDate(b.getString("createDate")) ? b.getString("createDate") : now();
            teams.put(t.uuid, t);
        }
        t.name = b.getString("name");
        t.pos = b.getString("pos");
        // Unpaid: never valid; full once anything is stored (no space).
        JSONObject d = new JSONObject();
        d.put("uuid", t.uuid);
        d.put("name", t.name);
        d.put("createDate", t.createDate);
        d.put("isVipValid", 0);
        d.put("isVipFull", usedBytes(u) > 0 ? 1 : 0);
        return ok(d);
    }

    private static long usedBytes(User u) {
        long sum = 0;
        for (long size : u.files.values()) {
            sum += size;
        }
        return sum;
    }

    private JSONObject uploadLogFile(User u, String contentType, byte[] raw) throws IOException {
        int bi = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (bi < 0) {
            return err("400", "不是multipart请求");
        }
        String boundary = "--" + contentType.substring(bi + 9).replace("\"", "").split(";")[0].trim();
        // ISO-8859-1 maps bytes to chars one to one, so the file bytes survive the round trip.
        String body = new String(raw, StandardCharsets.ISO_8859_1);
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int he = part.indexOf("\r\n\r\n");
            int fi = he < 0 ? -1 : part.substring(0, he).indexOf("filename=\"");
            if (fi < 0 || !part.substring(0, he).contains("name=\"file\"")) {
                continue;
            }
            String fileName = new File(new String(part.substring(fi + 10, part.indexOf('"', fi + 10))
                    .getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8)).getName();
            String content = part.substring(he + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            File dir = new File(uploadDir, u.userCode);
            dir.mkdirs();
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            Files.write(new File(dir, fileName).toPath(), bytes);
            JSONObject d = new JSONObject();
            d.put("fileName", fileName);
            d.put("size", bytes.length);
            return ok(d);
        }
        return err("400", "没有文件");
    }

    // ---- projects ----

    private Project ownProject(User u, String uuid) {
        Project p = uuid == null ? null : projects.get(uuid);
        return p != null && p.owner == u ? p : null;
    }

    private JSONObject saveProject(User u, JSONObject b) {
        String name = b.getString("name");
        if (name == null || name.isEmpty()) {
            return err("400", "项目名称不能为空");
        }
        String parentUuid = b.getString("parentUuid");
        Project parent = null;
        if (parentUuid != null && !parentUuid.isEmpty()) {
            parent = ownProject(u, parentUuid);
            if (parent == null) {
                return err("404", "上级项目不存在");
            }
        }
        String uuid = b.getString("uuid");
        Project p = uuid == null || uuid.isEmpty() ? null : projects.get(uuid);
        if (p != null && p.owner != u) {
            return err("403", "无权限");
        }
        if (p == null) {
            p = new Project();
            p.uuid = uuid == null || uuid.isEmpty() ? newUuid() : uuid;
            p.owner = u;
            p.createDate = validDate(b.getString("createDate")) ? b.getString("createDate") : now();
            projects.put(p.uuid, p);
        } else {
            for (Project x = parent; x != null; x = x.parent) {
                if (x == p) {
                    return err("400", "不能移动到自己的下面");
                }
            }
        }
        p.name = name;
        // An edit that leaves parentUuid out (ProjectAddActivity from SubProjectFragment) keeps the
        // project where it is; "" still means the top level.
        if (b.containsKey("parentUuid")) {
            p.parent = parent;
        }
        return ok(json(p));
    }

    private JSONObject deleteProjects(User u, JSONArray arr) {
        List<Project> list = new ArrayList<>();
        for (int i = 0; i < arr.size(); i++) {
            Project p = ownProject(u, arr.getJSONObject(i).getString("uuid"));
            if (p == null) {
                return err("404", "项目不存在");
            }
            list.add(p);
        }
        // Removes the projects with their sub-projects; their tasks stop being live (see live()).
        for (Iterator<Project> it = projects.values().iterator(); it.hasNext(); ) {
            Project x = it.next();
            for (Project y = x; y != null; y = y.parent) {
                if (list.contains(y)) {
                    it.remove();
                    break;
                }
            }
        }
        return ok(null);
    }

    /** The user's projects under parent, depth first, each parent before its children. */
    private List<Project> tree(User u, Project parent, List<Project> out) {
        for (Project p : new ArrayList<>(projects.values())) {
            if (p.owner == u && p.parent == parent) {
                out.add(p);
                tree(u, p, out);
            }
        }
        return out;
    }

    private JSONObject projectAndTaskList(User u, Map<String, String> q) {
        String parentUuid = param(q, "parent_uuid");
        String txt = param(q, "search_txt");
        String type = param(q, "type");
        Project parent = parentUuid == null ? null : ownProject(u, parentUuid);
        if (parentUuid != null && parent == null) {
            return err("404", "项目不存在");
        }
        JSONObject d = new JSONObject();
        if (!"2".equals(type)) {
            List<Project> list = new ArrayList<>();
            for (Project p : tree(u, parent, new ArrayList<Project>())) {
                if ((parent == null || p.parent == parent) && (txt == null || p.name.contains(txt))) {
                    list.add(p);
                }
            }
            d.put("project", page(projectsJson(list), q));
        }
        if (!"1".equals(type)) {
            List<Task> list = new ArrayList<>();
            for (Task t : userTasks(u, parentUuid)) {
                if (txt == null || t.name.contains(txt)) {
                    list.add(t);
                }
            }
            d.put("task", page(tasksJson(list), q));
        }
        return ok(d);
    }

    private JSONObject json(Project p) {
        JSONObject o = new JSONObject();
        o.put("uuid", p.uuid);
        o.put("name", p.name);
        o.put("createDate", p.createDate);
        if (p.parent != null) {
            o.put("parentProject", json(p.parent));
        }
        return o;
    }

    private JSONArray projectsJson(List<Project> list) {
        JSONArray a = new JSONArray();
        for (Project p : list) {
            a.add(json(p));
        }
        return a;
    }

    // ---- tasks ----

    /** A task is live unless it, or a parent task, is deleted or sits in a deleted project. */
    private boolean live(Task t) {
        for (Task x = t; x != null; x = x.parent) {
            if (x.deleted || (x.project != null && projects.get(x.project.uuid) != x.project)) {
                return false;
            }
        }
        return true;
    }

    private Task ownTask(User u, String uuid) {
        Task t = uuid == null ? null : tasks.get(uuid);
        return t != null && t.owner == u && live(t) ? t : null;
    }

    /** The user's live top-level tasks (sub-tasks are listed by safe/subTaskList/v6), in projUuid if given. */
    private List<Task> userTasks(User u, String projUuid) {
        List<Task> list = new ArrayList<>();
        for (Task t : tasks.values()) {
            if (t.owner == u && t.parent == null && live(t) && (projUuid == null || (t.project != null && t.project.uuid.equals(projUuid)))) {
                list.add(t);
            }
        }
        return byDue(list);
    }

    /** By due date (no date last), then by creation. */
    private static List<Task> byDue(List<Task> list) {
        Collections.sort(list, new Comparator<Task>() {
            @Override
            public int compare(Task a, Task b) {
                if (a.completeDate.isEmpty() != b.completeDate.isEmpty()) {
                    return a.completeDate.isEmpty() ? 1 : -1;
                }
                int c = a.completeDate.compareTo(b.completeDate);
                return c != 0 ? c : Long.compare(a.id, b.id);
            }
        });
        return list;
    }

    private JSONObject saveTask(User u, JSONObject b) {
        String uuid = b.getString("uuid");
        Task t = uuid == null || uuid.isEmpty() ? null : tasks.get(uuid);
        if (t != null && t.owner != u) {
            return err("403", "无权限");
        }
        Project project = null;
        String projUuid = b.getString("projUuid");
        if (projUuid != null && !projUuid.isEmpty()) {
            project = ownProject(u, projUuid);
            if (project == null) {
                return err("404", "项目不存在");
            }
        }
        Task parent = null;
        String parentUuid = b.getString("parentUuid");
        if (parentUuid != null && !parentUuid.isEmpty()) {
            parent = ownTask(u, parentUuid);
            if (parent == null) {
                return err("404", "父任务不存在");
            }
            for (Task x = parent; x != null; x = x.parent) {
                if (x == t) {
                    return err("400", "不能作为自己的子任务");
                }
            }
        }
        String completeDate = b.getString("completeDate");
        if (completeDate != null && !completeDate.isEmpty() && !validDate(completeDate)) {
            return err("400", "日期格式错误");
        }
        String name = b.getString("name");
        if (t == null && (name == null || name.isEmpty())) {
            return err("400", "任务名称不能为空");
        }
        if (t == null) {
            t = new Task();
            t.id = ++taskIds;
            t.uuid = uuid == null || uuid.isEmpty() ? newUuid() : uuid;
            t.owner = u;
            t.createDate = validDate(b.getString("createDateStr")) ? b.getString("createDateStr") : now();
            t.desc = "";
            t.completeDate = "";
            tasks.put(t.uuid, t);
        }
        if (name != null) {
            t.name = name;
        }
        if (b.containsKey("desc")) {
            t.desc = b.getString("desc");
        }
        t.project = project;
        if (parent != null) {
            t.parent = parent;
        }
        if (completeDate != null) {
            t.completeDate = completeDate;
        }
        if (b.containsKey("isComplete")) {
            t.isComplete = b.getIntValue("isComplete");
        }
        if (b.containsKey("isDelete")) {
            t.deleted = b.getIntValue("isDelete") == 1;
        }
        t.changeSeq = ++seq;
        JSONObject d = new JSONObject();
        d.put("uuid", t.uuid);
        d.put("createDate", t.createDate);
        return ok(d);
    }

    private JSONObject json(Task t) {
        JSONObject o = new JSONObject();
        o.put("id", t.id);
        o.put("uuid", t.uuid);
        o.put("name", t.name);
        o.put("taskDesc", t.desc);
        o.put("isComplete", t.isComplete);
        o.put("completeDate", t.completeDate);
        o.put("createDate", t.createDate);
        if (t.project != null) {
            JSONObject p = new JSONObject();
            p.put("uuid", t.project.uuid);
            p.put("name", t.project.name);
            o.put("project", p);
        }
        return o;
    }

    private JSONArray tasksJson(List<Task> list) {
        JSONArray a = new JSONArray();
        for (Task t : list) {
            a.add(json(t));
        }
        return a;
    }

    // ---- helpers ----

    /** {content, totalElements, numberOfElements}, paged by page (1-based) and limit when limit is given. */
    private static JSONObject page(JSONArray all, Map<String, String> q) {
        int limit = param(q, "limit") == null ? 0 : Integer.parseInt(q.get("limit"));
        int page = param(q, "page") == null ? 1 : Integer.parseInt(q.get("page"));
        JSONArray content = all;
        if (limit > 0) {
            int from = Math.min(Math.max(page - 1, 0) * limit, all.size());
            content = new JSONArray(new ArrayList<Object>(all.subList(from, Math.min(from + limit, all.size()))));
        }
        JSONObject o = new JSONObject();
        o.put("content", content);
        o.put("totalElements", all.size());
        o.put("numberOfElements", content.size());
        return o;
    }

    /** A query value, or null when it is missing, "" or "null". */
    private static String param(Map<String, String> q, String key) {
        String v = q.get(key);
        return v == null || v.isEmpty() || v.equals("null") ? null : v;
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String kv : raw.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) {
                    q.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
                }
            }
        }
        return q;
    }

    private static JSONObject body(byte[] raw) {
        JSONObject o = JSON.parseObject(new String(raw, StandardCharsets.UTF_8));
        return o != null ? o : new JSONObject();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static boolean validDate(String s) {
        if (s == null || s.length() != 19) {
            return false;
        }
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            f.setLenient(false);
            f.parse(s);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String newUuid() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static JSONObject ok(Object dataSource) {
        JSONObject o = new JSONObject();
        o.put("errCode", "1");
        o.put("errDesc", "");
        o.put("dataSource", dataSource);
        return o;
    }

    private static JSONObject err(String code, String desc) {
        JSONObject o = new JSONObject();
        o.put("errCode", code);
        o.put("errDesc", desc);
        return o;
    }
}
