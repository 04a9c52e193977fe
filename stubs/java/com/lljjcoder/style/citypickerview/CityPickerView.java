/* Stand-in for the city picker library (com.lljjcoder, citypickerview), not served by any registry
 * here: a bottom dialog built in code with three linked NumberPickers (province -> its cities ->
 * their districts) over a small built-in region table, and 取消/确定 buttons. 确定 hands the picked
 * beans to OnCityItemClickListener.onSelected; 取消 (or Back) calls onCancel. */
package com.lljjcoder.style.citypickerview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;

import java.util.Arrays;
import java.util.List;

public class CityPickerView {

    private Context context;
    private CityConfig config = new CityConfig.Builder().build();
    private OnCityItemClickListener listener;

    public void init(Context context) {
        this.context = context;
    }

    public void setConfig(CityConfig config) {
        this.config = config;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void showCityPicker() {
        final List<ProvinceBean> provinces = regions();
        // The library draws its own wheel widgets, while this stub uses the platform NumberPicker,
        // so the picker looks and scrolls differently.
        final NumberPicker provincePicker = picker();
        final NumberPicker cityPicker = picker();
        final NumberPicker districtPicker = picker();

        int p = Math.max(0, indexOf(provinces, config.getDefaultProvinceName()));
        List<CityBean> cities = provinces.get(p).getCityList();
        int c = Math.max(0, indexOf(cities, config.getDefaultCityName()));
        List<DistrictBean> districts = cities.get(c).getDistrictList();
        int d = Math.max(0, indexOf(districts, config.getDefaultDistrict()));
        fill(provincePicker, provinces, p);
        fill(cityPicker, cities, c);
        fill(districtPicker, districts, d);

        provincePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                List<CityBean> cityList = provinces.get(newVal).getCityList();
                fill(cityPicker, cityList, 0);
                fill(districtPicker, cityList.get(0).getDistrictList(), 0);
            }
        });
        cityPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fill(districtPicker, provinces.get(provincePicker.getValue()).getCityList().get(newVal).getDistrictList(), 0);
            }
        });

        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        TextView cancel = new TextView(context);
        cancel.setText("取消");
        cancel.setTextSize(16);
        cancel.setTextColor(color(config.getCancelTextColor()));
        cancel.setPadding(pad, pad, pad, pad);
        TextView confirm = new TextView(context);
        confirm.setText("确定");
        confirm.setTextSize(16);
        confirm.setTextColor(color(config.getConfirmTextColor()));
        confirm.setPadding(pad, pad, pad, pad);
        LinearLayout bar = new LinearLayout(context);
        bar.addView(cancel);
        bar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(confirm);

        LinearLayout wheels = new LinearLayout(context);
        for (NumberPicker picker : new NumberPicker[]{provincePicker, cityPicker, districtPicker}) {
            wheels.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                listener.onCancel();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProvinceBean province = provinces.get(provincePicker.getValue());
                CityBean city = province.getCityList().get(cityPicker.getValue());
                DistrictBean district = city.getDistrictList().get(districtPicker.getValue());
                dialog.dismiss();
                listener.onSelected(province, city, district);
            }
        });
        dialog.show();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private NumberPicker picker() {
        NumberPicker picker = new NumberPicker(context);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        return picker;
    }

    /**
     * Shows the items' names (their toString) and selects the given index.
     */
    private static void fill(NumberPicker picker, List<?> items, int value) {
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = items.get(i).toString();
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
        picker.setValue(value);
        picker.setWrapSelectorWheel(false);
    }

    /**
     * Index of the item whose name (toString) is the given name, or -1.
     */
    private static int indexOf(List<?> items, String name) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).toString().equals(name)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * "#rrggbb" or "#aarrggbb", parsed as the library does (Color.parseColor, which throws without '#').
     */
    private static int color(String text) {
        return Color.parseColor(text);
    }

    /**
     * The library offers every province of China, while this stub offers only these four
     * provinces. Each has two cities, and each city has two or three districts, so a default name
     * outside them falls back to the first entry at index 0.
     */
    private static List<ProvinceBean> regions() {
        return Arrays.asList(
                province("440000", "广东省",
                        city("440100", "广州市",
                                district("440104", "越秀区"), district("440105", "海珠区"), district("440106", "天河区")),
                        city("440300", "深圳市",
                                district("440303", "罗湖区"), district("440304", "福田区"), district("440305", "南山区"))),
                province("330000", "浙江省",
                        city("330100", "杭州市",
                                district("330102", "上城区"), district("330105", "拱墅区"), district("330106", "西湖区")),
                        city("330200", "宁波市",
                                district("330203", "海曙区"), district("330205", "江北区"), district("330206", "北仑区"))),
                province("320000", "江苏省",
                        city("320100", "南京市",
                                district("320102", "玄武区"), district("320104", "秦淮区"), district("320106", "鼓楼区")),
                        city("320500", "苏州市",
                                district("320505", "虎丘区"), district("320506", "吴中区"), district("320507", "相城区"))),
                province("510000", "四川省",
                        city("510100", "成都市",
                                district("510104", "锦江区"), district("510105", "青羊区"), district("510106", "金牛区")),
                        city("510700", "绵阳市",
                                district("510703", "涪城区"), district("510704", "游仙区"))));
    }

    private static ProvinceBean province(String id, String name, CityBean... cities) {
        return new ProvinceBean(id, name, Arrays.asList(cities));
    }

    private static CityBean city(String id, String name, DistrictBean... districts) {
        return new CityBean(id, name, Arrays.asList(districts));
    }

    private static DistrictBean district(String id, String name) {
        return new DistrictBean(id, name);
    }
}
