/*
 * Province, city and district picker built from a ProvinceInfo tree. The Builder keeps the tapped
 * province and city as state. A province tap fills the city list and clears the district list, a
 * city tap fills the districts, and a district tap reports the joined name and three IDs to the
 * listener. The dialog never dismisses itself; the listener gets it for that.
 */
package com.evnedex.app.zhugebaika.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evnedex.app.R;
import com.evnedex.app.zhugebaika.bean.ProvinceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 省市区选择对话框：依次点选省、市、区，点选区即确认
 */
public class ChooseAreaDialog extends Dialog {

    private ChooseAreaDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    public interface OnButtonClickListener {
        void onConfirm(String address, int provinceID, int cityID, int countryID, Dialog dialog);
    }

    public static class Builder {
        private Context mContext;
        private List<ProvinceInfo> mProvinceList;
        private OnButtonClickListener mListener;
        /**
         * Set by taps, not by the caller. mProvince is always set before a city can be tapped,
         * because the city list stays empty until a province is tapped.
         */
        private ProvinceInfo mProvince;
        private ProvinceInfo.City mCity;

        public Builder(Context context, List<ProvinceInfo> provinceInfoList) {
            mContext = context;
            mProvinceList = provinceInfoList;
        }

        public Builder setListener(OnButtonClickListener listener) {
            mListener = listener;
            return this;
        }

        public ChooseAreaDialog build() {
            final ChooseAreaDialog dialog = new ChooseAreaDialog(mContext);
            View layout = View.inflate(mContext, R.layout.dialog_choose_area, null);
            ListView lvProvince = layout.findViewById(R.id.lv_province);
            ListView lvCity = layout.findViewById(R.id.lv_city);
            ListView lvDistrict = layout.findViewById(R.id.lv_district);
            List<String> provinceNames = new ArrayList<>();
            for (ProvinceInfo province : mProvinceList) {
                provinceNames.add(province.getName());
            }
            lvProvince.setAdapter(adapter(provinceNames));
            // The lambdas capture the three ListViews, which are effectively final locals, so each
            // list can refill the next one.
            lvProvince.setOnItemClickListener((parent, view, position, id) -> {
                mProvince = mProvinceList.get(position);
                List<String> cityNames = new ArrayList<>();
                for (ProvinceInfo.City city : mProvince.getCitys()) {
                    cityNames.add(city.getName());
                }
                lvCity.setAdapter(adapter(cityNames));
                // Clears stale districts from an earlier city, so a district of a different
                // province cannot be picked.
                lvDistrict.setAdapter(null);
            });
            lvCity.setOnItemClickListener((parent, view, position, id) -> {
                // Indexes by the tap position, so the names shown must stay in the same order as
                // getCitys().
                mCity = mProvince.getCitys().get(position);
                List<String> districtNames = new ArrayList<>();
                for (ProvinceInfo.District district : mCity.getDistricts()) {
                    districtNames.add(district.getName());
                }
                lvDistrict.setAdapter(adapter(districtNames));
            });
            lvDistrict.setOnItemClickListener((parent, view, position, id) -> {
                ProvinceInfo.District district = mCity.getDistricts().get(position);
                // Names are joined with no separator, e.g. "浙江省" + "杭州市" + "西湖区" → "浙江省杭州市西湖区".
                // The district ID is passed as countryID. setListener must have been called, since
                // mListener is used directly.
                mListener.onConfirm(mProvince.getName() + mCity.getName() + district.getName(),
                        mProvince.getID(), mCity.getID(), district.getID(), dialog);
            });
            dialog.setContentView(layout);
            return dialog;
        }

        private ArrayAdapter<String> adapter(List<String> names) {
            // A new adapter per list wraps the given names without copying them.
            return new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_activated_1, names);
        }
    }
}
