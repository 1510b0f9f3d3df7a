/*
 * Prefills a form with an existing task's name, description, date and project from the intent, and
 * saves the result as a new task. Saving runs from the toolbar's right-hand text through
 * ToolbarListener. It posts to the v6 task endpoint on a worker thread, and the body never carries
 * a uuid. On success the form is cleared and two broadcasts tell other screens about the new task.
 * The date and project can be changed first through a date dialog and the project picker, and the
 * picker's choice returns through onActivityResult.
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

/**
 * The layout is shared with the edit screen, but the title and save behaviour here always create a
 * new task.
 */
@EActivity(R.layout.activity_task_edit)
public class TaskCopyActivity extends BaseActivity  {
    private Logger logger = LoggerFactory.getLogger(TaskCopyActivity.class);

    @ViewById
    LinearLayout llToday;
    @ViewById
    LinearLayout llRecycle;
    @ViewById
    EditText tvTask;
    @ViewById
    EditText tvTaskDesc;
    @ViewById
    TextView tvToday;
    @ViewById
    TextView tvProj;
    @ViewById
    Toolbar toolbar;
    private ToolbarHelper toolbarHelper;

    private long taskId = 0;
    private long projId = 0;
    private String taskName = "";
    private String taskDesc = "";
    private String projUuid = "";
    // Set while a save is on its way, so a second tap does not create the task twice.
    private boolean saving = false;
    private String projName = "";
    private String completeDate = "";
    /**
     * Request code for the project picker, matched again in onActivityResult.
     */
    private int CODE_RECYCLE = 100;//选择项目界面requestcode
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent d = getIntent();
        if (d != null) {
            // Missing string extras come back as null and overwrite the empty-string defaults; the
            // save code checks projUuid for both null and empty.
            taskId = d.getLongExtra("taskId",0);
            taskName = d.getStringExtra("name");
            taskDesc = d.getStringExtra("desc");

            projUuid = d.getStringExtra("projUuid");
            projName = d.getStringExtra("projName");
            completeDate = d.getStringExtra("completeDate");

        }


    }

    @AfterViews
    void init() {

        toolbarHelper = new ToolbarHelper();
        // The left icon is a back arrow here, and the listener below makes it finish the screen.
        toolbarHelper.setMiddleTitle(this, toolbar,"复制任务", false, R.drawable.ic_left,-1,-1,"保存");
        // Toolbar clicks go through this listener rather than view click listeners, so it must be
        // assigned for the left and right toolbar items to respond.
        toolbarHelper.toolbarListener = new ToolbarListener() {
            @Override
            public void leftBtnClicked() {
                finish();
            }

            @Override
            public void rightTxtClicked() {
                // As on the add screen, the lock only guards validation and starting the thread;
                // taps while a save is on its way are ignored until its reply is shown.
                synchronized (TaskCopyActivity.this) {
                    final String txt = tvTask.getText().toString();
                    if (saving) {
                        return;
                    }
                    if (txt.equals("")) {
                        Toast.makeText(TaskCopyActivity.this, "任务名称不能为空", Toast.LENGTH_SHORT).show();
                        return;

                    }
                    // Set before the thread is created, so repeated taps are rejected until a
                    // callback clears it.
                    saving = true;
                    final String desc = tvTaskDesc.getText().toString();
                    try {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JSONObject d = new JSONObject();
                                    d.put("name", txt);
                                    d.put("desc", desc);
                                    if(projUuid!=null && !projUuid.equals(""))
                                        d.put("projUuid", projUuid);
                                    String today = tvToday.getText().toString();
                                    // Unlike the add screen, a blank date or the placeholder label
                                    // falls back to today's date. completeDate is therefore never
                                    // empty, always in the form "yyyy-MM-dd 00:00:00".
                                    d.put("completeDate", (today!=null && !today.equals("") && !today.equals("今天")?today+" 00:00:00":new SimpleDateFormat("yyyy-MM-dd").format(new Date())+" 00:00:00"));
                                    // Only name, desc, the optional projUuid and completeDate are
                                    // sent. With no uuid, the server receives a creation request.
                                    String res = HttpUtils.post(Constants.API_URL + "safe/task/v6", JSON.toJSONString(d));
                                    if(res != null) {
                                        JSONObject msg = JSONObject.parseObject(res);
                                        // errCode "1" means success. Any other code shows the
                                        // server's errDesc as the toast text.
                                        if ("1".equals(msg.getString("errCode"))) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                        saving = false;
                        // With no project chosen the task goes to the default box, and the toast
                        // names that box. With a project chosen, a plain success toast is shown.
                        if(projUuid==null || projUuid.equals("")){
                            Toast.makeText(TaskCopyActivity.this, "已添加到\"收集箱\"", Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(TaskCopyActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
                        }
                        // Name and description are cleared so a repeated save cannot resend the
                        // same copy. updateTask and createTask are both broadcast so listening
                        // screens can refresh.
                        tvTask.setText("");
                        tvTaskDesc.setText("");
                        Intent intent = new Intent("xyz.jalmevan.tasklist.updateTask");
                        TaskCopyActivity.this.sendBroadcast(intent);
                        Intent intent2 = new Intent("xyz.jalmevan.tasklist.createTask");
                        TaskCopyActivity.this.sendBroadcast(intent2);
                                                }
                                            });
                                        } else {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    saving = false;
                                                    // The message object is read on the UI thread, and
                                                    // the toast is posted through one more runOnUiThread
                                                    // hop.
                                                    String str = msg.getString("errDesc");
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            Toast.makeText(TaskCopyActivity.this, str, Toast.LENGTH_SHORT).show();
                                                        }
                                                    });
                                                }
                                            });
                                        }
                                    }else{
                                        // A null reply gets the generic failure toast and releases
                                        // the guard.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                saving = false;
                                                Toast.makeText(TaskCopyActivity.this, "任务添加失败", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }

                                } catch (Exception e) {
                                    // A reply that is not JSON gets the same message as no reply.
                                    logger.error("", e);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            saving = false;
                                            Toast.makeText(TaskCopyActivity.this, "任务添加失败", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            }
                        }).start();
                    } catch (Exception ex) {
                        // Reached only if creating or starting the thread fails. Failures inside
                        // run() are handled by the inner catch.
                        logger.error("", ex);
                    }
                }
            }

        };

        // Values from the intent are shown unchanged. A completeDate with a time part is not
        // trimmed here, so the picker parses it only if split("-") still yields three parts.
        tvTask.setText(taskName);
        tvTaskDesc.setText(taskDesc);
        tvToday.setText(completeDate);
        tvProj.setText(projName);

        llToday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Calendar calendar = Calendar.getInstance();
                int initYear = calendar.get(Calendar.YEAR);
                int initMonth = calendar.get(Calendar.MONTH);
                int initDay = calendar.get(Calendar.DAY_OF_MONTH);

                String txt = tvToday.getText().toString();
                // The placeholder and an empty label both open the picker on today. A three-part
                // date moves the month back by one for Calendar, so month "12" becomes 11.
                if (txt != null && !txt.equals("") && !txt.equals("今天")) {
                    String[] txtAry = txt.split("-");
                    if(txtAry.length==3) {
                        initYear = Integer.parseInt(txtAry[0]);
                        initMonth = Integer.parseInt(txtAry[1])-1;
                        initDay = Integer.parseInt(txtAry[2]);
                    }
                }
                //显示日期选择对话框
                DatePickerDialog datePickerDialog = new DatePickerDialog(TaskCopyActivity.this,DatePickerDialog.THEME_HOLO_DARK, new DatePickerDialog.OnDateSetListener() {
                    //点击日期对话框中的确定按钮后触发的事件
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, month);
                        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        Date date = calendar.getTime();//获取时间
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

                        // The yyyy-MM-dd text written here is the form the save code sends with "
                        // 00:00:00" appended.
                        tvToday.setText(simpleDateFormat.format(date));
                    }
                }, initYear, initMonth, initDay);

                DatePicker datePicker = datePickerDialog.getDatePicker();
                MiscUtil.setDatePickerDividerColor(TaskCopyActivity.this,datePicker);
                datePickerDialog.show();
                // The positive button exists only after show(), so it is coloured last.
                datePickerDialog.getButton(DatePickerDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
            }
        });

        llRecycle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(TaskCopyActivity.this, ProjectSelectActivity_.class);
                startActivityForResult(i, CODE_RECYCLE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is ignored. Returned data replaces projUuid, which the next save sends, and
        // the label shows the new project name.
        if(requestCode == CODE_RECYCLE){
            if(data!=null){
                projId = data.getLongExtra("projId", 0);
                projUuid = data.getStringExtra("projUuid");
                projName = data.getStringExtra("projName");
                tvProj.setText(projName);
            }

        }
    }

}
