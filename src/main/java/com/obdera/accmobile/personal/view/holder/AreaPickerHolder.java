/*
 * Reuses the date wheels as a two-level province and city picker: the province wheel drives the
 * city wheel, and the middle wheel is hidden. Provinces load asynchronously in initWheels, whose
 * callback stores them and runs setupWheels. setupWheels selects the first province and city and
 * adds listeners. Moving the province wheel resets cities to the new province's first city, and
 * moving the city wheel selects within the current list. populateCities and selectProvince record
 * names and ids in the shared selection.
 */
package com.obdera.accmobile.personal.view.holder;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.personal.bean.City;
import com.obdera.accmobile.personal.bean.Province;
import com.obdera.accmobile.personal.wheel.WheelView;

import province.cache.ProvinceLoader;
import app.common.ui.picker.wheel.LoadCallback;
import app.common.ui.picker.wheel.OnWheelChangedListener;
import app.common.ui.picker.wheel.OnWheelScrollListener;
import app.common.ui.picker.wheel.WheelAdapter;

import java.util.ArrayList;
import java.util.List;

public class AreaPickerHolder extends DatePickerHolder {

	public static class ProvinceCitySelection {
		public int provinceId;
		public int cityId;
		public String provinceName = "";
		public String cityName = "";

		@Override
		public String toString() {
			// Joins the names with no separator; for provinceName A and cityName B it gives AB.
			return provinceName + cityName;
		}
	}

	public class PcWheelAdapter<T> extends WheelAdapter<T> {

		public int currentIndex;
		public int selectedIndex;

		public PcWheelAdapter(Context context, List<T> list, int selectedIndex) {
			super(context, list);
			this.selectedIndex = selectedIndex;
			setTextColor(0xffacacac);
			setTextGravity(Gravity.CENTER);
		}

		@Override
		public View getItem(int index, View convertView, ViewGroup parent) {
			currentIndex = index;
			return super.getItem(index, convertView, parent);
		}

		@Override
		public void configureTextView(TextView view) {
			super.configureTextView(view);
			// Rows other than the one chosen when the adapter was built keep the grey set in the
			// constructor; that row turns black.
			if (currentIndex == selectedIndex) {
				view.setTextColor(0xff000000);
			}
			view.setTypeface(Typeface.SANS_SERIF);
		}

	}

	/**
	 * Static, so all instances share one loaded list, separate from the three-level holder's list.
	 */
	public static List<Province> provinces;

	public ProvinceCitySelection selection;

	public List<City> cities;

	public AreaPickerHolder(Context context) {
		super(context);
		// The middle wheel is unused; cities go on the day wheel.
		monthWheel.setVisibility(View.GONE);
		dayWheel.setCyclic(false);
	}

	public final void populateCities(List<City> cities, int index) {
		if (cities == null || cities.isEmpty()) {
			// A province without cities gets an empty city wheel and a cleared city name and id,
			// so the previous province's city is not kept.
			this.cities = new ArrayList<City>();
			dayWheel.setViewAdapter(new PcWheelAdapter<City>(context, this.cities, 0));
			if (selection != null) {
				selection.cityName = "";
				selection.cityId = 0;
			}
			return;
		}
		try {
			this.cities = cities;
			WheelAdapter<City> adapter = new PcWheelAdapter<City>(context,
					cities, index);
			dayWheel.setViewAdapter(adapter);
			// The adapter is rebuilt on each call so the highlight follows the chosen index.
			dayWheel.setCurrentItem(index, true);

			if (selection == null) {
				selection = new ProvinceCitySelection();
			}
			selection.cityName = adapter.getItemText(index).toString();
			selection.cityId = cities.get(index).getCityID();
			selection.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public final void selectProvince(int index) {

		if (provinces == null || provinces.isEmpty()) {
			return;
		}
		try {
			WheelAdapter<Province> adapter = new PcWheelAdapter<Province>(
					context, provinces, index);
			yearWheel.setViewAdapter(adapter);
			yearWheel.setCurrentItem(index, true);
			if (selection == null) {
				selection = new ProvinceCitySelection();
			}
			selection.provinceName = adapter.getItemText(index).toString();
			selection.provinceId = provinces.get(index).getProvinceID();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void setupWheels() {

		selectProvince(0);
		yearWheel.addScrollListener(new OnWheelScrollListener() {

			@Override
			public void onScroll(WheelView wheel, int oldValue,
					int newValue) {
				// Both scroll and change events select the province again and reset the city wheel
				// to its first city.
				selectProvince(yearWheel.getCurrentItem());
				populateCities(provinces.get(yearWheel.getCurrentItem())
						.getCitys(), 0);

			}
		});
		yearWheel.addChangedListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int index) {
				selectProvince(index);
				populateCities(provinces.get(index).getCitys(), 0);
			}
		});
		populateCities(provinces.get(0).getCitys(), 0);

		dayWheel.addScrollListener(new OnWheelScrollListener() {

			@Override
			public void onScroll(WheelView wheel, int oldValue,
					int newValue) {
				// Passing the stored list back in keeps the same cities and only moves the
				// highlight and the selected city.
				populateCities(cities, dayWheel.getCurrentItem());
			}
		});
		dayWheel.addChangedListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int index) {
				populateCities(cities, index);
			}
		});

	}

	@Override
	public void initWheels(Context context) {
		new ProvinceLoader(new LoadCallback<List<Province>>() {

			@Override
			public void onLoaded(List<Province> provinceList) {
				provinces = provinceList;
				setupWheels();
			}
		}, context).loadProvinces();
	}
}
