/*
 * Lets the user set the app lock password from two entry fields. On OK, an empty first entry and a
 * second entry that differs each get their own toast and leave the screen open. When both entries
 * match, AppLockManager stores the password and the screen closes.
 */
package com.apps.speed.phone.boost.without.applock;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.apps.speed.phone.boost.R;
import com.apps.speed.phone.boost.common.StatisticsActivity;

/**
 * First open of the app lock: the password is entered twice and stored when both entries match.
 */
public class PasswordSetActivity extends StatisticsActivity implements View.OnClickListener {

    private EditText passwordEdit;
    private EditText againEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.applock_set_title);
        passwordEdit = (EditText) findViewById(R.id.et_password);
        againEdit = (EditText) findViewById(R.id.et_password_again);
        findViewById(R.id.bt_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        String password = passwordEdit.getText().toString();
        // Only the first field is checked for emptiness; the equality check then rejects an empty
        // second field whenever the first holds text.
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(this, R.string.applock_empty, Toast.LENGTH_SHORT).show();
        } else if (!password.equals(againEdit.getText().toString())) {
            Toast.makeText(this, R.string.applock_mismatch, Toast.LENGTH_SHORT).show();
        } else {
            // setPassword also stores applock_isfirst as false and reloads the password through
            // init, so the next unlock compares against this exact text.
            AppLockManager.getInstance().setPassword(this, password);
            finish();
        }
    }
}
