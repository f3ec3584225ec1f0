package app.core.type;

import com.obdera.framework.utils.BaseConfig;

import java.util.HashMap;
import java.util.Map;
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

    /**
     * 请求参数. Each subclass builds the parameters of its own request types; the base has none.
     */
    public Map<String, String> buildParams(RequestType requestType) {
        return new HashMap<String, String>();
    }

    /**
     * 完整GET地址 (base address plus query). The base knows no address and returns "".
     */
    public String getUrl(RequestType requestType) {
        return "";
    }

    /**
     * POST地址, without parameters. The base knows no address and returns "".
     */
    public String getUploadUrl(RequestType requestType) {
        return "";
    }
}
