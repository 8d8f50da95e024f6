/*
 * Opens the about page, a top-bar screen that only inflates its layout and has no views, data or
 * events to set up; other screens reach it through createIntent.
 */
package com.garrafen.recharge.ui.mine;

import android.content.Context;
import android.content.Intent;

import com.braritec.library.base.BaseTopBarActivity;
import com.garrafen.recharge.R;

public class AboutUsActivity extends BaseTopBarActivity {

    public static Intent createIntent(Context context){
        return new Intent(context,AboutUsActivity.class);
    }

    @Override
    protected String getLogTagName() {
        return null;
    }

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initViewData() {

    }


    @Override
    public void initEvent() {

    }
}
