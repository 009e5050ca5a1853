/*
 * Shows the signed-in user's profile (avatar, nickname, sex, birthday, address) from locally
 * stored preferences and sends changes to the user-update endpoint. On Android M and later, views
 * are bound and data loaded only after camera and storage permissions are granted; before M this
 * happens directly in onCreate. The avatar can come from the gallery (picker with built-in crop)
 * or the camera (UCrop), and each path both shows the image and uploads it at once. Sex and
 * birthday are saved through their own requests as soon as they are picked. Nickname and address
 * are edited in child activities whose results come back through onActivityResult. The bottom
 * button submits every field whose label differs from the "not set" text, plus any chosen avatar.
 */
package com.pelvania.cctv5ultimate.activity.user;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.base.BaseActivity;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.statistics.UmengEventUtils;
import com.pelvania.cctv5ultimate.utils.AlbumUtils;
import com.pelvania.cctv5ultimate.utils.CacheUtils;
import com.pelvania.cctv5ultimate.utils.DeviceUtils;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.HttpUtils2;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.pelvania.cctv5ultimate.utils.TimeUtils;
import com.pelvania.cctv5ultimate.utils.ToastUtil;
import com.pelvania.cctv5ultimate.widget.CircleImageView;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.exception.ApiException;
import com.selvezo.network.model.HttpParams;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.yalantis.ucrop.UCrop;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 个人资料界面
 */
public class InformationActivity extends BaseActivity implements PermissionListener{

	/**
	 * Trace handle kept for the NBS instrumentation; nothing in this class reads it.
	 */
	public NBSTraceUnit _nbs_trace;

	private CircleImageView mHeadImg;
	private TextView mAddress;
	private TextView mNickName;
	private TextView mSex;
	private TextView mBirthday;
	private Button mNextBtn;
	/**
	 * One listener serves the five row layouts and the submit button, dispatching on view id.
	 */
	private View.OnClickListener mOnclickListener;
	private RelativeLayout rootView;

	private RelativeLayout mAddressLayout;
	private RelativeLayout mheadLayout;
	private RelativeLayout mNicknameLayout;
	private RelativeLayout mBirthdayLayout;
	private RelativeLayout mSexLayout;

	private String nickname;
	private String sex;
	private String birthday;
	private String address;
	private String consignee;
	private String consigneephone;
	private String location;

	/**
	 * Avatar URL or path read from the USER_LOGO preference; initData loads it into the head image
	 * only when it is non-empty.
	 */
	private String userlogo;
	/**
	 * Receiver and phone are filled only by the address screen's result (request code 5) and are
	 * sent by onClickNextBtn only when non-empty.
	 */
	private String receiver;
	private String phone;
	private String info;

	/**
	 * Shared singleton preference store; every read and write here passes this activity as the
	 * context.
	 */
	private SharedPreferences mSharedPreferences = SharedPreferences.getInstance();
	/**
	 * Order matters: index 0 opens the gallery and index 1 the camera in showDialog's switch.
	 */
	private String[] items = new String[]{"选择本地图片", "拍照"};

	private final String IMAGE_FILE_NAME = "faceImage.jpg";

	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult; the child
	 * screens use the plain literals 2 and 5 instead.
	 */
	private final int CAMERA_REQUEST_CODE = 7;
	private final int IMAGE_REQUEST_CODE = 8;
	private final int RESIZE_REQUEST_CODE = 9;

	/**
	 * Computed once per instance; it only picks which branch of showResizeImage reads the returned
	 * bitmap.
	 */
	private final boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;

	/**
	 * Kept across the camera round trip because the capture intent writes to EXTRA_OUTPUT and
	 * returns no image data, so onActivityResult needs this path to start the crop.
	 */
	private File mCameraFile;

	private UmengEventUtils mUeUtils;
	private Uri uri;

	private OptionsPickerView pvOptions;
	private List<String> grade;
	private TimePickerView pvTime;

	private Bitmap bitmap;
	/**
	 * Local path of the chosen or cropped avatar, shared by the gallery, UCrop and system-crop
	 * paths; a non-empty value makes onClickNextBtn upload it, and a successful submit deletes the
	 * file.
	 */
	private String imgPath;

	/**
	 * Never created in the shown code; onDestroy only dismisses it when it is non-null.
	 */
	private PopupWindow sexPopWindow;
	private PopupWindow birthdayPopWindow;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(getClass().getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_information);
		leftButton();

		// Before M, permissions are granted at install time, so the screen is set up at once. On M
		// and later, findView, setListener and initData wait for the permission callback, and if
		// permission is refused the views stay unbound.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
			findView();
			setListener();
			initData();
		}else{
			AndPermission.with(this)
					.requestCode(200)
					.permission(Manifest.permission.CAMERA, 
							Manifest.permission.WRITE_EXTERNAL_STORAGE)
					.callback(listener)
					.start();
		}
		NBSTraceEngine.exitMethod();
	}
	@Override
	protected void findView() {
		mAddress = (TextView) findViewById(R.id.information_address);
		mNickName = (TextView) findViewById(R.id.information_nickname);
		mSex = (TextView) findViewById(R.id.information_sex);
		mBirthday = (TextView) findViewById(R.id.information_birthday);
		mNextBtn = (Button) findViewById(R.id.information_next_btn);

		mAddressLayout = (RelativeLayout) findViewById(R.id.information_address_layout);
		mheadLayout = (RelativeLayout) findViewById(R.id.information_head_layout);
		mNicknameLayout = (RelativeLayout) findViewById(R.id.information_nickname_layout);
		mBirthdayLayout = (RelativeLayout) findViewById(R.id.information_birthday_layout);
		mSexLayout = (RelativeLayout) findViewById(R.id.information_sex_layout);

		mHeadImg = (CircleImageView) findViewById(R.id.information_head_img);

		rootView = (RelativeLayout) findViewById(R.id.root_view);

		// Handles the response to the full-profile submit. A "succeed" value of "1" clears the
		// temporary address keys, deletes the file at imgPath and closes the screen. Any other
		// value shows the server's "message" text. Transport errors show a toast built from the
		// numeric code.
		mNetworkListener = new HttpUtils2.NetworkListener() {
			@Override
			public void onSuccess(String responseString) {
				JSONObject object = JSON.parseObject(responseString);
				if("1".equals(object.getString("succeed"))) {
					deleteTempData();
					
					if(!TextUtils.isEmpty(imgPath)){
						File file = new File(imgPath);
						if(file != null && file.exists()){
							file.delete();
						}
					}

					ToastUtil.showToast(InformationActivity.this, R.string.save_succeed);

					finish();
				}else {
					String message = object.getString("message");

					ToastUtil.showToast(InformationActivity.this, message);
				}
			}
			
			@Override
			public void onError(int errorCode) {
				ToastUtil.showToast(InformationActivity.this, errorCode);
			}
		};

		mOnclickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The enter and exit instrumentation calls bracket the whole dispatch, so the exit
				// call must stay after the switch.
				NBSActionInstrumentation.onClickEventEnter(view, this);
				// A fresh blank Intent is built for each click; only the nickname and address
				// handlers fill it in and start a child screen.
				Intent intent = new Intent();
				switch (view.getId()) {
					case R.id.information_address_layout:
						onClickAddress(intent);
						break;
					case R.id.information_birthday_layout:
						onClickBirthday(intent);
						break;
					case R.id.information_head_layout:
						onClickHead(intent);
						break;
					case R.id.information_next_btn:
						mUeUtils.onUMSheetEvent("修改资料");
						onClickNextBtn();
						break;
					case R.id.information_nickname_layout:
						onClickNickname(intent);
						break;
					case R.id.information_sex_layout:
						onClickSex(intent);
						break;
				}
				NBSActionInstrumentation.onClickEventExit();
			}
		};
	}

	@Override
	protected void rightListener(){}

	private void reSaveUserLogol() {
		mSharedPreferences.putString(this, "USER_LOGO", imgPath);
	}

	private void deleteTempData(){
		// Removes the temporary address, consignee and consignee-phone keys. It runs both after a
		// successful submit and when the activity is destroyed, so those values never outlive this
		// screen.
		mSharedPreferences.remore(this, "TEMP_USER_ADDRESS");
		mSharedPreferences.remore(this, "TEMP_USER_CONSIGNEE");
		mSharedPreferences.remore(this, "TEMP_USER_CONSIGNEEPHONE");
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		deleteTempData();
		if(sexPopWindow != null){
			sexPopWindow.dismiss();
		}
	}

	@Override
	protected void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
		super.onResume();
	}

	/**
	 * Reads each profile value from preferences, defaulting to an empty string, and fills its
	 * label. An empty value shows the shared "not set" text, which onClickNextBtn later uses to
	 * detect untouched fields.
	 */
	private void initData(){
		nickname = mSharedPreferences.getString(this, "USER_NICKNAME", "");
		sex = mSharedPreferences.getString(this, "USER_SEX", "");
		birthday = mSharedPreferences.getString(this, "USER_BIRTHDAY", "");
		consignee = mSharedPreferences.getString(this, "USER_CONSIGNEE", "");
		consigneephone = mSharedPreferences.getString(this, "USER_CONSIGNEEPHONE", "");
		address = mSharedPreferences.getString(this, "USER_ADDRESS", "");
		userlogo = mSharedPreferences.getString(this, "USER_LOGO", "");
		
		if(TextUtils.isEmpty(nickname)){
			mNickName.setText(R.string.information_tips_no_set);
		}else{
			// Html.fromHtml means markup or entities in a stored nickname are rendered, not shown
			// literally.
			mNickName.setText(Html.fromHtml(nickname));
		}
		
		// Stored sex codes: empty or "0" show "not set", "1" shows 男, and any other value, such as
		// "2", shows 女.
		if(TextUtils.isEmpty(sex)){
			mSex.setText(R.string.information_tips_no_set);
		}else if("1".equals(sex)){
			mSex.setText("男");
		}else if("0".equals(sex)){
			mSex.setText(R.string.information_tips_no_set);
		}else{
			mSex.setText("女");
		}
		
		if(TextUtils.isEmpty(birthday)){
			mBirthday.setText(R.string.information_tips_no_set);
		}else{
			mBirthday.setText(birthday);
		}
		
		if(TextUtils.isEmpty(address)){
			mAddress.setText(R.string.information_tips_no_set);
		}else{
			mAddress.setText(address);
		}
		
		if(!TextUtils.isEmpty(userlogo)){
			// White placeholders while loading, for an empty URI and on failure. RGB_565 uses half
			// the memory of ARGB_8888, and the image is cached in memory and on disk.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.color.white)
			.showImageForEmptyUri(R.color.white)
			.showImageOnFail(R.color.white)
			.cacheInMemory(true) 
			.cacheOnDisk(true) 
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.delayBeforeLoading(100)
			.build();
			
			ImageLoader.getInstance().displayImage(userlogo, mHeadImg, options);
		}
		
		// Created only here, so on M and later the submit button's event call depends on the
		// permission grant having run initData.
		mUeUtils = new UmengEventUtils(this);
	}

	private void showDialog(){
		new AlertDialog.Builder(this)
		.setTitle("设置头像")
		.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
					case 0:
						// 去相册
						changeIcon();
						break;
					case 1:
						openCamera();
						break;
				}
			}
		})
		.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).show();
	}
	
	public void openCamera() {
		// The camera writes its output to a file under the cache camera path, so external storage
		// must be mounted first.
		if(isSdcardExisting()){
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			mCameraFile = new File(CacheUtils.CACHE_CAMERA_PATH + createImgName());
			Uri imageUri = Uri.fromFile(mCameraFile);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				imageUri = FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", mCameraFile);
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			}
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			startActivityForResult(intent, CAMERA_REQUEST_CODE);
		}else{
			ToastUtil.showCenterToast(this, "请插入sd卡");
		}
		
	}

	/**
	 * Produces "img_" plus yyyyMMdd_HHmmss plus ".jpg", so two captures within the same second get
	 * the same name and the later one overwrites the earlier file.
	 */
	private String createImgName(){
		SimpleDateFormat format = new SimpleDateFormat(
				"yyyyMMdd_HHmmss");
		String strName = "img_" + format.format(new Date());
		return strName + ".jpg";
	}

	public void changeIcon() {
		// Forces a 300 by 300 crop inside the gallery picker, so the returned path already points
		// to the cropped image and no further crop step follows.
		FunctionConfig config = new FunctionConfig.Builder().setEnableEdit(true).setEnableCrop(true)
				.setForceCrop(true).setCropWidth(300).setCropHeight(300).build();

		GalleryFinal.openGallerySingle(IMAGE_REQUEST_CODE, config, new GalleryFinal.OnHanlderResultCallback() {
			@Override
			public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
				// An empty or null selection leaves the current avatar and imgPath untouched.
				if(resultList == null || resultList.size() < 1)return;
				imgPath = resultList.get(0).getPhotoPath();
				bitmap = NBSBitmapFactoryInstrumentation.decodeFile(imgPath);
				
				// The displayed Uri is "file://" followed by the path.
				ImageLoader.getInstance().displayImage("file://" + resultList.get(0).getPhotoPath(), mHeadImg);

				// Uploads at once with only uid and the image. imgPath also stays set, so a later
				// submit sends the same file again.
				reqChangeHead(imgPath);
			}
			
			@Override
			public void onHanlderFailure(int requestCode, String errorMsg) {
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case CAMERA_REQUEST_CODE:
				// A cancelled capture, or one where mCameraFile was never set, starts no crop.
				if(resultCode == RESULT_OK && mCameraFile != null){
					cropWithUCrop(mCameraFile.getAbsolutePath());
				}
				break;
			case IMAGE_REQUEST_CODE:
				if(data == null)return;

				// AlbumUtils turns the returned content URI into a file path. resizeImage ignores
				// an empty path, so an unresolvable URI quietly does nothing.
				resizeImage(AlbumUtils.getPath(this, data.getData()));
				break;
			case RESIZE_REQUEST_CODE:
				if(data == null)return;
				showResizeImage(data);
				break;
			// 69 is the request code that UCrop.start(Activity) uses, so this case receives the
			// cropped result from cropWithUCrop.
			case UCrop.REQUEST_CROP:
				if(data == null)return;
				showUCropResult(data);
				break;
			case 96:
				// Shows whatever error text UCrop.getError extracts from the result intent.
				ToastUtil.showCenterToast(this, "裁剪失败:" + UCrop.getError(data));
				break;
			case 1:
				break;
			case 2:
				if(data == null)return;
				// ChangeNicknameActivity hands the nickname back only after the server saved it; it is
				// then kept locally right away.
				String nickname = data.getStringExtra("NICKNAME");
				if(!TextUtils.isEmpty(nickname)){
					this.nickname = nickname;
					mNickName.setText(nickname);
					mSharedPreferences.putString(this, "USER_NICKNAME", nickname);
				}
				break;
			case 3:
				if(data == null)return;
				// Only the label changes here; the sex preference itself is written by reqChange
				// after a successful save.
				String ssex = data.getStringExtra("SEX");
				if(!TextUtils.isEmpty(ssex)){
					mSex.setText(ssex);
				}
				break;
			case 4:
				if(data == null)return;
				String birthday = data.getStringExtra("BIRTHDAY");
				// A missing extra sets a null label, which TextView shows as empty text.
				mBirthday.setText(birthday);
				break;
			case 5:
				if(data == null)return;
				// This local variable shadows the location field, so the field is not updated; the
				// address text only reaches the server through the label read in onClickNextBtn.
				String location = data.getStringExtra("ADDRESS");
				receiver = data.getStringExtra("RECEIVER");
				phone = data.getStringExtra("PHONE");
				mAddress.setText(location);
				break;
		}
	}

	private void showUCropResult(Intent data) {
		// UCrop.getOutput returns the destination URI given in cropWithUCrop, that is, the
		// faceImage.jpg file.
		Uri resultUri = UCrop.getOutput(data);
		if(resultUri != null){
			try {
				Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeStream(getContentResolver().openInputStream(resultUri));

				mHeadImg.setImageBitmap(bitmap);
				// For a file URI, getPath gives the file system path, which the upload helper
				// takes as the file to send.
				reqChangeHead(resultUri.getPath());
				this.bitmap = bitmap;
			} catch (Exception e) {
				LogUtils.e(e);
			}
		}
	}

	private void cropWithUCrop(String path) {
		// Every crop writes to the same faceImage.jpg in the external storage root, overwriting
		// the previous result; imgPath points there so a later submit uploads it.
		imgPath = Environment.getExternalStorageDirectory() + "/" + IMAGE_FILE_NAME;
		Uri destinationUri = Uri.fromFile(new File(imgPath));

		UCrop ucrop = UCrop.of(Uri.fromFile(new File(path)), destinationUri);

		UCrop.Options options = new UCrop.Options();
		options.withAspectRatio(1, 1);
		// Output is forced square and capped at 200 by 200 pixels, stored as JPEG at quality 100.
		options.withMaxResultSize(200, 200);
		options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
		options.setCompressionQuality(100);
		options.setAllowedGestures(1, 2, 3);
		options.setHideBottomControls(true);
		options.setToolbarColor(ActivityCompat.getColor(this, R.color.black));
		options.setStatusBarColor(ActivityCompat.getColor(this, R.color.black));
		options.setFreeStyleCropEnabled(true);
		ucrop.withOptions(options);
		// The result returns to onActivityResult under UCrop's request code.
		ucrop.start(this);
	}

	private void showResizeImage(Intent data) {
		Bitmap bitmap = null;
		// imgPath is redirected to faceImage.jpg before saving, so the path that resizeImage
		// stored is replaced.
		imgPath = Environment.getExternalStorageDirectory() + "/" + IMAGE_FILE_NAME;
		// Both branches read the bitmap the crop activity returned in the "data" extra. Only the
		// KitKat-and-later branch writes it to imgPath; the other only shows it.
		if (isKitKat) {
			bitmap = data.getParcelableExtra("data");
			if(bitmap != null){
				mHeadImg.setImageBitmap(bitmap);
				saveBitmap(bitmap);
			}
		} else {
			Bundle extras = data.getExtras();
			if(extras != null){
				bitmap = (Bitmap) extras.getParcelable("data");
				BitmapDrawable bd = new BitmapDrawable(getResources(), bitmap);
				mHeadImg.setImageDrawable(bd);
			}
			
		}
		this.bitmap = bitmap;
	}
	
	public void saveBitmap(Bitmap bmp) {
		// A null bitmap writes nothing, and the target file is neither created nor truncated.
		if(bmp == null)return;
		File f = new File(imgPath);
		FileOutputStream fOut = null;
		try {
			// If opening fails, fOut stays null. compress then throws, the catch below handles it,
			// and the flush and close steps are skipped, so the method never throws.
			fOut = new FileOutputStream(f);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		try {
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(fOut != null){			
			try {
				fOut.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if(fOut != null){	
			try {
				fOut.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Two-pass decode. The first pass reads only the dimensions, and the second decodes at a
	 * reduced sample size before scaling to exactly w by h. Example: a 1200 by 800 source with w =
	 * h = 300 gives ratios 4.0 and 2.67, inSampleSize 4, a decode of about 300 by 200, and a final
	 * 300 by 300 stretch.
	 */
	public Bitmap convertToBitmap(String path, int w, int h) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
		NBSBitmapFactoryInstrumentation.decodeFile(path, opts);
		int srcWidth = opts.outWidth;
		int srcHeight = opts.outHeight;
		float widthRatio = 0.0f;
		float heightRatio;

		// When the source already fits, both ratios stay 0 and inSampleSize becomes 0, which
		// BitmapFactory treats as 1, a full-size decode.
		if (srcWidth <= w && srcHeight <= h) {
			heightRatio = 0.0f;
		} else {
			widthRatio = (float) srcWidth / w;
			heightRatio = (float) srcHeight / h;
		}

		opts.inJustDecodeBounds = false;
		// Casting to int truncates, so a ratio of 2.67 samples by 2; BitmapFactory may also round
		// the value down to a power of two.
		opts.inSampleSize = (int) Math.max(widthRatio, heightRatio);
		
		WeakReference<Bitmap> weak = new WeakReference<Bitmap>(NBSBitmapFactoryInstrumentation.decodeFile(path, opts));
		return Bitmap.createScaledBitmap(weak.get(), w, h, true);
	}
	
	/**
	 * Hands the image to the system crop activity for a 1:1, 150 by 150 result. With return-data
	 * set, the crop comes back as a bitmap in the "data" extra, which showResizeImage reads.
	 */
	public void resizeImage(String path) {
		if(TextUtils.isEmpty(path))return;
		imgPath = path;
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
		intent.putExtra("return-data", true);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("scale", true);
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		startActivityForResult(intent, RESIZE_REQUEST_CODE);
	}

	private boolean isSdcardExisting() {
		final String state = Environment.getExternalStorageState();
		// Only a read-write mount counts; MEDIA_MOUNTED_READ_ONLY is a different state and returns
		// false.
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		}
		return false;
	}

	private void onClickNextBtn() {
		// Without a stored login uid, the login screen opens and nothing is sent.
		String uid = mSharedPreferences.getString(this, "LOGIN_UID", "");
		if(TextUtils.isEmpty(uid)){
			Forward.goLogin(this);
			return;
		}
		
		String no = getResources().getString(R.string.information_tips_no_set);
		
		// The submit reads the labels, not the preference values, and writes them back into the
		// fields. A label equal to the "not set" text means the field was never set and is left
		// out of the request.
		nickname = mNickName.getText().toString();
		sex = mSex.getText().toString();
		birthday = mBirthday.getText().toString();
		address = mAddress.getText().toString();

		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		if(!no.equals(nickname)){
			params.put("nickname", nickname);
		}
		if(!no.equals(sex)){
			// Only 男 maps to "1"; any other shown value maps to "2".
			if("男".equals(sex)){
				params.put("sex", "1");
			}else{
				params.put("sex", "2");
			}
		}
		if(!no.equals(birthday)){
			params.put("birthday", birthday);
		}
		if(!no.equals(address)){
			params.put("consigneeaddress", address);
		}
		if(!TextUtils.isEmpty(receiver)){
			params.put("consignee", receiver);
		}
		if(!TextUtils.isEmpty(phone)){
			params.put("consigneephone", phone);
		}
		if(!TextUtils.isEmpty(info)){
			params.put("consigneelocation", info);
		}
		
		HttpUtils2 utils = new HttpUtils2();
		String url = "https://userapi.example/hudong/api.php/user/userUpdate";
		// With no avatar chosen, the request goes without a file part; otherwise imgPath is
		// attached under the userlogo field.
		if(TextUtils.isEmpty(imgPath)){
			utils.request(url, params, null, mNetworkListener);
		}else{
			Map<String, String> filesMap = new HashMap<String, String>(1);
			filesMap.put("userlogo&image/jpg", imgPath);
			
			utils.request(url, params, filesMap, mNetworkListener);
		}
		
	}
	
	/**
	 * The parameter shadows the imgPath field. It sends uid and the image only, and shows the
	 * success toast for any response that reaches onSuccess, without checking its "succeed" value.
	 * Errors are ignored.
	 */
	private void reqChangeHead(String imgPath){
		// No login check is made, so an empty uid is still sent.
		String uid = mSharedPreferences.getString(this, "LOGIN_UID", "");
		Map<String, String> params = new HashMap<String, String>(1);
		params.put("uid", uid);
		Map<String, String> filesMap = new HashMap<String, String>(1);
		filesMap.put("userlogo&image/jpg", imgPath);
		
		HttpUtils2 utils = new HttpUtils2();
		utils.request("https://userapi.example/hudong/api.php/user/userUpdate", params, filesMap, 
				new HttpUtils2.NetworkListener() {
			@Override
			public void onSuccess(String responseString) {
				LogUtils.i(responseString);
				ToastUtil.showToast("保存成功");
			}

			@Override
			public void onError(int errorCode) {
				
			}
		});
	}

	private void onClickSex(Intent intent) {
		// Index 0 (男) is preselected for 男, "1", an empty value or anything unknown; index 1 for 女
		// or "2". The field may hold either a label or a code, depending on whether initData or a
		// picker set it last.
		int singleSelectedIdx = 0;
		if(!TextUtils.isEmpty(sex)){
			if("男".equals(sex) || "1".equals(sex)){

			}else if("女".equals(sex) || "2".equals(sex)){
				singleSelectedIdx = 1;
			}
		}
		// Rebuilt on every click so that grade's indices line up with the picker positions
		// returned in onOptionsSelect.
		getPickerList();
		// 给单选设置 值
		pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {

			@Override
			public void onOptionsSelect(int options1, int option2, int options3, View v) {
				// 返回的分别是三个级别的选中位置
				sex = grade.get(options1);
				// The field already holds the new label before the request, even if the save then
				// fails.
				reqChange(sex);
			}
		}).setOutSideCancelable(true)
		.setSubmitColor(getResources().getColor(R.color.title_color))
		.setCancelColor(getResources().getColor(R.color.title_color))
		.setTitleBgColor(getResources().getColor(R.color.white))
		.setBgColor(getResources().getColor(R.color.gray16))
		.setSelectOptions(singleSelectedIdx).build();
		pvOptions.setPicker(grade);
		pvOptions.show();
	}

	private void getPickerList(){
		grade = new ArrayList<String>();
		grade.add("男");
		grade.add("女");
	}

	private void reqChange(final String sex){
		// Without a login uid, the change is dropped silently, with no toast.
		String uid = mSharedPreferences.getString(this, "LOGIN_UID", "");
		if(TextUtils.isEmpty(uid)){
			return;
		}
		
		String sexStr = null;
		if("男".equals(sex)){
			sexStr = "1";
		}else{
			sexStr = "2";
		}

		
		HttpParams params = new HttpParams();
		params.put("uid", uid);
		params.put("sex", sexStr);

		// Copied into a final local so the anonymous callback can store the numeric code.
		final String sexJson = sexStr;

		HttpUtils utils = new HttpUtils(this);
		String url = "https://userapi.example/hudong/api.php/user/userUpdate";
		utils.post(url, params, new SimpleCallBack<String>() {
			@Override
			public void onSuccess(String s) {
				try {
					JSONObject object = JSON.parseObject(s);
					if ("1".equals(object.getString("succeed"))) {
						ToastUtil.showToast("保存成功");
						// On success the numeric code ("1" or "2") is stored, matching what
						// initData expects, while the label shows the picked text.
						mSharedPreferences.putString(InformationActivity.this, "USER_SEX", sexJson);
						mSex.setText(sex);
					}else{
						ToastUtil.showToast(object.getString("message"));
					}
				} catch (Exception e) {
					LogUtils.e(e.toString());
				}	
			}
			@Override
			public void onError(ApiException e) {
				super.onError(e);
				// The error toast appears only when the device is offline; other server errors
				// show nothing here.
				if(!DeviceUtils.isNetworkAvailable(InformationActivity.this)){
					ToastUtil.showToast(R.string.network_no_tips);
				}
			}
		});
	}

	private void onClickAddress(Intent intent) {
		intent.setClass(this, ChangeAddressActivity.class);
		// Request code 5; the result brings back the address, receiver and phone extras handled in
		// onActivityResult.
		startActivityForResult(intent, 5);
	}

	private void onClickNickname(Intent intent) {
		intent.setClass(this, ChangeNicknameActivity.class);
		// The current nickname is passed as the "nickName" extra only when non-empty, so the
		// editor can prefill it.
		if (!TextUtils.isEmpty(nickname)) {
			intent.putExtra("nickName", nickname);
		}
		startActivityForResult(intent, 2);
	}

	private void onClickHead(Intent intent) {
		showDialog();
	}

	private void onClickBirthday(Intent intent) {
		initTimePiker(this);
	}

	/**
	 * The picker's range runs from the year 1900 to today. It opens on the stored birthday when
	 * that parses, and otherwise on the same 1900 date used as the lower bound.
	 */
	private void initTimePiker(Context context) {
		Calendar startDate = Calendar.getInstance();
		startDate.set(1900, 1, 1);
		Calendar selectedDate = Calendar.getInstance();
		if (setDate() != null) {
			selectedDate.setTime(setDate());
			// Setting the same year, month and day keeps the parsed date; the time-of-day fields
			// are not changed here.
			selectedDate.set(selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH), selectedDate.get(Calendar.DATE));
		} else {
			selectedDate.set(1900, 1, 1);
		}
		Calendar EndDate = Calendar.getInstance();
		// The upper bound is today, so future birthdays cannot be picked.
		EndDate.set(EndDate.get(Calendar.YEAR), EndDate.get(Calendar.MONTH), EndDate.get(Calendar.DATE));
		pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date, View v) {
				birthday = TimeUtils.formaDate(date);
				reqBirthday(birthday);
			}
		}).setOutSideCancelable(true)
				.setSubmitColor(context.getResources().getColor(R.color.title_color))
				.setCancelColor(context.getResources().getColor(R.color.title_color))
				.setTitleBgColor(context.getResources().getColor(R.color.white))
				.setBgColor(context.getResources().getColor(R.color.gray16))
				.setDate(selectedDate).setRangDate(startDate, EndDate).
						setType(new boolean[]{true, true, true, false, false, false}).isDialog(false)
				.build();
		pvTime.show();

	}

	/**
	 * Parses the birthday field as yyyy-MM-dd. It returns null when the field is empty or cannot
	 * be parsed, with the parse error logged.
	 */
	private Date setDate() {
		if (TextUtils.isEmpty(birthday)){
			return null;
		} else {
			DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			try {
				return format.parse(birthday);
			} catch (ParseException e) {
				LogUtils.e(e);
			}
		}
		return null;
	}

	@Override
	protected void setListener() {
		mheadLayout.setOnClickListener(mOnclickListener);
		mBirthdayLayout.setOnClickListener(mOnclickListener);
		mAddressLayout.setOnClickListener(mOnclickListener);
		mSexLayout.setOnClickListener(mOnclickListener);
		mNicknameLayout.setOnClickListener(mOnclickListener);
		mNextBtn.setOnClickListener(mOnclickListener);
	}

	/**
	 * Same request shape as reqChange. On success only the label is updated, and the birthday
	 * preference is not written.
	 */
	private void reqBirthday(final String birthdayStr){
		String uid = mSharedPreferences.getString(this, "LOGIN_UID", "");
		if(TextUtils.isEmpty(uid)){
			return;
		}
		
		HttpParams params = new HttpParams();
		params.put("uid", uid);
		params.put("birthday", birthdayStr);

		HttpUtils utils = new HttpUtils(this);
		String url = "https://userapi.example/hudong/api.php/user/userUpdate";
		utils.post(url, params, new SimpleCallBack<String>() {
			@Override
			public void onSuccess(String s) {
				try {
					JSONObject object = JSON.parseObject(s);
					if ("1".equals(object.getString("succeed"))) {
						ToastUtil.showToast("保存成功");
						mBirthday.setText(birthdayStr);
					}else{
						ToastUtil.showToast(object.getString("message"));
					}
				} catch (Exception e) {
					LogUtils.e(e.toString());
				}	
			}
			@Override
			public void onError(ApiException e) {
				super.onError(e);
				if(!DeviceUtils.isNetworkAvailable(InformationActivity.this)){
					ToastUtil.showToast(R.string.network_no_tips);
				}
			}
		});
	}

	private HttpUtils2.NetworkListener mNetworkListener;

	/**
	 * This field, not the activity's own empty PermissionListener methods, is passed as the
	 * AndPermission callback, so the request code is checked here.
	 */
	private PermissionListener listener = new PermissionListener() {
		@Override
		public void onSucceed(int requestCode, List<String> grantedPermissions) {
			// All three setup steps run only after a grant with code 200; each relies on the one
			// before it.
			if (requestCode == 200) {
				findView();
				setListener();
				initData();
			}
		}
		@Override
		public void onFailed(int requestCode, List<String> deniedPermissions) {
			if (requestCode == 200) {
				ToastUtil.showCenterToast(InformationActivity.this, "申请权限失败");
			}
		}
	};

	/**
	 * Not registered with AndPermission in the shown code, so these overrides receive no
	 * callbacks.
	 */
	@Override
	public void onSucceed(int requestCode, List<String> grantedPermissions) {

	}

	@Override
	public void onFailed(int requestCode, List<String> deniedPermissions) {

	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		NBSAppInstrumentation.onPostCreateEvent(getClass().getName());
		super.onPostCreate(savedInstanceState);
	}

	@Override
	protected void onPostResume() {
		NBSAppInstrumentation.onPostResumeEvent(getClass().getName());
		super.onPostResume();
	}

	/**
	 * The restart hook reports to the instrumentation both before and after super, bracketing the
	 * call; the other lifecycle hooks report once before calling super.
	 */
	@Override
	protected void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	protected void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
		super.onStart();
	}

	@Override
	protected void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
		super.onStop();
	}
}
