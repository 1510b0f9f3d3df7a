/*
 * Shows a static help screen whose text lives entirely in its layout. The code only gives the
 * toolbar a centred title and a back icon, and makes that icon close the screen.
 */
package xyz.jalmevan.tasklist;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import xyz.jalmevan.tasklist.util.ToolbarHelper;

/**
 * Static help text on lists, projects and tasks (the text is in the layout).
 */
@EActivity(R.layout.activity_help)
public class HelpActivity extends BaseActivity {

    @ViewById
    Toolbar toolbar;

    private ToolbarHelper toolbarHelper;

    @AfterViews
    void init() {
        toolbarHelper = new ToolbarHelper();
        toolbarHelper.setMiddleTitle(this, toolbar, "使用帮助", false, R.drawable.ic_left);
        // Closing just finishes this activity, so the user returns to whatever screen started it.
        toolbarHelper.leftBtnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
