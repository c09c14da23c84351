/*
 * Shows a full-width dialog pinned to the bottom of the screen, holding one EditText, and reports
 * edits, completion and cancellation to an IInputFieldListener. setContext, focus and blur post
 * messages to a Handler, which runs _init, _focus and _blur. _focus and _blur then do their work
 * through ThreadUtil.runOnMainThread. The show flag is shared by the open and close paths, the
 * dismiss listener and the keyboard layout listener, so that each session opens and closes once.
 * setContext must come first, because _init creates the edit box and dialog that every other
 * method uses.
 */
package me.garlenex.moba.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import me.garlenex.moba.GameActivity;
import me.garlenex.sdktool.utils.ResourceUtil;

public class InputFieldUtil {
	private GameActivity context;
	private View rootView;
	private View view;
	private EditText edit;
	private InputMethodManager imm;
	private Dialog mEditorDialog;
	private IInputFieldListener listener;
	private Mode mMode;
	private String mHint;
	private int mLimit;
	/**
	 * Latest content of the edit box. It is refreshed on each text change, editor action and
	 * keyboard hide, and every listener callback receives it.
	 */
	private String text;
	/**
	 * True while the dialog is meant to be open. _focus and _blur act only when this flag changes,
	 * and the dismiss and layout listeners report a cancel only while it is set.
	 */
	private boolean show;
	/**
	 * True only while setText is running edit.setText, so that changes made by code are not
	 * reported as user edits.
	 */
	private boolean bSetText;

	public void setContext(GameActivity context){
		this.context = context;
		init();
	}

	/**
	 * Treats the keyboard as open when the part of the root view below the visible display frame
	 * is taller than 100 dp in pixels. With density 3 the threshold is 300 px, so an 800 px gap
	 * counts as shown and a 0 px gap does not.
	 */
	private boolean isKeyboardShown(View rootView) {
		final int SOFT_KEYBOARD_HEIGHT_DP_THRESHOLD = 100;
		final Rect r = new Rect();
		rootView.getWindowVisibleDisplayFrame(r);
		final DisplayMetrics dm = rootView.getResources().getDisplayMetrics();
		int heightDiff = rootView.getBottom() - r.bottom;
		return heightDiff > SOFT_KEYBOARD_HEIGHT_DP_THRESHOLD * dm.density;
	}

	public void setListener(IInputFieldListener listener){
		this.listener = listener;
	}

	private void init(){
		// Starts at -1 so that the first setLengthLimit call with any other value installs a
		// filter. A first call with -1 matches this value and installs none.
		mLimit = -1;
		// The dialog is built through the handler, so _init runs on the handler's thread and ahead
		// of any focus or blur message posted later.
		Message message = new Message();
		message.what = 3;
		handler.sendMessage(message);
	}

	private void _init(){
		LayoutInflater inflater = context.getLayoutInflater();
		view = inflater.inflate(ResourceUtil.getLayoutId(context, "inputfield"), null);
		edit = (EditText) view.findViewById(ResourceUtil.getId(context, "edit"));
		// IME_ACTION_DONE makes the keyboard offer a done action, which fires the editor action
		// listener below. The no-extract flag keeps the keyboard from opening its full-screen
		// editing view.
		edit.setImeOptions(EditorInfo.IME_ACTION_DONE|EditorInfo.IME_FLAG_NO_EXTRACT_UI);

		mEditorDialog = new Dialog(context, ResourceUtil.getStyleId(context, "InputDialogTheme"));
		Window window = mEditorDialog.getWindow();
		// Bottom gravity, MATCH_PARENT width and WRAP_CONTENT height make the box span the screen
		// width at the bottom.
		window.setGravity(Gravity.BOTTOM);

		window.getDecorView().setPadding(0, 0, 0, 0);
		window.getDecorView().setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		mEditorDialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// Touching outside dismisses the dialog, and the dismiss listener then reports it as a
		// cancel.
		mEditorDialog.setCanceledOnTouchOutside(true);
		mEditorDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// _blur clears show before it dismisses the dialog, so a dismiss that _blur causes
				// is skipped here. Only dismissals that happen while the box is still shown report
				// onCancel.
				if(InputFieldUtil.this.show){
					blur();
					if(InputFieldUtil.this.listener != null) {
						InputFieldUtil.this.listener.onCancel(InputFieldUtil.this.text);
					}
				}
			}
		});

		imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		text = "";
		show = false;
		bSetText = false;

		edit.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}
	
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					InputFieldUtil.this.text = edit.getText().toString();
					// Runs for both user typing and setText, but only user typing is reported,
					// because bSetText is true during setText.
					if(InputFieldUtil.this.listener != null && !InputFieldUtil.this.bSetText){
						InputFieldUtil.this.listener.onValueChange(InputFieldUtil.this.text);
					}
				}
	
				@Override
				public void afterTextChanged(Editable s) {
				}
			});
	
		edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					// Any editor action ends editing: the text is captured, the box is closed and
					// onFinish receives the text. Returning false leaves the action unconsumed.
					InputFieldUtil.this.text = edit.getText().toString();
					blur();
					if(InputFieldUtil.this.listener != null){
						InputFieldUtil.this.listener.onFinish(InputFieldUtil.this.text);
					}
					return false;
				}
			});

		rootView = context.getUnityPlayer();
		rootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			// Last keyboard state seen while the box is open. It is reset to false whenever the
			// box is closed, so each new session starts from hidden.
			private boolean keyboardShow = false;

			@Override
			public void onLayoutChange(View v, int left, int top, int right,
					int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
				if(InputFieldUtil.this.show){
					boolean bShow = isKeyboardShown(InputFieldUtil.this.rootView);
					//the keyboard show->hide means the user press the hide-keyboard key
					if(keyboardShow && !bShow){
						InputFieldUtil.this.text = edit.getText().toString();
						blur();
						if(InputFieldUtil.this.listener != null){
							InputFieldUtil.this.listener.onCancel(InputFieldUtil.this.text);
						}
					}
					// The state is recorded after the check, so a cancel needs one layout with the
					// keyboard up followed by one with it down. Layouts that happen before the
					// keyboard first appears never cancel.
					keyboardShow = bShow;
				}
				else
					keyboardShow = false;
			}
		});
	}

	public void focus(){
		Message message = new Message();
		message.what = 2;
		handler.sendMessage(message);
	}

	private void _focus(){
		ThreadUtil.runOnMainThread(new Runnable() {
				@Override
				public void run() {
					// The show guard makes repeated focus calls open the dialog only once. The
					// cursor moves to the end of the existing text before the keyboard is
					// requested.
					if(!show){
						show = true;
						mEditorDialog.show();
						edit.requestFocus();
						edit.setSelection(edit.getText().length());
						imm.showSoftInput(edit, InputMethodManager.SHOW_IMPLICIT);
					}
				}
			});
	}

	public void blur(){
		Message message = new Message();
		message.what = 1;
		handler.sendMessage(message);
	}

	private void _blur(){
		ThreadUtil.runOnMainThread(new Runnable() {
				@Override
				public void run() {
					if(show){
						show = false;
						imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
						edit.clearFocus();
						mEditorDialog.dismiss();
					}
				}
			});
	}

	public void setMode(final Mode mode){
		ThreadUtil.runOnMainThread(new Runnable() {
				@Override
				public void run() {
					// The input type is reset only when the mode changes. Password combines the
					// text class with the password variation, so typed characters are masked.
					if(mMode != mode){
						mMode = mode;
						switch (mode) {
						case Normal:
							edit.setInputType(InputType.TYPE_CLASS_TEXT);
							break;
						case Integer:
							edit.setInputType(InputType.TYPE_CLASS_NUMBER);
							break;
						case Decimal:
							edit.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
							break;
						case Password:
							edit.setInputType(InputType.TYPE_CLASS_TEXT
									| InputType.TYPE_TEXT_VARIATION_PASSWORD);
							break;
						default:
							break;
						}
					}
				}
			});
	}

	public void setHint(final String text){
		ThreadUtil.runOnMainThread(new Runnable() {
				@Override
				public void run() {
					// Compares against the last hint applied here, not the view's current hint.
					// Because mHint starts as null, the first call always applies its text.
					if(mHint == null || !mHint.equals(text)){
						mHint = text;
						edit.setHint(text);
					}
				}
			});
	}

	public void setText(final String text){
		ThreadUtil.runOnMainThread(new Runnable() {
				@Override
				public void run() {
					String oldText = edit.getText().toString();
					if(oldText == null || !oldText.equals(text)) {
						// setText triggers the TextWatcher; bSetText keeps it from calling listener.onValueChange()
						bSetText = true;
						edit.setText(text);
						// Moves the cursor to the end of the new text.
						edit.setSelection(edit.length());
						bSetText = false;
					}
				}
			});
	}

	public void setLengthLimit(final int length){
		ThreadUtil.runOnMainThread(new Runnable() {
				@Override
				public void run() {
					if(mLimit != length){
						mLimit = length;
						InputFilter[] FilterArray = new InputFilter[1];
						// Limits from 1 to 300 are used as given. Zero, negatives and values above
						// 300 fall back to 300, so setLengthLimit(0) and setLengthLimit(500) both
						// give a 300-unit limit. setFilters replaces any filter already on the
						// box.
						if (length > 0 && length <= 300) {
							FilterArray[0] = new OneCTwoECharFilter(length);
						} else {
							FilterArray[0] = new OneCTwoECharFilter(300);
						}
						edit.setFilters(FilterArray);
					}
				}
			});
	}

	//runs the work posted by init(), focus() and blur() on the handler's looper
	private Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Messages are handled one at a time in the order they were posted, so the init
				// message from setContext is processed before any focus or blur message posted
				// after it.
				if(msg.what == 1){
					_blur();
				}else if(msg.what == 2){
					_focus();
				}else if(msg.what == 3){
					_init();
				}
				super.handleMessage(msg);
			}
		};

	/**
	 * onValueChange reports user edits, onFinish reports an editor action such as the done key,
	 * and onCancel reports a dismissal or a keyboard hide while the box is open. Each receives the
	 * current text.
	 */
	public static interface IInputFieldListener{
		void onValueChange(String text);
		void onFinish(String text);
		void onCancel(String text);
	}

	/**
	 * Selected through setMode, where each value maps to an input type.
	 */
	public static enum Mode{
		Normal, Integer, Decimal, Password;
	}
}
