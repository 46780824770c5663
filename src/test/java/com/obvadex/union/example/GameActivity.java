package com.obvadex.union.example;

import android.app.Activity;

/**
 * 游戏的启动 activity
 */
public class GameActivity extends Activity {
}
