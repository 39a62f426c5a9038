/*
 * Shows the user's stored gold and zan counts and offers rows that open other screens. onCreate
 * registers with SysApplication and sets the layout, then findView, fillData and setLisenter run
 * in that order. fillData reads the counts from the userinfo preferences. onClick points one
 * Intent at the buy screen or the question collection screen depending on the tapped row, while
 * the back button finishes.
 */
package com.ralteren.chatwithme;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralteren.chatwithme.utils.SysApplication;

public class ChatWithMe_05_AddGameHomeActivity extends Activity implements View.OnClickListener {
    private Button bt_login_left;
    private RelativeLayout rl_addgame_buygold;
    private RelativeLayout rl_addgame_buyzan;
    private RelativeLayout rl_addgame_zhenxinhua;
    private TextView tv_login_middle;
    private TextView tv_addgame_gold;
    private TextView tv_addgame_zanzhi;
    /**
     * Kept as the stored strings and shown unparsed; the default "0" appears when the preference
     * key is absent.
     */
    String goldcount;
    String zancount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        SysApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_chat_with_me__add_game_home);
        findView();
        fillData();
        setLisenter();
    }

    private void findView() {
        bt_login_left = (Button) findViewById(R.id.bt_login_left);
        tv_login_middle = (TextView) findViewById(R.id.tv_login_middle);

        tv_addgame_gold = (TextView) findViewById(R.id.tv_addgame_gold);
        tv_addgame_zanzhi = (TextView) findViewById(R.id.tv_addgame_zanzhi);

        rl_addgame_buyzan = (RelativeLayout) findViewById(R.id.rl_addgame_buyzan);
        rl_addgame_buygold = (RelativeLayout) findViewById(R.id.rl_addgame_buygold);
        rl_addgame_zhenxinhua = (RelativeLayout) findViewById(R.id.rl_addgame_zhenxinhua);

    }

    //填充数据，显示金币和赞值
    private void fillData() {
        tv_login_middle.setText("增加游戏房间");
        // Read only from onCreate, so counts changed elsewhere show up only when this activity is
        // created again.
        SharedPreferences sp = getSharedPreferences("userinfo", MODE_PRIVATE);
        goldcount = sp.getString("u_golds", "0");
        zancount = sp.getString("u_zans", "0");

        tv_addgame_gold.setText("我的金币" + goldcount);
        tv_addgame_zanzhi.setText("我的赞值" + zancount);
    }

    //设置监听
    private void setLisenter() {
        bt_login_left.setOnClickListener(this);
        rl_addgame_buygold.setOnClickListener(this);
        rl_addgame_buyzan.setOnClickListener(this);
        rl_addgame_zhenxinhua.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One Intent per click; each row case sets its target class before calling startActivity.
        Intent intent = new Intent();

        switch (v.getId()) {
            case R.id.bt_login_left:
                finish();
                break;
            case R.id.rl_addgame_buygold:
                //购买金币界面
                intent.setClass(this, ChatWithMe_05_BuyGoldActivity.class);
                // Both purchase rows open ChatWithMe_05_BuyGoldActivity, and the buywhat extra,
                // "1" here and "2" for the zan row, is what tells the two launches apart.
                intent.putExtra("buywhat","1");
                startActivity(intent);
                break;
            case R.id.rl_addgame_buyzan:
                //购买赞值界面
                intent.setClass(this, ChatWithMe_05_BuyGoldActivity.class);
                intent.putExtra("buywhat","2");
                startActivity(intent);
                break;
            case R.id.rl_addgame_zhenxinhua:
                //真心话收集界面
                intent.setClass(this, ChatWithMe_05_CollectQuestionActivity.class);

                startActivity(intent);
                break;
        }

    }
}
