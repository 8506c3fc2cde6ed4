/*
 * Holds a view and a model for a presenter. attachView stores the view and replaces params with a
 * new empty map, and detachView clears the view so isViewAttached returns false.
 */
package app.base;

import java.util.HashMap;
import java.util.Map;

public class BasePresenter<V extends AppContext, M extends BaseModel> {

    public V view;
    public M model;
    public Map<String, Object> params;

    public BasePresenter(V view) {
        attachView(view);
    }


    public void attachView(V view) {
        this.view = view;
        params = new HashMap<>();
    }


    public boolean isViewAttached() {
        return view != null;
    }

    public void detachView() {
        view = null;
    }

}
