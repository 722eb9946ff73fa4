/*
 * Builds one tab page of a picker: a three-column grid of image tiles or color swatches for the
 * tab index given to newInstance. The inner adapter builds a list of resource names from per-tab
 * tables indexed by curTapPosition, and getView resolves drawables and colors from those names.
 * The highlighted cell starts from MainBaseActionActivity.TABSelectedPisition. A tap moves the
 * highlight, then opens the color dialog for the last swatch cell or broadcasts the tab, position
 * and name.
 */
package jp.galvarix.myavatar.animeavatarmaker;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

public class GridViewFragment extends Fragment {

	private static final String ARG_POSITION = "position";
	private static final String CALL_DEFINE_COLOR_PICK = "CALL_DEFINE_COLOR_PICK";
	private static final String RESET_COLOR = "color0";
	
	protected int backgroundColor = 0xffe5e5e5;
	public int curTapPosition = 0;
	public int curGridViewSelectedPosition = 0;
	public GridViewAdapterF tmpGridViewAdapterF = null;
	
	public static GridViewFragment newInstance(int position) {
		GridViewFragment f = new GridViewFragment();
		Bundle b = new Bundle();
		b.putInt(ARG_POSITION, position);
		f.setArguments(b);
		return f;
	}

	/**
	 * The previous custom color is passed only when the tab index lies within
	 * TABSelectedColorValid and is flagged there; otherwise the dialog gets 0.
	 */
	private void showHoloColorDialogFragment(int position){
		int oldColor = 0;
		if(curTapPosition >= 0 
				&& curTapPosition < MainBaseActionActivity.TABSelectedColorValid.length  
				&& MainBaseActionActivity.TABSelectedColorValid[curTapPosition]){
			oldColor = MainBaseActionActivity.TABSelectedColor[curTapPosition];
		}
		HoloColorDialogFragment dialog = new HoloColorDialogFragment(oldColor, curTapPosition, position);
		dialog.setCancelable(false);
		dialog.show(getActivity().getSupportFragmentManager(), "HoloColorDialogFragment");
	}
	/**
	 * Receivers must match these literal action and extra key strings.
	 */
	private void sendBroadcastSelectedCell(int pa_CurTab_position,int pa_grid_potion,String pa_grid_cell_name){
		Intent tmpIntent = new Intent("TAB_IMG_CLICKED_ACTION_NAME");
		tmpIntent.putExtra("TAB_IMG_CLICKED_ACTION_NAME_EXTRA_TAB_POSITION", pa_CurTab_position);
		tmpIntent.putExtra("TAB_IMG_CLICKED_ACTION_NAME_EXTRA_GRID_POSITION",pa_grid_potion);
		tmpIntent.putExtra("TAB_IMG_CLICKED_ACTION_NAME_EXTRA_GRID_SELECTED_CELL_NAME", pa_grid_cell_name);
		getActivity().sendBroadcast(tmpIntent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments are expected from newInstance; the tab index also indexes TABSelectedPisition
		// and the adapter tables, which have 15 entries.
		curTapPosition = getArguments().getInt(ARG_POSITION);
		curGridViewSelectedPosition = MainBaseActionActivity.TABSelectedPisition[curTapPosition];
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Read again here so that a recreated view shows the selection stored in the activity.
		curGridViewSelectedPosition = MainBaseActionActivity.TABSelectedPisition[curTapPosition];
		
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		FrameLayout fl = new FrameLayout(getActivity());
		fl.setLayoutParams(params);
		fl.setBackgroundColor(backgroundColor);

		// 1 dp in pixels, used for the grid margins and the cell spacing.
		final int margin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 1, getResources()
						.getDisplayMetrics());

		GridView v = new GridView(getActivity());
		params.setMargins(margin, margin, margin, margin);
		v.setLayoutParams(params);
		v.setBackgroundColor(backgroundColor);
		v.setNumColumns(3);

		v.setHorizontalSpacing(margin);
		v.setVerticalSpacing(margin);

		tmpGridViewAdapterF = new GridViewAdapterF(getActivity().getApplicationContext());
		v.setAdapter(tmpGridViewAdapterF);
		

		v.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				curGridViewSelectedPosition = position;		
				tmpGridViewAdapterF.notifyDataSetChanged();
				// The == compares references. It matches because the adapter stores these same
				// constant strings. An out-of-range position yields "", which falls through to the
				// broadcast.
				if(tmpGridViewAdapterF.getNameByPosition(position) == CALL_DEFINE_COLOR_PICK){
					showHoloColorDialogFragment(position);
				}
				else if(tmpGridViewAdapterF.getNameByPosition(position) == RESET_COLOR){
					sendBroadcastSelectedCell(curTapPosition,position,tmpGridViewAdapterF.getNameByPosition(position));
				}
				else{
					sendBroadcastSelectedCell(curTapPosition,position,tmpGridViewAdapterF.getNameByPosition(position));
				}
			}
		});

		v.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		fl.addView(v);
		return fl;
	}
	/**
	 * getIdentifier returns 0 when no resource has that name and type.
	 */
	public int getResId(String varName,String varType){
		String packageName = getActivity().getApplicationContext().getApplicationInfo().packageName;
		return getActivity().getApplicationContext().getResources().getIdentifier(varName, varType, packageName);
	}
	/**
	 * Left-pads with flagChar to lowLen characters, e.g. (7, 4, "0") gives "0007". A number
	 * already that long or longer is returned unchanged.
	 */
	public String getPreFormatStringFromInt(int intNum,int lowLen,String flagChar){
		String result = ""+intNum;
		int countIndex = lowLen - result.length();
		while(countIndex>0){
			result = flagChar + result;
			countIndex--;
		}
		return result;
	}

	 /**
	  * Every table below is parallel, with one entry per tab. Tabs 1, 4 and 7 are color tabs; the
	  * others list numbered images.
	  */
	 class GridViewAdapterF extends BaseAdapter {
		private Context context;
		// 是否有“颜色按钮”
		private Boolean[] mTabHaveColorBtn = {false,true,   false,    false,      true,     false, false, true, false, false, false,false,false,false,false};
		// “颜色按钮”所对应的前缀名字
		private String[] mPreColorName = {"","hair_color_","","","skin_color_","","","eye_color_","","","","","","",""};
		// “颜色个数”
		private int[] mColorNum         = {-1,25,-1,-1,38,-1,-1,46,-1,-1,-1,-1,-1,-1,-1};
		// 是否有图片
		private Boolean[] mTabHaveImageBtn = {true,false,true,true,false,true,true,false,true,true,true,true,true,true,true};
		// 删除按钮
		private String[] mDeleteName =  {"hair0","","hair0",    "hair0","",  "hair0","hair0","","hair0","hair0","hair0","cloth0","cloth0","",""};
		// 图片名字(多名字)
		private String[][] mPreName = {{"hair1"},{""},{"ear1"},{"face2"},{""},{"body2"},{"eye2"},{""},{"eyebrow2"},{"mouth2"},{"nose2"},{"feature2"},{"glasses1"},{"clothes2"},{"background1"}};
		// 数字长度
		private int[][] mWidthNum = {{4},{-1},{4},{4},{-1},{4},{4},{-1},{4},{4},{4},{4},{4},{4},{4}};
		// padding character for the image number
		private String[][] mFlagChar = {{"0"},{""},{"0"},{"0"},{""},{"0"},{"0"},{""},{"0"},{"0"},{"0"},{"0"},{"0"},{"0"},{"0"}};
		// 总共的图片个数
		private int[][] mNameCount = {{73},{-1},{76},{50},{-1},{30},{80},{-1},{60},{75},{60},{60},{40},{68},{65}};
		
		private Boolean haveColorBtn(){return mTabHaveColorBtn[curTapPosition];}
		private Boolean haveImageBtn(){return mTabHaveImageBtn[curTapPosition];}
		/**
		 * The == "" check works on the literals in mDeleteName. Tabs 1, 4, 7, 13 and 14 have no
		 * delete cell.
		 */
		private Boolean haveDeleteBtn(){return (mDeleteName[curTapPosition] == null || mDeleteName[curTapPosition] == "")?false:true;}
		
		private String[] mName;
		/**
		 * Stays 100 for a tab that has neither images nor colors.
		 */
		int count = 100;
		/**
		 * Image tab 0: count is 73 + 1 for the delete cell = 74. Slots 1..73 become
		 * "hair10000".."hair10072", and slot 0 becomes "hair0". Color tab 1: count is 25 + 2 = 27,
		 * with "color0" at 0, "hair_color_01".."hair_color_25" at 1..25, and the picker marker at
		 * 26.
		 */
		private void initVarStates(){
			
			if(haveImageBtn()){
				count = 0;
				for (int i = 0; i < mNameCount[curTapPosition].length; i++) {count += mNameCount[curTapPosition][i];}
				int intFalg = 0;
				int tmpCount = 0;
				if(haveDeleteBtn()){intFalg = 1 ;count += intFalg;}
				mName = new String[count];
				for (int i = 0; i < mNameCount[curTapPosition].length; i++) {
					intFalg = intFalg+ tmpCount;
					for (int j = 0; j < count-intFalg; j++) {
						mName[intFalg + j] =  mPreName[curTapPosition][i] + getPreFormatStringFromInt(j, mWidthNum[curTapPosition][i], mFlagChar[curTapPosition][i]);
					}
					tmpCount = mNameCount[curTapPosition][i];
				}
				if(haveDeleteBtn()){mName[0] = mDeleteName[curTapPosition];}
			}
			else{
				if(haveColorBtn()){
					count = 2 + mColorNum[curTapPosition];
					mName = new String[count];
					for (int i = 1; i < count-1; i++) {
						mName[i] = mPreColorName[curTapPosition] + getPreFormatStringFromInt(i, 2, "0");
					}					
					mName[count-1] = CALL_DEFINE_COLOR_PICK;
					mName[0] = RESET_COLOR;
				}
			}
	    }
		
		public GridViewAdapterF(Context context) {
			this.context = context;
			initVarStates();
		}

		public String getNameByPosition(int mPosition)
		{
			// Guards out-of-range positions with "" instead of throwing.
			return (mPosition>=0&&mPosition<count)?mName[mPosition]:"";
		}
		@Override
		public int getCount() {
			return count;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// convertView is never reused; each call builds a new view.
			View tmpView = null;
			if (haveImageBtn()) {
				ImageView mImageView = new ImageView(context);
				// Image names map to drawables of the same name.
				mImageView.setImageResource(getResId( mName[position], "drawable"));
				tmpView = mImageView;
				if (curGridViewSelectedPosition == position)
					mImageView.setBackgroundResource(R.drawable.selected);
				else 
					mImageView.setBackgroundResource(R.drawable.unselected);
				AbsListView.LayoutParams params = new AbsListView.LayoutParams(
						new FrameLayout.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.WRAP_CONTENT));
				mImageView.setLayoutParams(params);

			}
			else
			{
				if(haveColorBtn())
				{
					ImageView mImageView = new ImageView(context);
					// Cell 0 is the reset icon. Middle cells stretch the "at" drawable over a
					// color resource named like "hair_color_01". The last cell is the color-pick
					// icon on black.
					if(position == 0){
						mImageView.setImageResource(getResId(mName[position],"drawable"));
						mImageView.setBackgroundResource(R.drawable.unselected);
					}
					else if(position < count-1)
					{
						mImageView.setImageResource(getResId("at", "drawable"));
						mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
						mImageView.setBackgroundColor(GridViewFragment.this.getResources().getColor(getResId(mName[position], "color")));						
					}
					else
					{
						mImageView.setImageResource(getResId("acolorpick", "drawable"));
						mImageView.setBackgroundColor(Color.BLACK);				
					}
					
					// The selected reset cell gets the selected background. A selected swatch
					// swaps its icon and keeps its color. The selected picker cell swaps its
					// background.
					if (curGridViewSelectedPosition == position) {
						if(position == 0){
							mImageView.setBackgroundResource(R.drawable.selected);
						}
						else if(position < count-1)
						{
							mImageView.setImageResource(getResId("acolorselected", "drawable"));
						}
						else
						{
							mImageView.setBackgroundResource(R.drawable.acolorpickselected);
						}
					}
					tmpView = mImageView;
					AbsListView.LayoutParams params = new AbsListView.LayoutParams(
							new FrameLayout.LayoutParams(
									ViewGroup.LayoutParams.MATCH_PARENT,
									ViewGroup.LayoutParams.MATCH_PARENT));
					mImageView.setLayoutParams(params);
				}
				else
				{
					// Reached only for a tab with no image or color table, which shows count (100)
					// cells labelled "Item 0" to "Item 99".
					TextView mTextView = new TextView(context);
					mTextView.setText("Item " + position);
					tmpView = mTextView;
					mTextView.setTextColor(Color.BLACK);
					mTextView.setTextSize(24);
					AbsListView.LayoutParams params = new AbsListView.LayoutParams(
							new FrameLayout.LayoutParams(
									ViewGroup.LayoutParams.MATCH_PARENT,
									ViewGroup.LayoutParams.WRAP_CONTENT));
					mTextView.setLayoutParams(params);
					mTextView.setGravity(Gravity.CENTER);
					mTextView.setBackgroundColor(Color.WHITE);
				}
			}
			return tmpView;						
		}
	}
}
