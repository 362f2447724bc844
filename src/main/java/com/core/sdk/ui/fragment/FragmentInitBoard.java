/*
 * Shows the notice text from the loaded SDK configuration and finishes the host activity when its
 * close view is tapped; setUpData depends on setUpView having bound both views first.
 */
package com.core.sdk.ui.fragment;

import android.view.View;
import android.widget.TextView;

import com.core.sdk.base.CommonAllBaseFragment;
import com.core.sdk.platfrom.TopManager;
import com.core.sdk.utils.SDKRes;

/**
 * 初始化后的公告板：显示公告内容，按钮关闭。
 */
public class FragmentInitBoard extends CommonAllBaseFragment {
    private TextView yzx_top_board_content;
    private TextView yzx_top_board_close;

    @Override
    public Object setLayout() {
        return SDKRes.getLayoutId(_mActivity, "yzx_top_fragment_board");
    }

    @Override
    public void setUpView(View view) {
        yzx_top_board_content = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_board_content"));
        yzx_top_board_close = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_board_close"));
    }

    @Override
    public void setUpData() {
        // This needs configuration data that holds a notice, because the chain reads it with no
        // checks.
        yzx_top_board_content.setText(TopManager.getInstance().getSDKConfig().getData().getNotice().getContent());
        yzx_top_board_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing the activity, not popping a fragment, is what removes the board.
                _mActivity.finish();
            }
        });
    }

    @Override
    public void showStatus(Object status) {

    }

    @Override
    public void onRequestResult(String type, String result) {

    }
}
