/*
 * Lets the user choose the server environment and restarts the app against it. The radio group
 * only updates tempEnvir. Nothing is applied until OK is pressed. At that point cached domain data
 * and login info are cleared, the new environment and its keys are stored, and the network host is
 * rebuilt from those keys. SplashActivity is then started on a cleared task.
 */
package com.cyneren.wfx.module;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.rock.android.okhttpnetworkmanager.NetWorkManager;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.JalvaDorConstant;
import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.module.view.splash.SplashActivity;

import java.util.ArrayList;
import java.util.List;

public class SwitchoverEnvironmentActivity extends BaseActivity {

    private RadioGroup rgEnvironmentGroup;
    private RadioButton rb_environment_sandbox, rb_environment_stage, rb_environment_product;
    /**
     * Pending choice; starts as the active environment and is written back only in the OK handler.
     */
    private JalvaDorConstant.DEV_ENVIRONMENTAL tempEnvir;
    private Button btn_ok;
    /**
     * Starts empty, in which case every lookup in getAppKeysByEnv falls back to the current keys.
     */
    private List<JalvaDorConstant.AppKeys> appKeys = new ArrayList<>();

    @Override
    protected void initView() {
        super.initView();

        rgEnvironmentGroup = (RadioGroup) findViewById(R.id.rg_environment_group);
        rb_environment_sandbox = (RadioButton) findViewById(R.id.rb_environment_sandbox);
        rb_environment_stage = (RadioButton) findViewById(R.id.rb_environment_stage);
        rb_environment_product = (RadioButton) findViewById(R.id.rb_environment_product);
        tempEnvir = JalvaDorConstant.getEnvironmental();

        String appKeys_str = "";
        if (!TextUtils.isEmpty(appKeys_str)) {
            appKeys = JSON.parseArray(appKeys_str, JalvaDorConstant.AppKeys.class);
        }

        btn_ok = (Button) findViewById(R.id.btn_ok);
        // Pre-checks the button for the active environment; a value other than these three leaves
        // no button checked.
        switch (tempEnvir) {
            case PRODUCT:
                rb_environment_product.setChecked(true);
                break;
            case STAGE:
                rb_environment_stage.setChecked(true);
                break;
            case DEBUG:
                rb_environment_sandbox.setChecked(true);
                break;
        }
        // Attached after the pre-check, so the initial selection is not routed through the
        // listener; tempEnvir already holds it.
        rgEnvironmentGroup.setOnCheckedChangeListener(onEnvironmentChangedListener);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //清理手机IP对应的服务器地址
                DataSource.setDomain("");
                DataSource.setIp_version_url("");
                PreferenceUtil.getInstance().cleanLoginInfo();
                // The environment is stored before its keys, and the host URL below reads
                // getAppKeys only after setEnvironmentKeys, so it reflects the new choice.
                JalvaDorConstant.setEnvironmental(tempEnvir.toString());
                JalvaDorConstant.setEnvironmentKeys(getAppKeysByEnv(tempEnvir.toString()));
                NetWorkManager.m_host_url = "https://" + JalvaDorConstant.getAppKeys().getUrl();
                Intent intent = new Intent(SwitchoverEnvironmentActivity.this, SplashActivity.class);
                // CLEAR_TOP together with NEW_TASK restarts from SplashActivity, so the app
                // reloads under the new environment.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }

    private JalvaDorConstant.AppKeys getAppKeysByEnv(String env) {
        // Returns the first entry whose name equals env exactly; with no match it falls back to
        // the currently stored keys.
        for (JalvaDorConstant.AppKeys keys : appKeys) {
            if (keys.getName().equals(env)) {
                return keys;
            }
        }
        return JalvaDorConstant.getAppKeys();
    }

    RadioGroup.OnCheckedChangeListener onEnvironmentChangedListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // The checked id is read from the group rather than the argument; an id not listed
            // leaves tempEnvir unchanged.
            int checkedEnvironmentId = group.getCheckedRadioButtonId();
            switch (checkedEnvironmentId) {
                case R.id.rb_environment_sandbox:
                    tempEnvir = JalvaDorConstant.DEV_ENVIRONMENTAL.DEBUG;
                    break;
                case R.id.rb_environment_stage:
                    tempEnvir = JalvaDorConstant.DEV_ENVIRONMENTAL.STAGE;
                    break;
                case R.id.rb_environment_product:
                    tempEnvir = JalvaDorConstant.DEV_ENVIRONMENTAL.PRODUCT;
                    break;
            }

        }
    };


    @Override
    protected int getContentViewRes() {
        return R.layout.activity_switchover_environment;
    }

}
