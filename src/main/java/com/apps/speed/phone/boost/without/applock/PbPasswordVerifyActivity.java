/*
 * Password check screen that relies on the AppLockManager singleton of its own package: onCreate
 * hands it this activity, then leaves at once if it already reports unlocked, and otherwise shows
 * the password layout with one field. Each OK tap passes the typed text to the manager's unlock,
 * closing on success and showing a short toast on failure.
 */
package com.apps.speed.phone.boost.without.applock;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.apps.speed.phone.boost.R;
import com.apps.speed.phone.boost.common.StatisticsActivity;

/**
 * Asks for the app lock's password; the stored one unlocks and closes the screen. Once unlocked,
 * the screen closes at once until AppLockManager.start arms the lock again.
 */
public class PbPasswordVerifyActivity extends StatisticsActivity implements View.OnClickListener {

    private EditText passwordEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLockManager.getInstance().init(this);
        if (AppLockManager.getInstance().isUnlocked()) {
            // Checked before setContentView, so an unlocked state never shows the screen, not even
            // briefly.
            finish();
            // The return stops the view setup from running on an activity that is already
            // finishing.
            return;
        }
        setContentView(R.layout.activity_password);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.applock_verify_title);
        passwordEdit = (EditText) findViewById(R.id.et_password);
        // The layout's second password field is hidden because checking needs only a single entry.
        findViewById(R.id.et_password_again).setVisibility(View.GONE);
        findViewById(R.id.bt_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (AppLockManager.getInstance().unlock(passwordEdit.getText().toString())) {
            finish();
        } else {
            // A wrong entry keeps the screen open with the typed text left in place, so the user
            // can retry.
            Toast.makeText(this, R.string.applock_wrong, Toast.LENGTH_SHORT).show();
        }
    }
}
