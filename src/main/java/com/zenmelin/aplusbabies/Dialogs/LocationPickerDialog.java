/*
 * Presents a province and city picker fed from an XML asset and reports the confirmed pair through
 * a callback. The constructor parses the asset into a province list and a province-to-cities map.
 * initViews fills the province picker and attaches the two select listeners, which write choices
 * straight into this dialog's fields. On confirm, onClick hands currentProvince and currentCity to
 * the listener.
 */
package com.zenmelin.aplusbabies.Dialogs;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenmelin.aplusbabies.R;
import com.zenmelin.aplusbabies.Vo.ProvinceVo;
import com.zenmelin.aplusbabies.Widget.PickerView;
import com.zenmelin.aplusbabies.api.ProvinceXmlHandler;
import com.zenmelin.aplusbabies.util.Logger;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class LocationPickerDialog extends BaseDialog {
    private TextView sureView;
    private TextView cancelView;
    private PickerView provincePicker;
    private PickerView cityPicker;
    protected Map<String, List<String>> citiesByProvince = new HashMap<>();
    protected Map<String, String> provinceDefaultCity = new HashMap<>();
    protected List<String> provinces;
    /**
     * Written directly by the two select listeners as well as by this class; onClick reports
     * whatever these hold at confirm time.
     */
    protected String currentProvince;
    protected List<String> cities;
    protected String currentCity;
    private Context context;
    private LocationSelectListener listener;

    public LocationPickerDialog(Context context, int theme, int resLayout) {
        super(context, theme, resLayout);
        this.context = context;
        // Must follow the context assignment, since loadProvinceData reads the context field to
        // open the asset.
        loadProvinceData();

    }

    @Override
    protected void initViews() {
        sureView = (TextView) contentView.findViewById(R.id.tv_select_loc_sure);
        cancelView = (TextView) contentView.findViewById(R.id.tv_select_loc_cancle);

        provincePicker = (PickerView)contentView.findViewById(R.id.pv_countries);
        cityPicker = (PickerView)contentView.findViewById(R.id.pv_cities);

        provincePicker.setItems(provinces);
        provincePicker.setListener(new ProvinceSelectListener(this));
        cityPicker.setListener(new CitySelectListener(this));
    }

    /**
     * Loads the city list, then scrolls both pickers to the current names; an unknown name falls
     * back to index 0.
     */
    private void refreshPickers() {
        int provinceIndex = indexOfProvince(currentProvince);
        provincePicker.scrollToIndex(provinceIndex);
        Logger.log("mCurrentProviceName", currentProvince);
        Logger.log("mCurCities", cities.toString());
        cityPicker.setItems(cities);
        int cityIndex = indexOfCity(cities, currentCity);
        cityPicker.scrollToIndex(cityIndex);
    }

    /**
     * Needs initViews to have run, since both pickers are used. An empty province becomes a fixed
     * default province, which must be a key with a non-empty city list. An empty city takes the
     * middle entry: 5 cities give index 5/2 = 2.
     */
    public void setCurrentLocation(String province, String city) {
        currentProvince = TextUtils.isEmpty(province) ? "北京" : province;

        cities = citiesByProvince.get(currentProvince);
        currentCity = TextUtils.isEmpty(city) ? cities.get(cities.size() / 2): city;
        refreshPickers();
    }

    private int indexOfProvince(String province) {
        int i = 0;
        for (; i < provinces.size(); i++) {
            if (province.equals(provinces.get(i))) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Null or empty lists and names not in the list all give 0, so the picker lands on its first
     * item.
     */
    private int indexOfCity(List<String> cities, String city) {
        if (cities == null || cities.size() == 0) {
            return 0;
        }
        for (int i = 0; i < cities.size(); i++) {
            if (city.equals(cities.get(i))) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Called by ProvinceSelectListener after it has stored the new city list. Selects the middle
     * city, for example index 3 of 7 cities, so the list must be non-empty.
     */
    final void onProvinceChanged() {
        cityPicker.setItems(cities);
        int cityIndex = cities.size() / 2;
        cityPicker.scrollToIndex(cityIndex);
        currentCity = cities.get(cityIndex);
    }

    @Override
    protected void bindListeners() {
        sureView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button reports; both it and the cancel button close the dialog.
        if (v.getId() == R.id.tv_select_loc_sure) {
            listener.onLocationSelected(currentProvince, currentCity);
        }
        dismiss();
    }

    public void setListener(LocationSelectListener listener) {
        if (listener != null) {
            this.listener = listener;
        }
    }

    /**
     * SAX-parses the asset and defaults currentProvince and currentCity to the first province and
     * its first city. It then lists province names in file order and maps each name to its cities;
     * a repeated name is listed twice, but the map keeps the later list. Any Throwable is caught
     * and printed.
     */
    protected void loadProvinceData() {
        AssetManager assetManager = context.getAssets();

        try
        {
            InputStream input = assetManager.open("province_data.xml");
            // 创建一个解析xml的工厂对象
            SAXParserFactory spf = SAXParserFactory.newInstance();
            // 解析xml
            SAXParser parser = spf.newSAXParser();
            ProvinceXmlHandler handler = new ProvinceXmlHandler();
            parser.parse(input, handler);
            input.close();
            // 获取解析出来的数据
            List<ProvinceVo> provinceList = handler.getProvinces();
            if ((provinceList != null) && !provinceList.isEmpty()) {
                currentProvince = provinceList.get(0).getName();
                List<String> cityList = provinceList.get(0).getCityList();
                if ((cityList != null) && !cityList.isEmpty())
                {
                    currentCity = cityList.get(0);
                }
            }
            provinces = new ArrayList<>();
            for (int i=0; i<provinceList.size(); i++) {
                provinces.add(provinceList.get(i).getName());
                List<String> cityList = provinceList.get(i).getCityList();
                citiesByProvince.put(provinceList.get(i).getName(), cityList);
            }
        } catch (Throwable e){
            e.printStackTrace();
        }
    }

    public interface LocationSelectListener {
        void onLocationSelected(String province, String city);
    }
}
