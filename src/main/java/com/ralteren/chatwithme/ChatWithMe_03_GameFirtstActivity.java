/*
 * Shows a game screen whose only control is a back button that finishes the activity. onCreate
 * registers the activity with SysApplication, hides the title bar, sets the layout, then runs
 * findView, fillData and setLisenter in that order; fillData does nothing.
 */
package com.ralteren.chatwithme;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.ralteren.chatwithme.utils.SysApplication;

public class ChatWithMe_03_GameFirtstActivity extends Activity implements View.OnClickListener {
    private Button bt_login_left_two;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or Android throws when the
        // feature is requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        SysApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_chat_with_me_03__game_firtst);
        findView();
        fillData();
        setLisenter();
    }

    private void findView() {
        bt_login_left_two = (Button) findViewById(R.id.bt_login_left_two);
    }

    private void fillData() {

    }

    private void setLisenter() {
        bt_login_left_two.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_login_left_two:
                finish();
                break;
        }
    }
}
