/*
 * Shows a web page chosen by the intent's url_type extra: private_policy loads the privacy policy
 * page and sets its title, while user_exp and any other value load nothing. The layout is set
 * before initViews looks up views, and loadContent runs last because it needs both the web view
 * and the title.
 */
package com.apps.speed.phone.boost.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.apps.speed.phone.boost.R;
import com.apps.speed.phone.boost.common.util.StringUtil;

public class WebActivity extends StatisticsActivity {

    private WebView webView;
    private TextView titleView;
    private ImageButton settingButton;
    private ImageView backButton;
    private String urlType;

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        webView = (WebView) findViewById(R.id.wb_privacy);
        settingButton = (ImageButton) findViewById(R.id.ib_setting);
        // The shared header's settings button is hidden on this screen.
        settingButton.setVisibility(View.GONE);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow simply closes this activity.
                finish();
            }
        });
    }

    private void loadContent() {
        if (!StringUtil.isEmpty(urlType) && urlType.equals("private_policy")) {
            webView.loadUrl("https://policy.example/privacy.html");
            titleView.setText(R.string.Privacy_Policy);
        } else if (!StringUtil.isEmpty(urlType) && urlType.equals("user_exp")) {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        Intent intent = getIntent();
        if (intent != null) {
            // urlType stays null when the intent carries no url_type extra.
            urlType = intent.getStringExtra("url_type");
        }

        initViews();
        loadContent();
    }
}
