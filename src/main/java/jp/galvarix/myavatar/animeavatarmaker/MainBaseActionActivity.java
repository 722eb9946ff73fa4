/*
 * Builds an avatar from fifteen stacked image slots, numbered 0 to 14, with one or more slots for
 * each of fifteen tabs in a paged grid UI. A grid pick arrives as a broadcast and is stored in the
 * static per-tab arrays. tabValueMappingSences turns it into slot updates through addSences, which
 * records each slot in mMyList and stages its bitmap in mFCView; the draw listener then puts the
 * composed bitmap into mImageMyShow. save writes mMyList to a config keyed by the image path, and
 * onActivityResult replays such an entry when it comes back from history. Button actions go
 * through execAdsAction, which may first show an interstitial; the remembered action then runs
 * either at once or from onAdClosed. onCreate sets rootPath, mFCView and the views, so it has to
 * run before any of these paths.
 */
package jp.galvarix.myavatar.animeavatarmaker;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.astuetz.PagerSlidingTabStrip;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class MainBaseActionActivity extends FragmentActivity  {
	/**
	 * Handler and runnable that hide the ad overlay; onAdClosed posts the runnable 700 ms later,
	 * which matches the length of the ZoomOutDown animation it starts.
	 */
	Handler mMainHandler = new Handler();
	Runnable mMainRunnable = new Runnable() {
		@Override
		public void run() {
			jmpAdsExecAction();
		}
		
	};
	
	/**
	 * Values returned by adsLoadedIndex; the shown code only ever produces IS_NULL and IS_ADMOB.
	 */
	static final int IS_NULL   = 0 ;
	static final int IS_ADMOB  = 1 ;
	static final int IS_INMOBI = 2 ;
	static final int IS_MM     = 3 ;
	public  int mShowInterstitialAd = IS_ADMOB ; 
	private InterstitialAd interstitialAd ;
	/**
	 * Button code from HISTORYBTN to TABITEMCLICK that adsComAndContinueAction runs after the ad;
	 * it is 0 when an intent is pending instead.
	 */
	private int mClidkBtnIndex = 0 ;
	
	//记录当前照片是否是从历史记录中读取出来的
	private Boolean photoIsEdit = false;
	/**
	 * Set to the history key, which is a saved image path, when an entry is loaded in
	 * onActivityResult.
	 */
	private String photoPath = null;
	public final static int EDITCODE = 1;
	
	/**
	 * Static list that holds at most one MyImageInfo per slot, because addSences updates an
	 * existing entry before it would append. save persists the list, and a failed history load
	 * replaces it with an empty one.
	 */
	private static ArrayList<MyImageInfo> mMyList= new ArrayList<MyImageInfo>();
	/**
	 * Both paths are set in onCreate. The app's external files directory is used when it is
	 * available, otherwise internal storage; rootPath is the avatar image folder and ConfigPath is
	 * the properties file.
	 */
	private String rootPath , ConfigPath; 

	private MyFCView mFCView;

	protected AdaptScreen adaptScreen;
	
	protected PagerSlidingTabStrip tabs;
	protected ViewPager pager;
	protected MyPagerAdapter adapter;

	protected RelativeLayout mFullwinLayout , mTopBannerLayout;

	RelativeLayout 	mAdsImg ;
	protected RelativeLayout mPopwinLayout;
	private ImageButton mHistoryBtn;
	ImageView mImageMyShow;
	private Boolean mIsExitPhoto;
	private int curLastSelectedTabPosition = 0 ;
	
	protected final Handler handler = new Handler();

	/**
	 * The previous action bar layer; changeColor uses it as the first layer of the next
	 * cross-fade.
	 */
	protected Drawable oldBackground = null;
	protected int currentColor = 0xff33b5e6;

	//User mode : Using Resource ImgId
	static public int[]  TABSelectedPisition= new int[15];
	/**
	 * Cell base name for each tab 0 to 14. tabValueMappingSences appends a suffix such as "b.png"
	 * or ".jpeg" to it to form an asset name; cleanArrayData empties these entries and
	 * resetArrayData fills in defaults.
	 */
	static public String[] TABSelectedPisitionValue = {"","","","","","","","","","","","","","",""};
	//User mode : Using Resource ColorId
	static public int[] TABSelectedColor = new int[15];
	/**
	 * Only tabs 1, 4 and 7 use this flag. When it is false, the WithPosition matrix helpers return
	 * null and the dependent slots get no tint matrix.
	 */
	static public boolean[] TABSelectedColorValid = new boolean[15];
	
	/**
	 * Codes passed to execAdsAction(int) and dispatched by adsComAndContinueAction; 0 matches none
	 * of them.
	 */
	static final int HISTORYBTN =1;
	static final int SETTINGBTN =2;
	static final int RESETBTN  =3;
	static final int MENUBTN   =4;
	static final int NOTEBTN   =5;
	static final int DOWNLOADBTN =6;
	static final int TABITEMCLICK =100;

	/**
	 * Set to this in onCreate, before createAdmobInterstitialAd needs it to build the ad and its
	 * listener.
	 */
	public   Context mC_Context ;
	/**
	 * Pending intent from execAdsAction(Intent); null means a button action is pending, and it
	 * also puts the call under the click throttle in showInterstitialAds.
	 */
	public   Intent mC_Intent ;
	
	/**
	 * Only creates the ad object and sets the unit id taken from MainActivity; loading happens in
	 * createAdmobInterstitialAd.
	 */
	protected void addAdmobInterstitialAd() {
		interstitialAd = new InterstitialAd(mC_Context);
		interstitialAd.setAdUnitId(MainActivity.myAdmobInterstitialid);
	}
	
	/**
	 * Creates the ad and its listener once, then starts a load unless one is already in progress.
	 * It is called from onCreate and again after each action when no ad is ready.
	 */
	public void createAdmobInterstitialAd() {
		if (interstitialAd == null) {
			addAdmobInterstitialAd();
		    interstitialAd.setAdListener(new MyAvatarAdmobAdLister(mC_Context)); 
		}
		if (!interstitialAd.isLoading()) {
           // Create ad request.
           AdRequest adRequest = new AdRequest.Builder().build();
           
           // Begin loading your interstitial.
           interstitialAd.loadAd(adRequest);
        }
	}
	
	/**
	 * Runs from mMainRunnable once the closing animation has finished.
	 */
	private void jmpAdsExecAction() {
		mAdsImg.setVisibility(View.GONE);
	}
	
	/**
	 * onAdOpened stamps MainActivity.mShowAds, which the 72-second window in showInterstitialAds
	 * reads; onAdClosed resumes the action that was held back while the ad showed.
	 */
	protected class MyAvatarAdmobAdLister extends AdListener  {
	    private Context mContext;

	    public MyAvatarAdmobAdLister(Context context) {
	        mContext = context;
	    }
		
	    @Override
	    public void onAdLoaded() {
	    }

	    @Override
	    public void onAdFailedToLoad(int errorCode) {
		}

	    @Override
	    public void onAdOpened() {
	    	MainActivity.mShowAds = System.currentTimeMillis();
	    }

	    @Override
	    public void onAdLeftApplication() {
	    }

	    @Override
	    public void onAdClosed() {
	        // The overlay is made visible so that the 700 ms zoom-out can play on it; the runnable
	        // posted next hides it again when the animation ends.
	        mAdsImg.setVisibility(View.VISIBLE);
	        YoYo.with(Techniques.ZoomOutDown).duration(700).playOn(mAdsImg);
	        mMainHandler.postDelayed(mMainRunnable, 700);

	        // The action that showInterstitialAds deferred runs here, only after the user has
	        // closed the ad.
	        adsComAndContinueAction();
	    }
	}
	
	/**
	 * Requires interstitialAd to be non-null; createAdmobInterstitialAd in onCreate creates it
	 * before any click can reach this method.
	 */
	int adsLoadedIndex() {
		boolean adsLoaded = interstitialAd.isLoaded();
		return adsLoaded ? IS_ADMOB : IS_NULL ;
	}
	

    /**
     * Returns true only when an ad was shown, in which case the caller must wait for onAdClosed.
     * Button actions (mC_Intent null) are refused within 72000 ms of the last ad. For example,
     * with the last ad at 100000 ms and a click at 150000 ms, the difference 50000 is at most
     * 72000, so it returns false and the action runs at once. Intent actions skip this window.
     */
    boolean showInterstitialAds() {
        int tmpIndex = adsLoadedIndex();
        
        if (mC_Intent == null){
            // The modulo keeps the shared click counter in the range 0 to 7.
            MainActivity.mClickNum++;
            MainActivity.mClickNum %= 8;
            // For Interstitial
            if(System.currentTimeMillis() - MainActivity.mShowAds <= 72000){
                return false;
            }
        } 
        
        switch (tmpIndex) {
        case IS_ADMOB:
            interstitialAd.show();
            // Stamping here as well as in onAdOpened makes the 72-second window start when the ad
            // is shown.
            MainActivity.mShowAds = System.currentTimeMillis();
            return true;
        default:
            return false;
        }
    }

	/**
	 * Starts the intent remembered in mC_Intent, or else runs the action remembered in
	 * mClidkBtnIndex. If no ad is loaded afterwards, a new load is started so one may be ready for
	 * the next click.
	 */
	private void adsComAndContinueAction(){
		if (mC_Intent != null) {
			startActivity(mC_Intent);
		}
		else if (mClidkBtnIndex == HISTORYBTN) {
			clickHistoryBtnAction();
		}
		else if (mClidkBtnIndex == SETTINGBTN) {
			clickSettingBtnAction();
		}
		else if (mClidkBtnIndex == RESETBTN) {
			clickResetBtnAction();
		}
		else if (mClidkBtnIndex == MENUBTN) {
			clickMenuBtnAction();
		}
		else if (mClidkBtnIndex == NOTEBTN) {
			clickNoteBtnShareAction();
		}
		else if (mClidkBtnIndex == DOWNLOADBTN) {
			clickDownloadBtnSaveAction();
		}
		else if (mClidkBtnIndex == TABITEMCLICK) {
			clickTabItemNeedExecAnimation();
		}
        // If a load is already running, createAdmobInterstitialAd's isLoading check prevents a
        // second request.
        int tmpIndex = adsLoadedIndex();
        if (tmpIndex == IS_NULL) {
            createAdmobInterstitialAd();
        }
	}
		
	/**
	 * The intent and button index are stored before the ad is tried, so adsComAndContinueAction,
	 * whether called now or after the ad closes, knows what to run: the intent is started, and
	 * index 0 matches no button, so no button action runs on this path.
	 */
	public void execAdsAction(Intent intent){
		mC_Intent = intent;
		mClidkBtnIndex = 0 ;
		if (!showInterstitialAds()) {
			adsComAndContinueAction();
		}
	}
	
	/**
	 * Clears the intent so that adsComAndContinueAction dispatches on the index. The null intent
	 * also makes this call subject to the 72-second window.
	 */
	public void execAdsAction(int paramIndexClick){
		mC_Intent = null;
		mClidkBtnIndex = paramIndexClick ;
		if (!showInterstitialAds()) {
			adsComAndContinueAction();
		}
	}
	
	void clickHistoryBtnAction(){
		historyBtn();
		dismissPopWin();
	}

	void clickSettingBtnAction(){
		wallpaperBtn(mImageMyShow);
		dismissPopWin();
	}
	
	/**
	 * The pager is refreshed after resetBtn so the grids show the default selections; the popup
	 * closes last.
	 */
	void clickResetBtnAction(){
		resetBtn();
		refreshTabAndPage();
		dismissPopWin();
	}
	
	/**
	 * Toggles the popup and the full-screen backdrop together. The history button shows only when
	 * rootPath currently lists at least one file.
	 */
	void clickMenuBtnAction(){
		if(mPopwinLayout.getVisibility() == View.GONE){
			mPopwinLayout.setVisibility(View.VISIBLE);
			mFullwinLayout.setVisibility(View.VISIBLE);
			File file = new File(rootPath);
			mIsExitPhoto = file.list().length > 0 ;
			if (mIsExitPhoto) {
				mHistoryBtn.setVisibility(View.VISIBLE);
			}else {
				mHistoryBtn.setVisibility(View.GONE);
			}
		}else{
			mPopwinLayout.setVisibility(View.GONE);
			mFullwinLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Renders the avatar view's drawing cache to one fixed file name under rootPath, so each share
	 * overwrites the last one, and then hands that path to MyCTools.SharePhoto.
	 */
	void clickNoteBtnShareAction(){
		String path = rootPath + "game2016face.jpg";
		mImageMyShow.setDrawingCacheEnabled(true);
		MyCTools.saveImage(mImageMyShow.getDrawingCache(true), path);
		mImageMyShow.destroyDrawingCache();
		MyCTools.SharePhoto(path ,MainBaseActionActivity.this);
	}
	
	void clickDownloadBtnSaveAction(){
        saveBtn();
	}
	
	void clickTabItemNeedExecAnimation(){
		YoYo.with(Techniques.ZoomInDown).duration(600).playOn(mImageMyShow);
	}
	
	/**
	 * Hides both popup layers; it is called from the backdrop click and after the history, setting
	 * and reset actions.
	 */
	private void dismissPopWin(){
		if(mPopwinLayout.getVisibility() == View.VISIBLE){
			mPopwinLayout.setVisibility(View.GONE);
		}
		if(mFullwinLayout.getVisibility() == View.VISIBLE){
			mFullwinLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Moves the pager three pages forward, wrapping around. With 15 pages and page 13 current, it
	 * goes to (13+3)%15 = 1. The count check avoids a modulo by zero.
	 */
	private void refreshTabAndPage(){
		adapter.notifyDataSetChanged();
		if(adapter.getCount() > 0){
			int tmpCurrentPosition = pager.getCurrentItem();
			pager.setCurrentItem((tmpCurrentPosition + 3) % adapter.getCount());
		}
		tabs.notifyDataSetChanged();
	}
	
	/**
	 * Shows nothing for a null context or an empty message.
	 */
	private void showToast(Context context ,String msg) {
        if (context!=null && !TextUtils.isEmpty(msg)) {
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
        }
    }
    
	/**
	 * Layout click handler. Menu, setting and reset run at once, while note, download and history
	 * go through the ad gate first. The reset case performs the same three steps as
	 * clickResetBtnAction.
	 */
	public void onActionBarClick(View v) {
		switch (v.getId()) {
		case R.id.menuBtnId1:
			clickMenuBtnAction();
			break;
		case R.id.noteBtnId2:
			execAdsAction(NOTEBTN);
			break;
		case R.id.downloadBtnId3:
			execAdsAction(DOWNLOADBTN);
			break;

		case R.id.historyBtnId1:
			execAdsAction(HISTORYBTN);
			break;
			
		case R.id.settingBtnId:
			clickSettingBtnAction();
			break;

		case R.id.resetBtnId:
			resetBtn();
			refreshTabAndPage();
    		dismissPopWin();
			break;
			
		default:
			break;
		}
	}

	/**
	 * Builds the dialog without showing it; its single OK button just dismisses it.
	 */
	protected Dialog onCreateDiaLog(String title, String message) {
		return new AlertDialog.Builder(this)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).create();
	}

	/**
	 * Set to 1 while saveBtn runs; a call that finds it at 1 returns without saving.
	 */
	private int mClickSave = 0;
	public void saveBtn(){
		if(mClickSave == 1){
			return;
		}
		mClickSave = 1;
		// The file name comes from the current millisecond clock; a clock value of 123456 gives
		// rootPath + "/ps_123456.jpg".
		final String path = rootPath + "/ps_"
				+ System.currentTimeMillis() + ".jpg";
		save(path, mImageMyShow);
		// The dialog appears as soon as save has started its worker thread, which may be before
		// the file is written.
		onCreateDiaLog("Saving completed!",
				"The photo is now in Photos album").show();
		mClickSave = 0;
	}
	
	/**
	 * The layer list is written to the config under the image path before the image is saved, so
	 * the history entry can be found by that path. The config and a copy of the drawing cache are
	 * taken on the UI thread, so later changes to the avatar can't reach the saved ones; the image
	 * is written on a new thread.
	 */
	protected void save(final String path, final View faceView) {
		faceView.setDrawingCacheEnabled(true);
		try {
			MyPropertiesConfig.getInstance(ConfigPath).write(path,mMyList);
		} catch (IOException e) {
			e.printStackTrace();
		}
		final Bitmap bitmap = faceView.getDrawingCache(true).copy(Bitmap.Config.ARGB_8888, false);
		faceView.destroyDrawingCache();
		new Thread(new Runnable() {
			@Override
			public void run() {
				MyCTools.saveImage(bitmap, path);

				// The title passed to MediaStore is the directory part of the path, the text
				// before the last '/'. The scan broadcast then targets the external storage root.
				MediaStore.Images.Media.insertImage(
						getContentResolver(), bitmap, path
								.substring(0,
										path.lastIndexOf("/")),
						"");
				sendBroadcast(new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
						Uri.parse("file://"
								+ Environment
										.getExternalStorageDirectory())));
			}
		}).start();
	}
	private int mClickWallpaper = 0;
	/**
	 * Reads the current wallpaper only to learn its size W×H, composes the avatar into a W×H
	 * bitmap and sets that as the wallpaper. The 1 flag blocks reentry meanwhile. A null wallpaper
	 * drawable ends up in the NullPointerException catch, so no toast appears.
	 */
	public void wallpaperBtn(View faceView) {
		if(mClickWallpaper == 1){
			return;
		}
		mClickWallpaper = 1;
		WallpaperManager wallpaperManager = WallpaperManager
				.getInstance(this);
		try {
			Drawable wallpaperDrawable = wallpaperManager.getDrawable();
			Bitmap bm = ((BitmapDrawable) wallpaperDrawable).getBitmap();
			
			int W = bm.getWidth();
			int H = bm.getHeight();
			faceView.setDrawingCacheEnabled(true);
			Bitmap bitmap = faceView.getDrawingCache(true);
			bitmap = getWallpaperBitmap(bitmap , W ,  H);
			
			// Crop to the current wallpaper's aspect ratio and set it
	        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), (int)(bitmap.getWidth() * 1.0f * bm.getHeight() / bm.getWidth()), null, true);
	        wallpaperManager.setBitmap(bitmap);
			
			// The composed bitmap is freed once setBitmap has returned.
			bitmap.recycle();
			Toast.makeText(getApplicationContext(), "Setting Wallpaper Succeeded", Toast.LENGTH_SHORT).show(); 
		} catch (IOException e) {
			e.printStackTrace();
		}
		catch (NullPointerException e) {
			e.printStackTrace();
		}
		finally {
			// Runs on every path, including the caught exceptions, so the drawing cache is always
			// released.
			faceView.destroyDrawingCache();
		}
		mClickWallpaper = 0;
	}
	
	/**
	 * Returns x offsets for copies of width w1 laid out around a centered copy in width w2. It
	 * steps left by w1 until an offset is at most 0, then right from the center until one is at
	 * least w2. For example, w1=300 and w2=1000 give [350, 50, -250, 650, 950, 1250].
	 */
	public ArrayList<Integer> getAllXs(int w1 , int h1, int w2 ,int h2){
		ArrayList<Integer> allX = new ArrayList<Integer>();
		int firstX = (w2 - w1) / 2 ;
		allX.add(firstX);
		int XL = firstX , XR = firstX ;
		while (true) {
			if (XL <= 0) {
				break;
			}
			else {
				XL = XL - w1;
				allX.add(XL);
			}
		}
		while (true) {
			if (XR >= w2) {
				break;
			}
			else {
				XR = XR + w1;
				allX.add(XR);
			}
		}
		return allX;
	}
	
	/**
	 * Scales the avatar to the wallpaper height while keeping its aspect, then centers it
	 * horizontally over the background layer, which is stretched to ww×wh. For a 480×480 avatar
	 * and a 1080×1920 wallpaper, bw is 1920 and x is (1080-1920)/2 = -420, so 420 pixels are cut
	 * off each side.
	 */
	private Bitmap getWallpaperBitmap(Bitmap bitmap , int ww , int wh) {
    	int bh = wh, bw = (int)(bitmap.getWidth() * wh * 1.0f / bitmap.getHeight()); 
		Bitmap bit = MyCTools.ZoomBitmap(bitmap, bw , bh);
        Bitmap bmp = Bitmap.createBitmap(ww, wh, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        // The background name is built from tab 14 plus ".jpeg", the same name slot 0 uses. If it
        // fails to load, the area behind the avatar stays transparent.
        Bitmap tmpBackground = getBitmap(TABSelectedPisitionValue[14] + ".jpeg");
        if (tmpBackground != null) {
        	Bitmap tmpBit = MyCTools.ZoomBitmap(tmpBackground, ww , wh);
        	try {
				canvas.drawBitmap(tmpBit,0 , 0, new Paint());
				tmpBit.recycle();
			} catch (Exception e) {
			}
        }
        canvas.drawBitmap(bit , (ww - bw) / 2, 0, new Paint());
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        // The scaled avatar copy is freed after drawing unless it is the result bitmap itself or
        // has already been recycled.
        if (!bmp.equals(bit) 
			&& bmp.hashCode() != bit.hashCode() 
			&& !bit.isRecycled() ) { 
        	bit.recycle(); 
	    }
        return bmp;
	}
	
	/**
	 * Opens HistoryActivity only when rootPath holds files; the chosen entry returns through
	 * onActivityResult under EDITCODE.
	 */
	public void historyBtn() {
		File file = new File(rootPath);
		mIsExitPhoto = file.list().length > 0 ;
		if (mIsExitPhoto) {
			Intent intent = new Intent(this, HistoryActivity.class);
			startActivityForResult(intent, EDITCODE);
		}
	}
	
	/**
	 * Strips the first suffix found, checked in the order "b.png", "f.png", "m.png", ".png",
	 * ".jpeg", to recover the cell base name that tabValueMappingSences expects. For example,
	 * "hair10005b.png" gives "hair10005" and "background10013.jpeg" gives "background10013". Null,
	 * empty or shorter than 5 characters gives "", as does a suffix found at index 0.
	 */
	private String getTabFileNameFromSenceFileName(String paName){ 
		String retStr = "";
		if (paName == null || paName.equals("")) {
			return retStr;
		}
		if (paName.length() < 5 ) { 
			return retStr;
		}
		int tmpIndex = paName.lastIndexOf("b.png");
		
		if (tmpIndex > 0) {
			retStr = paName.substring(0 , tmpIndex);
		}
		else {
			tmpIndex = paName.lastIndexOf("f.png");
			if (tmpIndex > 0) {
				retStr = paName.substring(0 , tmpIndex);
			}
			else {
				tmpIndex = paName.lastIndexOf("m.png");
				if (tmpIndex > 0) {
					retStr = paName.substring(0 , tmpIndex);
				}
				else {
					tmpIndex = paName.lastIndexOf(".png");
					if (tmpIndex > 0) {
						retStr = paName.substring(0 , tmpIndex);
					}
					else {
						tmpIndex = paName.lastIndexOf(".jpeg");
						if (tmpIndex > 0) {
							retStr = paName.substring(0 , tmpIndex);
						}
					}
				}
			}
		}
		return retStr;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case EDITCODE:
			if (data != null) {
				mFCView.clear();
				String key = data.getExtras().getString("Key");
				try {
					photoIsEdit = true;
					photoPath = key;
					
				    // Every tab is emptied first so that tabs missing from the entry do not keep
				    // selections from the current avatar.
				    cleanArrayData();
				    
				    ArrayList<MyImageInfo> tmpmMyList = MyPropertiesConfig.getInstance(ConfigPath).read(key);
				    //First restore the color tab selections.
				    for (int i = 0; i < tmpmMyList.size(); i++) {
				    	MyImageInfo inf = tmpmMyList.get(i);
				    	// Only entries whose slot has both an image tab and a color tab carry a
				    	// color; getColorTabWithSencePos gives -1 for untinted slots. A stored
				    	// color of 0 means no tint.
				    	if (inf.mcurTabPosition >= 0 && inf.mColorTabPosition >= 0) {
				    		TABSelectedPisition[inf.mColorTabPosition] = inf.mColorGridViewPosition;
				    		TABSelectedColor   [inf.mColorTabPosition] = inf.mIntColor  ;
							if (inf.mIntColor != 0) {
								TABSelectedColorValid[inf.mColorTabPosition] = true ;
							}
							else {
								TABSelectedColorValid[inf.mColorTabPosition] = false ;
							}
				    	}
					}

				    // The second pass replays each image tab with color 0. Tabs 0, 3, 5 and 6 are
				    // not color tabs, so the 0 is ignored and their tint matrices are built from
				    // the colors restored in the first pass. Each of the three hair slots replays
				    // tab 0, so the hair is redrawn three times.
				    for (int i = 0; i < tmpmMyList.size(); i++) {
				    	MyImageInfo inf = tmpmMyList.get(i);
				    	if (inf.mcurTabPosition >= 0) {
				    		tabValueMappingSences(inf.mcurTabPosition, inf.mgridviewposition, getTabFileNameFromSenceFileName(inf.Filename) , 0 );
				    	}
				    }
				} catch (Exception e) {
					e.printStackTrace();
					// On any failure the static list is replaced and resetBtn rebuilds the default
					// avatar.
					mMyList = new ArrayList<MyImageInfo>();
					resetBtn();
				}
				// Refreshes the grids so they show the restored or default selections.
				refreshTabAndPage();
			}
			break;
		}
	}
	
	/**
	 * Replaces the action bar content with the inflated layout at full size; nothing happens when
	 * there is no action bar.
	 */
	public void setActionBarLayout(int layoutId) {
	    ActionBar actionBar = getActionBar(); 
	    if (null != actionBar) { 
	         actionBar.setDisplayShowHomeEnabled(false);
	         actionBar.setDisplayShowCustomEnabled(true);
	         LayoutInflater inflator = (LayoutInflater) this
	 		                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	         View v = inflator.inflate(layoutId, null);
	         ActionBar.LayoutParams layout = new ActionBar.LayoutParams(
	                 ActionBar.LayoutParams.MATCH_PARENT,
	                 ActionBar.LayoutParams.MATCH_PARENT);
	         actionBar.setCustomView(v, layout);
	    }
	}
	
	/**
	 * Listens for the two action strings that the receiver handles; onDestroy unregisters it.
	 */
	public void registerBroadcastReciver(){
		IntentFilter myIntentFilter = new IntentFilter();  
		myIntentFilter.addAction("TAB_IMG_CLICKED_ACTION_NAME");
		myIntentFilter.addAction("HOLO_PICKER_ACTION_NAME");
		registerReceiver(mBroadcastReciver, myIntentFilter);
	}
	
	/**
	 * TAB_IMG_CLICKED carries a cell name, a grid position and a tab; for the color tabs 1, 4 and
	 * 7 the cell name is looked up as a color resource. HOLO_PICKER carries a raw ARGB value,
	 * where 0 marks no color. Both paths end in tabValueMappingSences.
	 */
	private BroadcastReceiver mBroadcastReciver = new BroadcastReceiver() {  
		@Override  
		public void onReceive(Context context, Intent intent) {  
			String tmpStr = "";
			int tmpPosition = -1, tmpCurTabSelected = -1;
			if (intent != null) {
				String action = intent.getAction(); 
				if (null != action) { 
					if (action.equals("TAB_IMG_CLICKED_ACTION_NAME")) {   
						tmpStr = intent.getStringExtra("TAB_IMG_CLICKED_ACTION_NAME_EXTRA_GRID_SELECTED_CELL_NAME");
						tmpPosition = intent.getIntExtra("TAB_IMG_CLICKED_ACTION_NAME_EXTRA_GRID_POSITION", -1);
						tmpCurTabSelected = intent.getIntExtra("TAB_IMG_CLICKED_ACTION_NAME_EXTRA_TAB_POSITION", -1);
						
						int tmpColorValue = 0;
						if (tmpCurTabSelected == 1) {			// Hair color
							tmpColorValue = getIntColorByResID(tmpCurTabSelected, tmpPosition,tmpStr);
						}
						else if (tmpCurTabSelected == 4) {		// Body & Face Color
							tmpColorValue = getIntColorByResID(tmpCurTabSelected, tmpPosition,tmpStr);
						}
						else if (tmpCurTabSelected == 7) {		// Eye color
							tmpColorValue = getIntColorByResID(tmpCurTabSelected, tmpPosition,tmpStr);
						}
						// For non-color tabs tmpColorValue stays 0 and the cell name is stored
						// instead. A missing tab extra gives -1, which the range check in
						// tabValueMappingSences rejects.
						tabValueMappingSences(tmpCurTabSelected, tmpPosition, tmpStr , tmpColorValue );
						curLastSelectedTabPosition = tmpCurTabSelected;
					} else if (action.equals("HOLO_PICKER_ACTION_NAME")) {
						tmpCurTabSelected = intent.getIntExtra("HOLO_PICKER_EXTRA_TAB_POSITION",-1);
						tmpPosition = intent.getIntExtra("HOLO_PICKER_EXTRA_GRID_POSITION", -1);
						int tmpColorValue = intent.getIntExtra("HOLO_PICKER_EXTRA_COLOR_VALUE" , 0);
						// This check is needed because the flag array is indexed here before
						// tabValueMappingSences does its own range check.
						if (tmpCurTabSelected < 0 || tmpCurTabSelected >= TABSelectedColorValid.length) {
							return;
						}
						if (tmpColorValue == 0) {
							TABSelectedColorValid[tmpCurTabSelected] = false ;
						}
						else {
							TABSelectedColorValid[tmpCurTabSelected] = true ;
						}
						tabValueMappingSences(tmpCurTabSelected, tmpPosition, "", tmpColorValue );
					}
				} 
			} 
		}
	};
	
	/**
	 * Returns 0 when this package has no resource of that name and type, as
	 * Resources.getIdentifier does.
	 */
	public int getResId(String name, String defType) {  
	    String packageName = getApplicationContext().getApplicationInfo().packageName;  
	    return getApplicationContext()
	        .getResources().getIdentifier(name, defType, packageName);  
	}  
	
	/**
	 * An unknown name yields id 0, and getColor then throws Resources.NotFoundException. That
	 * leaves the tab's flag false and returns 0; a found color sets the flag to true.
	 */
	private int getIntColorByResID(int paTabPosition,int paGridViewPosition,String paCellName) {
		// Get color via Resources id and put color value to array
		int tmpColorARGB = 0 ;
		try {
			tmpColorARGB = getResources().getColor(getResId(paCellName, "color")) ;
			TABSelectedColorValid[paTabPosition] = true ;
		} catch (Exception e) {
			TABSelectedColorValid[paTabPosition] = false ;
		}
		return tmpColorARGB ;
	}
	
	/**
	 * Maps an alpha of 0 to 255 onto 0 to 1; for example, 128 gives about 0.502.
	 */
	protected float getAlphaScale(float paAl) {
		return (paAl * 1.0f) / 255;
	}
	
	//      The ColorMatrix : 4 rows (R, G, B, A) of 5 values, 20 positions.
	//      Indices 4, 9 and 14 hold the R, G and B offsets,
	//      index 18 is the alpha multiplier.
	protected	float[] getHairFColorByint(int paColorValue) {
		// Each offset is the target channel minus the constant, so a pixel with channels
		// (63,61,74) comes out as the target color. A target red of 200 gives offset 137, which
		// turns red 63 into 200. The alpha multiplier is the mean of 1 and the target alpha
		// fraction: 1 for an opaque color, 0.5 for alpha 0.
		float[] c24 = new float[]{
				1, 0, 0, 0, 63,
				0, 1, 0, 0, 61,
				0, 0, 1, 0, 74,
				0, 0, 0, 1, 0};
		c24[4] = Color.red(paColorValue) - c24[4] ;
		c24[9] = Color.green(paColorValue) - c24[9] ;
		c24[14] = Color.blue(paColorValue) - c24[14] ;
		c24[18] = c24[18]/2 + getAlphaScale(Color.alpha(paColorValue))/2 ;
		return c24 ;
	}
	
	/**
	 * Uses the same constants and formula as getHairFColorByint.
	 */
	protected	float[] getHairBColorByint(int paColorValue) {
		float[] c24 = new float[]{
				1, 0, 0, 0, 63,
				0, 1, 0, 0, 61,
				0, 0, 1, 0, 74,
				0, 0, 0, 1, 0};
		c24[4] = Color.red(paColorValue) - c24[4] ;
		c24[9] = Color.green(paColorValue) - c24[9] ;
		c24[14] = Color.blue(paColorValue) - c24[14] ;
		c24[18] = c24[18]/2 + getAlphaScale(Color.alpha(paColorValue))/2 ;
		return c24 ;
	}
	
	/**
	 * Uses the same constants and formula as getHairFColorByint.
	 */
	protected	float[] getHairMColorByint(int paColorValue) {
		float[] c24 = new float[]{
				1, 0, 0, 0, 63,
				0, 1, 0, 0, 61,
				0, 0, 1, 0, 74,
				0, 0, 0, 1, 0};
		c24[4] = Color.red(paColorValue) - c24[4] ;
		c24[9] = Color.green(paColorValue) - c24[9] ;
		c24[14] = Color.blue(paColorValue) - c24[14] ;
		c24[18] = c24[18]/2 + getAlphaScale(Color.alpha(paColorValue))/2 ;
		return c24 ;
	}
	
	/**
	 * The same formula with constants (255,240,224); a target of (230,190,160) gives offsets of
	 * -25, -50 and -64.
	 */
	protected	float[] getBodyAndFaceColorByint(int paColorValue) {
		float[] c24 = new float[]{
				1, 0, 0, 0, 255,
				0, 1, 0, 0, 240,
				0, 0, 1, 0, 224,
				0, 0, 0, 1, 0};
		c24[4] = Color.red(paColorValue) - c24[4] ;
		c24[9] = Color.green(paColorValue) - c24[9] ;
		c24[14] = Color.blue(paColorValue) - c24[14] ;
		c24[18] = c24[18]/2 + getAlphaScale(Color.alpha(paColorValue))/2 ;
		return c24 ;
	}
	
	/**
	 * The same formula with constants (58,60,50).
	 */
	protected	float[] getEyeFColorByint(int paColorValue) {
		float[] c24 = new float[]{
				1, 0, 0, 0, 58,
				0, 1, 0, 0, 60,
				0, 0, 1, 0, 50,
				0, 0, 0, 1, 0};
		c24[4] = Color.red(paColorValue) - c24[4] ;
		c24[9] = Color.green(paColorValue) - c24[9] ;
		c24[14] = Color.blue(paColorValue) - c24[14] ;
		c24[18] = c24[18]/2 + getAlphaScale(Color.alpha(paColorValue))/2 ;
		return c24 ;
	}

	/**
	 * Returns null unless the flag for the given color tab is set, and addSences passes that null
	 * on as the slot's colors. The tab index must lie within 0 to 14.
	 */
	protected	float[] getHairFColorByintWithPosition(int paTabPosition , int paColorValue) {
		float[] c24 = null ;
		if (TABSelectedColorValid[paTabPosition]) {
			c24 = getHairFColorByint(paColorValue);
		}
		return c24 ;
	}
	
	protected	float[] getHairBColorByintWithPosition(int paTabPosition , int paColorValue) {
		float[] c24 = null ;
		if (TABSelectedColorValid[paTabPosition]) {
			c24 = getHairBColorByint(paColorValue);
		}
		return c24 ;
	}

	protected	float[] getHairMColorByintWithPosition(int paTabPosition , int paColorValue) {
		float[] c24 = null ;
		if (TABSelectedColorValid[paTabPosition]) {
			c24 = getHairMColorByint(paColorValue);
		}
		return c24 ;
	}

	protected	float[] getBodyAndFaceColorByintWithPosition(int paTabPosition , int paColorValue) {
		float[] c24 = null ;
		if (TABSelectedColorValid[paTabPosition]) {
			c24 = getBodyAndFaceColorByint(paColorValue);
		}
		return c24 ;
	}
	
	protected	float[] getEyeFColorByintWithPosition(int paTabPosition , int paColorValue) {
		float[] c24 = null ;
		if (TABSelectedColorValid[paTabPosition]) {
			c24 = getEyeFColorByint(paColorValue);
		}
		return c24 ;
	}
	
	/**
	 * The base offsets are 0, so the offsets equal the resource color; (10,20,30) gives offsets
	 * 10, 20 and 30. Returns null when the name is not a color resource.
	 */
	protected	float[] getColorByResID(int paTabPosition,int paGridViewPosition,String paCellName) {
		float[] c24 = new float[]{
				1, 0, 0, 0, 0,
				0, 1, 0, 0, 0,
				0, 0, 1, 0, 0,
				0, 0, 0, 1, 0};
		
		// Get color via Resources id and put color value to array
		try {
			int tmpColorARGB = getResources().getColor(getResId(paCellName, "color")) ;
			c24[4] = Color.red(tmpColorARGB) - c24[4] ;
			c24[9] = Color.green(tmpColorARGB) - c24[9] ;
			c24[14] = Color.blue(tmpColorARGB) - c24[14] ;
		} catch (Exception e) {
			c24 = null ;
		}
		
		return c24 ;
	}

	/**
	 * Image tabs store their cell name, while setColorValue2Array stores color tabs' ARGB values;
	 * both ignore tabs outside 0 to 14.
	 */
	protected void setImgNameValue2Array(int paTabPosition,int paGridViewPosition,String paCellName){
		if (paTabPosition >= 0 && paTabPosition < TABSelectedPisition.length) {
			TABSelectedPisition[paTabPosition] = paGridViewPosition; 
			TABSelectedPisitionValue[paTabPosition] = paCellName;
		}
	}
	
	protected void setColorValue2Array(int paTabPosition,int paGridViewPosition,int paColorValue){
		if (paTabPosition >= 0 && paTabPosition < TABSelectedPisition.length) {
			TABSelectedPisition[paTabPosition] = paGridViewPosition; 
			TABSelectedColor[paTabPosition] = paColorValue;
		}
	}
	
	// Tab that was changed last, used to decide whether to animate
	static int mPriTabPosition = 0 ;
	
	/**
	 * Records the selection and then re-adds every slot that depends on the changed tab. Hair tab
	 * 0 and hair color tab 1 refresh slots 1, 4 and 14. Face tab 3 refreshes slot 6, body tab 5
	 * refreshes slot 2, and skin color tab 4 refreshes both. Eye tab 6 refreshes slots 8 and 9,
	 * and eye color tab 7 refreshes slot 9; every other tab maps to one slot. The arrays are
	 * updated before addSences reads them.
	 */
	protected void tabValueMappingSences(int paTabPosition,int paGridViewPosition,String paCellName,int paColorValue){
		if (paTabPosition >= 0 && paTabPosition < TABSelectedPisition.length) {
			if (paTabPosition == 1 || paTabPosition == 4 || paTabPosition == 7 ) {
				setColorValue2Array(paTabPosition,paGridViewPosition,paColorValue);
			}
			else {
				setImgNameValue2Array(paTabPosition,paGridViewPosition,paCellName);
			}
			
			switch (paTabPosition) {
			case 0: {
				addSences(TABSelectedPisitionValue[0] + "b.png", 
						getHairBColorByintWithPosition(1, TABSelectedColor[1]),1);
				addSences(TABSelectedPisitionValue[0] + "m.png", 
						getHairFColorByintWithPosition(1, TABSelectedColor[1]),4);
				addSences(TABSelectedPisitionValue[0] + "f.png", 
						getHairFColorByintWithPosition(1, TABSelectedColor[1]),14);
				
				break;
			}
			case 1: {
				addSences(TABSelectedPisitionValue[0] + "b.png", 
						getHairBColorByintWithPosition(1, TABSelectedColor[1]),1);
				addSences(TABSelectedPisitionValue[0] + "m.png", 
						getHairMColorByintWithPosition(1, TABSelectedColor[1]),4);
				addSences(TABSelectedPisitionValue[0] + "f.png", 
						getHairFColorByintWithPosition(1, TABSelectedColor[1]),14);
				
				break;
			}
			case 2: {
				addSences(TABSelectedPisitionValue[2] + ".png", null,5);
				break;
			}
			case 3: {
				addSences(TABSelectedPisitionValue[3] + ".png", 
						getBodyAndFaceColorByintWithPosition(4, TABSelectedColor[4]),6);
				break;
			}
			case 4: {
				addSences(TABSelectedPisitionValue[3] + ".png", 
						getBodyAndFaceColorByintWithPosition(4, TABSelectedColor[4]),6);
				
				addSences(TABSelectedPisitionValue[5] + ".png", 
						getBodyAndFaceColorByintWithPosition(4, TABSelectedColor[4]),2);

				break;
			}
			case 5: {
				addSences(TABSelectedPisitionValue[5] + ".png", 
						getBodyAndFaceColorByintWithPosition(4, TABSelectedColor[4]),2);
				break;
			}
			case 6: {
				// The eye background slot is never tinted; only the front slot takes tab 7's
				// color.
				addSences(TABSelectedPisitionValue[6] + "b.png", null,8);
				addSences(TABSelectedPisitionValue[6] + "f.png", 
						getEyeFColorByintWithPosition(7, TABSelectedColor[7]),9);
				break;
			}
			case 7: {
				addSences(TABSelectedPisitionValue[6] + "f.png", 
						getEyeFColorByintWithPosition(7, TABSelectedColor[7]),9);
				break;
			}
			case 8: {
				addSences(TABSelectedPisitionValue[8] + ".png", null,10);
				break;
			}
			case 9: {
				addSences(TABSelectedPisitionValue[9] + ".png", null,12);
				break;
			}
			case 10: {
				addSences(TABSelectedPisitionValue[10] + ".png", null,11);
				break;
			}
			case 11: {
				addSences(TABSelectedPisitionValue[11] + ".png", null,7);
				break;
			}
			case 12: {
				addSences(TABSelectedPisitionValue[12] + ".png", null,13);
				break;
			}
			case 13: {
				addSences(TABSelectedPisitionValue[13] + ".png", null,3);
				break;
			}
			case 14: {
				addSences(TABSelectedPisitionValue[14] + ".jpeg", null,0);
				break;
			}
			default:
				break;
			}
			// Slots are only staged by addSences; this call composes them once and feeds the draw
			// listener.
			mFCView.Draw();
			// Animate only when a different tab than last time was changed
			if (mPriTabPosition != paTabPosition) {
				clickTabItemNeedExecAnimation();
				mPriTabPosition = paTabPosition ;
			}
		}
	}
	
	/**
	 * Zeroes the selections, names, colors and flags of all fifteen tabs before a history entry is
	 * replayed.
	 */
	private void cleanArrayData(){
		TABSelectedPisition[0] = 0;
		TABSelectedPisition[1] = 0;
		TABSelectedPisition[2] = 0;
		TABSelectedPisition[3] = 0;
		TABSelectedPisition[4] = 0;
		TABSelectedPisition[5] = 0;
		TABSelectedPisition[6] = 0;
		TABSelectedPisition[7] = 0;
		TABSelectedPisition[8] = 0;
		TABSelectedPisition[9] = 0;
		TABSelectedPisition[10] = 0;
		TABSelectedPisition[11] = 0;
		TABSelectedPisition[12] = 0;
		TABSelectedPisition[13] = 0;
		TABSelectedPisition[14] = 0;
		
		TABSelectedPisitionValue[0] = "";
		TABSelectedPisitionValue[1] = "";
		TABSelectedPisitionValue[2] = "";
		TABSelectedPisitionValue[3] = "";
		TABSelectedPisitionValue[4] = "";
		TABSelectedPisitionValue[5] = "";
		TABSelectedPisitionValue[6] = "";
		TABSelectedPisitionValue[7] = "";
		TABSelectedPisitionValue[8] = "";
		TABSelectedPisitionValue[9] = "";
		TABSelectedPisitionValue[10] = "";
		TABSelectedPisitionValue[11] = "";
		TABSelectedPisitionValue[12] = "";
		TABSelectedPisitionValue[13] = "";
		TABSelectedPisitionValue[14] = "";
		
		TABSelectedColor[0] = 0;
		TABSelectedColor[1] = 0;
		TABSelectedColor[2] = 0;
		TABSelectedColor[3] = 0;
		TABSelectedColor[4] = 0;
		TABSelectedColor[5] = 0;
		TABSelectedColor[6] = 0;
		TABSelectedColor[7] = 0;
		TABSelectedColor[8] = 0;
		TABSelectedColor[9] = 0;
		TABSelectedColor[10] = 0;
		TABSelectedColor[11] = 0;
		TABSelectedColor[12] = 0;
		TABSelectedColor[13] = 0;
		TABSelectedColor[14] = 0;
		
		TABSelectedColorValid[0] = false ;
		TABSelectedColorValid[1] = false ;
		TABSelectedColorValid[2] = false ;
		TABSelectedColorValid[3] = false ;
		TABSelectedColorValid[4] = false ;
		TABSelectedColorValid[5] = false ;
		TABSelectedColorValid[6] = false ;
		TABSelectedColorValid[7] = false ;
		TABSelectedColorValid[8] = false ;
		TABSelectedColorValid[9] = false ;
		TABSelectedColorValid[10] = false ;
		TABSelectedColorValid[11] = false ;
		TABSelectedColorValid[12] = false ;
		TABSelectedColorValid[13] = false ;
		TABSelectedColorValid[14] = false ;
	}
	
	/**
	 * These defaults match the file names resetBtn loads; all color flags are off, so the default
	 * avatar is untinted.
	 */
	private void resetArrayData(){
		TABSelectedPisition[0] = 6;
		TABSelectedPisition[1] = 0;
		TABSelectedPisition[2] = 2;
		TABSelectedPisition[3] = 4;
		TABSelectedPisition[4] = 0;
		TABSelectedPisition[5] = 6;
		TABSelectedPisition[6] = 7;
		TABSelectedPisition[7] = 0;
		TABSelectedPisition[8] = 8;
		TABSelectedPisition[9] = 9;
		TABSelectedPisition[10] = 10;
		TABSelectedPisition[11] = 11;
		TABSelectedPisition[12] = 12;
		TABSelectedPisition[13] = 12;
		TABSelectedPisition[14] = 13;
		
		TABSelectedPisitionValue[0] = "hair10005";
		TABSelectedPisitionValue[1] = "color0";
		TABSelectedPisitionValue[2] = "ear10001";
		TABSelectedPisitionValue[3] = "face20003";
		TABSelectedPisitionValue[4] = "color0";
		TABSelectedPisitionValue[5] = "body20005";
		TABSelectedPisitionValue[6] = "eye20006";
		TABSelectedPisitionValue[7] = "color0";
		TABSelectedPisitionValue[8] = "eyebrow20007";
		TABSelectedPisitionValue[9] = "mouth20008";
		TABSelectedPisitionValue[10] = "nose20009";
		TABSelectedPisitionValue[11] = "feature20010";
		TABSelectedPisitionValue[12] = "glasses10011";
		TABSelectedPisitionValue[13] = "clothes20012";
		TABSelectedPisitionValue[14] = "background10013";
		
		TABSelectedColor[0] = 0;
		TABSelectedColor[1] = 0;
		TABSelectedColor[2] = 0;
		TABSelectedColor[3] = 0;
		TABSelectedColor[4] = 0;
		TABSelectedColor[5] = 0;
		TABSelectedColor[6] = 0;
		TABSelectedColor[7] = 0;
		TABSelectedColor[8] = 0;
		TABSelectedColor[9] = 0;
		TABSelectedColor[10] = 0;
		TABSelectedColor[11] = 0;
		TABSelectedColor[12] = 0;
		TABSelectedColor[13] = 0;
		TABSelectedColor[14] = 0;
		
		TABSelectedColorValid[0] = false ;
		TABSelectedColorValid[1] = false ;
		TABSelectedColorValid[2] = false ;
		TABSelectedColorValid[3] = false ;
		TABSelectedColorValid[4] = false ;
		TABSelectedColorValid[5] = false ;
		TABSelectedColorValid[6] = false ;
		TABSelectedColorValid[7] = false ;
		TABSelectedColorValid[8] = false ;
		TABSelectedColorValid[9] = false ;
		TABSelectedColorValid[10] = false ;
		TABSelectedColorValid[11] = false ;
		TABSelectedColorValid[12] = false ;
		TABSelectedColorValid[13] = false ;
		TABSelectedColorValid[14] = false ;
	}

	/**
	 * Clears the list and the view, restores the default arrays, then adds each slot 0 to 14 once
	 * with no tint, drawing after each one. These slot numbers are the ones tabValueMappingSences
	 * uses, so later picks update these same entries.
	 */
	public void resetBtn() {
        photoIsEdit = false;
    	mMyList.clear();
        
    	mFCView.clear();

    	resetArrayData();
    	
    	// Background
    	addSences("background10013.jpeg", null , 0); mFCView.Draw();
    	// HairCore
    	addSences("hair10005b.png", null , 1); mFCView.Draw();
    	// Body
    	addSences("body20005.png", null , 2); mFCView.Draw();
    	// Clothes
    	addSences("clothes20012.png", null , 3); mFCView.Draw();
    	// HairMiddle
    	addSences("hair10005m.png", null , 4); mFCView.Draw();
    	// Ear
    	addSences("ear10001.png", null , 5); mFCView.Draw();
    	// Face
    	addSences("face20003.png", null , 6); mFCView.Draw();
    	// Feature
    	addSences("feature20010.png", null , 7); mFCView.Draw();
    	// EyeBackground
    	addSences("eye20006b.png", null , 8); mFCView.Draw();
    	// EyeFont
    	addSences("eye20006f.png", null , 9); mFCView.Draw();
    	// eyebrow
    	addSences("eyebrow20007.png", null , 10); mFCView.Draw();
    	// nose
    	addSences("nose20009.png", null , 11); mFCView.Draw();
    	// mouth
    	addSences("mouth20008.png", null , 12); mFCView.Draw();
    	// Glasses
    	addSences("glasses10011.png", null , 13); mFCView.Draw();
    	// HairFont
    	addSences("hair10005f.png", null , 14); mFCView.Draw();
    	
    	//Anim Code
    	YoYo.with(Techniques.RotateIn).duration(700).playOn(mImageMyShow);
	}

	/**
	 * Re-lists rootPath so that history availability reflects files saved while the activity was
	 * paused.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		File file = new File(rootPath);
		mIsExitPhoto = file.list().length > 0 ;
	}
	
	/**
	 * Paths containing "game2016avatar", the rootPath folder, are read from files; all others come
	 * from assets. Any exception returns null, and addSences then drops the slot.
	 */
	private Bitmap getBitmap(String filename) {
		Bitmap bitmap = null;
		try {
			InputStream is;
			if (!filename.contains("game2016avatar")) {
				is = MyCTools.getAssetInputStream(this, filename);
			} else {
				is = new FileInputStream(filename);
			}
			bitmap = MyCTools.decodeStream(is, adaptScreen.screenTransformW(480f));
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Removes the slot from the view and only the first matching list entry; addSences keeps at
	 * most one entry per slot.
	 */
	private void deleteSences(int sencePos) {
		mFCView.deleteSence(sencePos);
		for (int i = 0; i < mMyList.size(); i++) {
			if (mMyList.get(i).getSencePos() == sencePos) {
				mMyList.remove(i);
				break;
			}
		}
	}

	/**
	 * Reverse of tabValueMappingSences, mapping a slot to its image tab: hair slots 1, 4 and 14
	 * map to tab 0, eye slots 8 and 9 to tab 6, and unknown slots to -1.
	 */
	private int getImgTabWithSencePos(int sencePos) {
		int ret = -1 ;
		switch (sencePos) {
		case 1:// HairCore
			ret = 0 ;
			break;
		case 2:// Body 
			ret = 5 ;
			break;
		case 3:// Clothes 
			ret = 13 ;
			break;
		case 4:// HairMiddle 
			ret = 0 ;
			break;
		case 5:// Ear 
			ret = 2 ;
			break;
		case 6:// Face 
			ret = 3 ;
			break;
		case 7:// Feature 
			ret = 11 ;
			break;
			
		case 8:// EyeBackground 
		case 9:// EyeFont 
			ret =6 ;
			break;
			
		case 10:// eyebrow 
			ret = 8 ;
			break;
			
		case 11:// nose 
			ret = 10 ;
			break;
			
		case 12:// mouth 
			ret = 9 ;
			break;
			
		case 13:// Glasses 
			ret = 12 ;
			break;
			
		case 14:// HairFont 
			ret = 0 ;
			break;
			
		case 0: //background 
			ret = 14 ;
			break;
			
		default:
			break;
		}
		return ret ;
	}

	/**
	 * Reads the image tab's grid position at the moment of the call, so addSences stores the
	 * current selection.
	 */
	private int getImgGridViewPositionWithSencePos(int sencePos) {
		int ret = -1 ;
		switch (sencePos) {
		case 1:// HairCore
			ret = TABSelectedPisition[0] ;
			break;
		case 2:// Body 
			ret = TABSelectedPisition[5] ;
			break;
		case 3:// Clothes 
			ret = TABSelectedPisition[13] ;
			break;
		case 4:// HairMiddle 
			ret = TABSelectedPisition[0] ;
			break;
		case 5:// Ear 
			ret = TABSelectedPisition[2] ;
			break;
		case 6:// Face 
			ret = TABSelectedPisition[3] ;
			break;
		case 7:// Feature 
			ret = TABSelectedPisition[11] ;
			break;
			
		case 8:// EyeBackground 
		case 9:// EyeFont 
			ret =TABSelectedPisition[6] ;
			break;
			
		case 10:// eyebrow 
			ret = TABSelectedPisition[8] ;
			break;
			
		case 11:// nose 
			ret = TABSelectedPisition[10] ;
			break;
			
		case 12:// mouth 
			ret = TABSelectedPisition[9] ;
			break;
			
		case 13:// Glasses 
			ret = TABSelectedPisition[12] ;
			break;
			
		case 14:// HairFont 
			ret = TABSelectedPisition[0] ;
			break;
			
		case 0: //background 
			ret = TABSelectedPisition[14] ;
			break;
			
		default:
			break;
		}
		return ret ;
	}
	
	/**
	 * Gives 0 when the color tab's flag is off or the slot takes no tint; onActivityResult later
	 * turns this 0 back into a false flag.
	 */
	private int getIntColorValueWithSencePos(int sencePos) {
		int ret = 0 ;
		switch (sencePos) {
		case 1:// HairCore
		case 4:// HairMiddle 
		case 14:// HairFont 
			if (TABSelectedColorValid[1]) {
				ret = TABSelectedColor[1] ;
			}
			else {
				ret =  0 ;
			}
			break;
			
		case 2:// Body 
		case 6:// Face 
			if (TABSelectedColorValid[4]) {
				ret = TABSelectedColor[4] ;
			}
			else {
				ret =  0 ;
			} 
			break;
			
		case 9:// EyeFont 
			if (TABSelectedColorValid[7]) {
				ret = TABSelectedColor[7] ;
			}
			else {
				ret =  0 ;
			}
			break;
		}
		return ret ;
	}
	
	/**
	 * Maps a slot to its color tab, or -1 for untinted slots, which the first pass in
	 * onActivityResult skips.
	 */
	private int getColorTabWithSencePos(int sencePos) {
		int ret = -1 ;
		switch (sencePos) {
		case 1:// HairCore
		case 4:// HairMiddle 
		case 14:// HairFont 
			ret = 1 ;
			break;
			
		case 2:// Body 
		case 6:// Face 
			ret = 4 ;
			break;
		
		case 9:// EyeFont 
			ret = 7 ;
			break;
			
		default:
			break;
		}
		return ret ;
	}
	
	/**
	 * Gives -1 for slots that take no color.
	 */
	private int getColorGridViewPositionWithSencePos(int sencePos) {
		int ret = -1 ;
		switch (sencePos) {
		case 1:// HairCore
		case 4:// HairMiddle 
		case 14:// HairFont 
			ret = TABSelectedPisition[1] ;
			break;
			
		case 2:// Body 
		case 6:// Face 
			ret = TABSelectedPisition[4] ;
			break;
			
		case 9:// EyeFont 
			ret = TABSelectedPisition[7] ;
			break;
		}
		return ret ;
	}
	
	/**
	 * Updates the slot's entry or appends a new one, recording the tab, grid and color positions
	 * as they now stand in the static arrays, so callers must update the arrays first. It then
	 * loads the bitmap and stages it without drawing. A load failure removes the slot from both
	 * the view and the list.
	 */
	private void addSences(final String filename, final float[] colors, int sencePos) {
		Boolean flag = false;
		
		for (int i = 0; i < mMyList.size(); i++) {
			if (mMyList.get(i).getSencePos() == sencePos) {
				mMyList.get(i).setFilename(filename);
				mMyList.get(i).setColor(colors);
				mMyList.get(i).setCurTabPosition(getImgTabWithSencePos(sencePos));
				mMyList.get(i).setGridviewPosition(getImgGridViewPositionWithSencePos(sencePos));
				mMyList.get(i).setColorTabPosition(getColorTabWithSencePos(sencePos));
				mMyList.get(i).setColorGridViewPosition(getColorGridViewPositionWithSencePos(sencePos));
				mMyList.get(i).setIntColor(getIntColorValueWithSencePos(sencePos));
				flag = true;
				break;
			}
		}

		if (flag == false) {
			mMyList.add(new MyImageInfo(sencePos, 
										filename, 
										colors,
										getImgTabWithSencePos(sencePos),
										getImgGridViewPositionWithSencePos(sencePos),
										getColorTabWithSencePos(sencePos),
										getColorGridViewPositionWithSencePos(sencePos),
										getIntColorValueWithSencePos(sencePos)
										));
		}

		Bitmap bitmap = getBitmap(filename);
		if (bitmap != null) {
			mFCView.addSenceNODraw(bitmap , filename, colors, sencePos);
		} else {
			// 清掉保存在list里的图片信息
			deleteSences(sencePos);
		}
	}
	
	/**
	 * The order of steps matters here. mC_Context is set before createAdmobInterstitialAd reads
	 * it. adaptScreen and mFCView exist before resetBtn loads bitmaps. tabs is found before
	 * changeColor uses it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Hides the status bar for this window.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
		        WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		
		setContentView(R.layout.activity_maintest);
		
		registerBroadcastReciver();

		mC_Context = this ;
		
		MainActivity.mPauseMs = System.currentTimeMillis();
		
		mAdsImg =(RelativeLayout) findViewById(R.id.adsRelative);
		// The ad overlay stays hidden until onAdClosed shows it briefly.
		mAdsImg.setVisibility(View.GONE);
		
		createAdmobInterstitialAd();
		
		// Storage root path
		if (this.getExternalFilesDir(null) == null) {
			rootPath = this.getFilesDir().getPath() + "/" + "game2016avatar";
			ConfigPath = this.getFilesDir().getPath() + "/" + "MyPropertiesConfig_c.xml" ;
		}
		else {
			rootPath = this.getExternalFilesDir(null).getPath() + "/" + "game2016avatar";
			ConfigPath = this.getExternalFilesDir(null) + "/" + "MyPropertiesConfig_c.xml" ;
		}
		File tmpDirFile = new File(rootPath);
		// The folder must exist because clickMenuBtnAction, historyBtn and onResume all list it.
		if (!tmpDirFile.exists()) {
			tmpDirFile.mkdir();
		}
		
		adaptScreen = new AdaptScreen(this);
		mTopBannerLayout = (RelativeLayout) findViewById(R.id.topBannerLayoutId);
		RelativeLayout.LayoutParams bannerLayoutParams = new RelativeLayout.LayoutParams(
				adaptScreen.getW() ,adaptScreen.screenTransformH(50.0f));
		mTopBannerLayout.setLayoutParams(bannerLayoutParams);
		
		mPopwinLayout = (RelativeLayout)findViewById(R.id.popwinLayoutId);
		mPopwinLayout.setVisibility(View.GONE);	
		mFullwinLayout = (RelativeLayout)findViewById(R.id.fullwinLayoutId);
		mFullwinLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopWin();
			}
		});
		mFullwinLayout.setVisibility(View.GONE);
		mHistoryBtn = (ImageButton) findViewById(R.id.historyBtnId1);
		
		// FaceView
		mImageMyShow = (ImageView) findViewById(R.id.image);
		RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(
				adaptScreen.getW() ,adaptScreen.getW());
		imageLayoutParams.addRule(RelativeLayout.BELOW, R.id.topBannerLayoutId);
		mImageMyShow.setLayoutParams(imageLayoutParams);
		
        mFCView = new MyFCView(adaptScreen.screenTransformW(480f), (int) (adaptScreen.screenTransformWDB(480f)*1.0f*480/480) , adaptScreen.screenTransformW(480f));
        // The listener must be set before resetBtn draws, since every Draw delivers its bitmap
        // through it.
        mFCView.setDrawListener(new MyFCView.DrawListener() {
			@Override
			public void onDraw(Bitmap bitmap) {
				mImageMyShow.setImageBitmap(bitmap);
			}
		});
        resetBtn();

		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		RelativeLayout.LayoutParams tabsLayoutParams = new RelativeLayout.LayoutParams(
				adaptScreen.getW() ,adaptScreen.screenTransformH(50.0f));
		tabsLayoutParams.addRule(RelativeLayout.BELOW, R.id.image);
		tabs.setLayoutParams(tabsLayoutParams);
		
		pager = (ViewPager) findViewById(R.id.pager);
		adapter = new MyPagerAdapter(getSupportFragmentManager());

		pager.setAdapter(adapter);
		
		final int pageMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 1, getResources()
						.getDisplayMetrics());
		pager.setPageMargin(pageMargin);

		tabs.setViewPager(pager);
		
		// All three page callbacks are empty.
		tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		
		// Applies the initial tab indicator and action bar color.
		changeColor(currentColor);
	}
		
	@Override
	protected void onDestroy() {
		// Any unregister exception, such as when the receiver is not registered, is ignored.
		try {
			unregisterReceiver(mBroadcastReciver);
		} catch (Exception e) {
		}
		super.onDestroy();
	}
	
	/**
	 * On API 11 and above this stacks a solid color over actionbar_bottom. The first call sets
	 * that layer directly; later calls cross-fade from oldBackground over 200 ms. Below API 17 the
	 * drawable instead gets drawableCallback, which sets it on invalidation. Exceptions are
	 * swallowed, and currentColor is still recorded.
	 */
	private void changeColor(int newColor) {
		tabs.setIndicatorColor(newColor);
		try{
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
				Drawable colorDrawable = new ColorDrawable(newColor);
				Drawable bottomDrawable = getResources().getDrawable(R.drawable.actionbar_bottom);
				LayerDrawable ld = new LayerDrawable(new Drawable[] { colorDrawable, bottomDrawable });
				if (oldBackground == null) {
					if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1){
						ld.setCallback(drawableCallback);
					}else{
						getActionBar().setBackgroundDrawable(ld);
					}
				} else {
					TransitionDrawable td = new TransitionDrawable(new Drawable[] { oldBackground, ld });
					if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1){
						td.setCallback(drawableCallback);
					}else{
						getActionBar().setBackgroundDrawable(td);
					}
					td.startTransition(200);
				}
				oldBackground = ld;
		
				getActionBar().setDisplayShowTitleEnabled(false);
				getActionBar().setDisplayShowTitleEnabled(true);
			}
		}catch(Exception e){
		}
		currentColor = newColor;
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Carries the color across activity recreation; onRestoreInstanceState reapplies it.
		outState.putInt("currentColor", currentColor);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		currentColor = savedInstanceState.getInt("currentColor");
		changeColor(currentColor);
	}
	
	/**
	 * Routes invalidation to the action bar background and scheduling to handler; changeColor
	 * attaches it only below API 17.
	 */
	private Drawable.Callback drawableCallback = new Drawable.Callback() {
		@Override
		public void invalidateDrawable(Drawable who) {
			getActionBar().setBackgroundDrawable(who);
		}

		@Override
		public void scheduleDrawable(Drawable who, Runnable what, long when) {
			handler.postAtTime(what, when);
		}

		@Override
		public void unscheduleDrawable(Drawable who, Runnable what) {
			handler.removeCallbacks(what);
		}
	};
	
	/**
	 * Fifteen pages, one for each tab 0 to 14, each a GridViewFragment for its position, with
	 * normal and pressed icons. getCount uses TITLES.length, so ICONS and ICONS_DOWN must stay the
	 * same length.
	 */
	public class MyPagerAdapter extends FragmentPagerAdapter implements
			PagerSlidingTabStrip.IconTabProvider {
		private final String[] TITLES = { 
				"1","2","3",
				"4","5","6",
				"7","8","9",
				"10","11","12",
				"13","14","15"};
		private final int[] ICONS = { 
				R.drawable.t_1,R.drawable.t_2,R.drawable.tab_ear,
				R.drawable.t_3,R.drawable.t_4,R.drawable.t_5,
				R.drawable.t_6,R.drawable.t_7,R.drawable.t_8,
				R.drawable.t_9,R.drawable.t_10,R.drawable.t_11,
				R.drawable.t_12,R.drawable.t_13,R.drawable.t_15
				};
		private final int[] ICONS_DOWN = { 
				R.drawable.t_1_down,R.drawable.t_2_down,R.drawable.tab_ear_down,
				R.drawable.t_3_down,R.drawable.t_4_down,R.drawable.t_5_down,
				R.drawable.t_6_down,R.drawable.t_7_down,R.drawable.t_8_down,
				R.drawable.t_9_down,R.drawable.t_10_down,R.drawable.t_11_down,
				R.drawable.t_12_down,R.drawable.t_13_down,R.drawable.t_15_down
				};

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return TITLES[position];
		}

		@Override
		public int getCount() {
			return TITLES.length;
		}

		@Override
		public Fragment getItem(int position) {
			return GridViewFragment.newInstance(position);
		}

		@Override
		public int getPageIconResId(int position) {
			return ICONS[position];
		}
		
		@Override
		public int getPageIconDOWNResId(int position) {
			return ICONS_DOWN[position];
		}
	}
}
