/*
 * The app's alert dialog. Text and button settings can be set before the dialog is shown: the
 * setters store them, and onCreate applies them once the views exist. PROGRESS_TYPE shows the
 * spinner and hides both buttons. Any other type shows the confirm button and shows the cancel
 * button only when showCancelButton(true) was called. A tap runs that button's listener, or
 * dismisses the dialog when the button has none.
 */
package ng6.ui.SweetAlert;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import ng6.android.synetor.R;

/**
 * The app's alert: a title, a message and up to two buttons, or a spinner with no buttons
 * (PROGRESS_TYPE). A button with no listener dismisses the dialog.
 */
public class SweetAlertDialog extends Dialog implements View.OnClickListener {

	public static final int WARNING_TYPE = 3;
	public static final int PROGRESS_TYPE = 5;

	/**
	 * Fixed in the constructor; onCreate and updateViews compare it only against PROGRESS_TYPE.
	 */
	private final int mAlertType;
	private String mTitleText = "";
	private String mContentText = "";
	private String mCancelText = "Cancel";
	private String mConfirmText = "OK";
	private boolean mShowCancel;
	private OnSweetClickListener mCancelClickListener;
	private OnSweetClickListener mConfirmClickListener;

	private TextView mTitleTextView;
	private TextView mContentTextView;
	private Button mConfirmButton;
	private Button mCancelButton;

	public interface OnSweetClickListener {
		void onClick(SweetAlertDialog sweetAlertDialog);
	}

	public SweetAlertDialog(Context context, int alertType) {
		super(context);
		mAlertType = alertType;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.alert_dialog);
		mTitleTextView = (TextView) findViewById(R.id.title_text);
		mContentTextView = (TextView) findViewById(R.id.content_text);
		mConfirmButton = (Button) findViewById(R.id.confirm_button);
		mCancelButton = (Button) findViewById(R.id.cancel_button);
		mConfirmButton.setOnClickListener(this);
		mCancelButton.setOnClickListener(this);
		// Only the progress type shows the spinner; every other type shows the confirm button.
		boolean progress = mAlertType == PROGRESS_TYPE;
		findViewById(R.id.progressWheel).setVisibility(progress ? View.VISIBLE : View.GONE);
		mConfirmButton.setVisibility(progress ? View.GONE : View.VISIBLE);
		updateViews();
	}

	private void updateViews() {
		// Before onCreate the views are still null, so setters just store their values and
		// onCreate applies them.
		if (mTitleTextView == null)
			return;
		mTitleTextView.setText(mTitleText);
		mContentTextView.setText(mContentText);
		// An empty message hides the message view rather than leaving a blank line.
		mContentTextView.setVisibility(mContentText.length() > 0 ? View.VISIBLE : View.GONE);
		mConfirmButton.setText(mConfirmText);
		mCancelButton.setText(mCancelText);
		// The progress check is repeated here because showCancelButton may be called after
		// onCreate and must not show the cancel button on a spinner.
		mCancelButton.setVisibility(mShowCancel && mAlertType != PROGRESS_TYPE ? View.VISIBLE : View.GONE);
	}

	public SweetAlertDialog setTitleText(String text) {
		mTitleText = text;
		updateViews();
		return this;
	}

	public SweetAlertDialog setContentText(String text) {
		mContentText = text;
		updateViews();
		return this;
	}

	public SweetAlertDialog setCancelText(String text) {
		mCancelText = text;
		updateViews();
		return this;
	}

	public SweetAlertDialog setConfirmText(String text) {
		mConfirmText = text;
		updateViews();
		return this;
	}

	public SweetAlertDialog showCancelButton(boolean show) {
		mShowCancel = show;
		updateViews();
		return this;
	}

	public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
		mCancelClickListener = listener;
		return this;
	}

	public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
		mConfirmClickListener = listener;
		return this;
	}

	@Override
	public void onClick(View v) {
		// Any view other than the confirm button counts as cancel. Once a listener is set, the
		// dialog stays open unless that listener dismisses it.
		OnSweetClickListener listener = v == mConfirmButton ? mConfirmClickListener : mCancelClickListener;
		if (listener != null)
			listener.onClick(this);
		else
			dismiss();
	}
}
