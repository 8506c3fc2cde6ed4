/*
 * Callbacks used by SimpleImmersionDelegate; isLazyLoad gates every onLazyLoad call.
 */
package immersion;

public interface SimpleImmersionOwner {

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
}
