/*
 * Splash screen that first shows a privacy prompt, then depending on the answer exits, goes
 * straight to WelcomeActHelper, or requests runtime permissions and goes to the helper on either
 * success or failure. The base onCreate calls the overridden initControls, which starts the
 * prompt. initLayout then fills the background, channel image and bottom notice text. initSuccess
 * and initFail end the flow by opening the guide or main screen, or by showing an error, and then
 * finishing. finish and onDestroy null theHelper, so each helper call checks for null first.
 */
package com.weltaria.common.act;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltaria.common.BaseAct;
import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.ContantReader;
import com.weltaria.common.R;
import com.weltaria.common.UserApp;
import com.weltaria.common.ct.CtUrlHelper;
import com.weltaria.common.managers.DBTClient;
import com.weltaria.common.managers.FirePerformanceManager;
import com.weltaria.common.managers.GDPRManager;
import com.weltaria.common.managers.PrivacyManager;
import com.weltaria.common.permission.PermissionHelper;
import com.weltaria.common.permission.PermissionInterface;
import com.weltaria.common.permission.Permissions;
import com.weltaria.common.policy.PrivacyDelegate;
import com.weltaria.common.utils.CommonUtil;
import com.weltaria.common.utils.NotchInScreen;
import com.weltaria.common.utils.NotchInfoListener;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class WelcomeAct extends BaseAct implements PermissionInterface {
	/**
	 * Drives the progress animation and the init work; it becomes null once the activity finishes
	 * or is destroyed.
	 */
	protected WelcomeActHelper theHelper = new WelcomeActHelper();
	/**
	 * Stays 0 until initAppTask sets it to 1; initFail shows the error toast only while it is
	 * still 0.
	 */
	public int bIsInitReady = 0;
	public SharedPreferences isFirstSettings;
	private static final String TAG = "DBT-WelcomeAct";
	private static final int REQUEST_CODE = 1000;
	private PermissionHelper mPermissionHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The trace opened here is closed in finish.
		DBTClient.getManager(FirePerformanceManager.class).startTrace("dbt_welcomeAct");
		// Runs before super.onCreate, so the base restore step for a saved state runs after this
		// clear.
		UserApp.curApp().clearSaveAppInfo();
		super.onCreate(savedInstanceState);

		UserApp.curApp().onAppStart();

		// The layout is set after super.onCreate, so the privacy prompt from initControls has
		// already been requested.
		initLayout();

	}
	
	private void initLayout(){
		setContentView(R.layout.act_welcome);

		int scrHeight=BaseActivityHelper.getScreenHeight(this);
		boolean bIsPortrait=isPortrait();

		RelativeLayout layout=(RelativeLayout)findViewById(R.id.welcome);
		if(bIsPortrait){
			// setBackground exists from API 16; older devices use the deprecated
			// setBackgroundDrawable with the same drawable.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
				layout.setBackground(this.getResources().getDrawable(R.drawable.welcome));
			}else{
				layout.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.welcome));
			}
		}else{
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
				layout.setBackground(this.getResources().getDrawable(R.drawable.welcome2));
			}else{
				layout.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.welcome2));
			}
		}
		
		String channel = UserApp.curApp().getAppChannel().toLowerCase();
		int imgId=CtUrlHelper.getAndroidResourceIdOfURL("res://drawable/cl_"+channel);
		ImageView img = (ImageView)findViewById(R.id.img_channel);
		if(imgId>0){
			img.setImageResource(imgId);
			img.setVisibility(View.VISIBLE);
		}else{
			img.setVisibility(View.GONE);
		}
		
		TextView tv=(TextView)findViewById(R.id.tx_beian);
		tv.setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 
	            RelativeLayout.LayoutParams.WRAP_CONTENT);
	    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		// The margin is a share of screen height, truncated: 1920 px in portrait gives 384, and
		// 1080 px in landscape gives (int)172.8 = 172.
		if(bIsPortrait){
			layoutParams.bottomMargin=(int)(0.2f*scrHeight);
		}else{
			layoutParams.bottomMargin=(int)(0.16f*scrHeight);
		}
	    tv.setLayoutParams(layoutParams);
		
		// 10 dp is converted to px and then to sp, because setTextSize(float) reads its value as
		// sp.
		int txSize = CommonUtil.px2sp(this, CommonUtil.dip2px(this, 10));
		tv.setTextSize(txSize);
		tv.setText(this.getResources().getString(R.string.fangchengmi));
		if(ContantReader.getAdsContantValueBool("IsShowSplashBanhao", true)){
			String strBh=this.getBanhaoString();
			// The asset text is appended on a new line only when reading produced something.
			if(!TextUtils.isEmpty(strBh)){
				String text=tv.getText().toString();
				text=text+"\n"+strBh;
				tv.setText(text);
			}
		}
		
		String strShiLin=this.getResources().getString(R.string.shilingtishi);
		if(!bIsPortrait){
			// In landscape the newlines in the notice become commas, so it takes fewer lines.
			strShiLin=strShiLin.replace("\n", ",");
		}
		if(!TextUtils.isEmpty(strShiLin)){
			String text=tv.getText().toString();
			text=text+"\n"+strShiLin;
			tv.setText(text);
		}
		
		int location=ContantReader.getAdsContantValueInt("AppLocation", 0);
		// Any non-zero value hides the text view, even though it was already filled.
		if(location!= 0){
			tv.setVisibility(View.GONE);
		}

		// The notch result is requested, but this listener ignores the height it receives.
		NotchInfoListener listener = new NotchInfoListener() {
			@Override
			public void onComplete(int notchInScreenHeight) {
			}
		};
		NotchInScreen.getInstance(this).getNotchInfo(this,listener);
	}

	private void checkPermission() {
		int targetSdkVersion = getApplicationInfo().targetSdkVersion;
		// Runtime permissions are requested only when targetSdk is M (23) or higher and the
		// channel contains neither excluded substring; otherwise the flow goes straight to the
		// helper.
		if (targetSdkVersion >= Build.VERSION_CODES.M && !UserApp.getAppChannelStatic().contains("google") &&
				!UserApp.getAppChannelStatic().contains("oppo_foreign")) {
			UserApp.LogD(TAG, "开始授权");
			mPermissionHelper = new PermissionHelper(this, this);
			mPermissionHelper.requestPermissions();//去请求权限
		} else {
			UserApp.LogD(TAG, "不需要授权，直接进入倒计时");
			initWelcomeHelper();
		}
	}

	// 权限申请成功回调
	@Override
	public void requestPermissionsSuccess() {
		UserApp.LogD(TAG, "全部授权成功");
		// Success and failure both continue to the helper, so refusing permissions never blocks
		// the splash.
		initWelcomeHelper();
	}

	// 权限申请失败回调
	@Override
	public void requestPermissionsFail() {
		UserApp.LogD(TAG, "授权失败");
		initWelcomeHelper();
	}

	// 设置权限请求码
	@Override
	public int getPermissionsRequestCode() {
		UserApp.LogD(TAG, "授权RequestCode:" + REQUEST_CODE);
		return REQUEST_CODE;
	}

	// 设置需要请求的权限
	@Override
	public String[] getPermissions() {
		String[] permissions = Permissions.getPermissions();
		// The branch only adds logging; the same array is returned either way.
		if (permissions.length > 0) {
			for (String permission : permissions) {
				UserApp.LogD(TAG, "需要申请的权限:" + permission);
			}
			return permissions;
		}else {
			return permissions;
		}
	}
	
	@Override
	@SuppressLint("NewApi")
	protected void initControls() {
		// Replaces the base initControls completely: the setContentView hook is not called and no
		// BaseActivityHelper is created, so getBaseHelper returns null here.
		DBTClient.getManager(PrivacyManager.class).showPrivacy(this, new PrivacyDelegate() {
			@Override
			public void onComplete(int showType, String result) {
				UserApp.LogD(TAG, "隐私政策协议弹框完成,code:" + showType + ",msg:" + result);
				// showType 0 means the user disagreed, and a config flag then picks between
				// exiting and continuing without permissions; any other value counts as agreement
				// and leads to checkPermission.
				if (showType == 0) {
					// 不同意并且平台要求退出App
					if (ContantReader.getAdsContantValueBool("disagreePrivacyExitApp",false)) {
						UserApp.LogD(TAG, "隐私政策协议弹框，用户选择不同意，并且平台要求退出App");
						// finish runs first so the overridden finish releases the helper and stops
						// the trace before the app exits.
						WelcomeAct.this.finish();
						UserApp.curApp().doAppExit();
					} else {//不同意，直接进游戏，不申请权限
						UserApp.LogD(TAG, "隐私政策协议弹框，用户选择不同意，直接进入游戏，不进行授权提示。");
						WelcomeAct.this.initWelcomeHelper();
					}
				} else {//同意，需要申请权限
					UserApp.LogD(TAG, "隐私政策协议弹框，用户选择同意，进行授权提示。");
					checkPermission();
				}
			}
		});
	}

	private void initWelcomeHelper(){
		// After finish or onDestroy theHelper is null, so a late call does nothing.
		if (theHelper!=null){
			theHelper.init(this);
		}
	}
	
	public boolean isPortrait(){
		boolean isPortrait=false;

		int orientation=getRequestedOrientation();
		// An explicit requested orientation decides the answer; any other value falls back to
		// comparing screen sizes, where equal width and height count as landscape.
		if(orientation==ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
			isPortrait=false;
		}else if(orientation==ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
			isPortrait=true;
		}else {
			int winW=BaseActivityHelper.getScreenWidth(this);
			int winH=BaseActivityHelper.getScreenHeight(this);
			if (winW<winH) {
				isPortrait=true;
			}else {
				isPortrait=false;
			}
		}

		return isPortrait;
	}

	
	protected boolean getIsBeiAnApp(){
		return ContantReader.getAdsContantValueBool("IsBeiAnApp",true);
	}
	
	@Override
	protected void onResume() {
		boolean bShowGDPR = DBTClient.getManager(GDPRManager.class).isShowGDPRDialog();
		// The animation starts only when no GDPR dialog is pending, and it starts before the base
		// onResume and onStartRun run.
		if(!bShowGDPR){
			startProgressAnim();
		}
		
		super.onResume();

		BaseActivityHelper.hideVirtualNavigation(this);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if(hasFocus){
			// Navigation hiding is applied again whenever the window regains focus, as well as on
			// each resume.
			BaseActivityHelper.hideVirtualNavigation(this);
		}
	}
	
	@Override
	protected void onPause() {
		// Pause and stop both stop the animation; the helper's null check covers calls made after
		// finish.
		stopProgressAnim();
		super.onPause();
	}
	
	@Override
	protected void onStop() {
		stopProgressAnim();
		super.onStop();
	}
	
	@Override
    public boolean dispatchKeyEvent(KeyEvent e) {
        // Every back key event is consumed, whether down or up, so the user cannot leave the
        // splash screen.
        if (e.getKeyCode() == KeyEvent.KEYCODE_BACK) {
        	return true;
        }
        return super.dispatchKeyEvent(e);
    }

	public void initAppTask(){
		bIsInitReady = 1;
	}
	
	public void initSuccess(){
		// Once the activity is finishing, a later result neither opens another screen nor finishes
		// a second time.
		if (isFinishing()){
			return;
		}
		// The first start of this version shows the guide and records the version; later starts
		// open the main screen, and either way the splash finishes.
		if (UserApp.isFirstStartVer(this)){
			BaseActivityHelper.showGuide(this);
			UserApp.setLastVer(this);
		}else{
			BaseActivityHelper.showMain(this);
		}
		this.finishAct();
	}
	public void initFail(){
		if (isFinishing()){
			return;
		}
		// The error toast appears only if initAppTask never ran before the failure.
		if (bIsInitReady==0){
			UserApp.showToastLong(this.getString(R.string.load_data_error));	
		}
		this.finishAct();
	}
	
	protected String getBanhaoString(){
		// Non-empty lines are trimmed and joined with no separator; portrait adds a newline after
		// the 2nd and 4th of them and landscape after the 3rd, so five portrait lines a to e give
		// "ab\ncd\ne".
		StringBuffer sb=new StringBuffer();
		try {
			InputStream is = this.getAssets().open("banhao.txt");
			InputStreamReader isr = new InputStreamReader(is,"UTF-8");
			BufferedReader reader=new BufferedReader(isr);

	        String line = null;
	        int count=0;
	        while((line = reader.readLine()) !=null) {
	        	if(0==line.length()){
	        		continue;
	        	}
	        	count++;
	        	sb.append(line.trim());
	        	// Orientation is checked again for every line rather than once for the whole file.
	        	if(this.isPortrait()){
	        		if(2==count || 4==count){
	        			sb.append("\n");
	        		}
	        	}else{
	        		if(3==count){
	        			sb.append("\n");
	        		}
	        	}
	        }
			reader.close();
		} catch (Exception e) {
			UserApp.LogD("版号文件未配置,或者读取错误。");
		}
		
		// If opening or reading fails, the exception is logged and whatever was gathered is
		// returned, possibly an empty string, which the caller skips.
		return sb.toString();
	}
	
	public void stopProgressAnim(){
		if (theHelper!=null){
			theHelper.stopProgressAnim();
		}
	}
	
	public void startProgressAnim(){
		if (theHelper!=null){
			theHelper.startProgressAnim();
		}
	}
	
	@Override
	public void finish() {
		// Releasing the helper here and again in onDestroy covers both exit paths; the null check
		// keeps the animation from being destroyed twice.
		if (theHelper!=null){
			theHelper.destoryProgressAnim();
			theHelper = null;
		}

		DBTClient.getManager(FirePerformanceManager.class).stopTrace("dbt_welcomeAct");

		super.finish();
	}
	
	@Override
	protected void onDestroy() {

		if (theHelper!=null){
			theHelper.destoryProgressAnim();
			theHelper = null;
		}
		super.onDestroy();
	}

	/**
	 * 获取权限之后回调方法，最后需要调用super，不能执行后面的代码。
	 * @param requestCode requestCode
	 * @param permissions 权限
	 * @param grantResults 权限申请结果
	 */
	@Override
	@TargetApi(Build.VERSION_CODES.M)
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		//在授权回调中将获取到的授权状态传递给权限申请类，判断授权状态
		if (mPermissionHelper != null && mPermissionHelper.requestPermissionsResult(requestCode,permissions,grantResults)) {
			// A true result means the helper handled this request; super runs only when no request
			// was made or the helper declines it.
			return;
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
}
