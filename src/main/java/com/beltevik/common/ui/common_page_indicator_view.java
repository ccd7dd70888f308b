/*
 * Draws dots for the host's pages in groups of maxCount, with an extra slot on each side that
 * marks whether earlier or later groups exist. bind stores the host, registers this view through
 * setIndicatorView and draws the host's current screen. updatePageControl reads viewhost, so bind
 * has to come first. The first update builds the child views once. useLayout is true here, so the
 * view uses maxCount+2 RelativeLayout slots, each holding four stacked images. setdisp then shows
 * exactly one of those images or hides the whole slot. The flat ImageView path lays out one image
 * at each end and a pair of images per page in between.
 */
package com.beltevik.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.beltevik.R;

public class common_page_indicator_view extends LinearLayout {

    private boolean useLayout = true;
    private common_page_indicator_view_host viewhost;

    /**
     * Registers this view with the host and then draws it for the host's current screen.
     */
    public void bind(common_page_indicator_view_host viewhost) {
        this.viewhost = viewhost;
        viewhost.setIndicatorView(this);
        updatePageControl(viewhost.getCurScreen());
    }

    public common_page_indicator_view(Context context) {
        super(context);
    }

    public common_page_indicator_view(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    /**
     * Children are built only once, so a maxCount change after the first update is not reflected
     * in the number of slots.
     */
    boolean initialized = false;
    int maxCount = 6;
    private void initialize(int maxcount){
        if(initialized == false)
        {
            initialized = true;
            // Clears any children the view already had before building its own.
            removeAllViews();
            if(useLayout) {
                for (int i = 0; i < maxcount+2; i++) {
                    createRelativeLayout();
                }
            } else{
                createImageView(R.drawable.shape_solid00000000_corners1);
                for (int i = 0; i < maxcount; i++) {
                    createImageView(R.drawable.common_page_indicator_view_indicator);
                    createImageView(R.drawable.common_page_indicator_view_indicator_focused);
                }
                createImageView(R.drawable.shape_solid00000000_corners1);
            }
        }
    }
    /**
     * showindex selects one of the slot's four images by the order createRelativeLayout added
     * them; any other value, such as -1, hides the whole slot. The cast to ViewGroup holds only
     * for slots built in layout mode.
     */
    private void setdisp(int childindex, int showindex){
        ViewGroup views = (ViewGroup)getChildAt(childindex);
        if(showindex<0 || showindex > 3){
            views.setVisibility(View.INVISIBLE);
            return ;
        }
        views.setVisibility(View.VISIBLE);
        for(int i=0;i<4;i++) {
            View view = views.getChildAt(i);
            if(i == showindex) {
                view.setVisibility(View.VISIBLE);
            } else{
                view.setVisibility(View.INVISIBLE);
            }
        }
        return ;
    }
    public void updatePageControl(int currentIndex) {
        initialize(maxCount);
        if(useLayout) {
            updateLoyout(currentIndex);
        } else{
            updateNoLoyout(currentIndex);
        }
    }
    private void updateLoyout(int currentIndex) {
        final int first = 0;
        final int hide = -1;

        // The host's child count is treated as the total number of pages.
        int totalCount = viewhost.getChildCount();
        int current = currentIndex;
        // Compares group numbers. Example: with 14 pages and maxCount 6, pages 12 and 13 are in
        // group 2, the last group.
        boolean islastPage = (current / maxCount == (totalCount - 1) / maxCount);
        int remain;
        if(islastPage) {
            // On the last group this is the zero-based offset of the last page within it, not a
            // count; otherwise every dot is allowed.
            remain = (totalCount - 1)%maxCount;
        } else{
            remain = maxCount;
        }
        int currentNum = current % maxCount;

        //前面补
        int off=0;;
        // Centers a short last group. Example: with 14 pages and current 13, remain is 1 and off
        // is (6-1)/2, which is 2, so slots 0 and 1 are hidden.
        if(islastPage) {
            off = (maxCount-remain)/2;
        }
        for(int i=0; i<off;i++) {
            setdisp(i, hide);
        }

        // The left marker, image 0, appears only once current is past the first group, that is
        // from page 6 onward when maxCount is 6.
        setdisp(off, current <= maxCount -1 ?hide:first);//第一块，暗处理，后面的第一块，亮处理

        // Dot slots run from off+1 to maxCount. Pages before the current one get image 2, the
        // current page gets the focused image 3, and pages after it get image 2 only up to remain.
        // Continuing the example with current 13: slot 3 gets image 2, slot 4 gets image 3, and
        // slots 5 and 6 are hidden.
        for (int i = 0; i < maxCount-off; i++) {
            int showIndex = hide;
            if(i < currentNum)
                showIndex = 2;
            else if(i > currentNum){
                if(i < (remain)+1)
                    showIndex = 2;
                else
                    showIndex = hide;
            } else if(currentNum == i)
                showIndex = 3;
            setdisp(i+1+off, showIndex);
        }
        // The right marker, image 1, is shown unless the current page is in the last group.
        setdisp(maxCount+1, !islastPage ? 1:hide);//最后一块，亮处理，最后一页，暗处理
    }
    /**
     * Uses the same group arithmetic over flat children. Index 0 is the left marker, each page i
     * owns indexes i*2+1 and i*2+2, and index 2*maxCount+1 is the right marker.
     */
    private void updateNoLoyout(int currentIndex) {
        int totalCount = viewhost.getChildCount();
        int current = currentIndex;
        boolean islastPage = (current / maxCount == (totalCount - 1) / maxCount);
        int remain;
        if(islastPage) {
            remain = (totalCount - 1)%maxCount;
        } else{
            remain = maxCount;
        }
        int currentNum = current % maxCount;

        //前面补
        if(current > maxCount -1 ) {
            getChildAt(0).setVisibility(View.VISIBLE);//后面的第一块，亮处理
        } else {
            getChildAt(0).setVisibility(View.INVISIBLE);//第一块，暗处理
        }

        for (int i = 0; i < maxCount ; i++) {
            if(i < currentNum) {
                getChildAt(i*2+1).setVisibility(View.VISIBLE);
                getChildAt(i*2+1).setVisibility(View.INVISIBLE);
            }else if(i > currentNum){
                if(i < (remain)+1){
                    getChildAt(i*2+1).setVisibility(View.VISIBLE);
                    getChildAt(i*2+1).setVisibility(View.INVISIBLE);
                }else {
                    getChildAt(i*2+1).setVisibility(View.INVISIBLE);
                    getChildAt(i*2+1).setVisibility(View.INVISIBLE);
                }
            } else if(currentNum == i) {
                getChildAt(i*2+1).setVisibility(View.INVISIBLE);
                getChildAt(i*2+1).setVisibility(View.VISIBLE);
            }
        }

        if(islastPage)
            getChildAt((maxCount+1)*2-1).setVisibility(View.INVISIBLE);//最后一页，暗处理
        else
            getChildAt((maxCount+1)*2-1).setVisibility(View.VISIBLE);//最后一块，亮处理
    }

    /**
     * The view is added before its params are read because a view's layout params stay null until
     * a parent assigns defaults. That is also why the cast to LinearLayout.LayoutParams succeeds.
     */
    private RelativeLayout createRelativeLayout() {
        RelativeLayout layout = new RelativeLayout(getContext());

        this.addView(layout);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)layout.getLayoutParams();
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        // Every slot gets the same fixed width and equal weight, so the slots share extra width
        // evenly.
        params.width = 40;
        params.weight = 40;
        // The order of these four images defines setdisp's indexes 0 to 3.
        createRelativeLayoutImageView(layout, R.drawable.shape_solid00000000_corners1);
        createRelativeLayoutImageView(layout, R.drawable.shape_solid00000000_corners1);
        createRelativeLayoutImageView(layout, R.drawable.common_page_indicator_view_indicator);
        createRelativeLayoutImageView(layout, R.drawable.common_page_indicator_view_indicator_focused);
        return layout;
    }

    /**
     * Images start invisible and fill the slot; with no placement rules the RelativeLayout stacks
     * them on top of each other.
     */
    private void createRelativeLayoutImageView(RelativeLayout host, int resourceId){
        ImageView imageView = new ImageView(getContext());
        imageView.setVisibility(View.INVISIBLE);
        imageView.setImageResource(resourceId);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        host.addView(imageView);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)imageView.getLayoutParams();
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
    }

    /**
     * Same sizing as a slot, but the image goes straight into this LinearLayout, and it is added
     * before its params are read.
     */
    private ImageView createImageView(int resourceId) {
        ImageView imageView = new ImageView(getContext());
        imageView.setVisibility(View.INVISIBLE);
        imageView.setImageResource(resourceId);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        this.addView(imageView);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)imageView.getLayoutParams();
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        params.width = 40;
        params.weight = 40;


        return imageView;
    }

    /**
     * Supplies the page count and the current page index, and receives the indicator when bind is
     * called.
     */
    public interface common_page_indicator_view_host {
        int getChildCount();
        int getCurScreen();
        void setIndicatorView(common_page_indicator_view indicatorView);
    }


}
