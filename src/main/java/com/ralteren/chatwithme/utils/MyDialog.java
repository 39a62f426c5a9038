/*
 * Shows one reusable dialog whose title, text, buttons and click actions are chosen by the mode
 * string passed to the constructor. onCreate sizes the window and finds the views. It then
 * installs a default confirm action that calls delGolds, and each mode branch may replace labels
 * and listeners. Network and contact work run on background threads and report back through the
 * Handler field ha, which stops the waiting indicator, shows a toast and closes the dialog. The
 * user id read at construction and the other user's id toutel are the request parameters besides a
 * fixed amount of 2.
 */
package com.ralteren.chatwithme.utils;

import com.zaldavia.utils.Constfinal;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.EMContactManager;
import com.zaldavia.utils.ConnectWeb;
import com.zaldavia.utils.ToastUtils;
import com.zaldavia.utils.Wating;
import com.ralteren.chatwithme.R;

import org.json.JSONException;
import org.json.JSONObject;

public class MyDialog extends Dialog {
	private TextView tv_dialog_title, tv_dialog_content, tv_dialog_sure, tv_dialog_notsure;
	private EditText et_dialog_beizhu;
	private LinearLayout ll_one;
	private RelativeLayout rl_one;
	private View view_one;
	// 获取屏幕尺寸
	private int screenDisplay[];
	// 屏幕宽度
	public static int screenWidth;
	// 屏幕高度
	public static int screenHight;
	Context context;
	/**
	 * string selects the mode compared in onCreate and must not be null, since equals is called on
	 * it; toutel is the other user's id, sent as u_to_id when deducting gold and used as the
	 * contact to add in mode 4.
	 */
	String string,toutel;
	/**
	 * Read once in the constructor, so later preference changes do not reach an existing dialog.
	 */
	private String u_id;
	//等待框
		private Wating wating = new Wating();

	/**
	 * Takes u_id from the private "userinfo" preferences and falls back to "0" when no value is
	 * stored; that value is then sent unchanged by delGolds.
	 */
	public MyDialog(Context context, String string, String toutel) {
		super(context);
		this.context = context;
		this.string = string;
		this.toutel = toutel;
		SharedPreferences sp = context.getSharedPreferences("userinfo",Context.MODE_PRIVATE);
		u_id = sp.getString("u_id", "0");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		screenDisplay = AppUtil.getScreenDisplay(context);
		// Division happens before multiplication, so a width of 1080 gives 270*3 = 810 and a width
		// of 1001 gives 250*3 = 750. screenWidth is static, so every dialog that is created
		// overwrites the value shared by all instances.
		screenWidth = screenDisplay[0] / 4*3;
		// The layout must be set before the findViewById calls below; before it, the lookups
		// return null.
		setContentView(R.layout.dialog);
		Window dialogWindow = getWindow();
		// The width is applied by writing the changed attributes back to the window; only the
		// width is changed here.
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = screenWidth;
		dialogWindow.setAttributes(lp);
		tv_dialog_title = (TextView) findViewById(R.id.tv_dialog_title);
		tv_dialog_content = (TextView) findViewById(R.id.tv_dialog_content);
		tv_dialog_sure = (TextView) findViewById(R.id.tv_dialog_sure);
		tv_dialog_notsure = (TextView) findViewById(R.id.tv_dialog_notsure);
		et_dialog_beizhu = (EditText) findViewById(R.id.et_dialog_beizhu);
		ll_one = (LinearLayout) findViewById(R.id.ll_one);
		rl_one = (RelativeLayout) findViewById(R.id.rl_one);
		view_one = findViewById(R.id.view_one);
		// Default confirm action: deducts gold, then closes the dialog at once, while the result
		// toast arrives later through ha. Only modes that set a new listener on tv_dialog_sure
		// replace it (4, 6 to 28.5 and 10). Confirming in modes 2, 3, 5, 11, 12 or with an
		// unmatched value therefore deducts gold.
		tv_dialog_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// 扣除金币
				delGolds();
				MyDialog.this.dismiss();
			}
		});
		tv_dialog_notsure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MyDialog.this.dismiss();
			}
		});
			// Each branch adjusts the shared layout; a later setOnClickListener on the same view
			// replaces the earlier one. A value that matches no branch keeps the layout's own
			// texts and the two default listeners.
			if (string.equals("2")) {
				tv_dialog_title.setText("设置备注");
				tv_dialog_content.setText("设置完备注名后无论他怎么修改昵称你看到的都是备注信息呦！");
				tv_dialog_sure.setText("确定");
				tv_dialog_notsure.setText("取消");
				// Only mode 2 makes the remark input visible.
				et_dialog_beizhu.setVisibility(View.VISIBLE);
				tv_dialog_notsure.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						MyDialog.this.dismiss();
					}
				});
			} else if (string.equals("3")) {
				tv_dialog_title.setText("拉黑");
				tv_dialog_content.setText("请问需要将其拉黑吗？");
				tv_dialog_sure.setText("确定");
				tv_dialog_notsure.setText("取消");
			} else if (string.equals("4")) {
				// Hiding both the title and its divider leaves only the question and the buttons.
				tv_dialog_title.setVisibility(View.GONE);
				view_one.setVisibility(View.GONE);
				tv_dialog_content.setText("是否添加好友？");
				tv_dialog_sure.setText("确定");
				tv_dialog_notsure.setText("取消");
				// The friend request runs on a new thread so the call does not block the UI
				// thread; success is posted to ha as what 11 and any exception as what 0. The
				// dialog stays open until ha handles the result.
				tv_dialog_sure.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						//添加好友
						new Thread(new Runnable() {
							public void run() {
								try {
									// The request reason is taken from a string resource.
									String s = context.getResources().getString(R.string.Add_a_friend);
									System.out.println("toutel:--------"+toutel);
									EMContactManager.getInstance().addContact(toutel, s);
									Message message = Message.obtain();
									message.what = 11;
									ha.sendMessage(message);
								} catch (final Exception e) {
									Message message = Message.obtain();
									message.what = 0;
									ha.sendMessage(message);
								}
							}
						}).start();
					}
				});
				tv_dialog_notsure.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						MyDialog.this.dismiss();
					}
				});
			} else if (string.equals("5")) {
				tv_dialog_title.setVisibility(View.GONE);
				view_one.setVisibility(View.GONE);
				tv_dialog_content.setText("确定退出登录？");
				tv_dialog_sure.setText("确定");
				tv_dialog_notsure.setText("取消");
				tv_dialog_notsure.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						MyDialog.this.dismiss();
					}
				});
			} else if (string.equals("6")) {
				tv_dialog_title.setText("状态提醒");
				tv_dialog_content.setText("已开启免打扰模式");
				tv_dialog_sure.setText("确定");
				// Single-button notice: the cancel view is hidden, so its listener below cannot be
				// reached while it stays gone.
				tv_dialog_notsure.setVisibility(View.GONE);
				tv_dialog_sure.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						MyDialog.this.dismiss();
					}
				});
				tv_dialog_notsure.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						MyDialog.this.dismiss();
					}
				});
			} else if (string.equals("6.5")) {
				tv_dialog_title.setText("状态提醒");
				tv_dialog_content.setText("已关闭免打扰模式");
				tv_dialog_sure.setText("确定");
				tv_dialog_notsure.setVisibility(View.GONE);
				tv_dialog_sure.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						MyDialog.this.dismiss();
					}
				});
				tv_dialog_notsure.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						MyDialog.this.dismiss();
					}
				});
			} else if (string.equals("7")) {
				tv_dialog_title.setText("状态提醒");
				tv_dialog_content.setText("已进入排行榜");
				tv_dialog_sure.setText("确定");
				tv_dialog_notsure.setVisibility(View.GONE);
				tv_dialog_sure.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						MyDialog.this.dismiss();
					}
				});
				tv_dialog_notsure.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						MyDialog.this.dismiss();
					}
				});
			} else if (string.equals("7.5")) {
				tv_dialog_title.setText("状态提醒");
				tv_dialog_content.setText("已退出排行榜");
				tv_dialog_sure.setText("确定");
				tv_dialog_notsure.setVisibility(View.GONE);
				tv_dialog_sure.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						MyDialog.this.dismiss();
					}
				});
				tv_dialog_notsure.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						MyDialog.this.dismiss();
					}
				});
			} else if (string.equals("8")) {
				tv_dialog_title.setText("状态提醒");
				tv_dialog_content.setText("已设置赠送贵重物品时进行广播");
				tv_dialog_sure.setText("确定");
				tv_dialog_notsure.setVisibility(View.GONE);
				tv_dialog_sure.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						MyDialog.this.dismiss();
					}
				});
				tv_dialog_notsure.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						MyDialog.this.dismiss();
					}
				});
			} else if (string.equals("8.5")) {
				tv_dialog_title.setText("状态提醒");
				tv_dialog_content.setText("已取消赠送贵重物品时进行广播");
				tv_dialog_sure.setText("确定");
				tv_dialog_notsure.setVisibility(View.GONE);
				tv_dialog_sure.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						MyDialog.this.dismiss();
					}
				});
				tv_dialog_notsure.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						MyDialog.this.dismiss();
					}
				});
			} else if (string.equals("18")) {
				tv_dialog_title.setText("状态提醒");
				tv_dialog_content.setText("公开我的好友列表成功");
				tv_dialog_sure.setText("确定");
				tv_dialog_notsure.setVisibility(View.GONE);
				tv_dialog_sure.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						MyDialog.this.dismiss();
					}
				});
				tv_dialog_notsure.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						MyDialog.this.dismiss();
					}
				});
			} else if (string.equals("18.5")) {
				tv_dialog_title.setText("状态提醒");
				tv_dialog_content.setText("关闭我的好友列表成功");
				tv_dialog_sure.setText("确定");
				tv_dialog_notsure.setVisibility(View.GONE);
				tv_dialog_sure.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						MyDialog.this.dismiss();
					}
				});
				tv_dialog_notsure.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						MyDialog.this.dismiss();
					}
				});
			} else if (string.equals("19")) {
				tv_dialog_title.setText("状态提醒");
				tv_dialog_content.setText("消息提示音打开");
				tv_dialog_sure.setText("确定");
				tv_dialog_notsure.setVisibility(View.GONE);
				tv_dialog_sure.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						MyDialog.this.dismiss();
					}
				});
				tv_dialog_notsure.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						MyDialog.this.dismiss();
					}
				});
			} else if (string.equals("19.5")) {
				tv_dialog_title.setText("状态提醒");
				tv_dialog_content.setText("消息提示音关闭");
				tv_dialog_sure.setText("确定");
				tv_dialog_notsure.setVisibility(View.GONE);
				tv_dialog_sure.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						MyDialog.this.dismiss();
					}
				});
				tv_dialog_notsure.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						MyDialog.this.dismiss();
					}
				});
			} else if (string.equals("28")) {
				tv_dialog_title.setText("状态提醒");
				tv_dialog_content.setText("公开我的地理位置成功");
				tv_dialog_sure.setText("确定");
				tv_dialog_notsure.setVisibility(View.GONE);
				tv_dialog_sure.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						MyDialog.this.dismiss();
					}
				});
				tv_dialog_notsure.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						MyDialog.this.dismiss();
					}
				});
			} else if (string.equals("28.5")) {
				tv_dialog_title.setText("状态提醒");
				tv_dialog_content.setText("关闭我的地理位置成功");
				tv_dialog_sure.setText("确定");
				tv_dialog_notsure.setVisibility(View.GONE);
				tv_dialog_sure.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						MyDialog.this.dismiss();
					}
				});
				tv_dialog_notsure.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						MyDialog.this.dismiss();
					}
				});
			} else if (string.equals("9")) {
				// Mode 9 hides every button and row, so the user has no button to close it. The
				// dismiss posted below closes it instead.
				tv_dialog_content.setTextColor(getContext().getResources().getColor(R.color.weisport_orange));
				tv_dialog_content.setText("清除缓存成功");
				ll_one.setVisibility(View.GONE);
				tv_dialog_title.setVisibility(View.GONE);
				tv_dialog_notsure.setVisibility(View.GONE);
				tv_dialog_sure.setVisibility(View.GONE);
				rl_one.setVisibility(View.GONE);
				// This Handler uses the looper of the thread running onCreate and runs the dismiss
				// after 2000 ms.
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					public void run() {
						MyDialog.this.dismiss();
					}
				}, 2000);
			} else if (string.equals("10")) {
				tv_dialog_title.setText("提示");
				tv_dialog_content.setText("金币不足，请及时充值！\n谢谢！");
				tv_dialog_sure.setText("确定");
				tv_dialog_notsure.setText("去充值");
				// In mode 10 both buttons only close the dialog, so no gold is deducted here.
				tv_dialog_sure.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						MyDialog.this.dismiss();
					}
				});
				tv_dialog_notsure.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						MyDialog.this.dismiss();
					}
				});
			} else if (string.equals("11")) {
				tv_dialog_title.setVisibility(View.GONE);
				view_one.setVisibility(View.GONE);
				tv_dialog_content.setText("确定要兑换吗？");
				tv_dialog_sure.setText("确定");
				tv_dialog_notsure.setText("取消");
			}  else if (string.equals("12")) {
				tv_dialog_title.setVisibility(View.GONE);
				view_one.setVisibility(View.GONE);
				tv_dialog_content.setText("确定取消拉黑？");
				tv_dialog_sure.setText("确定");
				tv_dialog_notsure.setText("取消");
				tv_dialog_notsure.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						MyDialog.this.dismiss();
					}
				});
			}
	}

	/**
	 * Shows the waiting indicator on the calling thread, then posts u_id, nums "2" and
	 * u_to_id=toutel on a background thread. Every outcome is sent to ha, which stops the
	 * indicator.
	 */
	public void delGolds() {
		wating.startProgressDialog(context);
		new Thread(new Runnable() {
			@Override
			public void run() {
				//扣除金币
				String res = ConnectWeb.sendPost(
						Constfinal.WEISPORT_SERVICE_URL + "users/delGolds",
						new String[] { "u_id" ,"nums","u_to_id"},
						new String[] {u_id, 2+"", toutel });
				// A null or empty reply is reported as what 1, the generic failure toast.
				if (res == null || "".equals(res)) {
					Message message = Message.obtain();
					message.what = 1;
					message.obj = res;
					ha.sendMessage(message);
				} else {
					try {
						String jsStr = res;
						// A reply that is exactly the text "null" matches neither branch, and no
						// message is sent for it.
						if (res != null && !"null".equals(res)) {
							Message message = Message.obtain();
							message.what = 111;
							message.obj = jsStr;
							ha.sendMessage(message);
						}
					} catch (Exception e) {
						Message message = Message.obtain();
						message.what = 1;
						message.obj = res;
						ha.sendMessage(message);
					}
				}
			}
		}).start();
	}

	/**
	 * Created when the dialog is constructed, so it binds to that thread's looper. Messages sent
	 * from the worker threads in delGolds and mode 4 are handled there, where toasts and dismiss
	 * can run.
	 */
	private Handler ha = new Handler() {
		public void handleMessage(Message msg) {
			// The indicator is stopped for every message, including mode 4 results, where delGolds
			// never started it.
			wating.stopProgressDialog();
			super.handleMessage(msg);
			switch (msg.what) {
			//发送请求
			case 11:
				ToastUtils.showToast(context, "申请信息已发送");
				MyDialog.this.dismiss();
				break;
				//发送失败
			case 0:
				ToastUtils.showToast(context, "申请信息发送失败");
				MyDialog.this.dismiss();
				break;
			//发送失败
			case 1:
				ToastUtils.showToast(context, "信息传送失败");
				MyDialog.this.dismiss();
				break;
			//扣除金币
			case 111:
				// The reply must be JSON with a boolean "state" and a string "res". When state is
				// true, "1000" shows insufficient balance, "1001" an account error and "0000"
				// success; any other code shows no toast. When state is false, the failure toast
				// appears, and the dialog is closed in either case.
				try {
					JSONObject jo = new JSONObject(msg.obj.toString());
					if (jo.getBoolean("state")) {
						if ("1000".equals(jo.getString("res"))) {
							ToastUtils.showToast(context, "金币账户余额不足");
						}else if ("1001".equals(jo.getString("res"))) {
							ToastUtils.showToast(context, "金币账户处理异常，请稍后重试");
						}else if ("0000".equals(jo.getString("res"))) {
							ToastUtils.showToast(context, "订阅成功");
						}
					}else {
						ToastUtils.showToast(context, "信息传送失败");
						}
						MyDialog.this.dismiss();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};
}
