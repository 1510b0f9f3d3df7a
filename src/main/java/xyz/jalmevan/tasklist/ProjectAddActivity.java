/*
 * Lets the user name a new project, optionally under a parent, or rename an existing one. onCreate
 * reads the intent extras and fixes the mode before init lays out the toolbar and fields for that
 * mode. Saving sends the request on a worker thread and hands the reply to the main thread. On
 * success it broadcasts the change, sets RESULT_OK and closes the screen; on failure it shows a
 * toast.
 */
package xyz.jalmevan.tasklist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import xyz.jalmevan.tasklist.util.HttpUtils;
import xyz.jalmevan.tasklist.util.ToolbarHelper;
import xyz.jalmevan.tasklist.util.ToolbarListener;

/**
 * Adds a project, or edits one when a projUuid extra is passed. Saving posts to safe/project/v6.
 * In create mode projName is the parent's name; in edit mode it is the project's own name.
 */
@EActivity(R.layout.activity_project_add)
public class ProjectAddActivity extends BaseActivity {

    @ViewById
    Toolbar toolbar;

    @ViewById
    EditText etName;

    @ViewById
    TextView tvParent;

    private Logger logger = LoggerFactory.getLogger(ProjectAddActivity.class);

    private ToolbarHelper toolbarHelper;

    /**
     * Each of these stays "" only when there is no intent; otherwise a missing extra makes it
     * null.
     */
    private String projUuid = "";
    private String parentUuid = "";
    private String projName = "";
    private boolean isEdit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            projUuid = intent.getStringExtra("projUuid");
            parentUuid = intent.getStringExtra("parentUuid");
            projName = intent.getStringExtra("projName");
        }
        // Edit mode needs a non-empty projUuid, so no extra or "" means create mode. This runs
        // before init, which reads isEdit.
        isEdit = projUuid != null && !projUuid.equals("");
    }

    @AfterViews
    void init() {
        toolbarHelper = new ToolbarHelper();
        toolbarHelper.setMiddleTitle(this, toolbar, isEdit ? "修改项目" : "添加项目", false, R.drawable.ic_left, -1, -1, "保存");
        toolbarHelper.toolbarListener = new ToolbarListener() {
            @Override
            public void leftBtnClicked() {
                finish();
            }

            @Override
            public void rightTxtClicked() {
                save();
            }
        };

        // There are three layouts. Edit fills in the current name and hides the parent line;
        // create under a parent shows the parent's name; create at the top level hides the line.
        if (isEdit) {
            etName.setText(projName);
            tvParent.setVisibility(View.GONE);
        } else if (parentUuid != null && !parentUuid.equals("")) {
            tvParent.setText("上级项目：" + projName);
        } else {
            tvParent.setVisibility(View.GONE);
        }
    }

    private void save() {
        final String name = etName.getText().toString();
        // Only a completely empty name is refused, and the check runs on the main thread before
        // any request is made.
        if (name.equals("")) {
            Toast.makeText(this, "项目名称不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // The request runs off the main thread because Android forbids network calls there.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject req = new JSONObject();
                    req.put("name", name);
                    // A new project without a parent goes to the top level (""). An edit without
                    // a known parent leaves parentUuid out (a null value is not serialised).
                    req.put("parentUuid", parentUuid == null && !isEdit ? "" : parentUuid);
                    if (isEdit) {
                        req.put("uuid", projUuid);
                    }
                    String result = HttpUtils.post(Constants.API_URL + "safe/project/v6", req.toJSONString());
                    final JSONObject json = result != null ? JSON.parseObject(result) : null;
                    // Toasts, broadcasts and finish run back on the main thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (json == null) {
                                Toast.makeText(ProjectAddActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                            } else if ("1".equals(json.getString("errCode"))) {
                                Toast.makeText(ProjectAddActivity.this, isEdit ? "项目修改成功" : "项目添加成功", Toast.LENGTH_SHORT).show();
                                // TaskListActivity switches to its sub-project tab on createProject.
                                sendBroadcast(new Intent("xyz.jalmevan.tasklist.createProject"));
                                // updateProject is one of the actions MainActivity listens for,
                                // and it makes every page reload.
                                sendBroadcast(new Intent("xyz.jalmevan.tasklist.updateProject"));
                                // RESULT_OK lets a caller that started this screen for a result
                                // refresh its own view.
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                Toast.makeText(ProjectAddActivity.this, json.getString("errDesc"), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } catch (Exception ex) {
                    // A thrown exception, such as one from a malformed reply, is only logged; no
                    // toast appears and the screen stays open.
                    logger.error("", ex);
                }
            }
        }).start();
    }
}
