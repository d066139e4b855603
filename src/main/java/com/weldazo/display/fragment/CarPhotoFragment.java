/*
 * Shows one photo from a URL in a pinch-zoom image view, using Universal Image Loader, with a
 * progress wheel while it loads. newInstance puts the position and URL in the arguments bundle,
 * and onCreate reads them back. onCreateView inflates the layout and starts the load only once,
 * then keeps returning that view.
 */
package com.weldazo.display.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cnisg.autochat.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.weldazo.widget.ProgressWheel;
import com.weldazo.widget.photosviewpager.PinchImageView;

public class CarPhotoFragment extends Fragment {
	private static final String ARG_PHOTOURL = "photourl";
    private static final String ARG_POSITION = "position";
    private String mPhotoUrl;
    private int mPosition;
    private View mView;
    private PinchImageView mIvPhoto;
    private ProgressWheel mProgressWheel;
    
    /**
     * The values go into the arguments Bundle because the system rebuilds fragments with the
     * no-argument constructor and restores only their arguments.
     */
    public static CarPhotoFragment newInstance(int position, String photourl) {
    	CarPhotoFragment fragment = new CarPhotoFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        args.putString(ARG_PHOTOURL, photourl);
        fragment.setArguments(args);
        return fragment;
    }
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() is null unless the fragment was made by newInstance, so this line needs
		// that factory.
		mPosition = getArguments().getInt(ARG_POSITION);
		mPhotoUrl = getArguments().getString(ARG_PHOTOURL);
	}
	
	@SuppressLint("InflateParams")
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is cached, so a second onCreateView call (for example, when a pager re-attaches
		// the page) returns the same view without asking for the image again.
		if (null == mView) {
			mView = inflater.inflate(R.layout.fragment_car_photo, null);
			mIvPhoto = (PinchImageView) mView.findViewById(R.id.iv_photo);
			mProgressWheel = (ProgressWheel) mView.findViewById(R.id.progress_wheel);
			ImageLoader.getInstance().displayImage(mPhotoUrl, mIvPhoto, new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					// Both listener callbacks reach the wheel through the field set just above, so
					// the view must be found before displayImage is called.
					mProgressWheel.setVisibility(View.VISIBLE);
				}
				
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					
				}
				
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					// INVISIBLE hides the wheel but keeps its space in the layout.
					mProgressWheel.setVisibility(View.INVISIBLE);
				}
				
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					
				}
			});
		}
		return mView;
	}
}
