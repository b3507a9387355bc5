/*
 * Launches the UnionPay payment plugin from its bundled JAR for a given transaction number and
 * mode, and fills a TextView with the matching setup steps in Chinese.
 */
package com.dranozo.zdwl.activitys.pay.unionpay;

import android.app.Activity;
import android.widget.TextView;

import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

public class JARActivity extends BaseActivity
{
    @Override
    public void doStartUnionPayPlugin(Activity activity, String tn,
            String mode)
    {
        // The tn and mode arguments pass through unchanged, and the plugin screen is PayActivity
        // from the bundled jar.
        UPPayAssistEx.startPayByJAR(activity, PayActivity.class, null, null,
                tn, mode);
    }

    @Override
    public void updateTextView(TextView viewById)
    {
        // Five steps: copy the jars, data.bin and .so files into libs or assets, then call the
        // plugin once tn is obtained.
        String info = "接入指南：\n"
                + "1:拷贝sdkStd目录下的UPPayAssistEx.jar到libs目录下\n"
                + "2:根据需要拷贝sdkStd/jar/data.bin（或sdkPro/jar/data.bin）至工程的assets目录下\n"
                + "3:根据需要拷贝sdkStd/jar/XXX/XXX.so（或sdkPro/jar/XXX/XXX.so）libs目录下\n"
                + "4:根据需要拷贝sdkStd/jar/UPPayPluginExStd.jar（或sdkPro/jar/UPPayPluginExPro.jar）到工程的libs目录下\n"
                + "5:获取tn后通过UPPayAssistEx.startPayByJar(...)方法调用控件";
        viewById.setText(info);
    }
}
