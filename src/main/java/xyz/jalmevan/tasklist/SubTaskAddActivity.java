/*
 * Shows a full-width form anchored to the bottom of the screen for adding a subtask under the task
 * given by the parentUuid extra. The user enters a name, an optional description and an optional
 * date chosen through a date picker. The toolbar's save text and the ok row both call createFun.
 * createFun posts the task on a worker thread and reports the outcome with toasts on the UI
 * thread. On success it clears the text fields, stays open for another entry, and broadcasts
 * updateTask and createTask.
 */
package xyz.jalmevan.tasklist;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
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

@EActivity(R.layout.activity_task_add)
public class SubTaskAddActivity extends AppCompatActivity {
  
  @ViewById
  Toolbar toolbar;
  @ViewById
  LinearLayout llRecycle;
  @ViewById
  TextView tvRecycle;
  @ViewById
  LinearLayout llOk;
  @ViewById
  EditText txtTask;
  @ViewById
  EditText txtDesc;
  @ViewById
  LinearLayout llToday;
  @ViewById
  TextView todayText;
  
  
  private Logger logger = LoggerFactory.getLogger(TaskAddActivity.class);
  
  private ToolbarHelper toolbarHelper;
  private ImageView leftBtnView = null;
  private TextView rightTxtView = null;
  
  private int screenHeight = 0;
  private long parentTaskId = 0;
  private String parentUuid = "";
  private int CODE_RECYCLE = 100;
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Bottom gravity, zero decor padding and MATCH_PARENT width make the window sit flush across
    // the bottom edge; its height follows the content.
    Window window = this.getWindow();
    window.setGravity(Gravity.BOTTOM);  //此处可以设置dialog显示的位置
    window.getDecorView().setPadding(0, 0, 0, 0);
    WindowManager.LayoutParams lp = window.getAttributes();
    lp.width = WindowManager.LayoutParams.MATCH_PARENT;   //设置宽度
    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
    
    window.setAttributes(lp);
    
    Intent intent = getIntent();
    
    if (intent != null) {
      String s = intent.getStringExtra("parentTaskId");
      try {
        // A missing or non-numeric extra throws here, and the catch keeps parentTaskId at 0.
        parentTaskId = Long.parseLong(s);
      }catch (Exception ee){
      
      }
      // Sent unchanged as parentUuid in the create request, so a missing extra leaves it null.
      parentUuid = intent.getStringExtra("parentUuid");
    }
  }
  
  @AfterViews
  void init() {
    toolbarHelper = new ToolbarHelper();
    toolbarHelper.setMiddleTitle(this, toolbar, "添加子任务", false, R.drawable.ic_close_x, -1, -1, "保存");
    txtTask.requestFocus();
    // Together with the focus request above, this opens the keyboard on the name field as soon as
    // the form shows.
    this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    
    leftBtnView = toolbarHelper.leftBtnView;
    leftBtnView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        finish();
      }
    });
    
    
    rightTxtView = toolbarHelper.rightTxtView;
    rightTxtView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        createFun();
      }
    });
    
    llOk.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        createFun();
      }
    });
    
    llToday.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);
        
        // A date chosen earlier is parsed back from the label, so reopening the picker starts at
        // that date rather than today.
        String today = todayText.getText().toString();
        if (today != null && !today.equals("") && !today.equals("日期")) {
          String todayArr[] = today.split("-");
          // A label that does not split into exactly three parts keeps today's date.
          if (todayArr.length == 3) {
            year = Integer.parseInt(todayArr[0]);
            // The label holds the month as 1 to 12, while Calendar counts from 0, so text "03"
            // becomes 2.
            month = Integer.parseInt(todayArr[1]) - 1;
            day = Integer.parseInt(todayArr[2]);
          }
          
        }
        
        DatePickerDialog mDialog = new DatePickerDialog(SubTaskAddActivity.this,
            DatePickerDialog.THEME_HOLO_DARK, new DatePickerDialog.OnDateSetListener() {
          @Override
          public void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth,
                                int selectedDay) {
            // calendar is the instance created on this click. The chosen date is written into it
            // and formatted as yyyy-MM-dd, the same form the click handler parses.
            calendar.set(Calendar.YEAR, selectedYear);
            calendar.set(Calendar.MONTH, selectedMonth);
            calendar.set(Calendar.DAY_OF_MONTH, selectedDay);
            Date date = calendar.getTime();
            SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd");
            todayText.setText(ft.format(date));
          }
        }, year, month, day);
        DatePicker datePicker = mDialog.getDatePicker();
        MiscUtil.setDatePickerDividerColor(SubTaskAddActivity.this, datePicker);
        mDialog.show();
        // The dialog's buttons exist only after show, so the colour is set after that call.
        mDialog.getButton(DialogInterface.BUTTON_POSITIVE)
            .setTextColor(getResources().getColor(R.color.colorPrimary));
        
      }
    });
    
  }
  
  private void createFun() {
    synchronized (this) {
      final String txt = txtTask.getText().toString();
      // Only an empty name is rejected; a name of only spaces is still sent.
      if (txt.equals("")) {
        Toast.makeText(SubTaskAddActivity.this, "任务名称不能为空", Toast.LENGTH_SHORT).show();
        return;
      }
      final String desc = txtDesc.getText().toString();
      
      
      try {
        new Thread(new Runnable() {
          @Override
          public void run() {
            try {
              JSONObject jsonObject = new JSONObject();
              jsonObject.put("name", txt);
              jsonObject.put("desc", desc);
              // The label is read on the worker thread at send time, so it reflects the date
              // chosen when the request starts.
              String today = todayText.getText().toString();
              // A chosen date is sent with a midnight time. An empty label or the unchanged
              // placeholder sends an empty completeDate instead.
              if (today != null && !today.equals("") && !today.equals("日期")) {
                jsonObject.put("completeDate", today + " 00:00:00");
              } else {
                jsonObject.put("completeDate", "");
              }
  
              jsonObject.put("parentUuid", parentUuid);
              String s = HttpUtils.post(Constants.API_URL + "safe/task/v6", jsonObject.toJSONString());
              if (s != null) {
                final JSONObject resp = JSON.parseObject(s);
                // Only errCode "1" counts as success. Any other code shows the server's errDesc.
                if ("1".equals(resp.getString("errCode"))) {
                  runOnUiThread(new Runnable() {
                    public void run() {
                      Toast.makeText(SubTaskAddActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
                      // The date label is not reset, so the next subtask keeps the same date
                      // unless the user changes it.
                      txtTask.setText("");
                      txtDesc.setText("");
                      // Both broadcasts go out on each success so that listeners for either action
                      // can refresh.
                      Intent i = new Intent("xyz.jalmevan.tasklist.updateTask");
                      sendBroadcast(i);
                      Intent i2 = new Intent("xyz.jalmevan.tasklist.createTask");
                      sendBroadcast(i2);
      
                    }
                  });
                } else {
                  runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                      String hint = resp.getString("errDesc");
                      // This already runs on the UI thread, so runOnUiThread shows the toast at
                      // once rather than queueing it.
                      runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                          Toast.makeText(SubTaskAddActivity.this, hint, Toast.LENGTH_SHORT).show();
                        }
                      });
                    }
                  });
                }
              } else {
                // No reply at all gets the generic failure toast.
                runOnUiThread(new Runnable() {
                  @Override
                  public void run() {
                    Toast.makeText(SubTaskAddActivity.this, "子任务添加失败", Toast.LENGTH_SHORT).show();
                  }
                });
              }
            } catch (Exception e) {
              // A reply that is not JSON gets the same message as no reply.
              logger.error("", e);
              // Any exception on the worker, including a reply that cannot be parsed, is logged
              // and shown with the same failure toast as no reply.
              runOnUiThread(new Runnable() {
                @Override
                public void run() {
                  Toast.makeText(SubTaskAddActivity.this, "子任务添加失败", Toast.LENGTH_SHORT).show();
                }
              });
            }
          }
        }).start();
        
      } catch (Exception ee) {
        logger.error("", ee);
      }
    }
  }
}
