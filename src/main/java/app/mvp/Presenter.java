/*
 * Contract for presenters: attach a view, detach it, create the model.
 */
package app.mvp;

public interface Presenter<V extends BaseView2, M extends BaseModel> {

    void attachView(V baseView);

    void detachView();

    M createModel();


}
