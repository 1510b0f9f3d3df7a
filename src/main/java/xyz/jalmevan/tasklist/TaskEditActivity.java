/*
 * Edits an existing task whose fields arrive as intent extras and are filled into the form. The
 * toolbar's save text checks that the name is not empty, then posts uuid, name, description, an
 * optional project and a completion date to the server on a worker thread. The outcome is shown as
 * a toast on the UI thread, and on success update and create broadcasts let other screens reload;
 * the screen itself stays open. The date row opens a date picker seeded from the current date
 * text, and the project row starts a project picker whose result replaces the project fields.
 */
package xyz.jalmevan.tasklist;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import xyz.jalmevan.tasklist.util.HttpUtils;
import xyz.jalmevan.tasklist.util.MiscUtil;
import xyz.jalmevan.tasklist.util.ToolbarHelper;
import xyz.jalmevan.tasklist.util.ToolbarListener;

@EActivity(R.layout.activity_task_edit)
public class TaskEditActivity extends BaseActivity {

    @ViewById
    Toolbar toolbar;

    @ViewById
    EditText tvTask;

    @ViewById
    EditText tvTaskDesc;
    @ViewById
    TextView tvToday;
    @ViewById
    TextView tvProj;
    @ViewById
    LinearLayout llToday;
    @ViewById
    LinearLayout llRecycle;


    private Logger logger = LoggerFactory.getLogger(TaskEditActivity.class);

    private ToolbarHelper toolbarHelper;

    /**
     * These start as the intent extras read in onCreate; a missing string extra leaves the field
     * null, and the project fields are later replaced by the picker's result.
     */
    private long taskId = 0;
    private String taskUuid = "";
    private String taskName = "";
    private String taskDesc = "";
    private String dateStr = "";
    private long projId = 0;
    private String projUuid = "";
    private String projName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            taskId = intent.getLongExtra("taskId",0);
            taskUuid = intent.getStringExtra("taskUuid");
            taskName = intent.getStringExtra("name");
            taskDesc = intent.getStringExtra("desc");
            dateStr = intent.getStringExtra("dateStr");
            projUuid = intent.getStringExtra("projUuid");
            projName = intent.getStringExtra("projName");
        }
    }

    @AfterViews
    void init() {
        toolbarHelper = new ToolbarHelper();
        // The last argument is the right-hand text, whose taps reach rightTxtClicked below.
        toolbarHelper.setMiddleTitle(this, toolbar, "编辑任务", false, R.drawable.ic_left, -1, -1,"保存");
        toolbarHelper.toolbarListener = new ToolbarListener() {
            @Override
            public void leftBtnClicked() {
                finish();
            }

            @Override
            public void rightTxtClicked() {
                synchronized (TaskEditActivity.this) {
                    String txt = tvTask.getText().toString();
                    // Only an exactly empty name is rejected; a name of spaces passes.
                    if (txt.equals("")) {
                        Toast toast = Toast.makeText(TaskEditActivity.this, "任务名称不能为空", Toast.LENGTH_SHORT);
                        toast.show();
                        return;
                    }

                    // Both strings are read on the UI thread before the worker starts, so the
                    // Runnable captures plain values rather than the views' live text.
                    String desc = tvTaskDesc.getText().toString();

                    try {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JSONObject req = new JSONObject();
                                    // uuid selects the task to update; the project is sent only
                                    // when projUuid is non-empty, otherwise the request has no
                                    // projUuid field.
                                    req.put("uuid", taskUuid);
                                    req.put("name", txt);
                                    req.put("desc", desc);
                                    if (projUuid != null && !projUuid.equals("")) {
                                        req.put("projUuid", projUuid);
                                    }

                                    // fall back to today's date when no date was picked
                                    String todayStr = tvToday.getText().toString();
                                    // "今天", the placeholder the picker also reads as today, is
                                    // treated as no date picked.
                                    if (todayStr != null && !todayStr.equals("") && !todayStr.equals("今天")) {
                                    } else {
                                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                        todayStr = sdf.format(new Date());
                                    }
                                    // Whether picked or defaulted to today, the yyyy-MM-dd text
                                    // gets " 00:00:00" appended, the same form whose time part the
                                    // detail screen cuts off when it loads.
                                    req.put("completeDate", todayStr + " 00:00:00");

                                    // A null result means no usable reply and leads to the failure
                                    // toast in the else branch.
                                    String result = HttpUtils.post(Constants.API_URL + "safe/task/v6", req.toJSONString());
                                    if (result != null) {
                                        final JSONObject json = JSON.parseObject(result);
                                        // On success, the updateTask broadcast is one the detail
                                        // screen listens for, so it reloads; createTask is sent as
                                        // well.
                                        if ("1".equals(json.getString("errCode"))) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Toast toast = Toast.makeText(TaskEditActivity.this, "任务编辑成功", Toast.LENGTH_SHORT);
                                                    toast.show();

                                                    Intent taskIntent = new Intent("xyz.jalmevan.tasklist.updateTask");
                                                    sendBroadcast(taskIntent);

                                                    Intent createTaskIntent = new Intent("xyz.jalmevan.tasklist.createTask");
                                                    sendBroadcast(createTaskIntent);

                                                }
                                            });
                                        } else {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // This already runs on the UI thread, so the inner
                                                    // runOnUiThread runs its toast at once; the toast
                                                    // shows the server's errDesc text.
                                                    final String errDesc = json.getString("errDesc");
                                                    TaskEditActivity.this.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            Toast toast = Toast.makeText(TaskEditActivity.this, errDesc, Toast.LENGTH_SHORT);
                                                            toast.show();
                                                        }
                                                    });
                                                }
                                            });
                                        }
                                    } else {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast toast = Toast.makeText(TaskEditActivity.this, "任务编辑失败", Toast.LENGTH_SHORT);
                                                toast.show();
                                            }
                                        });
                                    }
                                } catch (Exception e) {
                                    // A reply that is not JSON gets the same message as no reply.
                                    logger.error("", e);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast toast = Toast.makeText(TaskEditActivity.this, "任务编辑失败", Toast.LENGTH_SHORT);
                                            toast.show();
                                        }
                                    });
                                }
                            }
                        }).start();
                    } catch (Exception ex) {
                        // Only a failure to start the thread reaches here, and it is logged
                        // without any toast.
                        logger.error("", ex);
                    }
                }
            }
        };

        tvTask.setText(taskName);
        tvTaskDesc.setText(taskDesc);
        // A null dateStr leaves the view's text as set by the layout, which the save and picker
        // code treat as no date when it is empty or "今天".
        if (dateStr != null) {
            tvToday.setText(dateStr);
        }
        tvProj.setText(projName);

        llToday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on today's date unless the date view holds a yyyy-MM-dd value
                // with three parts.
                final Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);

                String todayStr = tvToday.getText().toString();
                if (todayStr != null && !todayStr.equals("") && !todayStr.equals("今天")) {
                    //yyyy-MM-dd
                    String[] dateParts = todayStr.split("-");
                    if (dateParts.length == 3) {
                        year = Integer.parseInt(dateParts[0]);
                        // Calendar months count from 0, so a text month of 5 seeds the picker with
                        // 4.
                        month = Integer.parseInt(dateParts[1]) - 1;
                        day = Integer.parseInt(dateParts[2]);
                    }
                }

                DatePickerDialog dpd = new DatePickerDialog(TaskEditActivity.this, DatePickerDialog.THEME_HOLO_DARK, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // The same calendar is reused, so its time of day stays from now, but only
                        // the yyyy-MM-dd form is written back to the view.
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, month);
                        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        Date date = calendar.getTime();
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        tvToday.setText(sdf.format(date));
                    }
                }, year, month, day);

                DatePicker datePicker = dpd.getDatePicker();
                MiscUtil.setDatePickerDividerColor(TaskEditActivity.this, datePicker);
                dpd.show();
                // The positive button exists only after show(), so its colour is set afterward.
                dpd.getButton(DatePickerDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
            }
        });

        llRecycle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result arrives in onActivityResult under CODE_RECYCLE.
                Intent intent = new Intent(TaskEditActivity.this, ProjectSelectActivity_.class);
                startActivityForResult(intent, CODE_RECYCLE);
            }
        });
    }

    /**
     * Field initializers run when the activity is constructed, so this is 100 before init starts
     * the picker, even though it is declared further down.
     */
    private int CODE_RECYCLE = 100;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result that carries data replaces the project, whatever the resultCode; returning
        // without data keeps the current one, and a missing projUuid extra makes it null, which
        // the save treats as no project.
        if (requestCode == CODE_RECYCLE) {
            if (data != null) {
                projId = data.getLongExtra("projId", 0);
                projUuid = data.getStringExtra("projUuid");
                projName = data.getStringExtra("projName");
                tvProj.setText(projName);
            }
        }
    }
}
