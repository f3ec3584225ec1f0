package app.core.type;

import java.util.Map;

/**
 * 类说明：请求类型抽象接口
 *
 */
public interface RequestType {
    /**
     * 获取参数map集合
     */
    Map<String,String> getParams();

    /**
     * 放入指定参数
     */
    void putParam(String key,String value);
    /**
     * 抽象方法获取具体业务的描述
     */
    String getDescription();
    /**
     * 枚举方法获取具体业务的名称
     */
    String name();
}
