/*
 * Plays 2048 on a 4x4 board kept as a row-major int array, where index row*4+column holds a tile
 * value and 0 means empty. A GestureDetector turns flings on the board grid into a direction for
 * move, which slides and merges every row or column, adds to the score, and, only if some cell
 * changed, places a new tile and redraws. restart clears the board and score and seeds two tiles;
 * show copies board and score into the sixteen cell views.
 */
package com.ralteren.chatwithme;

import android.app.Activity;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.TextView;

import com.ralteren.chatwithme.utils.SysApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * 2048小游戏
 */
public class ChatWithMe_2048Activity extends Activity implements OnClickListener {

	/** 棋盘，按行存放，0为空 */
	int[] board = new int[16];
	int score;
	private TextView[] cells = new TextView[16];
	private Random random = new Random();
	private Button bt_login_left, bt_2048_restart;
	private TextView tv_login_middle, tv_2048_score;
	private GridLayout gl_2048_board;
	private GestureDetector detector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_chat_with_me_2048);
		SysApplication.getInstance().addActivity(this);
		findView();
		fillData();
		setLisenter();
	}

	private void findView() {
		bt_login_left = (Button) findViewById(R.id.bt_login_left);
		tv_login_middle = (TextView) findViewById(R.id.tv_login_middle);
		tv_2048_score = (TextView) findViewById(R.id.tv_2048_score);
		bt_2048_restart = (Button) findViewById(R.id.bt_2048_restart);
		gl_2048_board = (GridLayout) findViewById(R.id.gl_2048_board);
		// Each cell is a fifth of the screen width, leaving room for four cells and their margins
		// across, e.g. 216-pixel cells on a 1080-pixel screen.
		int size = getResources().getDisplayMetrics().widthPixels / 5;
		for (int i = 0; i < 16; i++) {
			cells[i] = new TextView(this);
			cells[i].setGravity(Gravity.CENTER);
			cells[i].setTextSize(24);
			GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
			lp.width = size;
			lp.height = size;
			lp.setMargins(6, 6, 6, 6);
			gl_2048_board.addView(cells[i], lp);
		}
	}

	private void fillData() {
		tv_login_middle.setText("2048");
		restart();
	}

	private void setLisenter() {
		bt_login_left.setOnClickListener(this);
		bt_2048_restart.setOnClickListener(this);
		detector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
			// Returning true from onDown makes the touch listener consume the down event, so the
			// rest of the gesture, and with it onFling, is delivered.
			public boolean onDown(MotionEvent e) {
				return true;
			}

			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				// The axis with the larger velocity picks the direction; screen y grows downward,
				// so negative vy is a fling up (2) and negative vx a fling left (0).
				if (Math.abs(vx) > Math.abs(vy)) {
					move(vx < 0 ? 0 : 1);
				} else {
					move(vy < 0 ? 2 : 3);
				}
				return true;
			}
		});
		gl_2048_board.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return detector.onTouchEvent(event);
			}
		});
	}

	/** 移动：0左 1右 2上 3下；棋盘有变化时加一个新块并返回true */
	boolean move(int dir) {
		boolean moved = false;
		for (int l = 0; l < 4; l++) {
			int[] idx = new int[4];
			int[] line = new int[4];
			int n = 0;
			boolean merged = false;
			for (int k = 0; k < 4; k++) {
				// For left and up the line is read from its first cell, for right and down from
				// its last, so tiles pack toward the side moved to.
				int j = dir % 2 == 0 ? k : 3 - k;
				// Rows for left and right, columns for up and down: with l=1, dir 3 visits indexes
				// 13, 9, 5, 1.
				idx[k] = dir < 2 ? l * 4 + j : j * 4 + l;
				int v = board[idx[k]];
				if (v == 0) {
					continue;
				}
				// merged stops a tile made by a merge from merging again in the same move: row
				// 2,2,4,0 moved left gives 4,4,0,0 and adds 4 to the score, not 8.
				if (n > 0 && line[n - 1] == v && !merged) {
					line[n - 1] = v * 2;
					score += v * 2;
					merged = true;
				} else {
					line[n++] = v;
					merged = false;
				}
			}
			for (int k = 0; k < 4; k++) {
				// line is zero after its n packed values, so writing it back also empties the
				// cells the tiles left; any cell that differs marks the move as real.
				moved |= board[idx[k]] != line[k];
				board[idx[k]] = line[k];
			}
		}
		if (moved) {
			addTile();
			show();
		}
		return moved;
	}

	private void addTile() {
		List<Integer> empty = new ArrayList<Integer>();
		for (int i = 0; i < 16; i++) {
			if (board[i] == 0) {
				empty.add(i);
			}
		}
		// Picks a random empty cell and puts a 4 there one time in ten, otherwise a 2.
		board[empty.get(random.nextInt(empty.size()))] = random.nextInt(10) == 0 ? 4 : 2;
	}

	private void restart() {
		Arrays.fill(board, 0);
		score = 0;
		addTile();
		addTile();
		show();
	}

	/** 刷新棋盘和分数 */
	void show() {
		for (int i = 0; i < 16; i++) {
			cells[i].setText(board[i] == 0 ? "" : String.valueOf(board[i]));
			// Empty and filled cells get two different fixed background colors.
			cells[i].setBackgroundColor(board[i] == 0 ? 0xFFCDC1B4 : 0xFFEEE4DA);
		}
		tv_2048_score.setText("分数：" + score);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_login_left:
			finish();
			break;
		case R.id.bt_2048_restart:
			restart();
			break;
		}
	}
}
