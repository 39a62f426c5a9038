/*
 * Shows a dialog sized to three quarters of the first value from AppUtil.getScreenDisplay, fills
 * it with the yaoyiyaodialog layout, and reads the saved u_id. It closes when its back image is
 * tapped.
 */
package com.ralteren.chatwithme.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.zaldavia.utils.Wating;
import com.ralteren.chatwithme.R;

public class YaoyiyaoDialog extends Dialog{

	Context context;
	private SharedPreferences  myshared;
	private String u_id;
    private ImageView iv_yaoyiyao_back,iv_yaoyiyao_paidui,
    iv_yaoyiyao_shouqi,iv_yaoyiyao_nannv;
    String where;
    /**
     * This is static, so the last computed value is shared by every instance and can be read from
     * other classes.
     */
    public static int screenWidth;
	public static int screenHight;
	private int[] screenDisplay;
	private Wating wating=new Wating();
	boolean isVip=false;
	public YaoyiyaoDialog(Context context ,String where) {
		super(context);
		this.context=context;
		this.where=where;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		screenDisplay=AppUtil.getScreenDisplay(context);
		// Divides before multiplying in integer math: 1080 gives 1080/4 = 270, then 810. A value
		// of 1081 also gives 810.
		screenWidth=screenDisplay[0]/4*3;
		myshared=context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        // Falls back to "0" when no u_id has been stored in the userinfo preferences.
        u_id=myshared.getString("u_id", "0");

        setContentView(R.layout.yaoyiyaodialog);
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width=screenWidth;
	    dialogWindow.setAttributes(lp);
	    iv_yaoyiyao_back=(ImageView) findViewById(R.id.iv_yaoyiyao_back);
        iv_yaoyiyao_paidui=(ImageView) findViewById(R.id.iv_yaoyiyao_paidui);
        iv_yaoyiyao_shouqi=(ImageView) findViewById(R.id.iv_yaoyiyao_shouqi);
        iv_yaoyiyao_nannv=(ImageView) findViewById(R.id.iv_yaoyiyao_nannv);
		iv_yaoyiyao_back.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				dismiss();
				// where must not be null, since equals is called on it. The dialog is dismissed
				// first in either case.
				if(where.equals("1"))
				{
					System.out.println("====");
				}
			}
		});
	}


}
