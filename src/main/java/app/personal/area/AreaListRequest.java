/*
 * Fetches the province, city and area tree from a network response, caches the raw text to a file
 * and builds provinces that hold cities that hold areas. onRequestSuccess receives the response
 * text. When the top-level "code" is "1", it writes the text to the cache, parses it with
 * parseAreaList and passes the result to listener. Any other code, and any exception in that
 * block, goes to listener.onError, and onFail does the same. parseAreaList is static, so it can
 * also parse cached text without a request. listener must be set through setListener before any
 * response arrives, because every callback calls it directly.
 */
package app.personal.area;

import android.text.TextUtils;

import app.core.provider.NormalProvider;
import com.obdera.accmobile.personal.bean.Area;
import com.obdera.accmobile.personal.bean.City;
import com.obdera.accmobile.personal.bean.Province;

import province.cache.DataCallback;
import province.cache.FileCacheUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class AreaListRequest extends NormalProvider {
    /**
     * Used both as the base of cacheKey and to build the cache directory through getAppScopedPath.
     */
    public static String cacheName = "area_info";
    /**
     * Computed once when the class loads, so reassigning cacheName afterwards leaves the file name
     * unchanged.
     */
    public static String cacheKey = (cacheName + FileCacheUtil.file_exten);
    public DataCallback<List<Province>> listener;

    public AreaListRequest(String url, Map<String, String> postParams) {
        super(0, url, postParams);
    }

    @Override
    public void onRequestSuccess(String s) {
        // A null or empty response calls neither onSuccess nor onError.
        if (!TextUtils.isEmpty(s)) {
            try {
                JSONObject responseObj = new JSONObject(s);
                if ("1".equals(responseObj.optString("code"))) {
                    // The text is cached before it is parsed, so a response with code "1" is
                    // stored even if its lists turn out malformed.
                    FileCacheUtil.writeFileText(cacheKey, FileCacheUtil.getFilesDirPath() +
                            FileCacheUtil.getAppScopedPath(cacheName), s);

                    // parseAreaList re-reads the text and catches its own exceptions, so malformed
                    // lists reach onSuccess as a partial or empty list rather than reaching
                    // onError.
                    List<Province> provinceList = parseAreaList(s);
                    listener.onSuccess(provinceList);
                } else {
                    String errorMsg = responseObj.optString("msg");
                    listener.onError(errorMsg);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Reached for invalid JSON or for any other exception thrown above, and reports
                // the exception's message.
                listener.onError(e.getMessage());
            }
        }
    }

    @Override
    public void onFail(String errorMsg) {
        listener.onError(errorMsg);
    }

    /**
     * Works in three passes whose order matters: areas grouped by cityID, then cities grouped by
     * provinceID with their areas attached, then provinces with their cities attached. Example:
     * areas {cityID 10, areaID 1} and {cityID 10, areaID 2}, city {provinceID 5, cityID 10} and
     * province {provinceID 5} yield one province holding city 10, which holds both areas. Returns
     * an empty list for empty text or a code other than "1".
     */
    public static List<Province> parseAreaList(String result) {
        List<Province> provinceList = new ArrayList<>();
        if (TextUtils.isEmpty(result)) {
            return provinceList;
        }
        // TreeMaps keyed by parent ID, where each list keeps the JSON order of its children.
        Map<Integer, List<Area>> areaListMap = new TreeMap<>();
        Map<Integer, List<City>> cityListMap = new TreeMap<>();

        try {
            JSONObject jObject = new JSONObject(result);
            String statuCode = jObject.optString("code");
            if ("1".equals(statuCode)) {
                JSONArray areaListJson = jObject.optJSONArray("areaList");
                //处理areaList
                if (areaListJson != null) {
                    int len = areaListJson.length();
                    for (int i = 0; i < len; i++) {
                        // A non-object entry gives null here. The exception on the next use ends
                        // the whole parse through the catch below.
                        JSONObject json = areaListJson.optJSONObject(i);
                        Area area = new Area();
                        // optInt yields 0 for a missing key, so areas without a cityID are grouped
                        // under 0.
                        int cityID = json.optInt("cityID");
                        area.setCityID(cityID);
                        area.setAreaID(json.optInt("areaID"));
                        area.setAreaName(json.optString("areaName"));
                        List<Area> areaList = null;
                        if (!areaListMap.containsKey(cityID)) {
                            areaList = new ArrayList<>();
                            areaList.add(area);
                        } else {
                            areaList = areaListMap.get(cityID);
                            areaList.add(area);
                        }
                        areaListMap.put(cityID, areaList);
                    }
                }


                JSONArray cityListJson = jObject.optJSONArray("cityList");
                //处理cityList
                if (cityListJson != null) {
                    int len = cityListJson.length();
                    for (int i = 0; i < len; i++) {
                        JSONObject json = cityListJson.optJSONObject(i);
                        City city = new City();
                        int provinceID = json.optInt("provinceID");
                        int cityID = json.optInt("cityID");
                        city.setProvinceID(provinceID);
                        city.setCityID(cityID);
                        city.setCityName(json.optString("cityName"));
                        List<Area> areas = new ArrayList<>();
                        // Scans for the entry whose key equals cityID; the Integer key is unboxed,
                        // so values are compared. The entry is removed once it is used, so if two
                        // cities share an ID, only the first gets the areas.
                        Iterator<Map.Entry<Integer, List<Area>>> iterator = areaListMap.entrySet().iterator();
                        while (iterator.hasNext()) {
                            Map.Entry<Integer, List<Area>> entry = iterator.next();
                            if (entry.getKey() == cityID) {
                                areas.addAll(entry.getValue());
                                iterator.remove();
                                break;
                            }
                        }
                        // A city with no matching areas is still kept, with its area list left
                        // unset.
                        if (!areas.isEmpty()) {
                            city.setArea(areas);
                        }
                        List<City> cityList = null;
                        if (!cityListMap.containsKey(provinceID)) {
                            cityList = new ArrayList<>();
                            cityList.add(city);
                        } else {
                            cityList = cityListMap.get(provinceID);
                            cityList.add(city);
                        }
                        cityListMap.put(provinceID, cityList);
                    }
                }

                JSONArray provinceListJSON = jObject.optJSONArray("provinceList");
                //处理provinceList
                if (provinceListJSON != null) {
                    int len = provinceListJSON.length();
                    for (int i = 0; i < len; i++) {
                        JSONObject json = provinceListJSON.optJSONObject(i);
                        Province province = new Province();
                        province.setProvinceName(json.optString("provinceName"));
                        int provinceID = json.optInt("provinceID");
                        province.setProvinceID(provinceID);
                        List<City> cities = new ArrayList<>();
                        Iterator<Map.Entry<Integer, List<City>>> iterator = cityListMap.entrySet().iterator();
                        while (iterator.hasNext()) {
                            Map.Entry<Integer, List<City>> entry = iterator.next();
                            // Same claim-and-remove lookup as for cities. Cities whose provinceID
                            // matches no province are dropped.
                            if (entry.getKey() == provinceID) {
                                cities.addAll(entry.getValue());
                                iterator.remove();
                                break;
                            }
                        }
                        // A province with no cities is left out of the result entirely, unlike a
                        // city with no areas.
                        if (!cities.isEmpty()) {
                            province.setCitys(cities);
                            provinceList.add(province);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // On any exception, the result is whatever provinces the last pass had added, which is
            // empty if the failure came earlier.
            e.printStackTrace();
        }


        return provinceList;
    }

    public void setListener(DataCallback<List<Province>> listener) {
        this.listener = listener;
    }

}
