/*
 * Shows five on/off switch images, each backed by an int flag saved in the "mysp_usersetting"
 * preferences, plus a back button and a row that opens the black list screen. onCreate loads all
 * five flags first, then binds views, sets the title, registers the activity as the single click
 * listener and paints each switch from its flag in init. Every switch click flips its flag, swaps
 * the image, shows a MyDialog built with a per-switch code string and commits the new value under
 * the key named like the field. The field and the stored value are kept in step, so the next click
 * reads the current state.
 */
package com.ralteren.chatwithme;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralteren.chatwithme.utils.MyDialog;
import com.ralteren.chatwithme.utils.SysApplication;

/**
 * 个人设置--个人隐私
 */
public class ChatWithMe_05_PersonalPrivacyActivity extends Activity implements
		OnClickListener { 
	/**
	 * Header widgets; all view fields are bound in findView and stay null until it runs.
	 */
	private Button bt_login_left;
	private TextView tv_login_middle;
	/**
	 * Each image pairs with the int field of the same suffix, and with a preference key spelled
	 * the same way.
	 */
	private ImageView bt_personal_miandarao,bt_personal_paihangbang,bt_personal_guangbo,bt_personal_liebiao,bt_personal_weizhi;
	private RelativeLayout rl_heimingdan;

	// 0 显示 on，1 显示 off
	private int miandarao = 0, paihangbang = 0, guangbo = 0, liebiao = 0,
			weizhi = 0;
	/**
	 * Opened once in onCreate; used for the initial reads and for every write in onClick.
	 */
	SharedPreferences sp;

	/**
	 * Order matters here: the flags are read before init paints from them, and findView must run
	 * before setLisenter and init because both dereference the view fields.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView, which Android requires for
		// window features.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_chat_with_me__personal_privacy);
		sp = getSharedPreferences("mysp_usersetting",
				Context.MODE_PRIVATE);
		// A key that was never written reads as 0, so on first run every switch shows the on
		// image.
		weizhi = sp.getInt("weizhi", 0);
		miandarao = sp.getInt("miandarao", 0);
		paihangbang = sp.getInt("paihangbang", 0);
		guangbo = sp.getInt("guangbo", 0);
		liebiao = sp.getInt("liebiao", 0);
		findView();
		fillData();
		setLisenter();
		init();
	}

	/**
	 * Each id must exist in the inflated layout, or the later setOnClickListener calls fail on a
	 * null view.
	 */
	private void findView() {
		bt_login_left = (Button) this.findViewById(R.id.bt_login_left);
		tv_login_middle = (TextView) this.findViewById(R.id.tv_login_middle);
		bt_personal_miandarao = (ImageView) this.findViewById(R.id.bt_personal_miandarao);
		bt_personal_paihangbang = (ImageView) this.findViewById(R.id.bt_personal_paihangbang);
		bt_personal_guangbo = (ImageView) this.findViewById(R.id.bt_personal_guangbo);
		bt_personal_liebiao = (ImageView) this.findViewById(R.id.bt_personal_liebiao);
		bt_personal_weizhi = (ImageView) this.findViewById(R.id.bt_personal_weizhi);
		rl_heimingdan = (RelativeLayout) this.findViewById(R.id.rl_heimingdan);
	
	}

	private void fillData() {
		tv_login_middle.setText("个人隐私");
	}

	/**
	 * One listener, the activity itself, serves every view; onClick tells them apart by view id.
	 */
	private void setLisenter() {
		bt_login_left.setOnClickListener(this);
		bt_personal_miandarao.setOnClickListener(this);
		bt_personal_paihangbang.setOnClickListener(this);
		bt_personal_guangbo.setOnClickListener(this);
		bt_personal_liebiao.setOnClickListener(this);
		bt_personal_weizhi.setOnClickListener(this);
		rl_heimingdan.setOnClickListener(this);

	}

	/**
	 * Maps each flag to a drawable, 0 to on and 1 to off; a stored value other than 0 or 1 matches
	 * neither branch and leaves the layout's background. Example: a saved weizhi of 1 gives
	 * bt_personal_weizhi the off image.
	 */
	public void init() {
		if (weizhi == 0) {
			bt_personal_weizhi
					.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.on));
		} else if (weizhi == 1) {
			bt_personal_weizhi.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.off));
		}
		if (miandarao == 0) {
			bt_personal_miandarao
					.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.on));
		} else if (miandarao == 1) {
			bt_personal_miandarao.setBackgroundDrawable(getResources()
					.getDrawable(R.drawable.off));
		}
		if (paihangbang == 0) {
			bt_personal_paihangbang.setBackgroundDrawable(getResources()
					.getDrawable(R.drawable.on));
		} else if (paihangbang == 1) {
			bt_personal_paihangbang.setBackgroundDrawable(getResources()
					.getDrawable(R.drawable.off));
		}
		if (guangbo == 0) {
			bt_personal_guangbo
					.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.on));
		} else if (guangbo == 1) {
			bt_personal_guangbo.setBackgroundDrawable(getResources()
					.getDrawable(R.drawable.off));
		}
		if (liebiao == 0) {
			bt_personal_liebiao
					.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.on));
		} else if (liebiao == 1) {
			bt_personal_liebiao.setBackgroundDrawable(getResources()
					.getDrawable(R.drawable.off));
		}
	}

	/**
	 * The dialog variable is shared by the five switch branches; each branch creates and shows its
	 * own MyDialog.
	 */
	@Override
	public void onClick(View v) {
		Dialog dialog;
		switch (v.getId()) {
		case R.id.bt_login_left:
			finish();
			break;
		// Starts the black list screen without finishing, so Back returns here.
		case R.id.rl_heimingdan:
			Intent intent = new Intent();
			intent.setClass(ChatWithMe_05_PersonalPrivacyActivity.this,
					ChatWithMe_05_BlackListActivity.class);
			startActivity(intent);
			break;
		// Toggle pattern: with miandarao 0, a click shows the off image, opens a dialog with "6",
		// commits 1 and sets the field to 1. The next click reverses this with "6.5" and 0.
		case R.id.bt_personal_miandarao:
			if (miandarao == 0) {
				bt_personal_miandarao.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.off));
				dialog = new MyDialog(ChatWithMe_05_PersonalPrivacyActivity.this,
						"6", "");
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.show();
				// commit writes synchronously before the field changes; a later onCreate reads
				// this value.
				sp.edit().putInt("miandarao", 1).commit();
				miandarao = 1;
			} else if (miandarao == 1) {
				bt_personal_miandarao.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.on));
				dialog = new MyDialog(ChatWithMe_05_PersonalPrivacyActivity.this,
						"6.5", "");
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.show();
				sp.edit().putInt("miandarao", 0).commit();
				miandarao = 0;
			}
			break;

		// Same toggle as above, with dialog codes "7" when turning off and "7.5" when turning on.
		case R.id.bt_personal_paihangbang:
			if (paihangbang == 0) {
				bt_personal_paihangbang.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.off));
				dialog = new MyDialog(ChatWithMe_05_PersonalPrivacyActivity.this,
						"7", "");
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.show();
				sp.edit().putInt("paihangbang", 1).commit();
				paihangbang = 1;
			} else if (paihangbang == 1) {
				bt_personal_paihangbang.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.on));
				dialog = new MyDialog(ChatWithMe_05_PersonalPrivacyActivity.this,
						"7.5", "");
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.show();
				sp.edit().putInt("paihangbang", 0).commit();
				paihangbang = 0;
			}
			break;
		// Same toggle, with codes "8" and "8.5".
		case R.id.bt_personal_guangbo:
			if (guangbo == 0) {
				bt_personal_guangbo.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.off));
				dialog = new MyDialog(ChatWithMe_05_PersonalPrivacyActivity.this,
						"8", "");
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.show();
				sp.edit().putInt("guangbo", 1).commit();
				guangbo = 1;
			} else if (guangbo == 1) {
				bt_personal_guangbo.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.on));
				dialog = new MyDialog(ChatWithMe_05_PersonalPrivacyActivity.this,
						"8.5", "");
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.show();
				sp.edit().putInt("guangbo", 0).commit();
				guangbo = 0;
			}
			break;
		// Same toggle, with codes "18" and "18.5".
		case R.id.bt_personal_liebiao:
			if (liebiao == 0) {
				bt_personal_liebiao.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.off));
				dialog = new MyDialog(ChatWithMe_05_PersonalPrivacyActivity.this,
						"18", "");
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.show();
				sp.edit().putInt("liebiao", 1).commit();
				liebiao = 1;
			} else if (liebiao == 1) {
				bt_personal_liebiao.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.on));
				dialog = new MyDialog(ChatWithMe_05_PersonalPrivacyActivity.this,
						"18.5", "");
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.show();
				sp.edit().putInt("liebiao", 0).commit();
				liebiao = 0;
			}
			break;
		// Same toggle, with codes "28" and "28.5".
		case R.id.bt_personal_weizhi:
			if (weizhi == 0) {
				bt_personal_weizhi.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.off));
				dialog = new MyDialog(ChatWithMe_05_PersonalPrivacyActivity.this,
						"28", "");
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.show();
				sp.edit().putInt("weizhi", 1).commit();
				weizhi = 1;
			} else if (weizhi == 1) {
				bt_personal_weizhi.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.on));
				dialog = new MyDialog(ChatWithMe_05_PersonalPrivacyActivity.this,
						"28.5", "");
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.show();
				sp.edit().putInt("weizhi", 0).commit();
				weizhi = 0;
			}
			break;
		// Clicks from any other view are ignored.
		default:
			break;
		}
	}

}
