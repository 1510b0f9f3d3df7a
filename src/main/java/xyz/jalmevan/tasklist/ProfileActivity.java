/*
 * Shows the signed-in user's profile with a back button that closes the screen. The values are
 * read once from the login fields in Constants, so later changes appear only when the screen is
 * opened again.
 */
package xyz.jalmevan.tasklist;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import xyz.jalmevan.tasklist.util.ToolbarHelper;

/**
 * Shows the signed-in user's avatar, nickname, real name and user code from Constants.
 */
@EActivity(R.layout.activity_profile)
public class ProfileActivity extends BaseActivity {

    @ViewById
    Toolbar toolbar;

    @ViewById
    ImageView ivAvatar;

    @ViewById
    TextView tvNickName;

    @ViewById
    TextView tvRealName;

    @ViewById
    TextView tvUserCode;

    private ToolbarHelper toolbarHelper;

    @AfterViews
    void init() {
        toolbarHelper = new ToolbarHelper();
        toolbarHelper.setMiddleTitle(this, toolbar, "个人信息", false, R.drawable.ic_left);
        toolbarHelper.leftBtnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A missing or empty url falls back to the error image.
        RequestOptions options = new RequestOptions();
        // centerCrop scales the avatar to fill the view and crops the overflow. The person
        // drawable is shown both while the image loads and after a failed load.
        options.centerCrop()
                .placeholder(R.drawable.person)
                .error(R.drawable.person);
        Glide.with(this).load(Constants.headImgUrl).apply(options).into(ivAvatar);

        // Empty strings in Constants, as before login, leave these fields blank.
        tvNickName.setText(Constants.nickName);
        tvRealName.setText(Constants.realName);
        tvUserCode.setText(Constants.userCode);
    }
}
