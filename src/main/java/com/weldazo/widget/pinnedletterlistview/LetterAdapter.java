/*
 * Shows car brands as rows grouped by the first character of each brand's py1 value, with a letter
 * header on the first row of each group and a pinned header kept at the top while scrolling.
 * Sections are char codes of that first character, and getPositionForSection and
 * getSectionForPosition map between rows and these codes. The pinned-header state uses them to
 * find the last row of a group. Headers appear wherever adjacent rows differ, so the list should
 * already be ordered by py1. Rows themselves are disabled; only each row's open button reports its
 * brand to an OnItemOpenListener.
 */
package com.weldazo.widget.pinnedletterlistview;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.cnisg.autochat.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.weldazo.app.AppContext;
import com.weldazo.module.model.CarBrand;

import java.util.List;
import java.util.Locale;

/**
 * 汽车品牌字母索引列表适配类
 * 
 */
public class LetterAdapter extends BaseAdapter implements
		PinnedHeaderListView.PinnedHeaderAdapter, AbsListView.OnScrollListener,
		SectionIndexer {

	private OnItemOpenListener mOnItemOpenListener;
	private Context mContext;

	/**
	 * Held by reference and read on every bind and click, so it must not be null.
	 */
	private List<CarBrand> mCarBrands = null;

	public LetterAdapter(Context context,
			List<CarBrand> carBrands) {
		mContext = context;
		mCarBrands = carBrands;
	}

	public void setOnItemOpenListener(OnItemOpenListener listener) {
		mOnItemOpenListener = listener;
	}

	/**
	 * Stores the given list itself, not a copy, then triggers a redraw.
	 */
	public void updateListView(List<CarBrand> list) {
		this.mCarBrands = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mCarBrands.size();
	}

	@Override
	public Object getItem(int position) {
		return mCarBrands.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	@Override
	public int getViewTypeCount() {
		return mCarBrands.size() + 1;
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.cell_letter_carbrand, null);
			holder.tvTitle = (TextView) convertView
					.findViewById(R.id.cell_tv_title);
			holder.tvSection = (TextView) convertView
					.findViewById(R.id.cell_tv_section);
			holder.ivIcon = (ImageView) convertView
					.findViewById(R.id.cell_iv_icon);
			holder.btnOpen = (Button) convertView
					.findViewById(R.id.cell_btn_open);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Section is the char code of py1's first character, e.g. 'A' gives 65.
		int section = getSectionForPosition(position);
		CarBrand carBrand = mCarBrands.get(position);
		// A row shows its letter header only when it starts a group: it is the first row, or the
		// previous row has a different first character.
		if (position == 0 || getSectionForPosition(position - 1) != section) {
			holder.tvSection.setVisibility(View.VISIBLE);//所以这里判断是哪一行，就是相同首字最上那一行
			holder.tvSection.setText(carBrand.getPy1());
		} else {
			holder.tvSection.setVisibility(View.GONE);
		}
		holder.tvTitle.setText(carBrand.getBrandName());
		
		boolean isReload = true;
		
		// The icon's tag holds the URL last requested for it, so a recycled row already showing
		// this brand's image skips reloading and fading in again.
		if (carBrand.getImg().equals(holder.ivIcon.getTag())) {
			isReload = false;
		}
		
		if (isReload) {
			ImageLoader.getInstance().displayImage(
					carBrand.getImg(),
					holder.ivIcon,
					AppContext.getInstance().defaultOptions,
					new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							// Fades the loaded icon from transparent to opaque over 200 ms.
							AlphaAnimation amin = new AlphaAnimation(0f, 1);
							amin.setDuration(200);
							view.startAnimation(amin);
						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {
							
						}
					});
			holder.ivIcon.setTag(carBrand.getImg());
		}
		
		// The position rides on the button's tag so the click looks the brand up in whatever list
		// is current at click time.
		holder.btnOpen.setTag(position);
		holder.btnOpen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int position = (Integer) v.getTag();
				if (mOnItemOpenListener != null) {
					mOnItemOpenListener.onOpen(mCarBrands.get(position));
				}
			}
		});
		return convertView;
	}

	static final class ViewHolder {
		TextView tvTitle;
		TextView tvSection;
		ImageView ivIcon;
		Button btnOpen;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	@Override
	public int getPositionForSection(int section) {
		if (mCarBrands.size() == 0)
			return -1;

		// Returns the first row whose uppercased first character is at or after the section code,
		// so a missing letter maps to the next group. Example: rows A, A, C with section 'B' (66)
		// give 2. Returns -1 when no row qualifies.
		for (int i = 0; i < getCount(); i++) {
			String py = mCarBrands.get(i).getPy1();
			char first = py.toUpperCase(Locale.getDefault()).charAt(0);
			if (first >= section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		// An empty list gives 0 instead of indexing into it.
		if (mCarBrands.size() == 0)
			return 0;
		return mCarBrands.get(position).getPy1().charAt(0);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Passes the first visible row on so the list can refresh its pinned header as it scrolls.
		if (view instanceof PinnedHeaderListView) {
			((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public int getPinnedHeaderState(int position) {
		// 0: 隐藏, 1: 显示, 2: 被下一组顶上去
		if (position < 0)
			return 0;

		// Example: rows A, A, B at position 1: the section is 65 and the search for 66 returns 2.
		// Since 1 equals 2 − 1, the state is 2, so the next header pushes this one up.
		int section = getSectionForPosition(position);
		int nextPos = getPositionForSection(section + 1);
		if (nextPos != -1 && position == nextPos - 1)
			return 2;

		return 1;
	}

	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
		String title = null;
		if (mCarBrands.size() <= 0)
			return;
		// The header shows py1 of the given row, which labels the topmost visible group.
		title = mCarBrands.get(position).getPy1();
		TextView lblTitle = (TextView) header
				.findViewById(R.id.cellsection_tv_section);
		lblTitle.setText(title);

	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEmpty() {
		return false;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	/**
	 * Called from a row's open button with the brand at that row.
	 */
	public interface OnItemOpenListener {

		public void onOpen(CarBrand carBrand);
	}
}
