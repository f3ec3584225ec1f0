package app.mvp;

/**
 * Description : Model 层基类
 */
public interface BaseModel {
}
