package app.base.config.core;

import android.content.Context;

import com.obdera.framework.utils.ApiCache;
import com.obdera.framework.utils.UiUtil;

/**
 * 基础依赖初始化
 * Sets up the framework helpers the base modules rely on (the API cache and the screen
 * parameters) with the context CoreInitializer recorded; does nothing before CoreInitializer.init.
 */
public class DependencyInitializer {

    public static void init() {
        Context context = CoreInitializer.getInstance().getContext();
        if (context == null) {
            return;
        }
        ApiCache.init(context);
        UiUtil.initUiParams(context);
    }
}
