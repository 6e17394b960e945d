package enablecategory;

import sm.bkn301.tpay.card.enablecategory.EnableCategoryFragment;

/**
 * The fragment component is cast to this type to inject the fragment.
 */
public interface EnableCategoryInjector {
    void inject(EnableCategoryFragment fragment);
}
