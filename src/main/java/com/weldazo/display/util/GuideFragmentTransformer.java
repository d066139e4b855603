package com.weldazo.display.util;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.cnisg.autochat.R;

/**
 * Gives the guide picture a parallax effect within each sliding page.
 */
public class GuideFragmentTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
    	int width = page.getWidth();
    	View v = page.findViewById(R.id.iv_guide_pic);
    	 
        // Pages outside [-1,1] keep their last translation.
        if (position < -1) { //[-Infinity,-1)
            // This page is way off-screen to the left.
        } else if (position > 1) { //(1,+Infinity]
            // This page is way off-screen to the right.
            
            } else if (position <= 1) {//[-1,1]
            // Shift the picture at half the page speed
        	v.setTranslationX(-0.5f * position * width);
        }
    }
}
