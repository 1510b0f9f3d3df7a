/*
 * A bottom-anchored, full-width form for creating a task, or editing one when the launching intent
 * carries a task uuid. onCreate copies the task's name, description, uuid, project and date from
 * the intent. init, which runs once views are bound, prefills the fields, picks the add or edit
 * title and wires the buttons. Both save buttons lead to createFun, which posts a JSON body on a
 * worker thread and reports back on the UI thread. A project chosen in the picker screen comes
 * back through onActivityResult and replaces the project sent by the next save.
 */
package xyz.jalmevan.tasklist;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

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

/**
 * Views are bound by the annotation processor, so they are null in onCreate and first usable in
 * init.
 */
@EActivity(R.layout.activity_task_add)
public class TaskAddActivity extends AppCompatActivity {

    private Logger logger = LoggerFactory.getLogger(TaskAddActivity.class);

    @ViewById
    EditText txtTask;
    @ViewById
    EditText txtDesc;
    @ViewById
    LinearLayout llToday;
    @ViewById
    LinearLayout llRecycle;
    @ViewById
    LinearLayout llOk;
    @ViewById
    TextView tvRecycle;
    @ViewById
    TextView todayText;
    @ViewById
    Toolbar toolbar;

    private ToolbarHelper toolbarHelper;
    private ImageView leftBtnView=null;
    private TextView rightTxtView=null;
    private int screenHeight = 0;//屏幕高度
    private long projId = 0;
    private String projUuid;
    private String projName;
    /**
     * Request code for the project picker; onActivityResult only handles results that carry this
     * code.
     */
    private int CODE_RECYCLE = 100;//选择项目界面requestcode
    private String dateStr = null;
    //当修改详情时，获取得到的任务名称和描述
    private String taskName = "";
    private String taskDesc = "";
    /**
     * A non-empty value switches the title to edit mode and is sent as "uuid" in the save body.
     */
    private String taskUuid = ""; //返回uuid，表明为修改项
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        //设置显示在界面下方
        window.setGravity(Gravity.BOTTOM);
        // Without zero padding the decor view's default insets would keep the MATCH_PARENT width
        // from reaching the screen edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        // getStringExtra gives null for a missing key, so these fields can be null despite their
        // initial values; init checks for both null and empty.
        Intent d = getIntent();
        if (d != null) {
            taskName = d.getStringExtra("name");
            taskDesc = d.getStringExtra("desc");
            taskUuid = d.getStringExtra("uuid");
            projUuid = d.getStringExtra("projUuid");
            projName = d.getStringExtra("projName");
            dateStr = d.getStringExtra("dateStr");
        }

    }

    @AfterViews
    void init() {

        toolbarHelper = new ToolbarHelper();
        String middleTitle = "添加任务";
        // Any non-empty uuid means an existing task is being edited; otherwise the add title is
        // kept.
        if(taskUuid!=null && !taskUuid.equals(""))
            middleTitle = "修改任务";
        // This call creates the toolbar's left and right views read further down, so it must run
        // first.
        toolbarHelper.setMiddleTitle(this, toolbar,middleTitle, false, R.drawable.ic_close_x,-1,-1,"保存");

        if(taskName!=null && !taskName.equals(""))
            txtTask.setText(taskName);
        if(taskDesc!=null && !taskDesc.equals(""))
            txtDesc.setText(taskDesc);
        if(projName!=null && !projName.equals(""))
            tvRecycle.setText(projName);
        // A value in "yyyy-MM-dd HH:mm:ss" form is cut at the first space to "yyyy-MM-dd", the
        // form the date picker parses. Because the check is index>0, a value starting with a space
        // is kept whole.
        if(dateStr!=null && !dateStr.equals("")) {
            int index = dateStr.indexOf(" ");
            if(index>0)dateStr = dateStr.substring(0,index);
            todayText.setText(dateStr);
        }
        // Focus on the name field together with ALWAYS_VISIBLE opens the keyboard as soon as the
        // form appears.
        txtTask.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        leftBtnView = toolbarHelper.leftBtnView;
        leftBtnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rightTxtView = toolbarHelper.rightTxtView;
        rightTxtView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createFun();
            }
        });
        // The bottom confirm row and the toolbar's save text share one save path, so the saving
        // guard covers both.
        llOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createFun();
            }
        });

        llToday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The picker opens on today unless the label holds a three-part date. For a label
                // "yyyy-MM-dd" whose month is "03", initMonth becomes 2, because Calendar months
                // count from 0. A part that is not a number makes parseInt throw.
                final Calendar calendar = Calendar.getInstance();
                int initYear = calendar.get(Calendar.YEAR);
                int initMonth = calendar.get(Calendar.MONTH);
                int initDay = calendar.get(Calendar.DAY_OF_MONTH);

                String txt = todayText.getText().toString();
                // The placeholder label and an empty label both keep the default of today.
                if (txt != null && !txt.equals("") && !txt.equals("日期")) {
                    String[] txtAry = txt.split("-");
                    if(txtAry.length==3) {
                        initYear = Integer.parseInt(txtAry[0]);
                        initMonth = Integer.parseInt(txtAry[1])-1;
                        initDay = Integer.parseInt(txtAry[2]);
                    }
                }
                //显示日期选择对话框
                DatePickerDialog datePickerDialog = new DatePickerDialog(TaskAddActivity.this,DatePickerDialog.THEME_HOLO_DARK, new DatePickerDialog.OnDateSetListener() {
                    //点击日期对话框中的确定按钮后触发的事件
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // The chosen day is written back as yyyy-MM-dd, so the next tap parses the
                        // label into the same day.
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, month);
                        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        Date date = calendar.getTime();//获取时间
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

                        todayText.setText(simpleDateFormat.format(date));
                    }
                }, initYear, initMonth, initDay);

                DatePicker datePicker = datePickerDialog.getDatePicker();
                MiscUtil.setDatePickerDividerColor(TaskAddActivity.this,datePicker);
                datePickerDialog.show();
                // The dialog's buttons exist only after show(), so the colour is set afterwards.
                datePickerDialog.getButton(DatePickerDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
            }
        });

        llRecycle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(TaskAddActivity.this, ProjectSelectActivity_.class);
                // The choice arrives in onActivityResult under CODE_RECYCLE.
                startActivityForResult(i, CODE_RECYCLE);
            }
        });
    }

    /**
     * Set before the worker thread starts and cleared only in the UI-thread callbacks, so it spans
     * the whole round trip.
     */
    private boolean saving = false;

    /**
     * Checks and sets the guard under the activity's lock, validates the name, then builds and
     * posts the body on a new thread. Edit text is read here on the calling thread and captured as
     * final locals.
     */
    private void createFun() {
        synchronized (this) {
            final String txt = txtTask.getText().toString();
            // A tap while a save is on its way is ignored, so the task is not created twice.
            if (saving) {
                return;
            }
            if (txt.equals("")) {
                Toast.makeText(this, "任务名称不能为空", Toast.LENGTH_SHORT).show();
                return;

            }
            // Set before the thread starts so a second tap is rejected even if the request has not
            // left yet.
            saving = true;
            final String desc = txtDesc.getText().toString();
            try {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject d = new JSONObject();
                        d.put("name", txt);
                        d.put("desc", desc);
                        if(projUuid!=null && !projUuid.equals(""))
                            d.put("projUuid", projUuid);
                        String today = todayText.getText().toString();
                        // The date gets a midnight time appended. A blank label or the placeholder
                        // sends an empty string.
                        d.put("completeDate", (today!=null && !today.equals("") && !today.equals("日期")?today+" 00:00:00":""));
                        if(taskUuid!=null && !taskUuid.equals(""))
                            d.put("uuid",taskUuid);

                        String res = HttpUtils.post(Constants.API_URL + "safe/task", d.toJSONString());
                        String err = "保存失败";
                        // A null response, or one that is not JSON, falls through to the generic
                        // failure toast.
                        JSONObject msg = HttpUtils.parseJson(res);
                        if (msg != null) {
                            // Only an errCode of "1" counts as success. The form is cleared but
                            // stays open, and the updateTask broadcast lets listeners refresh. The
                            // return skips the failure toast.
                            if ("1".equals(msg.getString("errCode"))) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        saving = false;
                                        Toast.makeText(TaskAddActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                                        txtTask.setText("");
                                        txtDesc.setText("");
                                        Intent intent = new Intent("xyz.jalmevan.tasklist.updateTask");

                                        sendBroadcast(intent);
                                    }
                                });
                                return;
                            } else {
                                // A non-empty errDesc from the server is appended to the generic
                                // failure text.
                                String t = msg.getString("errDesc");
                                if (t != null && !t.equals("")) {
                                    err = "保存失败，" + t;
                                }
                            }
                        }
                        // err is reassigned above, so the inner Runnable needs this copy that is
                        // never reassigned.
                        String finalErr = err;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                saving = false;
                                Toast.makeText(TaskAddActivity.this, finalErr, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }).start();
            } catch (Exception ex) {
                // This catch only wraps creating and starting the thread. Exceptions thrown inside
                // run() do not reach it.
                logger.error("", ex);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * resultCode is not checked. Any returned data with this request code replaces the project,
     * and that project is sent by the next save.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == CODE_RECYCLE){
            if(data!=null){
                projId = data.getLongExtra("projId", 0);
                projUuid = data.getStringExtra("projUuid");
                projName = data.getStringExtra("projName");
                tvRecycle.setText(projName);
            }

        }
    }

}
