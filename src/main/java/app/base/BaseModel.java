package app.base;

/**
 * Marker for the model side of a BasePresenter: the contract presenters and their implementations.
 */
public interface BaseModel {
}
