/*
 * Lists the users this account has blacklisted and lets the user remove entries. getHeimingdan
 * posts u_id to users/getblacklist on a worker thread, unpacks the nested JSON into maps and hands
 * the list to handler as CODE_OKS, which copies it into arrlist_collect and rebinds the ListView.
 * A tap opens that user's ChatWithMe_01_SpatialInformation page. A long press shows a confirm
 * dialog that calls Canclelahei, which posts to users/removeblack and reloads the list on CODE_OK.
 * List positions index directly into arrlist_collect, whose contents are replaced only on the main
 * thread.
 */
package com.ralteren.chatwithme;

import com.zaldavia.utils.Constfinal;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldavia.utils.ConnectWeb;
import com.zaldavia.utils.JsonTool;
import com.zaldavia.utils.StaticMember;
import com.zaldavia.utils.Wating;
import com.ralteren.chatwithme.adapter.Homepage_01_OnlineAdapter;
import com.ralteren.chatwithme.utils.MyDialog;
import com.ralteren.chatwithme.utils.SysApplication;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ChatWithMe_05_BlackListActivity extends Activity implements OnClickListener
{
	private Button bt_login_left, tv_login_right;
	private TextView tv_login_middle, tv_dialog_sure;
	private ListView lv_blacklist;
	private Wating wating = new Wating();
	String u_id;
	/**
	 * what-codes for handler: CODE_OK means the removal succeeded, CODE_OKS carries a loaded list,
	 * and CODE_FAILURE covers every error path.
	 */
	private static final int CODE_OK = 0, CODE_OKS = 1, CODE_FAILURE = 2;
	/**
	 * Backs the adapter, so a ListView position is also the index of that user's map here.
	 */
	LinkedList<HashMap<String, Object>> arrlist_collect = new LinkedList<HashMap<String, Object>>();
	private Handler handler = new Handler()
	{
		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg)
		{
			// Each request opened the progress dialog before starting its thread, so every reply
			// closes it here.
			wating.stopProgressDialog();
			switch (msg.what)
			{
			case CODE_OK:
				Toast.makeText(getApplicationContext(), "取消拉黑成功", Toast.LENGTH_SHORT).show();
				getHeimingdan();
				break;
			case CODE_OKS:
				// Clears the old rows before adding the new ones, so a reload after a removal
				// drops the removed user rather than duplicating rows. A new adapter is then built
				// over the refreshed list.
				arrlist_collect.clear();
				arrlist_collect.addAll((LinkedList<HashMap<String, Object>>) msg.obj);
				lv_blacklist.setVisibility(View.VISIBLE);
				Homepage_01_OnlineAdapter siteadapters = new Homepage_01_OnlineAdapter(getApplicationContext(),
						arrlist_collect, "1");
				lv_blacklist.setAdapter(siteadapters);
				siteadapters.notifyDataSetChanged();
				break;
			case CODE_FAILURE:
				Toast.makeText(getApplicationContext(), "当前网络有问题", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_chat_with_me__blacklist);
		SysApplication.getInstance().addActivity(this);
		findView();
		fillData();
		setLisenter();
	}

	private void findView()
	{
		tv_login_middle = (TextView) findViewById(R.id.tv_login_middle);
		tv_login_right = (Button) findViewById(R.id.tv_login_right);
		bt_login_left = (Button) findViewById(R.id.bt_login_left);
		lv_blacklist = (ListView) findViewById(R.id.lv_blacklist);
	}

	private void fillData()
	{
		tv_login_middle.setText("黑名单");
		SharedPreferences sp = getSharedPreferences("userinfo", Activity.MODE_PRIVATE);
		u_id = sp.getString("u_id", "0");
		getHeimingdan();
	}

	private void setLisenter()
	{
		bt_login_left.setOnClickListener(this);
		lv_blacklist.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				Intent intent = new Intent(ChatWithMe_05_BlackListActivity.this,
						ChatWithMe_01_SpatialInformation.class);
				Bundle bu = new Bundle();
				// The target's u_id goes inside a Bundle stored under the extra "users", not as a
				// top-level extra.
				bu.putString("u_id", arrlist_collect.get(position).get("u_id").toString());
				intent.putExtra("users", bu);
				startActivity(intent);
			}

		});
		lv_blacklist.setOnItemLongClickListener(new OnItemLongClickListener()
		{
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View view, final int position, long arg3)
			{

				// position is captured as final, so confirming removes the entry that was
				// long-pressed.
				final Dialog dialog = new MyDialog(ChatWithMe_05_BlackListActivity.this, "12", "");
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.show();
				tv_dialog_sure = (TextView) dialog.findViewById(R.id.tv_dialog_sure);
				tv_dialog_sure.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						dialog.dismiss();
						Canclelahei(position);
					}
				});

				// Returning true consumes the long press, so the ordinary item click does not fire
				// as well.
				return true;
			}
		});
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.bt_login_left:
			finish();
			break;
		}
	}

	private void getHeimingdan()
	{
		// A fresh list is built per call and handed over whole, so the worker never writes into
		// arrlist_collect.
		final LinkedList<HashMap<String, Object>> list = new LinkedList<HashMap<String, Object>>();
		wating.startProgressDialog(this);
		new Thread(new Runnable()
		{
			public void run()
			{
				String res = ConnectWeb
						.sendPost(Constfinal.WEISPORT_SERVICE_URL + "users/getblacklist", new String[] { "u_id" },
								new String[] { u_id });
				if (res != null && !"".equals(res))
				{
					try
					{
						JSONObject jsonObject = new JSONObject(res);
						String tuijian = jsonObject.getString("res");
						// The "res" field is itself a JSON string whose "Listdates" holds the
						// rows. A JSON null reads back as the string "null" and is treated as a
						// failure, while a missing key throws and also ends in CODE_FAILURE.
						JSONObject jsonObjects = new JSONObject(tuijian);
						String tuijians = jsonObjects.getString("Listdates");
						if (tuijians != null && !"null".equals(tuijians))
						{
							// Copies eleven fields per row, and any key absent from a row is
							// stored as null. An empty array still sends CODE_OKS with an empty
							// list, which clears the display.
							List<Map<String, String>> hotclickmap = JsonTool.getListByJson(tuijians, StaticMember.TuiJian);
							for (int i = 0; i < hotclickmap.size(); i++)
							{
								HashMap<String, Object> map = new HashMap<String, Object>();
								map.put("u_name", hotclickmap.get(i).get("u_name"));
								map.put("u_level", hotclickmap.get(i).get("u_level"));
								map.put("u_gift", hotclickmap.get(i).get("u_gift"));
								map.put("u_firends", hotclickmap.get(i).get("u_firends"));
								map.put("u_sex", hotclickmap.get(i).get("u_sex"));
								map.put("u_sign", hotclickmap.get(i).get("u_sign"));
								map.put("u_vip_level", hotclickmap.get(i).get("u_vip_level"));
								map.put("u_pic", hotclickmap.get(i).get("u_pic"));
								map.put("u_id", hotclickmap.get(i).get("u_id"));
								map.put("isvip", hotclickmap.get(i).get("isvip"));
								map.put("u_vip_isyear", hotclickmap.get(i).get("u_vip_isyear"));
								list.add(map);
							}
							Message message = Message.obtain();
							message.what = CODE_OKS;
							message.obj = list;
							handler.sendMessage(message);
						}
						else
						{
							Message message = Message.obtain();
							message.what = CODE_FAILURE;
							handler.sendMessage(message);
						}

					}
					catch (Exception e)
					{
						e.printStackTrace();
						handler.sendEmptyMessage(CODE_FAILURE);
					}
				}
				else
				{
					handler.sendEmptyMessage(CODE_FAILURE);
				}
			}
		}).start();
	}

	private void Canclelahei(final int position)
	{
		wating.startProgressDialog(this);
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				// fromuid is the current user and touid is the u_id of the row at position. The
				// row is read from arrlist_collect on this worker thread.
				String res = ConnectWeb.sendPost(Constfinal.WEISPORT_SERVICE_URL + "users/removeblack",
						new String[] { "fromuid", "touid" }, new String[] { u_id, arrlist_collect.get(position).get("u_id").toString() });
				System.out.println("res[][]" + res);
				if (res != null && !"".equals(res))
				{
					try
					{
						JSONObject jsonObject = new JSONObject(res);
						// Only the literal string "true" counts as success; any other res value
						// shows the failure toast without reloading.
						if (jsonObject.getString("res").equals("true"))
						{
							Message message = Message.obtain();
							message.what = CODE_OK;
							handler.sendMessage(message);
						}
						else
						{
							handler.sendEmptyMessage(CODE_FAILURE);
						}
					}
					catch (Exception e1)
					{
						e1.printStackTrace();
						Message message = Message.obtain();
						message.what = CODE_FAILURE;
						handler.sendMessage(message);
					}
				}
				else
				{
					Message message = Message.obtain();
					message.what = CODE_FAILURE;
					handler.sendMessage(message);
				}
			}
		}).start();
	}
}
