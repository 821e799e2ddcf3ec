/*
 * Edits a mode made of an on/off switch and a start and end time in "HH:mm" form, stored as
 * running data through IBraceletplusSQLiteHelper under three keys, with defaults of off, 22:00 and
 * 07:00. Two number pickers edit whichever row choose_layout marks, and each change rewrites that
 * row's text and recomputes whether the end falls on the next day. Save writes the three values,
 * starts BluetoothLeService with cmd "setparams" and shows a loading dialog. A receiver,
 * registered in onCreate and unregistered in onDestroy, then dismisses the dialog on the success
 * or error broadcast and shows a matching alert.
 */
package com.evvivo.ibraceletplus.himove.theme.premier;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.evvivo.ibraceletplus.himove.BleFragmentActivity;
import com.evvivo.ibraceletplus.himove.BluetoothLeService;
import com.evvivo.ibraceletplus.himove.IBraceletplusSQLiteHelper;
import com.evvivo.ibraceletplus.himove.R;
import com.evvivo.ibraceletplus.himove.utils.LoadingDialog;

import me.imid.view.SwitchButton;

public class AaronLiModeActivity extends BleFragmentActivity implements View.OnClickListener {
    private LinearLayout start_layout, end_layout;
    private NumberPicker set_hour, set_min;
    private TextView start_day, start_time, end_day, end_time;
    /**
     * The switch state is kept only in memory until save; toggling alone stores nothing.
     */
    private boolean swich_wurao;
    private SwitchButton AaronLi_mode_switch;
    /**
     * Selects which row the pickers edit: "start_layout" means the start time, and any other value
     * means the end time.
     */
    private String choose_layout = "start_layout";
    private int selecthour, selectmin, endhour, endmin;
    /**
     * The dialog is non-null only between a save and its result broadcast, so a broadcast with no
     * pending save shows no alert.
     */
    protected LoadingDialog operatingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This must come before setContentView, since a window feature cannot be requested after
        // content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        bStopService = false;

        setContentView(R.layout.aaronlimodeactivity);
        findViewById(R.id.llBack).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                finish();
            }
        });
        findViewById(R.id.save_layout).setOnClickListener(this);
        // Order matters: initView finds the views and sets the picker ranges that initbg and
        // initText then use.
        initView();
        initbg(choose_layout);
        initText();

        final IntentFilter filter = new IntentFilter();
        filter.addAction("himove.ACTION_NOTIFY_SAVE_UPDATE_PARAMS_SUCCESS");
        filter.addAction("himove.ACTION_NOTIFY_SAVE_UPDATE_PARAMS_ERROR");
        // The receiver stays registered for the whole life of the activity, so it also sees
        // results of saves started elsewhere, but acts only while operatingDialog is set.
        this.registerReceiver(receiver, filter);
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("himove.ACTION_NOTIFY_SAVE_UPDATE_PARAMS_SUCCESS")) {
                // Clearing the field after dismissing makes a repeated broadcast for the same save
                // a no-op.
                if (operatingDialog != null) {
                    operatingDialog.hide();
                    operatingDialog.dismiss();
                    operatingDialog = null;
                    new AlertDialog.Builder(AaronLiModeActivity.this).setTitle(R.string.app_info)
                            .setMessage(getResources().getString(R.string.action_save_aaronli_success))
                            .setPositiveButton(R.string.action_ok, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                }
                            }).show();
                }
            } else if (action.equals("himove.ACTION_NOTIFY_SAVE_UPDATE_PARAMS_ERROR")) {
                if (operatingDialog != null) {
                    operatingDialog.hide();
                    operatingDialog.dismiss();
                    operatingDialog = null;
                    new AlertDialog.Builder(AaronLiModeActivity.this).setTitle(R.string.app_info)
                            .setMessage(getResources().getString(R.string.action_save_aaronli_error))
                            .setPositiveButton(R.string.action_ok, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                }
                            }).show();
                }
            }
        }

    };

    @Override
    protected void onDestroy() {
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    /**
     * Each stored time must have two numeric parts around ':', or parseInt throws. Times become
     * minutes since midnight: 22:00 gives 1320 and 07:00 gives 420. Because 420 < 1320, the end is
     * labelled tomorrow.
     */
    private void initText() {
        String my_start_sleep_time = IBraceletplusSQLiteHelper.getRunningData(iBraceletplusHelper,
                "AaronLiModeActivity_start_time", "22:00");
        start_time.setText(my_start_sleep_time);
        String my_end_sleep_time = IBraceletplusSQLiteHelper.getRunningData(iBraceletplusHelper,
                "AaronLiModeActivity_end_time", "07:00");
        end_time.setText(my_end_sleep_time);
        int my_start_sleep_time_launch = Integer.parseInt(my_start_sleep_time.split(":")[0]) * 60
                + Integer.parseInt(my_start_sleep_time.split(":")[1]);
        int my_end_sleep_time_launch = Integer.parseInt(my_end_sleep_time.split(":")[0]) * 60
                + Integer.parseInt(my_end_sleep_time.split(":")[1]);
        if (my_end_sleep_time_launch < my_start_sleep_time_launch) {
            end_day.setText(this.getResources().getString(R.string.AaronLi_mode_tomorrow));
            start_day.setText(this.getResources().getString(R.string.AaronLi_mode_today));
        } else {
            end_day.setText(this.getResources().getString(R.string.AaronLi_mode_today));
            start_day.setText(this.getResources().getString(R.string.AaronLi_mode_today));
        }
        // The pickers open on the start time because choose_layout starts as "start_layout".
        // Setting values from code does not fire the change listeners, so the texts are not
        // rewritten.
        set_hour.setValue(Integer.parseInt(my_start_sleep_time.split(":")[0]));
        set_min.setValue(Integer.parseInt(my_start_sleep_time.split(":")[1]));
    }

    private void initView() {
        start_layout = (LinearLayout) this.findViewById(R.id.start_layout);
        start_layout.setOnClickListener(this);
        end_layout = (LinearLayout) this.findViewById(R.id.end_layout);
        end_layout.setOnClickListener(this);
        start_day = (TextView) this.findViewById(R.id.start_day);
        start_time = (TextView) this.findViewById(R.id.start_time);
        end_day = (TextView) this.findViewById(R.id.end_day);
        end_time = (TextView) this.findViewById(R.id.end_time);
        AaronLi_mode_switch = (SwitchButton) this.findViewById(R.id.AaronLi_mode_switch);
        // Boolean.valueOf is true only for the string "true", ignoring case, so any other stored
        // value reads as off.
        swich_wurao = Boolean.valueOf(IBraceletplusSQLiteHelper.getRunningData(iBraceletplusHelper,
                "AaronLiModeActivity_switch", String.valueOf(false)));
        AaronLi_mode_switch.setChecked(Boolean.valueOf(IBraceletplusSQLiteHelper.getRunningData(iBraceletplusHelper,
                "AaronLiModeActivity_switch", String.valueOf(false))));
        AaronLi_mode_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                swich_wurao = isChecked;
            }
        });
        set_hour = (NumberPicker) this.findViewById(R.id.set_hour);
        set_min = (NumberPicker) this.findViewById(R.id.set_min);
        // These ranges keep every picker value a valid hour or minute, so the text built from them
        // always parses back.
        set_hour.setMaxValue(23);
        set_hour.setMinValue(0);
        set_min.setMinValue(0);
        set_min.setMaxValue(59);
        // Blocking descendant focus keeps the picker's inner text field from taking focus, so
        // values change by scrolling, not typing.
        set_hour.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        set_min.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        set_hour.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

            @Override
            public void onValueChange(NumberPicker picker, int oldVal,
                                      int newVal) {
                // Both pickers are read so a change in either writes a full time. Padding keeps
                // the "HH:mm" form parsed later: 7 and 5 give "07:05".
                selecthour = set_hour.getValue();
                selectmin = set_min.getValue();
                String shour, smin;
                if (selecthour < 10) {
                    shour = "0" + selecthour;
                } else {
                    shour = "" + selecthour;
                }
                if (selectmin < 10) {
                    smin = "0" + selectmin;
                } else {
                    smin = "" + selectmin;
                }
                String selectTime = shour + ":" + smin;
                if ("start_layout".equals(choose_layout)) {
                    start_time.setText(selectTime);
                } else {
                    end_time.setText(selectTime);
                }
                compare_day();
            }
        });

        // This mirrors the hour listener, so moving either picker writes the full time of the
        // selected row and rechecks the day labels.
        set_min.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

            @Override
            public void onValueChange(NumberPicker picker, int oldVal,
                                      int newVal) {
                selecthour = set_hour.getValue();
                selectmin = set_min.getValue();
                String shour, smin;
                if (selecthour < 10) {
                    shour = "0" + selecthour;
                } else {
                    shour = "" + selecthour;
                }
                if (selectmin < 10) {
                    smin = "0" + selectmin;
                } else {
                    smin = "" + selectmin;
                }
                String selectTime = shour + ":" + smin;
                if ("start_layout".equals(choose_layout)) {
                    start_time.setText(selectTime);
                } else {
                    end_time.setText(selectTime);
                }
                compare_day();
            }
        });

    }

    /**
     * Uses the same rule as initText, but reads the times shown on screen. Start 23:30 (1410) and
     * end 00:15 (15) label the end tomorrow, while equal times label both today.
     */
    protected void compare_day() {
        String my_start_sleep_time = start_time.getText().toString();
        String my_end_sleep_time = end_time.getText().toString();
        int my_start_sleep_time_launch = Integer.parseInt(my_start_sleep_time.split(":")[0]) * 60
                + Integer.parseInt(my_start_sleep_time.split(":")[1]);
        int my_end_sleep_time_launch = Integer.parseInt(my_end_sleep_time.split(":")[0]) * 60
                + Integer.parseInt(my_end_sleep_time.split(":")[1]);
        if (my_end_sleep_time_launch < my_start_sleep_time_launch) {
            end_day.setText(this.getResources().getString(R.string.AaronLi_mode_tomorrow));
            start_day.setText(this.getResources().getString(R.string.AaronLi_mode_today));
        } else {
            end_day.setText(this.getResources().getString(R.string.AaronLi_mode_today));
            start_day.setText(this.getResources().getString(R.string.AaronLi_mode_today));
        }
    }

    @Override
    public void onClick(View v) {
        // Both texts are read before the switch, so tapping a row can load that row's time into
        // the pickers.
        final String my_start_sleep_time = start_time.getText().toString();
        final String my_end_sleep_time = end_time.getText().toString();
        switch (v.getId()) {

            case R.id.start_layout:
                // Selecting a row loads its time into the pickers, so later scrolling edits that
                // time instead of overwriting it with the other row's.
                choose_layout = "start_layout";
                initbg(choose_layout);
                set_hour.setValue(Integer.parseInt(my_start_sleep_time.split(":")[0]));
                set_min.setValue(Integer.parseInt(my_start_sleep_time.split(":")[1]));
                break;
            case R.id.end_layout:
                choose_layout = "end_layout";
                initbg(choose_layout);
                set_hour.setValue(Integer.parseInt(my_end_sleep_time.split(":")[0]));
                set_min.setValue(Integer.parseInt(my_end_sleep_time.split(":")[1]));
                break;
            case R.id.save_layout:
                // All three values are stored before the service is started, and the end time is
                // saved as shown, even if it is earlier than the start.
                IBraceletplusSQLiteHelper.addRunningData(iBraceletplusHelper, "AaronLiModeActivity_switch",
                        String.valueOf(swich_wurao));
                IBraceletplusSQLiteHelper.addRunningData(iBraceletplusHelper, "AaronLiModeActivity_start_time",
                        my_start_sleep_time);
                IBraceletplusSQLiteHelper.addRunningData(iBraceletplusHelper, "AaronLiModeActivity_end_time",
                        my_end_sleep_time);

                Intent updateNotificationService = new Intent(this, BluetoothLeService.class);
                Bundle updateNotificationBundle = new Bundle();
                updateNotificationBundle.putString("cmd", "setparams");
                updateNotificationService.putExtras(updateNotificationBundle);
                updateNotificationService.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startService(updateNotificationService);

                // The dialog cannot be closed by touching outside it, and only the success or
                // error broadcast in receiver dismisses it.
                operatingDialog = new LoadingDialog(this);
                operatingDialog.setTips(getResources().getString(R.string.action_save_aaronli));
                operatingDialog.setCanceledOnTouchOutside(false);
                operatingDialog.show();
                break;
        }
    }

    // Highlights the start layout for "start_layout", otherwise the end layout.
    private void initbg(String parameter) {
        // The selected row gets the highlight background and setting_item_bg text, while the other
        // row is reset to white with alarm_text, so exactly one row looks active.
        if ("start_layout".equals(parameter)) {
            start_layout.setBackgroundColor(this.getResources()
                    .getColor(R.color.AaronLi_mode_item_bg));
            start_day.setTextColor(this.getResources().getColor(
                    R.color.setting_item_bg));
            start_time.setTextColor(this.getResources().getColor(
                    R.color.setting_item_bg));
            end_layout.setBackgroundColor(this.getResources().getColor(
                    R.color.white));
            end_day.setTextColor(this.getResources()
                    .getColor(R.color.alarm_text));
            end_time.setTextColor(this.getResources().getColor(
                    R.color.alarm_text));
        } else {
            end_layout.setBackgroundColor(this.getResources().getColor(
                    R.color.AaronLi_mode_item_bg));
            end_day.setTextColor(this.getResources().getColor(
                    R.color.setting_item_bg));
            end_time.setTextColor(this.getResources().getColor(
                    R.color.setting_item_bg));
            start_layout.setBackgroundColor(this.getResources().getColor(
                    R.color.white));
            start_day.setTextColor(this.getResources()
                    .getColor(R.color.alarm_text));
            start_time.setTextColor(this.getResources().getColor(
                    R.color.alarm_text));
        }

    }
}
