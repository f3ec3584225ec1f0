/*
 * Model whose only field is a preset no-network message.
 */
package app.mvp;

/**
 * Description : 网络错误模型
 */
public class NetworkErrorModel implements BaseModel {

    public String message = "您未连接网络请检查网络";

}
