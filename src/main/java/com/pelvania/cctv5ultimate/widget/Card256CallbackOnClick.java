package com.pelvania.cctv5ultimate.widget;

import com.pelvania.cctv5ultimate.entity.Card256Entity;

/**
 * Hears a tap on a page of the card-256 carousel, with that page's entry.
 */
public interface Card256CallbackOnClick {

    void OnClickData(Card256Entity entity);
}
