package ng6.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import ng6.android.synetor.R;

/**
 * The screens' own title bar: a title and a row of action buttons. Each button shows its
 * drawable and a word, the drawable's resource name less "action_", and runs its action when
 * tapped.
 */
public class ActionBar extends LinearLayout {

	private final LayoutInflater mInflater;
	private final TextView mTitleView;
	private final LinearLayout mActionsView;

	public ActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mInflater = LayoutInflater.from(context);
		mInflater.inflate(R.layout.actionbar, this);
		mTitleView = (TextView) findViewById(R.id.actionbar_title);
		mActionsView = (LinearLayout) findViewById(R.id.actionbar_actions);
	}

	public void setTitle(CharSequence title) {
		mTitleView.setText(title);
	}

	public void setTitle(int resid) {
		mTitleView.setText(resid);
	}

	public void addAction(AbstractAction action) {
		addAction(action, mActionsView.getChildCount());
	}

	public void addAction(AbstractAction action, int index) {
		mActionsView.addView(inflateAction(action), index);
	}

	public void removeActionAt(int index) {
		mActionsView.removeViewAt(index);
	}

	private View inflateAction(final AbstractAction action) {
		Button button = (Button) mInflater.inflate(R.layout.actionbar_item, mActionsView, false);
		button.setCompoundDrawablesWithIntrinsicBounds(0, action.mDrawable, 0, 0);
		button.setText(getResources().getResourceEntryName(action.mDrawable).replaceFirst("^action_", ""));
		button.setTag(action);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				action.performAction(view);
			}
		});
		return button;
	}

	/**
	 * An action button: its drawable, and what a tap does.
	 */
	public static abstract class AbstractAction {
		private final int mDrawable;

		public AbstractAction(int drawable) {
			mDrawable = drawable;
		}

		public abstract void performAction(View view);
	}
}
