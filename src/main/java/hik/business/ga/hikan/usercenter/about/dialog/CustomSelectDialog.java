/*
 * Bottom-anchored dialog with three text options that all forward their clicks to one
 * caller-supplied listener, which tells them apart by view id. The constructor sets the content
 * view before setupViews so the lookups find the options.
 */
package hik.business.ga.hikan.usercenter.about.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import app.res.ids.LayoutIds;
import app.res.ids.StringIds;
import app.hikan.lib.modules.usercenter.ViewIds;

public class CustomSelectDialog extends Dialog {

	protected View.OnClickListener clickListener;

	public CustomSelectDialog(Context context, View.OnClickListener listener) {
		super(context, StringIds.messageTextId);
		this.clickListener = listener;
		setContentView(LayoutIds.customSelectDialog);
		setupViews();
	}

	protected void setupViews() {
		TextView shareView = (TextView) findViewById(ViewIds.shareText);
		shareView.setOnClickListener(this.clickListener);

		TextView photoStation = (TextView) findViewById(ViewIds.photoStationText);
		photoStation.setOnClickListener(this.clickListener);

		TextView photoAlbum = (TextView) findViewById(ViewIds.photoAlbumText);
		photoAlbum.setOnClickListener(this.clickListener);

		this.setCanceledOnTouchOutside(true);
		this.setCancelable(true);
		Window window = getWindow();
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the dialog is full screen width and as tall
		// as its content.
		window.setLayout(-1, -2);
		getWindow().setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(StringIds.titleTextId);
	}
}
