/*
 * Callbacks a fragment implements to receive ImmersionDelegate's lazy-load and visibility events;
 * isLazyLoad decides whether onLazyLoad is called.
 */
package immersion;

public interface ImmersionOwner {

    /**
     * 懒加载
     *
     */
    void onLazyLoad();

    /**
     * 是否懒加载
     *
     */
    boolean isLazyLoad();

    /**
     * 懒加载只调用一次
     *
     */
    void onLazyLoadOnce();

    /**
     * 用户可见
     *
     */
    void onVisible();

    /**
     * 用户不可见
     *
     */
    void onInvisible();

    /**
     * 当Fragment第一次可见时回调
     */
    void onFragmentFirstVisible();
}
