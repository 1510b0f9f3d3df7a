/*
 * Opens a web page in an embedded view under a toolbar with a back button. The toolbar title and
 * the page address come from the intent that started the screen.
 */
package xyz.jalmevan.tasklist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import xyz.jalmevan.tasklist.util.ToolbarHelper;

/**
 * Shows the page at the "url" extra under a toolbar titled with the "title" extra.
 */
@EActivity(R.layout.activity_web_content)
public class WebContentActivity extends BaseActivity {

    @ViewById
    Toolbar toolbar;

    @ViewById
    WebView webView;

    private ToolbarHelper toolbarHelper;

    /**
     * Both are replaced by the extras in onCreate, which runs before init; a missing extra leaves
     * null rather than "".
     */
    private String title = "";
    private String url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            title = intent.getStringExtra("title");
            url = intent.getStringExtra("url");
        }
    }

    @AfterViews
    void init() {
        toolbarHelper = new ToolbarHelper();
        toolbarHelper.setMiddleTitle(this, toolbar, title, false, R.drawable.ic_left);
        // The back button finishes the screen rather than stepping back through the page history.
        toolbarHelper.leftBtnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Links open inside this view rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        // Only the WebViewClient is set, so JavaScript stays at WebView's default of off.
        webView.loadUrl(url);
    }
}
