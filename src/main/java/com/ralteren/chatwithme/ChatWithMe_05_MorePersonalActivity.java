/*
 * Shows and edits extra profile details (the items in the constant lists, plus links to the hobby
 * and evaluation screens) for the user whose id is stored in the "userinfo" preferences. onResume
 * fills the text views from those preferences. Tapping a row opens a list dialog. Picking an item
 * updates the label at once and calls saveInfo, which posts the change from a worker thread. The
 * Handler then stops the progress dialog and, only on a "true" reply, writes the value back to the
 * preferences under the key held in textinfo. The fields xingzuo, hight, blood, work, pet,
 * whatinfo and textinfo are shared between the click listeners and the Handler.
 */
package com.ralteren.chatwithme;

import com.zaldavia.utils.Constfinal;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldavia.utils.ConnectWeb;
import com.zaldavia.utils.Wating;
import com.ralteren.chatwithme.utils.AppUtil;
import com.ralteren.chatwithme.utils.SysApplication;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class ChatWithMe_05_MorePersonalActivity extends Activity implements View.OnClickListener {

	/**
	 * Message codes for the Handler. CODE_NO_NET covers every failure in saveInfo (empty reply, a
	 * reply not "true", a JSON error), not only a missing network.
	 */
	private static final int CODE_NO_NET = 0;
	private static final int CODE_OK = 1;
	private TextView tv_login_middle;
	private Button bt_login_left;
	private RelativeLayout rl_morepersonal_hobby;
	private TextView tv_personal_xingzuo;
	private TextView tv_personal_hight;
	private TextView tv_personal_xuexing;
	private TextView tv_personal_work;
	private TextView tv_personal_love;
	private TextView tv_personal_chongwu;
	private LinearLayout ll_morepersonal_constellation;
	private RelativeLayout tv_morepersonal_listitem;
	private RelativeLayout rl_morepersonal_hight;
	private RelativeLayout rl_morepersonal_blood;
	private RelativeLayout rl_morepersonal_pingjia;
	private RelativeLayout rl_morepersonal_work;
	private RelativeLayout rl_morepersonal_pet;
	/**
	 * Progress dialog shown by saveInfo and stopped by the Handler for every message it gets, so
	 * each save must end in exactly one message.
	 */
	private Wating wating=new Wating();

	
	private int[] screenDisplay;
	/**
	 * Half the screen width, set in onCreate. Each picker dialog uses it for both width and
	 * height, so the dialogs are square.
	 */
	public static int screenWidth;
	/**
	 * Id sent with each update; read once in fillData and "0" when nothing is stored.
	 */
	private String u_id;
	public static int screenHight;
	/**
	 * Picker choices. An item listener maps a row position straight into the same array that built
	 * its list, so reordering an array changes what is saved. In each array except str_cons and
	 * str_work, entry 0 is the unknown choice.
	 */
	private static final String[] str_cons={"摩羯座","水瓶座","白羊座","金牛座","双子座","巨蟹座","狮子座","处女座","天枰座","天蝎座","射手座","双鱼座"};
	private static final String[] str_hight={"未知","155cm","156cm","157cm","158cm","159cm","160cm","161cm","162cm","163cm","164cm","165cm","166cm","167cm","168cm","169cm","169cm","170cm","171cm","172cm","173cm","174cm","175cm","176cm","177cm","178cm","179cm","180cm","181cm","182cm","183cm","184cm","185cm","186cm","187cm","188cm","189cm","190cm","191cm","192cm","193cm","194cm","195cm","196cm","197cm","198cm","199cm","200cm"};
	private static final String[] str_blood={"未知","O型","B型","A型","AB型"};
	private static final String[] str_work={"计算机/互联网/通信","公务员/事业单位","教育/培训/咨询","医生/护士"};
	private static final String[] str_pet={"未知","中华田园犬","藏獒","贵宾犬","牧羊犬"};
	private RelativeLayout rl_morepersonal_xinzuo;
	/**
	 * Only the most recently opened picker dialog; each picker case replaces it before its
	 * listener can run.
	 */
	AlertDialog alertDialog;
	/**
	 * Value and key of the last pick, set by the item listeners before saveInfo. The Handler reads
	 * textinfo later, on the main thread, to choose which preference to write.
	 */
	private String whatinfo;
	private String textinfo;
	/**
	 * Created when the activity is constructed on the main thread, so handleMessage runs on the UI
	 * thread and may touch views and dialogs posted from the saveInfo worker.
	 */
	private Handler handler=new Handler(){
		@SuppressLint("NewApi")
		public void handleMessage(android.os.Message msg) {
			wating.stopProgressDialog();
			switch (msg.what) {
			case CODE_NO_NET:
				Toast.makeText(getApplicationContext(),"当前网络不可用", Toast.LENGTH_SHORT).show();
				break;

			// Preferences are written only after the server confirms. On failure the label keeps
			// the picked text until onResume reloads the stored value.
			case CODE_OK:
				Toast.makeText(ChatWithMe_05_MorePersonalActivity.this, "数据更新成功", Toast.LENGTH_LONG).show();
				SharedPreferences sps = getSharedPreferences("userinfo",
						MODE_PRIVATE);
				SharedPreferences.Editor editor = sps.edit();
				// Compares the textinfo field, not the value passed to saveInfo, so a second pick
				// made before the first reply comes back decides which key both replies write. For
				// example, picking a height then a pet before the replies arrive makes both
				// successes write u_pet.
				if(textinfo.equals("u_xingzuo")){
					editor.putString("u_xingzuo",xingzuo);
				}else if(textinfo.equals("u_height")){
					editor.putString("u_height",hight);
				}else if(textinfo.equals("u_bloodtype")){
					editor.putString("u_bloodtype",blood);
				}else if(textinfo.equals("u_jobs")){
					editor.putString("u_jobs",work);
				}else if(textinfo.equals("u_pet")){
					editor.putString("u_pet",pet);
				}
				// commit() writes synchronously, so a later onResume on this screen reads the new
				// value.
				editor.commit();
			break;
			case 22222:
				alertDialog.dismiss();
				break;
			}
		};
	};
	/**
	 * Last values picked in each dialog; the Handler copies one of them into the preferences on
	 * success.
	 */
	String xingzuo;
	String hight;
	String blood;
	String work;
	String pet;
	/**
	 * Values loaded from preferences by getMoreInf, each defaulting to an empty string.
	 */
	String u_bloodtype;
	String u_height;
	String u_xingzuo;
	String u_jobs;
	String u_hob;
	String u_pet;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 将activity存入集合，方便管理
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_chat_with_me__more_personal);
		// Only element 0 is used, halved; for example, 1080 gives dialogs 540 pixels square.
		screenDisplay = AppUtil.getScreenDisplay(this);
		screenWidth = screenDisplay[0]/2;
		// findView must run first: fillData and setLisenter use the views it looks up.
		findView();
		fillData();
		setLisenter();
	}

	private void findView() {
		tv_login_middle = (TextView)findViewById(R.id.tv_login_middle);
		bt_login_left = (Button)findViewById(R.id.bt_login_left);
		rl_morepersonal_hobby = (RelativeLayout)findViewById(R.id.rl_morepersonal_hobby);
		tv_personal_xingzuo = (TextView)findViewById(R.id.tv_personal_xingzuo);
		tv_personal_hight = (TextView)findViewById(R.id.tv_personal_hight);
		tv_personal_xuexing = (TextView)findViewById(R.id.tv_personal_xuexing);
		tv_personal_work= (TextView)findViewById(R.id.tv_personal_work);
		tv_personal_love= (TextView)findViewById(R.id.tv_personal_love);
		tv_personal_chongwu= (TextView)findViewById(R.id.tv_personal_chongwu);
		ll_morepersonal_constellation= (LinearLayout)findViewById(R.id.ll_morepersonal_constellation);
		rl_morepersonal_hight=(RelativeLayout)findViewById(R.id.rl_morepersonal_hight);
		rl_morepersonal_blood=(RelativeLayout)findViewById(R.id.rl_morepersonal_blood);
		rl_morepersonal_work=(RelativeLayout)findViewById(R.id.rl_morepersonal_work);
		rl_morepersonal_pet=(RelativeLayout)findViewById(R.id.rl_morepersonal_pet);
		rl_morepersonal_pingjia=(RelativeLayout)findViewById(R.id.rl_morepersonal_pingjia);
		rl_morepersonal_xinzuo=(RelativeLayout)findViewById(R.id.rl_morepersonal_xinzuo);
	}
	@Override
	protected void onResume(){
	   super.onResume();
		// Reloads on every resume, not only in onCreate, so the hobby text edited on the screen
		// opened from this one shows up on return.
		getMoreInf();
	}

	private void fillData() {
		tv_login_middle.setText("更多信息");
		// Without a stored id, "0" is sent with every update.
		u_id = getSharedPreferences("userinfo",
				MODE_PRIVATE).getString("u_id", "0");
	}

	private void setLisenter() {
		bt_login_left.setOnClickListener(this);
		rl_morepersonal_hobby.setOnClickListener(this);
		ll_morepersonal_constellation.setOnClickListener(this);
		rl_morepersonal_hight.setOnClickListener(this);
		rl_morepersonal_blood.setOnClickListener(this);
		rl_morepersonal_pet.setOnClickListener(this);
		rl_morepersonal_work.setOnClickListener(this);
		rl_morepersonal_pingjia.setOnClickListener(this);
		rl_morepersonal_xinzuo.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the hobby and evaluation cases use this Intent.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.rl_morepersonal_xinzuo:
			// The dialog is shown before its window content is replaced; AlertDialog builds its
			// own layout when shown, so content set earlier would be replaced.
			alertDialog=new AlertDialog.Builder(this).create();
			alertDialog.show();
			Window window=alertDialog.getWindow();
			window.setContentView(R.layout.morepersonal_dialog_item);
			TextView tv_dialog_title=(TextView)window.findViewById(R.id.tv_dialog_title_first);
			tv_dialog_title.setText("星座");
			ListView lv_morepersonal_list=(ListView)window.findViewById(R.id.lv_morepersonal_list);
			ArrayList<HashMap<String, Object>> listItem=new ArrayList<HashMap<String,Object>>();
			// Each row is a one-entry map whose "ItemText" key the SimpleAdapter binds to
			// tv_morepersonal_listitem.
			for (int i = 0; i < str_cons.length; i++) {
					HashMap<String, Object> map=new HashMap<String, Object>();
					map.put("ItemText", str_cons[i]);
					listItem.add(map);
			}
			SimpleAdapter mSimpleAdapter=new SimpleAdapter(this,listItem,R.layout.morepersonal_dialog_item_first,new String[]{"ItemText"},new int[]{R.id.tv_morepersonal_listitem});
			lv_morepersonal_list.setAdapter(mSimpleAdapter);
			// Makes the dialog square: for example, with screenWidth 540 the window becomes 540 by
			// 540.
			android.view.WindowManager.LayoutParams lp=window.getAttributes();
			lp.width=screenWidth;
			lp.height=screenWidth;
			window.setAttributes(lp);
			lv_morepersonal_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Marks the tapped row with its icon and orange text, though the dialog is
					// dismissed right after.
					ImageView iv_morepersonal_imageview=(ImageView)view.findViewById(R.id.iv_morepersonal_imageview);
					iv_morepersonal_imageview.setVisibility(view.VISIBLE);
					TextView tv_morepersonal_listitem=(TextView)view.findViewById(R.id.tv_morepersonal_listitem);
					tv_morepersonal_listitem.setTextColor(getResources().getColor(R.color.weisport_orange));
					// Position indexes str_cons directly: position 0 gives the first sign.
					xingzuo = str_cons[position];
					whatinfo = xingzuo;
					textinfo = "u_xingzuo";
					tv_personal_xingzuo.setText(xingzuo);
					// The label is already updated here; saveInfo only confirms on the server and
					// decides whether the preferences change.
					saveInfo(whatinfo,textinfo);
					alertDialog.dismiss();
				}
			});
			break;
		case R.id.rl_morepersonal_hight:
			// Same dialog setup as the first picker, with the str_hight list and the height label.
			alertDialog=new AlertDialog.Builder(this).create();
			alertDialog.show();
			Window window2=alertDialog.getWindow();
			window2.setContentView(R.layout.morepersonal_dialog_item);
			TextView tv_dialog_title2=(TextView)window2.findViewById(R.id.tv_dialog_title_first);
			tv_dialog_title2.setText("身高");
			ListView lv_morepersonal_list2=(ListView)window2.findViewById(R.id.lv_morepersonal_list);
			ArrayList<HashMap<String, Object>> listItem2=new ArrayList<HashMap<String,Object>>();
			for (int i = 0; i < str_hight.length; i++) {
				HashMap<String, Object> map=new HashMap<String, Object>();
				map.put("ItemText", str_hight[i]);
				listItem2.add(map);
			}
			SimpleAdapter mSimpleAdapter2=new SimpleAdapter(this,listItem2,R.layout.morepersonal_dialog_item_first,new String[]{"ItemText"},new int[]{R.id.tv_morepersonal_listitem});
			lv_morepersonal_list2.setAdapter(mSimpleAdapter2);
			android.view.WindowManager.LayoutParams lp2=window2.getAttributes();
			lp2.width=screenWidth;
			lp2.height=screenWidth;
			window2.setAttributes(lp2);
			lv_morepersonal_list2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					ImageView iv_morepersonal_imageview2=(ImageView)view.findViewById(R.id.iv_morepersonal_imageview);
					iv_morepersonal_imageview2.setVisibility(view.VISIBLE);
					TextView tv_morepersonal_listitem2=(TextView)view.findViewById(R.id.tv_morepersonal_listitem);
					tv_morepersonal_listitem2.setTextColor(getResources().getColor(R.color.weisport_orange));
					// Position 0 is the unknown entry, so tapping the first row saves that text as
					// the height.
					hight=str_hight[position];
					tv_personal_hight.setText(hight);
					whatinfo = hight;
					textinfo = "u_height";
					saveInfo(whatinfo,textinfo);
					alertDialog.dismiss();
				}
			});
			break;
		case R.id.rl_morepersonal_blood:
			// Same pattern with the str_blood list; for example, the third row (position 2) saves
			// str_blood[2].
			alertDialog=new AlertDialog.Builder(this).create();
			alertDialog.show();
			Window window3=alertDialog.getWindow();
			window3.setContentView(R.layout.morepersonal_dialog_item);
			TextView tv_dialog_title3=(TextView)window3.findViewById(R.id.tv_dialog_title_first);
			tv_dialog_title3.setText("血型");
			ListView lv_morepersonal_list3=(ListView)window3.findViewById(R.id.lv_morepersonal_list);
			ArrayList<HashMap<String, Object>> listItem3=new ArrayList<HashMap<String,Object>>();
			for (int i = 0; i < str_blood.length; i++) {
				HashMap<String, Object> map=new HashMap<String, Object>();
				map.put("ItemText", str_blood[i]);
				listItem3.add(map);
			}
			SimpleAdapter mSimpleAdapter3=new SimpleAdapter(this,listItem3,R.layout.morepersonal_dialog_item_first,new String[]{"ItemText"},new int[]{R.id.tv_morepersonal_listitem});
			lv_morepersonal_list3.setAdapter(mSimpleAdapter3);
			android.view.WindowManager.LayoutParams lp3=window3.getAttributes();
			lp3.width=screenWidth;
			lp3.height=screenWidth;
			window3.setAttributes(lp3);
			lv_morepersonal_list3.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					ImageView iv_morepersonal_imageview3=(ImageView)view.findViewById(R.id.iv_morepersonal_imageview);
					iv_morepersonal_imageview3.setVisibility(view.VISIBLE);
					TextView tv_morepersonal_listitem=(TextView)view.findViewById(R.id.tv_morepersonal_listitem);
					tv_morepersonal_listitem.setTextColor(getResources().getColor(R.color.weisport_orange));
					blood=str_blood[position];
					tv_personal_xuexing.setText(blood);
					whatinfo = blood;
					textinfo = "u_bloodtype";
					saveInfo(whatinfo,textinfo);
					alertDialog.dismiss();
					
				}
			});
			break;
			
		case R.id.rl_morepersonal_work:
			// Same pattern with the str_work list, saved under the key u_jobs.
			alertDialog=new AlertDialog.Builder(this).create();
			alertDialog.show();
			Window window4=alertDialog.getWindow();
			window4.setContentView(R.layout.morepersonal_dialog_item);
			TextView tv_dialog_title4=(TextView)window4.findViewById(R.id.tv_dialog_title_first);
			tv_dialog_title4.setText("职业");
			ListView lv_morepersonal_list4=(ListView)window4.findViewById(R.id.lv_morepersonal_list);
			ArrayList<HashMap<String, Object>> listItem4=new ArrayList<HashMap<String,Object>>();
			for (int i = 0; i < str_work.length; i++) {
				HashMap<String, Object> map=new HashMap<String, Object>();
				map.put("ItemText", str_work[i]);
				listItem4.add(map);
			}
			SimpleAdapter mSimpleAdapter4=new SimpleAdapter(this,listItem4,R.layout.morepersonal_dialog_item_first,new String[]{"ItemText"},new int[]{R.id.tv_morepersonal_listitem});
			lv_morepersonal_list4.setAdapter(mSimpleAdapter4);
			android.view.WindowManager.LayoutParams lp4=window4.getAttributes();
			lp4.width=screenWidth;
			lp4.height=screenWidth;
			window4.setAttributes(lp4);
			lv_morepersonal_list4.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					ImageView iv_morepersonal_imageview=(ImageView)view.findViewById(R.id.iv_morepersonal_imageview);
					iv_morepersonal_imageview.setVisibility(view.VISIBLE);
					TextView tv_morepersonal_listitem=(TextView)view.findViewById(R.id.tv_morepersonal_listitem);
					tv_morepersonal_listitem.setTextColor(getResources().getColor(R.color.weisport_orange));
					work=str_work[position];
					tv_personal_work.setText(work);
					whatinfo = work;
					textinfo = "u_jobs";
					saveInfo(whatinfo,textinfo);
					alertDialog.dismiss();
					
				}
			});
			break;
		
		// Hobby and evaluation open their own screens instead of a picker; the hobby text is
		// refreshed from preferences by onResume on return.
		case R.id.rl_morepersonal_hobby:
			intent.setClass(ChatWithMe_05_MorePersonalActivity.this, ChatWithMe_05_MyHobbiesActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_morepersonal_pingjia:
			intent.setClass(ChatWithMe_05_MorePersonalActivity.this, ChatWithMe_05_MyEvaluationActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_morepersonal_pet:
			// Same pattern with the str_pet list, saved under the key u_pet.
			alertDialog=new AlertDialog.Builder(this).create();
			alertDialog.show();
			Window window5=alertDialog.getWindow();
			window5.setContentView(R.layout.morepersonal_dialog_item);
			TextView tv_dialog_title5=(TextView)window5.findViewById(R.id.tv_dialog_title_first);
			tv_dialog_title5.setText("宠物");
			ListView lv_morepersonal_list5=(ListView)window5.findViewById(R.id.lv_morepersonal_list);
			ArrayList<HashMap<String, Object>> listItem5=new ArrayList<HashMap<String,Object>>();
			for (int i = 0; i < str_pet.length; i++) {
				HashMap<String, Object> map=new HashMap<String, Object>();
				map.put("ItemText", str_pet[i]);
				listItem5.add(map);
			}
			SimpleAdapter mSimpleAdapter5=new SimpleAdapter(this,listItem5,R.layout.morepersonal_dialog_item_first,new String[]{"ItemText"},new int[]{R.id.tv_morepersonal_listitem});
			lv_morepersonal_list5.setAdapter(mSimpleAdapter5);
			android.view.WindowManager.LayoutParams lp5=window5.getAttributes();
			lp5.width=screenWidth;
			lp5.height=screenWidth;
			window5.setAttributes(lp5);
			lv_morepersonal_list5.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					ImageView iv_morepersonal_imageview=(ImageView)view.findViewById(R.id.iv_morepersonal_imageview);
					iv_morepersonal_imageview.setVisibility(view.VISIBLE);
					TextView tv_morepersonal_listitem=(TextView)view.findViewById(R.id.tv_morepersonal_listitem);
					tv_morepersonal_listitem.setTextColor(getResources().getColor(R.color.weisport_orange));
					pet=str_pet[position];
					tv_personal_chongwu.setText(pet);
					whatinfo = pet;
					textinfo = "u_pet";
					saveInfo(whatinfo,textinfo);
					alertDialog.dismiss();
					
				}
			});
			break;
		case R.id.bt_login_left:
			// Leaves without saving anything further; each pick was already sent when it was made.
			this.finish();
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * The parameters shadow the fields of the same names. Network I/O runs on a new thread because
	 * Android forbids it on the main thread, and each outcome ends in one Handler message that
	 * stops the progress dialog.
	 */
	private void saveInfo(final String whatinfo, final String textinfo) {
		wating.startProgressDialog(ChatWithMe_05_MorePersonalActivity.this);
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Posts two form fields: u_id with the stored id, and the column named by textinfo
				// with the picked value, for example u_height with a height from str_hight.
				String res = ConnectWeb.sendPost(
						Constfinal.WEISPORT_SERVICE_URL + "users/changeUsers",
						new String[] { "u_id", textinfo },
						new String[] { u_id, whatinfo });
				// A null or empty reply counts as a failure and sends CODE_NO_NET.
				if (res != null && !"".equals(res)) {
					// 返回结果不为空值
					try {
						JSONObject jsondata = new JSONObject(res);
						// getString throws if "res" is missing, which the catch below treats as a
						// failure. Any value other than "true" also reports CODE_NO_NET.
						if (jsondata.getString("res").equals("true")) {
							// 修改成功
							Message message = Message.obtain();
							message.what = CODE_OK;
							handler.sendMessage(message);
						} else {
							handler.sendEmptyMessage(CODE_NO_NET);
						}
					} catch (Exception e) {
						// json解析出错，按网络不可用处理
						Message message = Message.obtain();
						message.what = CODE_NO_NET;
						handler.sendMessage(message);
					}
				} else {
					Message message = Message.obtain();
					message.what = CODE_NO_NET;
					handler.sendMessage(message);
				}

			}
		}).start();
	}
	
	/**
	 * Loads every profile field from "userinfo", using an empty string when a key is missing, and
	 * shows each in its label. The hobby value is read from the key u_hobs, which this class never
	 * writes.
	 */
	private void getMoreInf(){
		SharedPreferences sp = getSharedPreferences("userinfo",
				MODE_PRIVATE);
		 u_xingzuo = sp.getString("u_xingzuo", "");
		 u_height = sp.getString("u_height", "");
		 u_bloodtype = sp.getString("u_bloodtype", "");
		 u_jobs = sp.getString("u_jobs", "");
		 u_hob = sp.getString("u_hobs", "");
		 u_pet = sp.getString("u_pet", "");
		 tv_personal_xingzuo.setText(u_xingzuo);
		 tv_personal_hight.setText(u_height);
		 tv_personal_xuexing.setText(u_bloodtype);
		 tv_personal_work.setText(u_jobs);
		 tv_personal_love.setText(u_hob);
		 tv_personal_chongwu.setText(u_pet);
	}
	
}
