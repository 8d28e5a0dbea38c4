/*
 * Lets the user edit a share name and hands it back to the calling screen as an activity result.
 * onCreate inflates the layout, looks up the views, wires the click handlers and sets up the title
 * bar. It then pre-fills the field from the incoming extra and opens the keyboard. Confirm returns
 * RESULT_OK with the name under the same extra key, but only if the name is non-empty, at most 32
 * characters and not rejected by StringUtils.isIllegal.
 */
package hik.business.ga.hikan.usercenter.devshare.view.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.device.info.StringUtils;
import app.device.info.ToastUtils;
import app.res.ids.LayoutIds;
import app.res.ids.StringRes;
import app.res.ids.ViewIds;

public class ShareNameModifyActivity extends AppCompatActivity implements View.OnClickListener {

	ImageView backIcon; // 返回
	ImageView clearIcon; // 清空
	TextView tipText;
	TextView titleText;
	ImageView arrowIcon;
	TextView confirmButton; // 确定
	RelativeLayout backLayout; // 返回

	EditText nameEdit; // 分享名称

	protected String description;

	/**
	 * Must run after setContentView so the lookups find the inflated views.
	 */
	protected void initViews() {
		backIcon = (ImageView) findViewById(ViewIds.backIcon); // 返回
		tipText = (TextView) findViewById(ViewIds.tipText);
		titleText = (TextView) findViewById(ViewIds.titleText);
		arrowIcon = (ImageView) findViewById(ViewIds.arrowIcon);
		confirmButton = (TextView) findViewById(ViewIds.confirmButton); // 确定

		nameEdit = (EditText) findViewById(ViewIds.nameEdit); // 分享名称
		clearIcon = (ImageView) findViewById(ViewIds.clearIcon); // 清空
		backLayout = (RelativeLayout)findViewById(ViewIds.backLayout);
	}

	public int getLayoutId() {
		return LayoutIds.shareNameModifyLayout;
	}

	/**
	 * Only confirm and clear are routed to onClick; the back row gets its own listener in
	 * initViewState.
	 */
	protected void bindListeners() {
		confirmButton.setOnClickListener(this);
		clearIcon.setOnClickListener(this);
	}

	protected void initViewState() {
		backIcon.setVisibility(View.VISIBLE);
		arrowIcon.setVisibility(View.GONE);
		tipText.setVisibility(View.GONE);
		titleText.setText(StringRes.titleModifyName);
		confirmButton.setVisibility(View.VISIBLE);
		confirmButton.setText(StringRes.confirm);

		// onBackPressed finishes without setResult, so the caller gets the default RESULT_CANCELED
		// and keeps its old name.
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ShareNameModifyActivity.this.onBackPressed();
			}
		});
	}

	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		if (viewId == ViewIds.confirmButton) { // 确定
			//返回share设置页面
			String name = nameEdit.getText().toString();
			if (TextUtils.isEmpty(name)) {
				ToastUtils.show(this, StringRes.errorEmpty);
				return;
			}
			// Length counts UTF-16 chars: a 32-char name passes, 33 is rejected.
			if (name.length() > 32) {
				ToastUtils.show(this, StringRes.errorTooLong);
				return;
			}
			if (StringUtils.isIllegal(name)) {
				ToastUtils.show(this, StringRes.errorInvalid);
				return;
			}
			// The target class is never started; the intent only carries the result, under the key
			// loadDescription reads.
			Intent intent = new Intent(this, ShareSettingActivity.class);
			intent.putExtra("intent_key_share_description", name);
			setResult(Activity.RESULT_OK, intent);
			finish();
		} else if (viewId == ViewIds.clearIcon) { // 清空
			nameEdit.setText("");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The order matters: views must be inflated before lookup, and loadDescription comes last
		// because it writes into nameEdit.
		setContentView(getLayoutId());
		initViews();
		bindListeners();
		initViewState();
		loadDescription();
	}

	protected void loadDescription() {
		description = getIntent().getStringExtra("intent_key_share_description");
		if (!TextUtils.isEmpty(description)) {
			nameEdit.setText(description);
			// Puts the cursor at the end, e.g. "abc" gives selection 3.
			int seckTo = nameEdit.getText().length();
			nameEdit.setSelection(seckTo);
		}

		// The field gets focus first so the soft keyboard attaches to it.
		nameEdit.requestFocus();
		InputMethodManager m = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		m.showSoftInput(nameEdit, 0);
	}
}
