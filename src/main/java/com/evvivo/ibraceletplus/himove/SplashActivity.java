/*
 * Shows a splash image decoded from a raw resource, then after a one-second delay opens either the
 * login screen or the premier main screen. The choice comes from an "isFirstIn" flag in the
 * "first_pref" preferences: a missing value counts as a first launch and leads to login. init
 * writes false on every launch, so later starts go to the main screen. The delay runs through
 * mHandler messages, and both targets first check for API 18 or later; on an older OS a dialog
 * closes the activity instead of navigating.
 */
package com.evvivo.ibraceletplus.himove;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

import com.evvivo.ibraceletplus.himove.theme.premier.PremierMainActivity;

public class SplashActivity extends Activity {

    private static final String PREFERENCES_NAME = "debuginfo";
    private static final long SPLASH_DELAY_MILLIS = 1000;

    private static final String SHAREDPREFERENCES_NAME = "first_pref";

    private static final int GO_HOME = 1000;
    private static final int GO_LOGIN = 1001;
    /**
     * 判读是否是第一次登录
     */
    boolean isFirstIn = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // FLAG_ACTIVITY_BROUGHT_TO_FRONT means an existing task was only brought forward, so
        // finishing before init keeps the splash from showing and from scheduling a second
        // navigation.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        setContentView(R.layout.activity_splash);

        // The stream is closed as soon as the bitmap is decoded, and a close failure is ignored
        // because the image is already in memory.
        InputStream is = getResources().openRawResource(R.raw.splash);
        Bitmap bm = BitmapFactory.decodeStream(is);
        try {
            is.close();
        } catch (IOException e) {
        }
        ((ImageView) findViewById(R.id.ivHiddenSwitch)).setImageBitmap(bm);
        init();
    }

    private boolean checkOsVersion() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    /**
     * 初始化页面
     */
    private void init() {
        SharedPreferences preferences = getSharedPreferences(SHAREDPREFERENCES_NAME, MODE_PRIVATE);
        // 取得相应的值，如果没有该值，说明还未写入，用true作为默认值
        isFirstIn = preferences.getBoolean("isFirstIn", true);

        // The flag is saved as false right after the message is queued, so only the first launch
        // ever goes to login, even if the user leaves during the delay.
        if (!isFirstIn) {
            // 1秒后跳转到主页面
            mHandler.sendEmptyMessageDelayed(GO_HOME, SPLASH_DELAY_MILLIS);
        } else {
            mHandler.sendEmptyMessageDelayed(GO_LOGIN, SPLASH_DELAY_MILLIS);
        }

        /**
         * 添加到SharedPreferences
         */
        SharedPreferences.Editor editor = preferences.edit();
        // 存入数据
        editor.putBoolean("isFirstIn", false);
        // 提交修改
        editor.commit();
    }

    /**
     * The handler is built during field init on the UI thread, so delayed messages run on the main
     * looper; any other what code is ignored but still reported as handled.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case GO_HOME:
                    goHome();
                    break;
                case GO_LOGIN:
                    goLogin();
                    break;
            }
            return true;
        }
    });

    /**
     * On an old OS the dialog's OK button finishes the activity and false is returned, so the
     * caller skips navigation and the splash stays until the user confirms.
     */
    private boolean checkSysAbility() {
        if (!checkOsVersion()) {
            new AlertDialog.Builder(this).setTitle(getString(R.string.app_version_unsurpported))
                    .setMessage(String.format(getString(R.string.app_version_alarm_message),
                            Build.VERSION.RELEASE))
                    .setPositiveButton(getString(R.string.action_ok), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SplashActivity.this.finish();
                        }
                    }).show();
            return false;
        }

        return true;
    }

    private void goHome() {
        if (checkSysAbility() == false) {
            return;
        }

        // Finishing after the start removes the splash, so Back does not return to it.
        Intent intent = new Intent(SplashActivity.this, PremierMainActivity.class);
        startActivity(intent);
        finish();

    }

    private void goLogin() {
        if (checkSysAbility() == false) {
            return;
        }

        Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Leaving during the splash delay drops the pending GO_HOME or GO_LOGIN.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
