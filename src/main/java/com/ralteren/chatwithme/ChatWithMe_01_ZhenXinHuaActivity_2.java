/*
 * Shows three random truth questions fetched from the server and lets the user pick one to carry
 * back into the chat. changeQuestion runs the request on a worker thread, appends the parsed
 * questions to arrlist_collect and posts code 11 or 0 to the handler ha. ha runs on the main
 * thread, stops the progress dialog, and either fills the three text views or shows a network
 * toast. Tapping a question row checks the string flags isMeVip and isOtherVip; when both equal
 * "true", the row's text goes into the static qustion, two static flags in the chat classes are
 * set and the activity finishes. getVip, getVip_1 and sendQuestion follow the same worker-thread
 * request pattern.
 */
package com.ralteren.chatwithme;

import com.zaldavia.utils.Constfinal;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chatuidemo.activity.ChatWithMe_03_ChatActivity;
import com.easemob.chatuidemo.adapter.Message03Adapter;
import com.zaldavia.utils.ConnectWeb;
import com.zaldavia.utils.JsonTool;
import com.zaldavia.utils.StaticMember;
import com.zaldavia.utils.ToastUtils;
import com.zaldavia.utils.Wating;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatWithMe_01_ZhenXinHuaActivity_2 extends Activity implements View.OnClickListener {
    private Button bt_login_left;
    private Button tv_login_right;
    private TextView tv_login_middle;
    private LinearLayout ll_zhenxinhua_first;
    private LinearLayout ll_zhenxinhua_second;
    private LinearLayout ll_zhenxinhua_third;
    private TextView tv_zhenxinhua_countent_one;
    private TextView tv_zhenxinhua_countent_two;
    private TextView tv_zhenxinhua_countent_three;
    /**
     * Progress dialog opened at the start of each request method and closed in ha for every
     * message it handles.
     */
    private Wating wating = new Wating();
    /**
     * Question maps keyed by z_content and z_id; the worker thread in changeQuestion fills it,
     * then ha reads and empties it on code 11.
     */
    LinkedList<HashMap<String, Object>> arrlist_collect = new LinkedList<HashMap<String, Object>>();
    /**
     * Holds the same endpoint that sendQuestion builds for itself.
     */
    private String url_yq = Constfinal.WEISPORT_SERVICE_URL + "zhenxinhua/addmessagezhenxinhua";
    /**
     * Static so the chosen question text stays reachable from other classes after this activity
     * finishes; it stays empty until a row passes the membership check.
     */
    public static String qustion = "";
    /**
     * Created on the main thread, so handleMessage runs there and may touch views; code 0 means
     * the request failed or its reply could not be parsed, and code 11 means arrlist_collect has
     * been filled.
     */
    private Handler ha = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            wating.stopProgressDialog();
            switch (msg.what) {
                case 0:
                    ToastUtils.showToast(ChatWithMe_01_ZhenXinHuaActivity_2.this, getResources().getString(R.string.network_unavailable));
                    break;
                case 11:
                    // Reads entries 0, 1 and 2 in order, so the reply must hold at least three
                    // questions; clearing afterwards keeps the next batch from landing behind
                    // these, which would make the refresh button show the old three again.
                    tv_zhenxinhua_countent_one.setText(arrlist_collect.get(0).get("z_content").toString());
                    tv_zhenxinhua_countent_two.setText(arrlist_collect.get(1).get("z_content").toString());
                    tv_zhenxinhua_countent_three.setText(arrlist_collect.get(2).get("z_content").toString());
                    arrlist_collect.clear();
                    break;
            }
        }

    };
    String u_to_id;
    String u_from_id;
    String userId;
    /**
     * Membership flags kept as strings; only the exact value "true" passes the checks in onClick,
     * and both start as "true" until getVip or getVip_1 store the server's res value.
     */
    String isMeVip = "true";
    String isOtherVip = "true";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_chat_with_me_zhenxinhua_item);
        SharedPreferences sp = getSharedPreferences("userinfo", MODE_PRIVATE);
        // The peer id comes from toChatUsername and the own id from u_id, while u_from_id is read
        // from the u_tel key; a missing key yields an empty string.
        u_to_id = sp.getString("toChatUsername", "");
        userId = sp.getString("u_id", "");
        u_from_id = sp.getString("u_tel", "");
        // findView must run first, since fillData and setLisenter dereference the views it looks
        // up.
        findView();
        fillData();
        setLisenter();
    }

    private void fillData() {
        tv_login_middle.setText("真心话随机问题");
        tv_login_right.setVisibility(View.VISIBLE);
        tv_login_right.setText("换批");
        // The first batch is requested as soon as the screen is built, so the rows fill without a
        // tap.
        changeQuestion();
    }

    private void findView() {
        bt_login_left = (Button) findViewById(R.id.bt_login_left);
        tv_login_right = (Button) findViewById(R.id.tv_login_right);
        tv_login_middle = (TextView) findViewById(R.id.tv_login_middle);

        tv_zhenxinhua_countent_one = (TextView) findViewById(R.id.tv_zhenxinhua_countent_one);
        tv_zhenxinhua_countent_two = (TextView) findViewById(R.id.tv_zhenxinhua_countent_two);
        tv_zhenxinhua_countent_three = (TextView) findViewById(R.id.tv_zhenxinhua_countent_three);

        ll_zhenxinhua_first = (LinearLayout) findViewById(R.id.ll_zhenxinhua_first);
        ll_zhenxinhua_second = (LinearLayout) findViewById(R.id.ll_zhenxinhua_second);
        ll_zhenxinhua_third = (LinearLayout) findViewById(R.id.ll_zhenxinhua_third);
    }

    //设置监听
    private void setLisenter() {
        bt_login_left.setOnClickListener(this);
        tv_login_right.setOnClickListener(this);

        ll_zhenxinhua_first.setOnClickListener(this);
        ll_zhenxinhua_second.setOnClickListener(this);
        ll_zhenxinhua_third.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The three question rows share one routine that differs only in which text view is read.
        switch (v.getId()) {
            case R.id.bt_login_left:
                finish();
                break;
            case R.id.tv_login_right:
                changeQuestion();
                break;
            case R.id.ll_zhenxinhua_first:
                //判断自己和对方是否都是会员
                if(!"true".equals(isMeVip)){
                    Toast.makeText(ChatWithMe_01_ZhenXinHuaActivity_2.this, "你不是会员，是否成为会员？",
                            300).show();
                }else if(!"true".equals(isOtherVip)){  //对方

                    Toast.makeText(ChatWithMe_01_ZhenXinHuaActivity_2.this, "对方不是会员,无法参加游戏",
                            300).show();
                }else if("true".equals(isMeVip)&&"true".equals(isOtherVip)){//我和对方
                    //成为会员，并且对面也是会员
                    qustion = tv_zhenxinhua_countent_one.getText().toString();
                    // These static flags live in the chat classes and are set before finish, so
                    // they are in place by the time this screen closes.
                    Message03Adapter.isSend = false;
                    ChatWithMe_03_ChatActivity.cansend = true;

                    finish();
                }else {
                    Toast.makeText(ChatWithMe_01_ZhenXinHuaActivity_2.this, "只有会员间才能玩真心话游戏！",
                            300).show();
                }

                break;
            // Same checks as the first row, reading the second text view.
            case R.id.ll_zhenxinhua_second:
                //判断自己和对方是否都是会员
                if(!"true".equals(isMeVip)){
                    Toast.makeText(ChatWithMe_01_ZhenXinHuaActivity_2.this, "你不是会员，是否成为会员？",
                            300).show();
                }else if(!"true".equals(isOtherVip)){  //对方
                    Toast.makeText(ChatWithMe_01_ZhenXinHuaActivity_2.this, "对方不是会员,无法参加游戏",
                            300).show();
                }else if("true".equals(isMeVip)&&"true".equals(isOtherVip)){//我和对方
                    //成为会员，并且对面也是会员
                    qustion = tv_zhenxinhua_countent_two.getText().toString();
                    Message03Adapter.isSend = false;
                    ChatWithMe_03_ChatActivity.cansend = true;

                    finish();
                }else{
                    Toast.makeText(ChatWithMe_01_ZhenXinHuaActivity_2.this, "只有会员间才能玩真心话游戏！",
                            300).show();
                }

                break;
            // Same checks as the first row, reading the third text view.
            case R.id.ll_zhenxinhua_third:
                //判断自己和对方是否都是会员

                if(!"true".equals(isMeVip)){
                    Toast.makeText(ChatWithMe_01_ZhenXinHuaActivity_2.this, "你不是会员，是否成为会员？",
                            300).show();
                }else if(!"true".equals(isOtherVip)){  //对方
                    Toast.makeText(ChatWithMe_01_ZhenXinHuaActivity_2.this, "对方不是会员,无法参加游戏",
                            300).show();
                }else if("true".equals(isMeVip)&&"true".equals(isOtherVip)){//我和对方
                    //成为会员，并且对面也是会员
                    qustion = tv_zhenxinhua_countent_three.getText().toString();
                    Message03Adapter.isSend = false;
                    ChatWithMe_03_ChatActivity.cansend = true;

                    finish();
                }else {
                    Toast.makeText(ChatWithMe_01_ZhenXinHuaActivity_2.this, "只有会员间才能玩真心话游戏！",
                            300).show();
                }

                break;
        }

    }

    /**
     * Starts the dialog on the main thread, then fetches a new batch off it, because
     * ConnectWeb.sendPost blocks; the request carries no parameters.
     */
    private void changeQuestion() {
        wating.startProgressDialog(this);
        //开启一个子线程
        new Thread(new Runnable() {
            public void run() {
                //请求的地址
                String url = Constfinal.WEISPORT_SERVICE_URL + "zhenxinhua/getQuestion";
                String[] paramsName = {};
                String[] paramsValue = {};

                String res = ConnectWeb.sendPost(url, paramsName, paramsValue);
                System.out.println("res[][]  " + res);
                // A null or empty reply counts as a network failure and posts code 0.
                if (res != null && !"".equals(res)) {//有返回数据
                    try {
                        JSONObject json = new JSONObject(res);
                        // getString throws when the reply has no res key, which lands in the catch
                        // below and posts code 0; a res holding the text null posts no message at
                        // all.
                        String tuijian = json.getString("res");

                        if (tuijian != null && !"null".equals(tuijian)) {
                            // JsonTool turns the res string into one map per question using the
                            // StaticMember.TuiJian key set; only z_content and z_id are copied
                            // into arrlist_collect.
                            List<Map<String, String>> hotclickmap = JsonTool.getListByJson(
                                    tuijian, StaticMember.TuiJian);
                            for (int i = 0; i < hotclickmap.size(); i++) {
                                HashMap<String, Object> map = new HashMap<>();
                                map.put("z_content",
                                        hotclickmap.get(i).get("z_content"));
                                map.put("z_id", hotclickmap.get(i).get("z_id"));
                                arrlist_collect.add(map);
                            }
                            // Message.obtain takes a pooled Message rather than allocating a new
                            // one per reply.
                            Message msg = Message.obtain();
                            msg.what = 11;
                            ha.sendMessage(msg);
                            return;
                        }
                    } catch (Exception e) {
                        //解析接获的数据出错
                        Message msg = Message.obtain();
                        msg.what = 0;//网络问题
                        ha.sendMessage(msg);
                    }
                } else {//没有返回结果
                    Message msg = Message.obtain();
                    msg.what = 0;
                    ha.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * Posts the sender and receiver ids to addmessagezhenxinhua on a worker thread. A reply with a
     * usable res ends the thread without posting to ha; an empty reply or a parse error posts code
     * 0.
     */
    private void sendQuestion(final String m_from_uid,final String m_to_uid) {
        wating.startProgressDialog(this);
        //开启一个子线程
        new Thread(new Runnable() {
            public void run() {
                //请求的地址
                String url = Constfinal.WEISPORT_SERVICE_URL + "zhenxinhua/addmessagezhenxinhua";
                String[] paramsName = {"m_from_uid", "m_to_uid"};
                String[] paramsValue = {m_from_uid, m_to_uid};

                String res = ConnectWeb.sendPost(url, paramsName, paramsValue);
                if (res != null && !"".equals(res)) {//有返回数据
                    try {
                        JSONObject json = new JSONObject(res);
                        String tuijian = json.getString("res");

                        if (tuijian != null && !"null".equals(tuijian)) {
                            return;
                        }
                    } catch (Exception e) {
                        //解析接获的数据出错
                        Message msg = Message.obtain();
                        msg.what = 0;//网络问题
                        ha.sendMessage(msg);
                    }
                } else {//没有返回结果
                    Message msg = Message.obtain();
                    msg.what = 0;
                    ha.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * Asks users/getUserIsVip about u_ids and stores the reply's res string in isMeVip from the
     * worker thread. An empty reply leaves the flag untouched, and a JSON error is only printed,
     * so in both cases the flag keeps its earlier value.
     */
    private void getVip(final String u_ids) {
        wating.startProgressDialog(this);
        //开启一个子线程
        new Thread(new Runnable() {
            public void run() {
                //请求的地址
                String url = Constfinal.WEISPORT_SERVICE_URL + "users/getUserIsVip";

                //要查询的用户id
                String[] paramsName = {"u_id"};
                String[] paramsValue = {u_ids};

                String res = ConnectWeb.sendPost(url, paramsName, paramsValue);
                //判断网络
                if (res != null && !"".equals(res)) {
                    //判断数据访问
                    try {
                        JSONObject jo = new JSONObject(res);
                        isMeVip = jo.getString("res");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Same request as getVip, but the result goes into isOtherVip, the flag onClick checks second.
     */
    private void getVip_1(final String u_ids) {
        wating.startProgressDialog(this);
        //开启一个子线程
        new Thread(new Runnable() {
            public void run() {
                //请求的地址
                String url = Constfinal.WEISPORT_SERVICE_URL + "users/getUserIsVip";

                //要查询的用户id
                String[] paramsName = {"u_id"};
                String[] paramsValue = {u_ids};

                String res = ConnectWeb.sendPost(url, paramsName, paramsValue);
                //判断网络
                if (res != null && !"".equals(res)) {
                    //判断数据访问
                    try {
                        JSONObject jo = new JSONObject(res);
                        isOtherVip = jo.getString("res");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }
}
