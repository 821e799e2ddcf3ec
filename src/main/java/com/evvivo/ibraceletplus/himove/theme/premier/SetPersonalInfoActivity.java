/*
 * Runs a status screen that asks BluetoothLeService to write either personal info or idle settings
 * to the bracelet, then reports the outcome. init registers a broadcast receiver first and then
 * starts the service with a "cmd" extra. The command depends on the "info_type" extra: 3 sends the
 * idle command, and any other value sends the personal info command. The service answers with
 * broadcasts. The receiver updates the status text and shows the close control on success or on
 * any error. A BLE state of 2 makes the activity send the same command again.
 */
package com.evvivo.ibraceletplus.himove.theme.premier;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvivo.ibraceletplus.himove.BleDeviceItem;
import com.evvivo.ibraceletplus.himove.BluetoothLeService;
import com.evvivo.ibraceletplus.himove.IBraceletplusSQLiteHelper;
import com.evvivo.ibraceletplus.himove.R;

public class SetPersonalInfoActivity extends Activity{

    /**
     * Public and static, so each onCreate of this activity replaces the helper that any other
     * reader of this field sees.
     */
    public static IBraceletplusSQLiteHelper iBraceletplusHelper;

    private final static String TAG = "SetPersonalInfoActivity";
    /**
     * Values of the "info_type" extra. Any other value, including the default 0, is handled as
     * plain personal info.
     */
    public static final int E_INFO_TYPE_ALARM = 2;
    public static final int E_INFO_TYPE_IDLE = 3;

    /**
     * Set in init before the first command is sent, because both the command choice and the
     * success text read it.
     */
    private int E_INFO_TYPE = 0;
    private TextView tvState;
    private LinearLayout llClose;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setpersonalinfo);
        // init already reads info_type itself, so the command it sends uses the right type; the
        // read below stores the same value again.
        init();
        Intent intent = getIntent();
        if(intent!=null){
            Bundle bundle = intent.getExtras();
            if(bundle !=null){
                // getInt returns 0 when the key is absent, which picks the personal info path.
                E_INFO_TYPE = bundle.getInt("info_type");
            }
        }
    }

    private void init() {
        initDb();
        IntentFilter bindfilter = new IntentFilter();
        bindfilter.addAction("INTEXFITRIST.BLESTATECHANGED_BROADCAST");
        bindfilter.addAction("INTEXFITRIST.ACTION_NOTIFY_BLE_SET_PERSONAL_INFO_SUCCESS");
        bindfilter.addAction("INTEXFITRIST.ACTION_NOTIFY_BLE_SET_PERSONAL_INFO_ERROR");
        bindfilter.addAction("INTEXFITRIST.ACTION_NOTIFY_BLE_CONNECT_FALSE_ERROR");
        bindfilter.addAction("INTEXFITRIST.ACTION_NOTIFY_BLE_SEND_CMD_TIMEOUT");//send cmd timeout
        // Registered before the command is started, so a quick reply broadcast is not missed;
        // onDestroy pairs this with unregisterReceiver.
        registerReceiver(receiver, bindfilter);
        tvState = (TextView) findViewById(R.id.tvState);
        tvState.setText(getResources().getString(R.string.app_history_data_title));
        llClose = (LinearLayout) findViewById(R.id.llClose);
        // Stays invisible until the receiver reports success or one of the error actions.
        llClose.setVisibility(View.INVISIBLE);
        llClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Intent intent = this.getIntent();
        Bundle bundle = intent.getExtras();
        if(bundle!=null){
            E_INFO_TYPE = bundle.getInt("info_type");
            // Example: info_type 3 sends setPersonalInfoIdle; info_type 2 sends setpersonalinfo
            // and only changes the success text.
            if(E_INFO_TYPE == E_INFO_TYPE_IDLE) {
                setPersonalInfoIdle();
            } else {
                setPersonalInfo();
            }
        } else {
            setPersonalInfo();
        }
    }

    /**
     * The service acts on the "cmd" extra; this one carries no other data.
     */
    private void setPersonalInfoIdle() {
        Intent bindIntent = new Intent(SetPersonalInfoActivity.this, BluetoothLeService.class);
        Bundle bundle = new Bundle();
        bundle.putString("cmd", "setPersonalInfoIdle");
        bindIntent.putExtras(bundle);
        bindIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK );
        this.startService(bindIntent);
    }

    private void initDb() {
        iBraceletplusHelper = new IBraceletplusSQLiteHelper(this, "ibraceletplus.db", null, 14);
    }

    /**
     * Reads the stored device address from the database helper. When an address exists, it starts
     * the service with "connect" and that address and returns true; with no address it returns
     * false and sends nothing.
     */
    private boolean connectDevice(){
        BleDeviceItem bleinfo = IBraceletplusSQLiteHelper.getBleDeviceInfo(iBraceletplusHelper);
        if(bleinfo.getBleDeviceAddress()!=null){
            String address = bleinfo.getBleDeviceAddress();

            Intent bindIntent = new Intent(SetPersonalInfoActivity.this, BluetoothLeService.class);
            Bundle bundle = new Bundle();
            bundle.putString("cmd", "connect");
            bundle.putString("address", address);
            bindIntent.putExtras(bundle);
            bindIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK );
            ComponentName service = this.startService(bindIntent);
            // Logs the component name returned by startService.
            Log.d(TAG, "writeBleCmd result="+service.toString());
            return true;
        }else{
            return false;
        }
    }

    /**
     * Same pattern as the idle command, with "setpersonalinfo" as the command.
     */
    private void setPersonalInfo() {
        Intent bindIntent = new Intent(SetPersonalInfoActivity.this, BluetoothLeService.class);
        Bundle bundle = new Bundle();
        bundle.putString("cmd", "setpersonalinfo");
        bindIntent.putExtras(bundle);
        bindIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK );
        this.startService(bindIntent);
    }

    /**
     * Receives BLE state changes and personal info results.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // "state" defaults to 0 when missing, and onNotifyBleState ignores 0.
            if(action.equals("INTEXFITRIST.BLESTATECHANGED_BROADCAST")){
                int state = intent.getIntExtra("state", 0);
                onNotifyBleState(state);
            }else if(action.equals("INTEXFITRIST.ACTION_NOTIFY_BLE_SET_PERSONAL_INFO_SUCCESS")){
                // After a successful write, it asks the service to send "updateDeviceParams" next.
                // It then shows the close control and a success text chosen by E_INFO_TYPE.
                Intent bindIntent = new Intent(SetPersonalInfoActivity.this, BluetoothLeService.class);
                Bundle bundle = new Bundle();
                bundle.putString("cmd", "updateDeviceParams");
                bindIntent.putExtras(bundle);
                bindIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK );
                SetPersonalInfoActivity.this.startService(bindIntent);
                llClose.setVisibility(View.VISIBLE);
                if(E_INFO_TYPE == E_INFO_TYPE_ALARM) {
                    tvState.setText(SetPersonalInfoActivity.this.getResources().getString(R.string.app_set_Alarm_info_suceess));
                }else if(E_INFO_TYPE == E_INFO_TYPE_IDLE) {
                    tvState.setText(SetPersonalInfoActivity.this.getResources().getString(R.string.app_set_ilde_info_suceess));
                }else {
                    tvState.setText(SetPersonalInfoActivity.this.getResources().getString(R.string.app_set_personal_info_suceess));
                }
            }else if(action.equals("INTEXFITRIST.ACTION_NOTIFY_BLE_SET_PERSONAL_INFO_ERROR")){
                // This and the two error branches below all reveal the close control, so the user
                // can leave after any failure.
                tvState.setText(SetPersonalInfoActivity.this.getResources().getString(R.string.app_set_personal_info_error));
                llClose.setVisibility(View.VISIBLE);
            }else if(action.equals("INTEXFITRIST.ACTION_NOTIFY_BLE_CONNECT_FALSE_ERROR")){
                tvState.setText(SetPersonalInfoActivity.this.getResources().getString(R.string.state_connected_failed));
                llClose.setVisibility(View.VISIBLE);
            }else if(action.equals("INTEXFITRIST.ACTION_NOTIFY_BLE_SEND_CMD_TIMEOUT")){
                tvState.setText(SetPersonalInfoActivity.this.getResources().getString(R.string.state_send_data_failed));
                llClose.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * State 2 resends the command that init chose by E_INFO_TYPE, then replaces the connected text
     * with the starting text. States 3 to 5 only change the text, and other values are ignored.
     */
    public void onNotifyBleState(int state) {
        Resources res = this.getResources();
        switch(state){
            case 2:
                if(tvState != null){
                    tvState.setText(res.getString(R.string.state_connected));
                    // Uses the same test as init, so the command sent after a connect has the same
                    // type as the first one.
                    if(E_INFO_TYPE == E_INFO_TYPE_IDLE) {
                        setPersonalInfoIdle();
                    } else {
                        setPersonalInfo();
                    }
                    tvState.setText(res.getString(R.string.app_set_personal_info_starting));
                }
                break;
            case 3:
                if(tvState != null){
                    tvState.setText(res.getString(R.string.state_connected_completed));
                }
                break;
            case 4:
                if(tvState != null){
                    tvState.setText(res.getString(R.string.state_connected_failed));
                }
                break;
            case 5:
                if(tvState != null){
                    tvState.setText(res.getString(R.string.state_send_data_failed));
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with registerReceiver in init. Without it, the receiver would outlive the
        // destroyed activity.
        unregisterReceiver(receiver);
        super.onDestroy();
    }
}
