/*
 * Base activity that reports every lifecycle step it overrides as a named event, with the activity
 * class name and a launcher count, through BaseActivityHelper. It also restores app info when the
 * activity is recreated and saves it on stop. onCreate runs initControls, which calls the
 * setContentView hook and then builds the helper, so subclasses plug in their layout by overriding
 * that hook. onResume calls onStartRun once per instance, guarded by bStarted.
 */
package com.weltaria.common;

import android.app.Activity;
import android.os.Bundle;

import java.util.HashMap;

public class BaseAct extends Activity {
	protected BaseActivityHelper baseHelper = null;
	protected boolean bStarted = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Restoring before super.onCreate and initControls lets both see the restored app info
		// when the activity is rebuilt from saved state.
		if (null != savedInstanceState) {
			UserApp.curApp().restoreAppInfo();
		}
		super.onCreate(savedInstanceState);
        initControls();
        
        lifecycleCallbacks(this, "act_onCreate");
	}
	
    @Override
	protected void onStart() {
		super.onStart();
		lifecycleCallbacks(this, "act_onStart");
	}

    @Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		UserApp.curApp().restoreAppInfo();
		
		lifecycleCallbacks(this, "act_onRestoreInstanceState");
	}
	
    protected void initControls() {
		// The hook runs before the helper is built, so baseHelper.init sees whatever layout a
		// subclass has set.
		setContentView();
		baseHelper = new BaseActivityHelper();
		baseHelper.init(this);
    }
    
    protected void setContentView() {
	}

    @Override
	protected void onResume() {
		super.onResume();

		UserApp.curApp().onResume(this);
		
		BaseActivityHelper.onResume(this);

		lifecycleCallbacks(this, "act_onResume");
		// bStarted stays false until onStartRun sets it, so only the first resume calls
		// onStartRun; an override that skips super will run on every resume.
		if (!this.bStarted) {
			this.onStartRun();
		}
	}

    @Override
    protected void onPause() {
		super.onPause();

		BaseActivityHelper.onPause(this);
		
		lifecycleCallbacks(this, "act_onPause");
	}
    
    @Override
    protected void onStop() {
    	// App info is saved before super.onStop, so it is written while the activity is still
    	// stopping.
    	UserApp.curApp().saveAppInfo();
    	
    	lifecycleCallbacks(this, "act_onStop");
    	
    	super.onStop();
    }
    
	public void onStartRun() {
			this.bStarted = true;
	}
	public void finishAct() {
		finish();
	}

	@Override
	protected void onDestroy() {
		lifecycleCallbacks(this, "act_onDestroy");
		super.onDestroy();
	}

	public BaseActivityHelper getBaseHelper() {
		return baseHelper;
	}
	
	private void lifecycleCallbacks(Activity act, String lifeStr) {
		// Every event carries the same two keys, "name" and "count", read at the moment of the
		// call.
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("name", act.getClass().getName());
		map.put("count", BaseActivityHelper.getUserLauncherCount());
		BaseActivityHelper.onNewEvent(lifeStr, map);
	}

}
