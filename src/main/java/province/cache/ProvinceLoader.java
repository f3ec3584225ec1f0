/*
 * Supplies the province list to a LoadCallback, reading the copy cached on disk first and
 * requesting it from the network when that copy is empty.
 */
package province.cache;

import android.content.Context;
import android.text.TextUtils;

import com.obdera.accmobile.personal.bean.Province;

import app.common.ui.picker.wheel.LoadCallback;
import app.personal.area.AreaListRequest;
import app.personal.order.OrderAction;
import app.personal.order.ShopUrlFactory;

import java.util.List;

public class ProvinceLoader {
    public Context context;
    public List<Province> provinces;
    public LoadCallback<List<Province>> listener;

    public ProvinceLoader(LoadCallback<List<Province>> listener, Context context) {
        this.context = context;
        this.listener = listener;
    }

    public void loadProvinces(){
        // The cache lives under the files directory joined with the app-scoped cacheName, keyed by
        // cacheKey. An empty read, from a missing or unreadable file, falls through to the
        // network.
        String provices = FileCacheUtil.readFileText(AreaListRequest.cacheKey, FileCacheUtil.getFilesDirPath() + FileCacheUtil.getAppScopedPath(AreaListRequest.cacheName));
        if (TextUtils.isEmpty(provices)){
            requestProvinces(context);
        }else {
            // Only the cache path stores the parsed list in the provinces field; network data goes
            // straight to the listener.
            provinces = AreaListRequest.parseAreaList(provices);
            if(listener != null){
                listener.onLoaded(provinces);
            }
        }
    }

    /**
     * The listener is called only on success, and onError does nothing.
     */
    public DataCallback<List<Province>> networkCallback = new DataCallback<List<Province>>() {
        @Override
        public void onSuccess(List<Province> data) {
            if (listener != null) {
                listener.onLoaded(data);
            }
        }

        @Override
        public void onError(String error) {
        }
    };

    /**
     * 从网络加载省份数据
     */
    public void requestProvinces(Context context) {
        // The URL and its parameters are both built from the SHOP_GETLOCATION action, and results
        // come back through networkCallback.
        OrderAction action = OrderAction.SHOP_GETLOCATION;
        final String url = ShopUrlFactory.getInstance().buildUrl(action);
        AreaListRequest areaListRequest = new AreaListRequest(url,
              ShopUrlFactory.getInstance().buildParams(action));

        areaListRequest.setListener(networkCallback);
        areaListRequest.sendRequest();
    }
}
