/*
 * Turns the three date wheels into a linked province, city and area picker. initWheels loads
 * provinces asynchronously, and setupWheels then fills the wheels from the first province, first
 * city and first area and attaches listeners. Moving the province wheel refills cities and areas
 * from the new province's first city, moving the city wheel refills areas, and moving the area
 * wheel updates only the area. Each populate method rebuilds its wheel's adapter with the chosen
 * index highlighted and writes names and ids into the shared selection.
 */
package com.obdera.accmobile.personal.view.holder;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.personal.bean.Area;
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

public class AreaPCAPickerHolder extends DatePickerHolder {

	public static class AreaSelection {
		public int provinceId;
		public int cityId;
		public int areaId;
		public String provinceName = "";
		public String cityName = "";
		public String areaName = "";

		@Override
		public String toString() {
			// The area name is not part of this text.
			return provinceName + cityName;
		}
	}

	public class PcaWheelAdapter<T> extends WheelAdapter<T> {

		public int currentIndex;
		public int selectedIndex;

		public PcaWheelAdapter(Context context, List<T> list, int selectedIndex) {
			super(context, list);
			this.selectedIndex = selectedIndex;
			setTextColor(0xffacacac);
			setTextGravity(Gravity.CENTER);
		}
		
		@Override
		public View getItem(int index, View convertView, ViewGroup parent) {
			// The index from the latest getItem call is what configureTextView compares with
			// selectedIndex to choose black over the default grey.
			currentIndex = index;
			return super.getItem(index, convertView, parent);
		}

		@Override
		public void configureTextView(TextView view) {
			super.configureTextView(view);
			if (currentIndex == selectedIndex) {
				view.setTextColor(0xff000000);
			}
			view.setTypeface(Typeface.SANS_SERIF);
		}

	}
	
    /**
     * Static, so every instance of this holder shares the loaded province list, and each new load
     * replaces it for all of them.
     */
    public static List<Province> provinces;

	public List<City> cities;

	public List<Area> areas;

	public AreaSelection selection;

	public AreaPCAPickerHolder(Context context) {
		super(context);
		// City and area lists have ends, so those two wheels do not wrap around.
		monthWheel.setCyclic(false);
		dayWheel.setCyclic(false);
	}

	public final void populateAreas(final List<Area> areas, int index) {

		// A null or empty list returns early, so the area wheel and the selection keep their
		// previous contents.
		if (areas == null || areas.isEmpty()) {
			return;
		}
		try {
			this.areas = areas;

			WheelAdapter<Area> adapter = new PcaWheelAdapter<Area>(context,
					areas, index);
			dayWheel.setViewAdapter(adapter);
			// A new adapter is built on each call because the highlighted row is fixed when the
			// adapter is built; selecting index 3 gives an adapter whose row 3 is black.
			dayWheel.setCurrentItem(index, true);

			if (selection == null) {
				selection = new AreaSelection();
			}
			selection.areaName = adapter.getItemText(index).toString();
			selection.areaId = areas.get(index).getAreaID();
		} catch (Exception e) {
			// An index past the end of the list is caught and printed here, after the wheel may
			// already have been given the new adapter.
			e.printStackTrace();
		}

	}

	public final void populateCities(List<City> cities, int index) {

		if (cities == null || cities.isEmpty()) {
			return;
		}
		try {
			this.cities = cities;

			WheelAdapter<City> adapter = new PcaWheelAdapter<City>(context,
					cities, index);
			monthWheel.setViewAdapter(adapter);
			monthWheel.setCurrentItem(index, true);

			if (selection == null) {
				selection = new AreaSelection();
			}
			selection.cityName = adapter.getItemText(index).toString();
			selection.cityId = cities.get(index).getCityID();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	public final void selectProvince(int index) {

		if (provinces == null || provinces.isEmpty()) {
			return;
		}
		try {
			WheelAdapter<Province> adapter = new PcaWheelAdapter<Province>(
					context, provinces, index);
			yearWheel.setViewAdapter(adapter);
			yearWheel.setCurrentItem(index, true);
			if (selection == null) {
				selection = new AreaSelection();
			}
			selection.provinceName = adapter.getItemText(index).toString();
			selection.provinceId = provinces.get(index).getProvinceID();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Used when a province has no cities: both lower wheels get empty adapters, and the
	 * selection's city and area fields go back to empty names and id 0, so the old province's city
	 * is not reported.
	 */
	private void clearCitiesAndAreas() {
		cities = new ArrayList<City>();
		areas = new ArrayList<Area>();
		monthWheel.setViewAdapter(new PcaWheelAdapter<City>(context, cities, 0));
		dayWheel.setViewAdapter(new PcaWheelAdapter<Area>(context, areas, 0));
		if (selection != null) {
			selection.cityName = "";
			selection.cityId = 0;
			selection.areaName = "";
			selection.areaId = 0;
		}
	}

	public final void setupWheels() {

		// Requires provinces to be loaded; initWheels calls this only from the load callback.
		selectProvince(0);
		yearWheel.addScrollListener(new OnWheelScrollListener() {

			@Override
			public void onScroll(WheelView wheel, int oldValue,
					int newValue) {
				try {
					selectProvince(yearWheel.getCurrentItem());
					// Scroll and change events run the same refresh; the province is selected
					// again first, so its name and id are current before the cities are rebuilt.
					List<City> cityList = provinces.get(yearWheel.getCurrentItem()).getCitys();
					if (cityList == null || cityList.isEmpty()) {
						clearCitiesAndAreas();
						return;
					}
					populateCities(cityList, 0);
					// Areas always come from the first city, matching the city wheel reset to
					// index 0.
					populateAreas(provinces.get(yearWheel.getCurrentItem())
							.getCitys().get(0).getArea(), 0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		yearWheel.addChangedListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int index) {
				try {
					selectProvince(index);
					List<City> cityList = provinces.get(index).getCitys();
					if (cityList == null || cityList.isEmpty()) {
						clearCitiesAndAreas();
						return;
					}
					populateCities(
							provinces.get(index).getCitys(), 0);
					populateAreas(provinces.get(index).getCitys().get(0).getArea(), 0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		try {
			populateCities(provinces.get(0).getCitys(), 0);	
		} catch (Exception e) {
			e.printStackTrace();
		}
		monthWheel.addScrollListener(new OnWheelScrollListener() {

			@Override
			public void onScroll(WheelView wheel, int oldValue,
					int newValue) {
				try {
					// Rebuilding the city adapter moves its highlight to the current row before
					// that city's areas replace the area wheel.
					populateCities(cities, monthWheel.getCurrentItem());
					populateAreas(cities.get(monthWheel.getCurrentItem())
							.getArea(), 0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		monthWheel.addChangedListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int index) {
				try {
					populateCities(cities, index);
					populateAreas(cities.get(monthWheel.getCurrentItem()).getArea(), 0);	
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		try {
			populateAreas(provinces.get(0).getCitys().get(0).getArea(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		dayWheel.addScrollListener(new OnWheelScrollListener() {

			@Override
			public void onScroll(WheelView wheel, int oldValue,
					int newValue) {
				try {
					populateAreas(areas, dayWheel.getCurrentItem());	
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		dayWheel.addChangedListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int index) {
				try {
					populateAreas(areas, index);	
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void initWheels(final Context context) {
		// The province list and the wheel contents stay unset until the loader calls back, so code
		// that reads selection before then may find it null.
		new ProvinceLoader(new LoadCallback<List<Province>>() {

			@Override
			public void onLoaded(List<Province> provinceList) {
				provinces = provinceList;
				setupWheels();
			}
		}, context).loadProvinces();

	}
}
