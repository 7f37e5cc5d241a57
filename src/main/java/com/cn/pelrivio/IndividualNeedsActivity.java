/*
 * Lets the user write a free-text requirement, helped by six preset items whose labels are
 * appended to the input when tapped. The text is restored from the preference "NeedsContext" when
 * the screen opens. On OK it is saved back there and returned to the caller as the "params" extra
 * with RESULT_OK. Empty input is refused with a short message.
 */
package com.cn.pelrivio;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.pelrivio.util.PreferenceUtils;
import com.cn.pelrivio.util.T;

public class IndividualNeedsActivity extends BaseTopActivity implements OnClickListener {

	private Button btnOK;
	private EditText edContent;
	
	private LinearLayout[] llItems;
	private TextView[] tvItems;
	
	/**
	 * Sets the size of both arrays; it must match the six item views bound in initView.
	 */
	private int itemCount = 6;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_individual_needs);
		initView();
	}

	public void initView() {
		initTopBar("个性需求");
		
		edContent = (EditText) findViewById(R.id.edIndNeedsContent);
		btnOK = (Button) findViewById(R.id.btnIndNeedsOK);
		
		llItems = new LinearLayout[itemCount];
		llItems[0] = (LinearLayout) findViewById(R.id.llIndNeedsItem1);
		llItems[1] = (LinearLayout) findViewById(R.id.llIndNeedsItem2);
		llItems[2] = (LinearLayout) findViewById(R.id.llIndNeedsItem3);
		llItems[3] = (LinearLayout) findViewById(R.id.llIndNeedsItem4);
		llItems[4] = (LinearLayout) findViewById(R.id.llIndNeedsItem5);
		llItems[5] = (LinearLayout) findViewById(R.id.llIndNeedsItem6);
		
		tvItems = new TextView[itemCount];
		tvItems[0] = (TextView) findViewById(R.id.tvIndNeedsItem1);
		tvItems[1] = (TextView) findViewById(R.id.tvIndNeedsItem2);
		tvItems[2] = (TextView) findViewById(R.id.tvIndNeedsItem3);
		tvItems[3] = (TextView) findViewById(R.id.tvIndNeedsItem4);
		tvItems[4] = (TextView) findViewById(R.id.tvIndNeedsItem5);
		tvItems[5] = (TextView) findViewById(R.id.tvIndNeedsItem6);
		
		for (int i=0; i<itemCount; i++) {
			// Each listener copies the label text as it is now, so later changes to a label don't
			// reach it.
			llItems[i].setOnClickListener(new OnItemClickListener(tvItems[i].getText().toString()));
		}
		btnOK.setOnClickListener(this);
		edContent.setText(PreferenceUtils.getPrefString(IndividualNeedsActivity.this,"NeedsContext", ""));
		// Puts the cursor at the end of the restored text.
		edContent.setSelection(edContent.getText().length());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnIndNeedsOK:
			
			// TextUtils.isEmpty checks only length, so text made of spaces is accepted.
			if (TextUtils.isEmpty(edContent.getText())) {
				T.showShort(IndividualNeedsActivity.this, "需求不能为空白");
				return ;
			}
			
			Intent data = new Intent();
			data.putExtra("params", edContent.getText().toString());
			// The result is set before finish so the caller receives it; the same text is also
			// kept for the next visit.
			setResult(RESULT_OK, data);
			PreferenceUtils.setPrefString(IndividualNeedsActivity.this,"NeedsContext", edContent.getText().toString());
			finish();
			break;
		default:
			break;
		}
	}
	
	// Appends the tapped item's text to the needs input
	private class OnItemClickListener implements OnClickListener {
		
		/**
		 * Label text this item appends.
		 */
		private String str;
		
		public OnItemClickListener(String str) {
			this.str = str;
		}

		@Override
		public void onClick(View v) {
			// Appends with no separator: "A" followed by a tap on item "B" gives "AB", and the
			// cursor moves to the end.
			edContent.setText(edContent.getText().append(str));
			edContent.setSelection(edContent.getText().length());
		}
	}
}
