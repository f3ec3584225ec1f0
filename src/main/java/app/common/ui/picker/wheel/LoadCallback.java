package app.common.ui.picker.wheel;

/**
 * Receives data loaded for a picker (the province list from province.cache.ProvinceLoader).
 */
public interface LoadCallback<T> {
    void onLoaded(T data);
}
