/*
 * Pages the full map user list through a PagerAdapter. The page count is fixed in the constructor,
 * and each page is a freshly built three-column GridView whose HdylLiveinfoAdapter slices out that
 * page's six items. The Handler and the activity's chat helper are passed down to every page
 * adapter.
 */
package com.beltevik.adapter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.beltevik.activity.HdylBaseActivity;
import com.beltevik.bean.HdylSplendid;

import java.util.List;

// 地图直播用户的分页适配器，每页一个6项网格
public class HdylMapLiveUserAdapter extends PagerAdapter {
    private final String TAG = getClass().getSimpleName();
    private HdylBaseActivity mActivity;
    private Handler mHandler;
    private List<HdylSplendid> mLists;
    int PageCount;

    public HdylMapLiveUserAdapter(HdylBaseActivity context, @NonNull List<HdylSplendid> array, Handler mHandler) {
        this.mActivity = context;
        this.mLists = array;
        this.mHandler = mHandler;
        // Rounds up so a partial last page still gets a grid: 14 users give 3 pages, the last
        // holding 2. The count is not recomputed if the list changes later.
        this.PageCount = (int) Math.ceil(mLists.size() / 6.0);
    }

    @Override
    public int getCount() {
        return mLists == null ? 0 : PageCount;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself as the key, so an identity comparison is
        // enough.
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Log.e(TAG, "destroyItem()" +
                "container = [" + position + "], object = [" + object + "]");
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Log.e(TAG, "instantiateItem()  position = [" + position + "]");
        GridView gridView = null;
        try {
            gridView = new GridView(mActivity);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            gridView.setLayoutParams(lp);
            gridView.setPadding(10, 10, 10, 10);
            gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            // Three columns with six items per page lay each page out as two rows.
            gridView.setNumColumns(3);
            gridView.setVerticalSpacing(10);
            gridView.setHorizontalSpacing(15);
            gridView.setAdapter(new HdylLiveinfoAdapter(mActivity, mActivity.mBaseChatHelper,mLists, position, 6, mHandler));
            if (gridView.getParent() == null) {
                container.addView(gridView);
            } else {
                ((ViewGroup) gridView.getParent()).removeView(gridView);
                container.addView(gridView);
            }
        } catch (Exception e) {
            Log.e(TAG, "instantiateItem() called with: Exception = [" + e.getLocalizedMessage() + "]");
            e.printStackTrace();
        }
        return gridView;
    }
}
