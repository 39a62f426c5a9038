/*
 * Lets the user view and change their sex setting on the server. onCreate takes the current code
 * ("1" or "2") from the "sex" intent extra and the user id from the "userinfo" preferences.
 * fillData turns the code into the display text held in style. Tapping the label opens
 * SexStylePopWindow, which copies the picked radio button's text into style and the label. Tapping
 * the right header button maps style back to a code in style_id and starts a progress dialog. It
 * then posts u_id and that code from a worker thread. The handler runs on the main thread: it
 * stops the dialog, shows a toast and, on success, saves the new code to "userinfo" and closes.
 */
package com.ralteren.chatwithme;

import com.zaldavia.utils.Constfinal;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldavia.utils.ConnectWeb;
import com.zaldavia.utils.Wating;

import org.json.JSONObject;

/**
 * 个人设置--性别
 */
public class ChatWithMe_05_PersonalSexActivity extends Activity implements
        OnClickListener {

    private Button bt_login_left;
    private TextView tv_login_middle;
    private Button tv_login_right;
    private TextView tv_personal_sex;
    /**
     * Anchor view below which the sex popup drops down.
     */
    private View view;
    /**
     * u_sex is the code from the intent; u_id comes from preferences, defaulting to "0".
     */
    String u_sex, u_id;
    /**
     * style holds the display text (男 or 女); style_id is the code sent to the server and saved on
     * success.
     */
    String style, style_id;
    /**
     * Progress dialog started just before the request thread and stopped in handleMessage.
     */
    private Wating wating = new Wating();
    /**
     * CODE_NO_NET also covers a server reply of false and an unparsable reply, so those cases show
     * the same "network unavailable" toast.
     */
    private static final int CODE_NO_NET = 0;
    private static final int CODE_OK = 1;

    /**
     * Built during construction on the main thread, so handleMessage runs there and may touch
     * views. The dialog is stopped first for every message code.
     */
    private Handler handler = new Handler() {
        @Override
        @SuppressLint("NewApi")
        public void handleMessage(Message msg) {
            wating.stopProgressDialog();
            switch (msg.what) {
                case 22222:
                    Toast.makeText(ChatWithMe_05_PersonalSexActivity.this,
                            "网络有延时，请移步到网络好的地方", Toast.LENGTH_SHORT).show();
                    wating.stopProgressDialog();
                    break;
                case CODE_NO_NET:
                    Toast.makeText(getApplicationContext(), "当前网络不可用",
                            Toast.LENGTH_SHORT).show();
                    break;
                // Saves style_id under u_sex in the same "userinfo" file that onCreate reads u_id
                // from, then closes the screen.
                case CODE_OK:
                    Toast.makeText(ChatWithMe_05_PersonalSexActivity.this, "性别修改成功",
                            Toast.LENGTH_LONG).show();
                    SharedPreferences sps = getSharedPreferences("userinfo",
                            MODE_PRIVATE);
                    Editor editor = sps.edit();
                    editor.putString("u_sex", style_id);
                    editor.commit();
                    finish();
                    break;
            }
        }
    };

    /**
     * u_sex must be set before fillData, which compares it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_chat_with_me_05__personal_sex);
        SharedPreferences sp = getSharedPreferences("userinfo",
                MODE_PRIVATE);
        // Expected to be "1" or "2"; fillData sets style only for those two values.
        u_sex = getIntent().getStringExtra("sex");
        u_id = sp.getString("u_id", "0");
        u_sex = u_sex.toString();
        findView();
        fillData();
        setLisenter();
    }

    private void findView() {
        bt_login_left = (Button) findViewById(R.id.bt_login_left);
        tv_login_middle = (TextView) findViewById(R.id.tv_login_middle);
        tv_login_right = (Button) findViewById(R.id.tv_login_right);
        tv_personal_sex = (TextView) findViewById(R.id.tv_personal_sex);
        view = this.findViewById(R.id.view);
    }

    /**
     * The right header button gets empty text and an edit-icon background so it acts as the save
     * button. Example: u_sex "2" sets style and the label to 女.
     */
    private void fillData() {
        tv_login_middle.setText("性别");
        tv_login_right.setText("");
        tv_login_right.setVisibility(View.VISIBLE);
        tv_login_right.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.personal_edit));
        if (u_sex.equals("1")) {
            style = "男";
            tv_personal_sex.setText("男");
        } else if (u_sex.equals("2")) {
            style = "女";
            tv_personal_sex.setText("女");
        }
    }

    private void setLisenter() {
        bt_login_left.setOnClickListener(this);
        tv_personal_sex.setOnClickListener(this);
        tv_login_right.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_login_left:
                finish();
                break;
            // A new popup is created on each tap and anchored below view.
            case R.id.tv_personal_sex:
                SexStylePopWindow sexstyle = new SexStylePopWindow(
                        ChatWithMe_05_PersonalSexActivity.this);
                sexstyle.showPopupWindow(view);
                break;
            // Maps the display text back to a code: 男 gives "1" and any other text gives "2".
            // Example: picking 女 in the popup sets style to 女, so "2" is sent.
            case R.id.tv_login_right:
                // 请求服务器
                if (style.equals("男")) {
                    style_id = "1";
                } else {
                    style_id = "2";
                }

                // The dialog is shown before the thread starts; each outcome after sendPost
                // returns sends exactly one message, and that message stops the dialog.
                wating.startProgressDialog(ChatWithMe_05_PersonalSexActivity.this);
                new Thread(new Runnable() {

                    @Override
                    public void run() {

                        // Blocking network call kept off the main thread; names and values pair by
                        // position, so u_id goes with u_id and u_sex with style_id.
                        String res = ConnectWeb.sendPost(
                                Constfinal.WEISPORT_SERVICE_URL + "users/changeUsers",
                                new String[]{"u_id", "u_sex"}, new String[]{
                                        u_id, style_id});
                        Message message;
                        // Success needs a non-empty reply that parses as JSON and whose "res"
                        // string equals "true". {"res":"false"} gives CODE_NO_NET, and a reply
                        // without "res" throws into the catch, which also gives CODE_NO_NET.
                        if (res != null && !"".equals(res)) {
                            try {
                                JSONObject jsonObject = new JSONObject(res);
                                if (jsonObject.getString("res").equals("true")) {
                                    message = Message.obtain();
                                    message.what = CODE_OK;
                                    handler.sendMessage(message);
                                } else {
                                    handler.sendEmptyMessage(CODE_NO_NET);
                                }
                            } catch (Exception e) {
                                message = Message.obtain();
                                message.what = CODE_NO_NET;
                                handler.sendMessage(message);
                            }

                        } else {
                            handler.sendEmptyMessage(CODE_NO_NET);
                        }

                    }
                }).start();

                break;
            default:
                break;
        }
    }

    /**
     * Inner class, so its radio listener writes the activity's style and tv_personal_sex directly.
     */
    class SexStylePopWindow extends PopupWindow {
        private View conentView;
        Context context;
        private RelativeLayout rl_chajia_dissmiss;
        private RadioGroup personal_chajia_radio;

        @SuppressWarnings("deprecation")
        public SexStylePopWindow(final Activity context) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            conentView = inflater.inflate(R.layout.sex_select_type, null);
            @SuppressWarnings("deprecation")
            int h = context.getWindowManager().getDefaultDisplay().getHeight();
            int w = context.getWindowManager().getDefaultDisplay().getWidth();
            // 设置弹出窗体的View
            this.setContentView(conentView);
            // 设置弹出窗体的宽
            this.setWidth(w);
            // 设置弹出窗体的高
            this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
            // 设置弹出窗体可点击
            this.setFocusable(true);
            this.setOutsideTouchable(true);
            // 刷新状态
            this.update();
            // 实例化一个ColorDrawable颜色为透明
            ColorDrawable dw = new ColorDrawable(0000000000);
            // 设置弹出窗体的背景
            this.setBackgroundDrawable(dw);

            // Tapping this area closes the popup and leaves style unchanged.
            rl_chajia_dissmiss = (RelativeLayout) conentView
                    .findViewById(R.id.rl_chajia_dissmiss);
            rl_chajia_dissmiss.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            personal_chajia_radio = (RadioGroup) conentView
                    .findViewById(R.id.personal_chajia_radio);
            // Reads the checked button's text and copies it into both style and the label, then
            // closes. This text is what the save branch later maps to "1" or "2".
            personal_chajia_radio
                    .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                            int radioButtonId = group.getCheckedRadioButtonId();
                            RadioButton rb = (RadioButton) conentView
                                    .findViewById(radioButtonId);
                            style = rb.getText().toString();
                            tv_personal_sex.setText(style);
                            dismiss();
                        }
                    });

        }

        /**
         * Acts as a toggle. If the popup is hidden, it drops down under parent, offset
         * horizontally by the parent's layout-params width and 18 pixels down. If it is already
         * showing, it closes.
         */
        public void showPopupWindow(View parent) {
            if (!this.isShowing()) {
                // 以下拉方式显示popupwindow
                this.showAsDropDown(parent, parent.getLayoutParams().width, 18);
            } else {
                this.dismiss();
            }
        }
    }

}
