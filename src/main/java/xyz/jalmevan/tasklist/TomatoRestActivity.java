/*
 * Runs a rest countdown of totalTime minutes, shown as a growing arc plus five digit views, three
 * for minutes and two for seconds. autoStart records the start time and schedules taskFun on a
 * Timer, and taskFun works out progress from wall-clock time elapsed rather than from the number
 * of ticks. When the time left reaches zero, the timer is cancelled, continueTomato is broadcast
 * and the screen closes. The start button broadcasts continueTomato early, the quit button
 * broadcasts resetTomato, and onDestroy cancels the timer.
 */
package xyz.jalmevan.tasklist;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import xyz.jalmevan.tasklist.util.DisplayUtil;
import xyz.jalmevan.tasklist.widget.AnimCircleView;
import xyz.jalmevan.tasklist.widget.CircleView;

@EActivity(R.layout.activity_tomato_rest)
public class TomatoRestActivity extends AppCompatActivity {

    @ViewById
    AnimCircleView animCircleView;

    @ViewById
    CircleView circleView;

    @ViewById
    LinearLayout llParent, firstWrapper;
    @ViewById
    TextView countdownFirst, countdownSecond, countdownThird, countdownFourth, countdownFifth;

    @ViewById
    LinearLayout llCountDown, startBtn, quitBtn;



    /**
     * Rest length in minutes; drives both the countdown and the arc rate.
     */
    private int totalTime = 5;

    private int totalTimeConf = 5;

    private long startDate;

    private Timer timer;
    private TimerTask task;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * Called from the Timer thread every 500 ms; view updates are posted with runOnUiThread.
     */
    private void taskFun() {
        final long elapsed = System.currentTimeMillis() - startDate;
        // Degrees of arc per millisecond: with 5 minutes, 360 / 300000 = 0.0012, so 150000 ms
        // elapsed gives index 180.
        final float rate = (float)360 / (float)(totalTime * 60 * 1000);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Once the arc reaches 360 it is clamped there and no longer redrawn.
                if (animCircleView.index < 360) {
                    animCircleView.index = rate * elapsed;
                    if (animCircleView.index > 360) {
                        animCircleView.index = 360;
                    }
                    animCircleView.invalidate();
                }
            }
        });
        // Milliseconds left, clamped at 0 so the end check below sees exactly 0 once the time has
        // passed.
        long tmpRest = (long)totalTime * 60 * 1000 - elapsed;
        if (tmpRest < 0) {
            tmpRest = 0;
        }
        // 剩余秒数，满一分钟时只保留不足一分钟的部分
        int restSeconds = (int)(tmpRest / 1000);
        // Example: 238500 ms left gives 238 s, so minute 3 and restSeconds 58; the digits show 0,
        // 0, 3, 5, 8.
        if (restSeconds >= 60) {
            final int minute = restSeconds / 60;
            restSeconds = restSeconds - minute * 60;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    countdownFirst.setText(minute / 100 +"");
                    countdownSecond.setText(minute / 10 + "");
                    countdownThird.setText(minute % 10 + "");
                    // The hundreds digit is hidden while under 100 minutes.
                    if (minute < 100) {
                        countdownFirst.setVisibility(View.INVISIBLE);
                    }
                }
            });
        } else {
            // Under a minute left, both minute digits are set to zero.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    countdownSecond.setText(0 + "");
                    countdownThird.setText(0 + "");
                }
            });
        }

        // Final copy so the anonymous Runnable can capture the reduced seconds value.
        final int finalRestSeconds = restSeconds;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                countdownFourth.setText(finalRestSeconds / 10 + "");
                countdownFifth.setText(finalRestSeconds % 10 + "");
            }
        });


        // 倒计时结束
        if (tmpRest == 0) {
            // Cancelling from inside the running task stops any further ticks.
            timer.cancel();
            // 发送继续广播
            Intent intent = new Intent("xyz.jalmevan.tasklist.continueTomato");
            sendBroadcast(intent);

            // 关闭当前页面
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 绘制颜色
                    circleView.completeColor(Color.parseColor("#67C23A"));
                    circleView.invalidate();
                    TomatoRestActivity.this.finish();
                }
            });
        }

    }

    @AfterViews
    void init() {
        Point p = DisplayUtil.getScreenMetrics(this);
        ViewGroup.LayoutParams lp = animCircleView.getLayoutParams();
        // The arc view, the circle and the countdown row are all sized from 65% of the screen
        // width.
        lp.width = (int)(p.x * 0.65);
        lp.height = (int)(p.x * 0.65);
        animCircleView.color = Color.parseColor("#67C23A");


        ViewGroup.LayoutParams lp2 = circleView.getLayoutParams();
        lp2.width = (int)(p.x * 0.65);
        lp2.height = (int)(p.x * 0.65);

        ViewGroup.LayoutParams lp3 = llCountDown.getLayoutParams();
        lp3.height = (int)(p.x * 0.65);


        // p.x is already in pixels.
        int paddingTop = (int) (p.x * 0.2f);
        llParent.setPadding(0, paddingTop, 0, 0);

        // Shows the starting minutes before the first tick: 5 gives 0, 0, 5.
        countdownFirst.setText(totalTime / 100 + "");
        countdownSecond.setText((totalTime - (totalTime / 100) * 100) / 10 + "");
        countdownThird.setText(totalTime % 10 + "");

        // 动态调整 countDownView 长度
        countdownFirst.measure(0, 0);
        int measuredWidth = countdownFirst.getMeasuredWidth();
        int measuredHeight = countdownFirst.getMeasuredHeight();
        LinearLayout.LayoutParams digitParams = new LinearLayout.LayoutParams(measuredWidth, measuredHeight);
        countdownFirst.setLayoutParams(digitParams);
        countdownSecond.setLayoutParams(digitParams);
        countdownThird.setLayoutParams(digitParams);
        countdownFourth.setLayoutParams(digitParams);
        countdownFifth.setLayoutParams(digitParams);

        // 不足100分钟 前面的长度为0
        if (totalTime < 100) {
            // A zero-width wrapper removes the hundreds slot for rests under 100 minutes.
            LinearLayout.LayoutParams wrapperParams = new LinearLayout.LayoutParams(0, measuredHeight);
            firstWrapper.setLayoutParams(wrapperParams);
            llCountDown.forceLayout();
        }


        autoStart();

        startBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent("xyz.jalmevan.tasklist.continueTomato");
                sendBroadcast(intent);
                TomatoRestActivity.this.finish();
            }
        });
        quitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent("xyz.jalmevan.tasklist.resetTomato");
                sendBroadcast(intent);
                TomatoRestActivity.this.finish();
            }
        });


    }

    private void autoStart() {

        startDate = System.currentTimeMillis();
        animCircleView.index = 0;
        timer = new Timer();
        task = new TimerTask() {
            public void run () {
                taskFun();
            }
        };
        // The first tick runs 500 ms after start, then every 500 ms.
        timer.schedule(task, 500, 500);
    }

    @Override
    protected void onDestroy() {
        // Start, quit and back all close the screen before the rest ends; the countdown stops with
        // it, so it sends no later continueTomato.
        if (timer != null) timer.cancel();
        super.onDestroy();
    }


}
