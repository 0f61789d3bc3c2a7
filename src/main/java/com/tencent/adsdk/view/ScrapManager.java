package com.tencent.adsdk.view;

import android.annotation.SuppressLint;
import android.util.SparseArray;
import android.view.View;

/**
 * Pools of recycled page views, one per view type, each keyed by the position the view last held.
 */
public class ScrapManager {
	
	/** Holds views that were created and used at a particular position in the list. */
    private View[] activeViews = new View[0];
    private int[] activeViewTypes = new int[0];

    /**
     * Represents the positions of the views that are currently available in the AdapterView for reuse.
     */
    private SparseArray<View> currentScrollView;

    /**
     * Holds a list of recycled ScrollViews for each viewType type
     */
    private SparseArray<View>[] scrollViews;

    /**
     * Total number of types of views in the list
     */
    private int viewTypeCount;
    /**
     * Must be called before the other methods. It replaces all pools, and pool 0 doubles as the
     * only pool when the count is 1.
     */
    public void  setViewTypeCount(int viewTypeCount)
    {
    	
    	 if (viewTypeCount < 1) {
             throw new IllegalArgumentException("Can't have a viewTypeCount < 1");
         }
        SparseArray<View>[] scrollViews = new SparseArray[viewTypeCount];
        for (int i = 0; i < viewTypeCount; i++) {
            scrollViews[i] = new SparseArray<View>();
        }
        this.viewTypeCount = viewTypeCount;
        currentScrollView = scrollViews[0];
        this.scrollViews = scrollViews;
    }
    protected boolean shouldRecycleViewType(int viewType) {
        return viewType >= 0;
    }
    /**
     * Prefers the view last used at the same position, otherwise takes any view. Returns null for
     * an empty pool or an out-of-range type.
     */
    View getScrapView(int position, int viewType) {
        if (viewTypeCount == 1) {
               return getFromScrollViews(currentScrollView, position);
        } else if ((viewType >= 0) && (viewType < scrollViews.length)) {
               return getFromScrollViews(scrollViews[viewType], position);
        } else {
               return null;
        }
     }
    /**
     * Put a view into the ScrapView list. These views are unordered.
     *
     * @param scrap The view to add
     * @param position  move the view to the ScrapView when the position is 
     *                 index in the AdapterView
     * @param viewType  The type corresponding to the view
     */
    @SuppressLint("NewApi")
	void addScrollView(View scrap, int position, int viewType)
    {
    	if(viewTypeCount==1)
    	{
    		currentScrollView.put(position, scrap);
    	}
    	else
    	{
    		// viewType must lie in [0, viewTypeCount); it is not checked here.
    		scrollViews[viewType].put(position, scrap);
    	}

    }
    /**
     * Put the view in the activeview into a ScrapView through the recycleActiveViews method
     */
    @SuppressLint("NewApi")
	void recycleActiveViews() {
        final View[] activeViews = this.activeViews;
        final int[] activeViewTypes = this.activeViewTypes;
        final boolean multipleScraps = viewTypeCount > 1;

        SparseArray<View> scrapViews = currentScrollView;
        final int count = activeViews.length;
        // Each active slot is cleared as it is moved, so it is never recycled twice. Negative
        // types are dropped, and views are keyed by slot index.
        for (int i = count - 1; i >= 0; i--) {
            final View victim = activeViews[i];
            if (victim != null) {
                int whichScrap = activeViewTypes[i];

                activeViews[i] = null;
                activeViewTypes[i] = -1;
                if (shouldRecycleViewType(whichScrap)) {
                    if (multipleScraps) {
                        scrapViews = scrollViews[whichScrap];
                    }
                    scrapViews.put(i, victim);
                }
            }
        }

        recycleScrollViews();
   }
   // Makes sure that the size of scrapViews does not exceeds the size of activeViews.
   private void recycleScrollViews()
   {
        final int maxViews = activeViews.length;
        final int viewTypeCount = this.viewTypeCount;
        final SparseArray<View>[] scrapViews = this.scrollViews;
        for (int i = 0; i < viewTypeCount; ++i) {
            final SparseArray<View> scrap = scrapViews[i];
            final int size = scrap.size();
            final int extras = size - maxViews;
            int index = size - 1;
            for (int j = 0; j < extras; j++) {
                scrap.remove(scrap.keyAt(index--));
            }
        }
   }
   static View getFromScrollViews(SparseArray<View> scrollViews, int position)
   {
        final int size = scrollViews.size();
        if (size > 0) {

            for (int i = 0; i < size; i++) {
                int fromPosition = scrollViews.keyAt(i);
                View r=scrollViews.get(fromPosition);
                if (fromPosition == position) {
                        	scrollViews.remove(fromPosition);
                        	return r;
                    }
                }
                // With no exact position match, it hands out the entry with the largest key.
                int index = size - 1;
                View r = scrollViews.valueAt(index);
                scrollViews.remove(scrollViews.keyAt(index));
                 return r;
        }
        return null;
   }

}
