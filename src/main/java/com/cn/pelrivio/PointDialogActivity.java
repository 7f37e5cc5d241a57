/*
 * Shows a gift image and its text in a screen started with the "photoUrl" and "photoContent"
 * intent extras; tapping the back icon closes it.
 */
package com.cn.pelrivio;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.pelrivio.manager.ImageLoadManager;

public class PointDialogActivity extends Activity {

    private ImageView ivGiftPhoto;
    private TextView tvGiftContent;
    private ImageView ivBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.giftdetails);

        initView();

    }

    private void initView() {
        ivGiftPhoto = (ImageView) findViewById(R.id.ivGiftPhoto);
        tvGiftContent = (TextView) findViewById(R.id.tvGiftContent);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        findViewById(R.id.rlPointDialog).setAlpha(122.0F);
        findViewById(R.id.fl_gift).setAlpha(122.0F);
        // Both values come straight from the starting intent; if an extra is absent, the loader
        // and setText receive null.
        ImageLoadManager.getInstance(this).displayImage(getIntent().getStringExtra("photoUrl"), ivGiftPhoto);
        tvGiftContent.setText(getIntent().getStringExtra("photoContent"));
        ivBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
