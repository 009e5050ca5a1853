/*
 * Plays one video URL, taken from the launching intent, in a full-screen landscape VR view.
 * onCreate sets up the window first, then findView reads the "url" extra, picks a video mode from
 * a marker in the URL, and attaches a VRContentRenderer to the surface view. The resume, pause and
 * destroy callbacks forward to the surface view and to the analytics agents. If the URL is empty,
 * the view field stays null, so each forward to the view is guarded.
 */
package com.pelvania.cctv5ultimate.activity.vr;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import com.pelvania.cctv5ultimate.R;
import com.selvezo.sdk.SelvezoAgent;
import com.example.paranomicplayer.IVRApi;
import com.example.paranomicplayer.VRRenderer;
import com.example.paranomicplayer.VRSurfaceView;
import com.umeng.analytics.MobclickAgent;

import io.vov.vitamio.Vitamio;

/**
 * 单独的VR页面
 */
public class VRVideoActivity extends Activity{

	private VRSurfaceView mSurfaceView;
	private VRRenderer mRenderer;
	private String url;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Vitamio.isInitialized(this);
		// Runs before setContentView, so the layout is inflated into a window that is already
		// full-screen, kept awake and landscape.
		initScreenParams();
		setContentView(R.layout.activity_vrtest);
		findView();
		setListener();
	}
	
	/** 初始化相关参数 */
	private void initScreenParams(){
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);//全屏显示
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//保持屏幕常亮
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//横屏
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		SelvezoAgent.onResume(this);
		if(mSurfaceView!=null)
		mSurfaceView.onResume();
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		SelvezoAgent.onPause(this);
		super.onPause();
		if(mSurfaceView!=null)
		mSurfaceView.onPause();
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mSurfaceView!=null) {
			mSurfaceView.onDestory();
		}
	}
	
	protected void findView(){
		url = getIntent().getStringExtra("url");
		// A missing or empty extra returns before mSurfaceView and mRenderer are assigned, so
		// nothing is rendered.
		if(TextUtils.isEmpty(url)) return;
		mSurfaceView = (VRSurfaceView)findViewById(R.id.vrview);
		IVRApi.VideoMode mode;
		// Markers are tested in this order and the first match wins; for example,
		// "angel=PARANOMIC" selects PARANOMIC, and a URL with no listed marker falls back to
		// NORMAL.
		if(url.contains("angel=ANTVR_MEDIUM")){
			mode = IVRApi.VideoMode.ANTVR_MEDIUM; 
		}else if(url.contains("angel=ANTVR_HIGH")){
			mode = IVRApi.VideoMode.ANTVR_HIGH;
		}else if(url.contains("angel=PARANOMIC")){
			mode = IVRApi.VideoMode.PARANOMIC;
		}else if(url.contains("angel=NOMARL")){
			mode = IVRApi.VideoMode.NORMAL;
		}else if(url.contains("angel=STEREO_PARANOMIC")){
			mode = IVRApi.VideoMode.STEREO_PARANOMIC;
		}else if(url.contains("angel=STEREO_NORMAL")){
			mode = IVRApi.VideoMode.STEREO_NORMAL;
		}else{
			mode = IVRApi.VideoMode.NORMAL;
		}
		mRenderer = new VRContentRenderer(this,url,mode);
		mSurfaceView.setRenderer(mRenderer);
		// set options 
		mSurfaceView.vrEnableGyroscope(true);	// 加载陀螺仪
		mSurfaceView.vrEnableDoubleScreen(true);// 是否开启两块屏幕展示画面，此处为比例裁剪屏幕还是两块屏幕
		mSurfaceView.vrSetBackgroundImg(R.drawable.football_l, R.drawable.football_r,false);//设置背景
	}
	
	/**
	 * Both listener hooks are empty, though onCreate still calls setListener after findView.
	 */
	protected void setListener(){
		
	}
	
	protected void rightListener(){
		
	}
}
