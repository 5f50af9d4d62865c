/*
 * Abstract base for the pay screens. onCreate hides the title bar, runs the subclass setup hooks
 * in a fixed order and registers the activity with AppManager. The String overloads of
 * setContentView and findViewById resolve layout and view names to ids through ResourceUtil, using
 * mContext.
 */
package com.cs.csgamesdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import com.cs.csgamesdk.util.AppManager;
import com.cs.csgamesdk.util.ResourceUtil;

public abstract class PayBaseActivity extends Activity implements View.OnClickListener{

	protected Activity mContext;
	private int gravity_direction = Gravity.CENTER;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// Window features must be requested before any content is set, so this comes first, ahead
    	// of loadViewLayout.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Assigned before initView because the String-based overloads pass mContext to
        // ResourceUtil.
        mContext = this;
        initView();
		AppManager.getInstance().add(this);
    }
    
    /**
     * 初始化控件等
     */
    private void initView() {
        // Extras are read first so later hooks can use them. The layout is set before views are
        // looked up, since findViewById finds nothing before setContentView. Listeners are
        // attached only after their views exist.
        getExtraParams();
		loadViewLayout();
		findViewById();
		setListener();
        processLogic();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }
    
    public void setContentView(String layoutResID){
    	super.setContentView(ResourceUtil.getLayoutId(mContext, layoutResID));
    }
    
    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }
    
    public View findViewById(String id) {
        return super.findViewById(ResourceUtil.getId(mContext, id));
    }

    protected abstract void findViewById();

    protected abstract void loadViewLayout();

    protected abstract void processLogic();

    protected abstract void setListener();
	
	protected abstract void getExtraParams();

}
