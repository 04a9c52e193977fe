/*
 * Collects the fields of a new project, checks them and hands them to the presenter for creation.
 * initData asks the presenter for the form options, and getProjectForm receives them and fills the
 * voltage-level and design-phase lists that the two ChooseDialog pickers show. The area picker
 * writes a "province-city-district" string into tv_project_area and keeps the district id in
 * areaId. Commit checks the required fields in order, shows the loading dialog and calls
 * newProject. newProjectCallback dismisses that dialog and, on status 10000, sets result 100 and
 * closes the activity.
 */
package com.zennonix.map.view.activity.main;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.droidlover.xdroidmvp.mvp.XActivity;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.citypickerview.CityPickerView;
import com.shehuan.nicedialog.BaseNiceDialog;
import com.zennonix.map.R;
import com.zennonix.map.dialog.ChooseDialog;
import com.zennonix.map.model.NewProjectModel;
import com.zennonix.map.model.ProjectFormModel;
import com.zennonix.map.present.NewProjectPresent;
import com.zennonix.map.utils.MapUtil;
import com.zennonix.map.view.view.NewProjectView;

import java.util.ArrayList;

public class NewProjectActivity extends XActivity<NewProjectPresent> implements NewProjectView {

    @BindView(R.id.iv_back)
    ImageView iv_back;

    @BindView(R.id.et_project_name)
    EditText et_project_name;
    @BindView(R.id.et_project_unit)
    EditText et_project_unit;
    @BindView(R.id.tv_project_area)
    TextView tv_project_area;
    @BindView(R.id.et_project_substation)
    EditText et_project_substation;
    @BindView(R.id.tv_project_voltagelevel)
    TextView tv_project_voltagelevel;
    @BindView(R.id.tv_project_design)
    TextView tv_project_design;
    @BindView(R.id.et_project_survey)
    EditText et_project_survey;
    @BindView(R.id.btn_commit)
    Button btn_commit;

    /**
     * Set only by the area picker's onSelected from the chosen district. It stays null until a
     * district is picked and is passed to newProject as is.
     */
    private String areaId;

    /**
     * Filled by getProjectForm from a status-10000 response and stays null until then. It is the
     * option list handed to the voltage-level ChooseDialog.
     */
    private ArrayList<String> voltageLevels;

    /**
     * Filled together with voltageLevels in getProjectForm. It is the option list for the
     * design-phase ChooseDialog.
     */
    private ArrayList<String> designPhases;

    @Override
    public void initData(Bundle savedInstanceState) {
        // Requests the option lists; getProjectForm below is the view callback that receives the
        // form.
        getP().getProjectForm(this);
        // Built once here and reused. Commit shows it and newProjectCallback dismisses it, so it
        // must exist before any commit click.
        loadingDialog = MapUtil.loadingDialog("\u6b63\u5728\u521b\u5efa\uff0c\u8bf7\u7a0d\u540e");

    }

    /**
     * One handler for the five bound views. The binding class forwards each of their clicks here.
     */
    @OnClick({R.id.iv_back,R.id.tv_project_area,R.id.tv_project_voltagelevel,R.id.tv_project_design,R.id.btn_commit})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.tv_project_area:
                // Hides the soft keyboard first so it does not cover the wheel picker when one of
                // the EditTexts had focus.
                hideKeyboard();
                areaChoose();
                break;

            case R.id.tv_project_voltagelevel:

                // The picked string is written straight into the TextView, which is what the
                // commit check later reads. The dialog closes on an outside tap and sits at the
                // bottom of the screen.
                ChooseDialog.newInstance(context, voltageLevels, new ChooseDialog.OnClick() {
                    @Override
                    public void onclickListener(String voltagelevel) {
                        tv_project_voltagelevel.setText(voltagelevel);
                    }
                }).setOutCancel(true).setGravity(Gravity.BOTTOM).show(getSupportFragmentManager());

                break;

            case R.id.tv_project_design:

                ChooseDialog.newInstance(context, designPhases, new ChooseDialog.OnClick() {
                    @Override
                    public void onclickListener(String design) {
                        tv_project_design.setText(design);
                    }
                }).setOutCancel(true).setGravity(Gravity.BOTTOM).show(getSupportFragmentManager());

                break;

            case R.id.btn_commit:

                // Required fields are checked in form order, and only the first empty one is
                // reported. The area, voltage-level and design fields count as filled once a
                // picker has written text into them. The survey field is not checked.
                if (TextUtils.isEmpty(et_project_name.getText().toString())) {
                    getvDelegate().toastShort("\u8bf7\u8f93\u5165\u9879\u76ee\u540d\u79f0");
                    return;
                }

                if (TextUtils.isEmpty(et_project_unit.getText().toString())) {
                    getvDelegate().toastShort("\u8bf7\u8f93\u5165\u8bbe\u8ba1\u5355\u4f4d");
                    return;
                }

                if (TextUtils.isEmpty(tv_project_area.getText().toString())) {
                    getvDelegate().toastShort("\u8bf7\u9009\u62e9\u5730\u533a");
                    return;
                }

                if (TextUtils.isEmpty(et_project_substation.getText().toString())) {
                    getvDelegate().toastShort("\u8bf7\u8f93\u5165\u53d8\u7535\u7ad9");
                    return;
                }

                if (TextUtils.isEmpty(tv_project_voltagelevel.getText().toString())) {
                    getvDelegate().toastShort("\u8bf7\u9009\u62e9\u7535\u538b\u7b49\u7ea7");
                    return;
                }

                if (TextUtils.isEmpty(tv_project_design.getText().toString())) {
                    getvDelegate().toastShort("\u8bf7\u9009\u62e9\u8bbe\u8ba1\u9636\u6bb5");
                    return;
                }

                // Shown before the request so that newProjectCallback can dismiss it whatever the
                // outcome.
                loadingDialog.show(getSupportFragmentManager());

                // An empty survey field is sent as an empty string. areaId comes from the last
                // area selection, not from the displayed text.
                getP().newProject(this,
                        areaId,
                        et_project_name.getText().toString(),
                        et_project_unit.getText().toString(),
                        et_project_substation.getText().toString(),
                        tv_project_voltagelevel.getText().toString(),
                        tv_project_design.getText().toString(),
                        TextUtils.isEmpty(et_project_survey.getText().toString()) ? "" : et_project_survey.getText().toString()
                        );
                break;
            default:
                break;
        }
    }

    /**
     * Acts only when the input method is active and a focused view with a window token exists, so
     * calling it with nothing focused does nothing.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public NewProjectPresent newP() {
        return new NewProjectPresent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_newproject;
    }

    //修改省市区
    private void areaChoose(){
        // A fresh picker is built on every click, and its starting selection is seeded from the
        // current text.
        CityPickerView mPickerView = new CityPickerView();
        mPickerView.init(this);
        //配置
        CityConfig cityConfig = new CityConfig.Builder().
                cancelTextColor("#cccccc").
                confirTextColor("#ff5d90ea").
                build();

        // Prefills the wheel by splitting the displayed text on '-': for "A-B-C", parts 0, 1 and 2
        // become the default province, city and district. This relies on the text having the
        // three-part form that onSelected writes.
        if (!TextUtils.isEmpty(tv_project_area.getText())) {
            cityConfig.setDefaultProvinceName(tv_project_area.getText().toString().split("-")[0]);
            cityConfig.setDefaultCityName(tv_project_area.getText().toString().split("-")[1]);
            cityConfig.setDefaultDistrict(tv_project_area.getText().toString().split("-")[2]);
        }

        mPickerView.setConfig(cityConfig);

        //监听选择点击事件及返回结果
        mPickerView.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                // Joins the three names with '-', the format the prefill above splits, and keeps
                // the district id for submission.
                tv_project_area.setText(province.getName() + "-" + city.getName() + "-" + district.getName());
                areaId = district.getId();
            }

            @Override
            public void onCancel() {
            }
        });
        mPickerView.showCityPicker();
    }

    @Override
    public void getProjectForm(ProjectFormModel model) {
        // A null model shows a fixed toast and leaves both option lists null.
        if (model == null) {
            getvDelegate().toastShort("\u83b7\u53d6\u65b0\u9879\u76ee\u7684\u6570\u636e\u51fa\u73b0\u4e86\u95ee\u9898\uff0c\u670d\u52a1\u5668\u6b63\u5728\u62a2\u4fee\u4e2d\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
            return;
        }

        if (model.getStatus() == 10000) {
            // The casts hold only if the data getters return ArrayList instances; otherwise they
            // throw ClassCastException.
            voltageLevels = (ArrayList<String>) model.getData().getVoltage_level();
            designPhases = (ArrayList<String>) model.getData().getDesign_phase();
        } else {
            getvDelegate().toastShort(model.getMessage());
        }
    }

    private BaseNiceDialog loadingDialog;
    @Override
    public void newProjectCallback(NewProjectModel model) {

        // Dismissed first so that every outcome, including a null model, clears the loading
        // dialog.
        loadingDialog.dismiss();

        if (model == null) {
            getvDelegate().toastShort("\u521b\u5efa\u65b0\u9879\u76ee\u51fa\u73b0\u4e86\u95ee\u9898\uff0c\u670d\u52a1\u5668\u6b63\u5728\u62a2\u4fee\u4e2d\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
            return;
        }

        // On status 10000 the server message is shown, result code 100 is set for the caller, and
        // the activity closes. Any other status keeps the form open with its contents, so the user
        // can edit and commit again.
        if (model.getStatus() == 10000) {
            getvDelegate().toastShort(model.getMessage());
            setResult(100);
            finish();
        } else {
            getvDelegate().toastShort(model.getMessage());
        }
    }
}
