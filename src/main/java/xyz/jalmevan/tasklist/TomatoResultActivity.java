/*
 * Shown when a tomato session ends, offering three choices, each of which closes the screen: start
 * a rest in TomatoRestActivity_, skip by broadcasting continueTomato, or quit by broadcasting
 * resetTomato. The top padding and the tomato image are sized from the screen width.
 */
package xyz.jalmevan.tasklist;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import xyz.jalmevan.tasklist.util.DisplayUtil;

@EActivity(R.layout.activity_tomato_result)
public class TomatoResultActivity extends AppCompatActivity {

    @ViewById
    ImageView tomato;

    @ViewById
    LinearLayout llParent, startBtn, skipBtn, quitBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @AfterViews
    void init() {
        Point p = DisplayUtil.getScreenMetrics(this);
        // Top padding is 15% of the screen width, which is already in pixels.
        int paddingTop = (int) (p.x * 0.15f);
        llParent.setPadding(0, paddingTop, 0, 0);
        ViewGroup.LayoutParams lp = tomato.getLayoutParams();
        // The tomato image is a square half the screen width wide.
        lp.width = DisplayUtil.getScreenMetrics(this).x / 2;
        lp.height = DisplayUtil.getScreenMetrics(this).x / 2;

        // 事件
        startBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes itself after launching, so the rest screen takes its place and the rest
                // screen's own buttons send the later broadcasts.
                Intent intent = new Intent(TomatoResultActivity.this, TomatoRestActivity_.class);
                startActivity(intent);
                TomatoResultActivity.this.finish();
            }
        });

        skipBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 发送继续广播
                Intent intent = new Intent("xyz.jalmevan.tasklist.continueTomato");
                sendBroadcast(intent);

                TomatoResultActivity.this.finish();
            }
        });

        quitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 发送重置广播
                Intent intent = new Intent("xyz.jalmevan.tasklist.resetTomato");
                sendBroadcast(intent);

                TomatoResultActivity.this.finish();
            }
        });

    }

}
