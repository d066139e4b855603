/*
 * Shows one guide page: the image at this fragment's position in GuideActivity.IMAGES. An enter
 * button shows only on the last page, and tapping it finishes the host activity.
 */
package com.weldazo.display.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cnisg.autochat.R;
import com.weldazo.display.activity.GuideActivity;
import com.weldazo.util.ResUtils;

public class GuideFragment extends Fragment {

    private static final String ARG_POSITION = "position";
    private int mPosition;
    private View mRootView;

    public static GuideFragment newInstance(int position) {
    	GuideFragment fragment = new GuideFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The position must be between 0 and IMAGES.length - 1, because onCreateView uses it as an
		// array index.
		mPosition = getArguments().getInt(ARG_POSITION);
	}
	
	@SuppressLint("InflateParams")
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (null == mRootView) {
			mRootView = inflater.inflate(R.layout.layout_guidepage, null);
			ImageView ivPic = (ImageView) mRootView.findViewById(R.id.iv_guide_pic);
			ivPic.setImageDrawable(ResUtils.getBitmapFromRes(getContext(), GuideActivity.IMAGES[mPosition]));
			// With four images, only position 3 shows the enter button. Pages 0 to 2 keep it
			// INVISIBLE, so it still takes up its layout space.
			mRootView.findViewById(R.id.iv_guide_inter).setVisibility(mPosition == GuideActivity.IMAGES.length - 1 ? View.VISIBLE : View.INVISIBLE);;
			mRootView.findViewById(R.id.iv_guide_inter).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Finishing the host activity ends the guide. System.gc() only asks the
					// runtime to collect, and the runtime may ignore it.
					getActivity().finish();
					System.gc();
				}
			});
		}
		return mRootView;
	}
}
