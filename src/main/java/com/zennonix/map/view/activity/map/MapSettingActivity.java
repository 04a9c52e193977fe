/*
 * Shows and edits three stored map preferences: which base map to use and whether two overlays are
 * shown. initData first copies the stored values into the radio buttons and checkboxes. It then
 * attaches listeners that write each change straight back to SharedPref. Leaving by the back image
 * or the back key returns result code 100, so the caller can reload the settings.
 */
package com.zennonix.map.view.activity.map;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.cache.SharedPref;
import cn.droidlover.xdroidmvp.mvp.XActivity;

import com.zennonix.map.Constants;
import com.zennonix.map.R;

public class MapSettingActivity extends XActivity {
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.radiogroup)
    RadioGroup radiogroup;
    @BindView(R.id.rb_gaode)
    RadioButton rb_gaode;
    @BindView(R.id.rb_weixin)
    RadioButton rb_weixin;
    @BindView(R.id.ll_zhuangwei)
    LinearLayout ll_zhuangwei;
    @BindView(R.id.checkbox_zhuangwei)
    CheckBox checkbox_zhuangwei;
    @BindView(R.id.ll_biaozhu)
    LinearLayout ll_biaozhu;
    @BindView(R.id.checkbox_biaozhu)
    CheckBox checkbox_biaozhu;


    @Override
    public int getLayoutId() {
        return R.layout.activity_mapsetting;
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // A stored value of 0, or no value, selects the first radio button; any other number
        // selects the second.
        if (SharedPref.getInstance(this).getInt(Constants.MAP_CHOOSE, 0) == 0) {
            rb_gaode.setChecked(true);
        } else {
            rb_weixin.setChecked(true);
        }

        // Both flags default to true; a stored false leaves the checkbox in whatever state the
        // layout gives it.
        if (SharedPref.getInstance(this).getBoolean(Constants.SHOW_ZHUANGWEI, true)) {
            checkbox_zhuangwei.setChecked(true);
        }
        if (SharedPref.getInstance(this).getBoolean(Constants.SHOW_BIAOZHU, true)) {
            checkbox_biaozhu.setChecked(true);
        }

        // Listeners are attached only after the initial states are set, so loading the screen
        // writes nothing back.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(100);
                finish();
            }
        });
        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Reads the group's checked id, which equals checkedId here; an id other than the
                // two buttons writes nothing.
                switch (radiogroup.getCheckedRadioButtonId()) {
                    case R.id.rb_gaode:
                        SharedPref.getInstance(MapSettingActivity.this).putInt(Constants.MAP_CHOOSE, 0);
                        break;
                    case R.id.rb_weixin:
                        SharedPref.getInstance(MapSettingActivity.this).putInt(Constants.MAP_CHOOSE, 1);
                        break;
                }
            }
        });

        ll_zhuangwei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row toggles the box; setChecked fires the checkbox listener below,
                // which stores the same value that this line then stores again.
                checkbox_zhuangwei.setChecked(!checkbox_zhuangwei.isChecked());
                SharedPref.getInstance(MapSettingActivity.this).putBoolean(Constants.SHOW_ZHUANGWEI, checkbox_zhuangwei.isChecked());
            }
        });
        ll_biaozhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkbox_biaozhu.setChecked(!checkbox_biaozhu.isChecked());
                SharedPref.getInstance(MapSettingActivity.this).putBoolean(Constants.SHOW_BIAOZHU, checkbox_biaozhu.isChecked());
            }
        });
        // Handles taps on the checkbox itself, which do not go through the row listener.
        checkbox_zhuangwei.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPref.getInstance(MapSettingActivity.this).putBoolean(Constants.SHOW_ZHUANGWEI, isChecked);
            }
        });
        checkbox_biaozhu.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPref.getInstance(MapSettingActivity.this).putBoolean(Constants.SHOW_BIAOZHU, isChecked);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes with result 100, just as the back image does; every key, back
        // included, returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(100);
            finish();
        }
        return false;
    }
}
