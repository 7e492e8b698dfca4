// Stand-in for the Cocos2d-x engine's Cocos2dxActivity: a plain Activity whose content view is
// mFrameLayout (no GL view, no engine); runOnGLThread runs the task on the UI thread.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class Cocos2dxActivity extends Activity {
    protected FrameLayout mFrameLayout = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFrameLayout = new FrameLayout(this);
        setContentView(mFrameLayout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Log.d("Cocos2dx", "onCreate");
    }

    public void runOnGLThread(Runnable r) {
        // 没有 GL 线程，直接在 UI 线程执行
        runOnUiThread(r);
    }
}
