package com.weldazo.display.util;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Transformer页面切换动画
 */
public class ListTransformer implements ViewPager.PageTransformer {
    /**
     * Pages fully off-screen are held at 85% size.
     */
    private static final float MIN_SCALE = 0.85f;
    private int mTransformerLayoutId;
    
    public ListTransformer(int transformerLayout) {
    	mTransformerLayoutId = transformerLayout;
    }
    
    @Override
    public void transformPage(View view, float position) {
    	int width = view.getWidth();
    	// Every page must contain the view with this id.
    	View v = view.findViewById(mTransformerLayoutId);
    	 
        if (position < -1) { //[-Infinity,-1)
            // This page is way off-screen to the left.
        	v.setScaleX(MIN_SCALE);
        	v.setScaleY(MIN_SCALE);
        } else if (position > 1) { //(1,+Infinity]
            // This page is way off-screen to the right.
        	v.setScaleX(MIN_SCALE);
        	v.setScaleY(MIN_SCALE);
            
            } else if (position <= 1) {//[-1,1]
            // Modify the default slide transition to shrink the page as well
            // 从position的百分比，换算出0.85到1的缩放比例，然后作用到上面
        	if (position < 0) {
        		// Both branches equal 1 - 0.15 * |position|; position -0.5 or 0.5 gives 0.925, and
        		// position 0 gives 1.
        		float scale = (1 - MIN_SCALE) * position + 1;
        		v.setScaleX(scale);
        		v.setScaleY(scale);
        	} else {
        		float scale = 1 - (1 - MIN_SCALE) * position;
        		v.setScaleX(scale);
        		v.setScaleY(scale);
        	}
            
        	// This shifts the content against the slide, so it moves at half the page speed. With
        	// width 1080 at position 0.5, the shift is -270.
        	v.setTranslationX(-0.5f * position * width);
        }
    }
    
}
