package app.core.type;

import com.obdera.framework.utils.BaseConfig;

import java.util.Properties;

/**
 * 类说明：配置信息的容器
 *
 */
public abstract class ConfigHolder {

    /**
     * 配置文件
     */
    public Properties config=BaseConfig.getInstance().getConfig();

    /**
     * The same configuration, under the name that ParamBuilder, LoginUrlFactory and CourseRequestFactory read.
     */
    public Properties properties = config;

}
