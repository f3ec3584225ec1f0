/*
 * Reuses CollectActivity's paged list for browsing history, with its own title and a fixed type.
 */
package com.obdera.accmobile.personal.activity;

import com.obdera.accmobile.app.ui.ModelApplication;

public class BrowsingHistoryActivity extends CollectActivity {

    @Override
    public void updateTitle() {
        mTitleTv.setText("浏览记录");
    }

    @Override
    public void loadNewsList() {
        // Type "2" is sent whatever selectType holds.
        presenter.getCollectNewsList("" + ModelApplication.getInstance().getUserId2(), "2", pageInfo.pageNum, 10);
    }
}
