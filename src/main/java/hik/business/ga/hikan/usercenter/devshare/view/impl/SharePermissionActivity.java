/*
 * Lets the user switch four permission rows on or off and returns them as a comma-separated flag
 * string. The incoming "intent_key_permission" extra is split into permissionFlags. Index 0 is
 * pinned to "1", and indexes 1 to 4 set the visibility of four check icons. Tapping a row toggles
 * its icon between VISIBLE and GONE, so while editing, icon visibility is the only state. Tapping
 * the row bound as saveLayout rebuilds the string from that visibility, returns it with RESULT_OK
 * and finishes.
 */
package hik.business.ga.hikan.usercenter.devshare.view.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.res.ids.LayoutIds;
import app.res.ids.StringRes;
import app.res.ids.ViewIds;

public class SharePermissionActivity extends AppCompatActivity implements View.OnClickListener {

	protected TextView titleText; // 权限
	protected RelativeLayout saveLayout; // 保存

	protected ImageView permission1Icon;
	protected ImageView permission2Icon;
	protected ImageView permission3Icon;
	protected ImageView permission4Icon;

	/**
	 * Holds the incoming string after loadPermissions, then the rebuilt string after
	 * buildPermissionString.
	 */
	protected String permissionValue = null;
	protected RelativeLayout row1Layout;
	protected RelativeLayout row2Layout;
	protected RelativeLayout row3Layout;
	protected RelativeLayout row4Layout;
	protected RelativeLayout extraLayout;

	/**
	 * Used when the extra is null or empty. showPermissions reads indexes 0 to 4, so a supplied
	 * string needs at least five comma-separated integer parts.
	 */
	String[] permissionFlags = {"1", "0", "0", "0", "0"};

	protected void initViews() {
		titleText = (TextView) findViewById(ViewIds.titleText); // 权限
		extraLayout = (RelativeLayout) findViewById(ViewIds.extraLayout);
		permission1Icon = (ImageView) findViewById(ViewIds.permission1Icon);
		permission3Icon = (ImageView) findViewById(ViewIds.permission3Icon);
		permission2Icon = (ImageView) findViewById(ViewIds.permission2Icon);
		permission4Icon = (ImageView) findViewById(ViewIds.permission4Icon);
		// saveLayout is bound to the backLayout id, so the back row saves instead of cancelling.
		saveLayout = (RelativeLayout) findViewById(ViewIds.backLayout);
		row1Layout = (RelativeLayout) findViewById(ViewIds.permission1Layout);
		row3Layout = (RelativeLayout) findViewById(ViewIds.permission3Layout);
		row2Layout = (RelativeLayout) findViewById(ViewIds.permission2Layout);
		row4Layout = (RelativeLayout) findViewById(ViewIds.permission4Layout);
	}

	public int getLayoutId() {
		return LayoutIds.sharePermissionLayout;
	}

	// 按各图标是否可见拼出权限字符串，首位固定为1
	protected void buildPermissionString() {
		// Appends in order 1, 2, 3, 4, regardless of lookup order. With icons 1 and 3 visible,
		// this builds "1,1,0,1,0," before the trim.
		StringBuilder stringBuilder = new StringBuilder("1").append(",");
		if (permission1Icon.getVisibility() == View.VISIBLE) {
			stringBuilder.append("1").append(",");
		} else {
			stringBuilder.append("0").append(",");
		}
		if (permission2Icon.getVisibility() == View.VISIBLE) {
			stringBuilder.append("1").append(",");
		} else {
			stringBuilder.append("0").append(",");
		}

		if (permission3Icon.getVisibility() == View.VISIBLE) {
			stringBuilder.append("1").append(",");
		} else {
			stringBuilder.append("0").append(",");
		}

		if (permission4Icon.getVisibility() == View.VISIBLE) {
			stringBuilder.append("1").append(",");
		} else {
			stringBuilder.append("0").append(",");
		}
		permissionValue = stringBuilder.toString();
		// Every append ends with a comma, so dropping the last character leaves exactly five
		// values, e.g. "1,1,0,1,0".
		permissionValue = permissionValue.substring(0, permissionValue.length() - 1);
	}
	
	protected void bindListeners() {
		saveLayout.setOnClickListener(this);
		row1Layout.setOnClickListener(this);
		row3Layout.setOnClickListener(this);
		row2Layout.setOnClickListener(this);
		row4Layout.setOnClickListener(this);
	}


	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		// The string is rebuilt here so the result reflects the current icons, not the incoming
		// extra.
		if (viewId == ViewIds.backLayout) { // 保存权限
			buildPermissionString();
			Intent intent = new Intent();
			intent.putExtra("intent_key_permission", permissionValue);
			setResult(Activity.RESULT_OK, intent);
			finish();
		} else if (viewId == ViewIds.permission1Layout) {
			// Each row only flips its own icon; nothing is saved until the save row is tapped.
			if (permission1Icon.getVisibility() != View.VISIBLE) {
				permission1Icon.setVisibility(View.VISIBLE);
			} else {
				permission1Icon.setVisibility(View.GONE);
			}
		} else if (viewId == ViewIds.permission3Layout) {
			if (permission3Icon.getVisibility() != View.VISIBLE) {
				permission3Icon.setVisibility(View.VISIBLE);
			} else {
				permission3Icon.setVisibility(View.GONE);
			}
		} else if (viewId == ViewIds.permission2Layout) {
			if (permission2Icon.getVisibility() != View.VISIBLE) {
				permission2Icon.setVisibility(View.VISIBLE);
			} else {
				permission2Icon.setVisibility(View.GONE);
			}
		} else if (viewId == ViewIds.permission4Layout) {
			if (permission4Icon.getVisibility() != View.VISIBLE) {
				permission4Icon.setVisibility(View.VISIBLE);
			} else {
				permission4Icon.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());

		initViews();
		bindListeners();
		// loadPermissions has to precede showPermissions, which reads permissionFlags.
		loadPermissions();
		showPermissions();
	}

	protected void loadPermissions() {
		permissionValue = getIntent().getStringExtra("intent_key_permission");
		// A null or empty extra keeps the default flags, so only the first flag is set.
		if (permissionValue != null && permissionValue.length() != 0) {
			permissionFlags = permissionValue.split(",");
		}
	}

	protected void showPermissions() {
		titleText.setText(StringRes.titlePermission);
		extraLayout.setVisibility(View.GONE);

		// parseInt throws NumberFormatException on a non-integer part. Rewriting index 0 does not
		// change the output, since buildPermissionString always writes "1" first.
		if (Integer.parseInt(permissionFlags[0]) != 1) { // 首位固定为1
			permissionFlags[0] = "1";
		}

		// Only the exact value 1 shows the icon; "0", "2" or "-1" hide it.
		if (Integer.parseInt(permissionFlags[1]) == 1) {
			permission1Icon.setVisibility(View.VISIBLE);
		} else {
			permission1Icon.setVisibility(View.GONE);
		}

		if (Integer.parseInt(permissionFlags[2]) == 1) {
			permission2Icon.setVisibility(View.VISIBLE);
		} else {
			permission2Icon.setVisibility(View.GONE);
		}

		if (Integer.parseInt(permissionFlags[3]) == 1) {
			permission3Icon.setVisibility(View.VISIBLE);
		} else {
			permission3Icon.setVisibility(View.GONE);
		}

		if (Integer.parseInt(permissionFlags[4]) == 1) {
			permission4Icon.setVisibility(View.VISIBLE);
		} else {
			permission4Icon.setVisibility(View.GONE);
		}

	}
}
