package com.selriria.shopforce.fragment.goodsreturn;

import com.selriria.shopforce.network.response.GetAllocateListResponse;

/**
 * The host of a document list (transfers in and out, receipts, returns): the list hands it the
 * chosen document and asks it to open or close the search pane.
 */
public interface AllocatePresentation {

    void viewAllocate(GetAllocateListResponse.AllocateInfo allocateInfo);

    void go2SearchScreen();

    void closeSearchScreen();

    void searchAllocateInfo(String reloadNo);
}
