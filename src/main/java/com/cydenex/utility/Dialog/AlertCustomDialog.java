/*
 * Wraps an AppCompat AlertDialog.Builder behind chained setters that either forward to the builder
 * or, on the isCustom path, fill a data-bound layout whose buttons call back through the three
 * click interfaces. Title, message, view, buttons and cancelability must be set before create(),
 * which builds the dialog and attaches forwarding show and dismiss listeners. show() needs
 * create() first and then sizes the window. On the tablet or custom path it also replaces the
 * content. The dismiss and show listener fields are read only when the events fire, so they can be
 * set before or after create().
 */
package com.cydenex.utility.Dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.os.Build;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.cydenex.mCamView2.R;
import com.cydenex.mCamView2.SplashScreen;
import com.cydenex.mCamView2.databinding.DialogCustomLayoutBinding;

public class AlertCustomDialog {
    private final String TAG = "AlertCustomDialog";
    private Context mContext;
    private AlertDialog.Builder builder;
    private AlertDialog dialog;
    private DialogCustomLayoutBinding binding;
    private DialogInterface.OnDismissListener dismissListener;
    private DialogInterface.OnShowListener onShowListener;

    /**
     * Selects the path for every method below. It is read in the constructor right after this
     * initializer runs, so the constructor's branch follows this initial value.
     */
    private boolean isCustom = false;

    /**
     * The builder theme depends on the static SplashScreen.isTablet flag. The custom path inflates
     * the binding once here, so every later setter can write into its views.
     */
    public AlertCustomDialog(Context context) {
        this.mContext = context;

        if (!isCustom) {
            if (SplashScreen.isTablet) {
                builder = new AlertDialog.Builder(context, R.style.TabletAlertDialogTheme);
            } else {
                builder = new AlertDialog.Builder(context, androidx.appcompat.R.style.Theme_AppCompat_Light_Dialog_Alert);
            }
        } else {
            builder = new AlertDialog.Builder(context, R.style.customDialogTheme);
            binding = DialogCustomLayoutBinding.inflate(LayoutInflater.from(mContext), null);
            // Default close action for the custom layout. overrideCustomCancelListener replaces it
            // with one that does not dismiss by itself.
            binding.customCancelBtn.setOnClickListener(v -> dismiss());
        }

        // Dialogs start non-cancelable, so back presses and outside touches do not close them
        // unless setCancelable(true) is called before create().
        builder.setCancelable(false);
    }

    /**
     * Both setMessage and both setTitle overloads share one pattern: the builder keeps the text
     * until create(), while the custom path unhides a TextView that is presumably hidden by
     * default and writes into it immediately.
     */
    public AlertCustomDialog setMessage(int msgId) {
        if (!isCustom) {
            builder.setMessage(msgId);
        } else {
            binding.messageText.setVisibility(View.VISIBLE);
            binding.messageText.setText(msgId);
        }

        return this;
    }

    public AlertCustomDialog setMessage(CharSequence msg) {
        if (!isCustom) {
            builder.setMessage(msg);
        } else {
            binding.messageText.setVisibility(View.VISIBLE);
            binding.messageText.setText(msg);
        }

        return this;
    }

    public AlertCustomDialog setTitle(int titleId) {
        if (!isCustom) {
            builder.setTitle(titleId);
        } else {
            binding.titleText.setVisibility(View.VISIBLE);
            binding.titleText.setText(titleId);
        }

        return this;
    }

    public AlertCustomDialog setTitle(CharSequence title) {
        if (!isCustom) {
            builder.setTitle(title);
        } else {
            binding.titleText.setVisibility(View.VISIBLE);
            binding.titleText.setText(title);
        }

        return this;
    }

    /**
     * A null view is ignored on both paths. On the custom path each call appends another child to
     * customViewLayout rather than replacing the earlier one.
     */
    public AlertCustomDialog setView(View view) {
        if (!isCustom) {
            if (view != null) {
                adjustViewStyle(view);

                builder.setView(view);
            }
        } else {
            if (view != null) {
                // Full width and content height, so the added view stretches across the custom
                // container.
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                // 將 view 內的元件處理成自訂風格
                changeUIToAbusCustomStyle(view);

                binding.customViewLayout.addView(view);
            }
        }

        return this;
    }

    /**
     * Walks only the descendants of view, never view itself, centering the text of every EditText
     * it reaches. The three branches run the same loop and differ only in their log text.
     */
    private void adjustViewStyle(View view) {
        if (view instanceof RelativeLayout) {
            ViewGroup VG = (RelativeLayout)view;
            int childCount = VG.getChildCount();
            Log.i("DialogTest", "RelativeLayout setView: " + VG.getChildCount());
            for (int i = 0; i < childCount; i++) {
                View v = VG.getChildAt(i);
                // Recursion enters only ViewGroups that are neither Button nor TextView, so the
                // contents of compound widgets are left alone.
                if (! (v instanceof Button) ) {
                    if (! (v instanceof TextView) ) {
                        if (v instanceof ViewGroup)
                            adjustViewStyle(v);
                    }
                }

                // EditText is a TextView, so the check above never recurses into it, but it is
                // still centered here.
                if (v instanceof EditText) {
                    EditText editText = (EditText) v;
                    // 將文字預設為置中
                    editText.setGravity(Gravity.CENTER);
                }
            }
        } else if (view instanceof LinearLayout) {
            ViewGroup VG = (LinearLayout)view;
            int childCount = VG.getChildCount();
            Log.i("DialogTest", "LinearLayout setView: " + VG.getChildCount());
            for (int i = 0; i < childCount; i++) {
                View v = VG.getChildAt(i);
                if (! (v instanceof Button) ) {
                    if (! (v instanceof TextView) ) {
                        if (v instanceof ViewGroup)
                            adjustViewStyle(v);
                    }
                }

                if (v instanceof EditText) {
                    EditText editText = (EditText) v;
                    // 將文字預設為置中
                    editText.setGravity(Gravity.CENTER);
                }
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup VG = (ViewGroup)view;
            int childCount = VG.getChildCount();
            Log.i("DialogTest", "ViewGroup setView: " + VG.getChildCount());
            for (int i = 0; i < childCount; i++) {
                View v = VG.getChildAt(i);
                if (! (v instanceof Button) ) {
                    if (! (v instanceof TextView) ) {
                        if (v instanceof ViewGroup)
                            adjustViewStyle(v);
                    }
                }

                if (v instanceof EditText) {
                    EditText editText = (EditText) v;
                    // 將文字預設為置中
                    editText.setGravity(Gravity.CENTER);
                }
            }
        }
    }

    /**
     * Same walk as adjustViewStyle, with more styling: a non-Button TextView, including an
     * EditText, gets the theme blue text color. Each RadioButton gets the custom selector
     * drawable. Each EditText is also centered, tinted and stripped of suggestions.
     */
    private void changeUIToAbusCustomStyle(View view) {
        if (view instanceof RelativeLayout) {
            ViewGroup VG = (RelativeLayout)view;
            int childCount = VG.getChildCount();
            Log.i("DialogTest", "RelativeLayout setView: " + VG.getChildCount());
            for (int i = 0; i < childCount; i++) {
                View v = VG.getChildAt(i);
                if (! (v instanceof Button) ) {
                    // RadioButton extends Button through CompoundButton, so this check skips it
                    // and it keeps its text color. It only gets the drawable set below.
                    if (v instanceof TextView) {
                        ((TextView) v).setTextColor(v.getContext().getResources().getColor(R.color.abus_blue));
                    } else {
                        if (v instanceof ViewGroup)
                            changeUIToAbusCustomStyle(v);
                    }
                }

                if (v instanceof RadioButton) {
                    ((RadioButton) v).setButtonDrawable(R.drawable.abus_radiobutton_selector);
                }

                // The input type is ORed, so existing class bits are kept. For example,
                // TYPE_CLASS_TEXT (0x1) becomes 0x80001 once TYPE_TEXT_FLAG_NO_SUGGESTIONS
                // (0x80000) is added.
                if (v instanceof EditText) {
                    EditText editText = (EditText) v;
                    // 將文字預設為置中
                    editText.setGravity(Gravity.CENTER);
                    // 將背景著色設定為自訂風格
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        v.setBackgroundTintList(ColorStateList.valueOf(v.getContext().getResources().getColor(R.color.abus_blue)));
                    // 關閉輸入建議
                    editText.setInputType(editText.getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                }
            }
        } else if (view instanceof LinearLayout) {
            ViewGroup VG = (LinearLayout)view;
            int childCount = VG.getChildCount();
            Log.i("DialogTest", "LinearLayout setView: " + VG.getChildCount());
            for (int i = 0; i < childCount; i++) {
                View v = VG.getChildAt(i);
                if (! (v instanceof Button) ) {
                    if (v instanceof TextView) {
                        ((TextView) v).setTextColor(v.getContext().getResources().getColor(R.color.abus_blue));
                    } else {
                        if (v instanceof ViewGroup)
                            changeUIToAbusCustomStyle(v);
                    }
                }

                if (v instanceof RadioButton) {
                    ((RadioButton) v).setButtonDrawable(R.drawable.abus_radiobutton_selector);
                }

                if (v instanceof EditText) {
                    EditText editText = (EditText) v;
                    // 將文字預設為置中
                    editText.setGravity(Gravity.CENTER);
                    // 將背景著色設定為自訂風格
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        editText.setBackgroundTintList(ColorStateList.valueOf(editText.getContext().getResources().getColor(R.color.abus_blue)));
                    // 關閉輸入建議
                    editText.setInputType(editText.getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                }
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup VG = (ViewGroup)view;
            int childCount = VG.getChildCount();
            Log.i("DialogTest", "ViewGroup setView: " + VG.getChildCount());
            for (int i = 0; i < childCount; i++) {
                View v = VG.getChildAt(i);
                if (! (v instanceof Button) ) {
                    if (v instanceof TextView) {
                        ((TextView) v).setTextColor(v.getContext().getResources().getColor(R.color.abus_blue));
                    } else {
                        if (v instanceof ViewGroup)
                            changeUIToAbusCustomStyle(v);
                    }
                }

                if (v instanceof RadioButton) {
                    ((RadioButton) v).setButtonDrawable(R.drawable.abus_radiobutton_selector);
                }

                if (v instanceof EditText) {
                    EditText editText = (EditText) v;
                    // 將文字預設為置中
                    editText.setGravity(Gravity.CENTER);
                    // 將背景著色設定為自訂風格
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        editText.setBackgroundTintList(ColorStateList.valueOf(editText.getContext().getResources().getColor(R.color.abus_blue)));
                    // 關閉輸入建議
                    editText.setInputType(editText.getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                }
            }
        }
    }

    /**
     * Replaces the default dismiss action of the custom close button. The new listener receives
     * the dialog field as it is at click time and does not dismiss, so the callback must close the
     * dialog itself. On the non-custom path this call does nothing.
     */
    public AlertCustomDialog overrideCustomCancelListener(customCancelClick listener) {
        if (isCustom) {
            if (binding != null) {
                binding.customCancelBtn.setOnClickListener(v -> {
                    if (listener != null)
                        listener.customCancelClick(dialog);
                });
            }
        }

        return this;
    }

    /**
     * Uses INVISIBLE, so the button disappears but still takes its layout space.
     */
    public AlertCustomDialog setCancelButtonGone() {
        if (isCustom) {
            if (binding != null) {
                binding.customCancelBtn.setVisibility(View.INVISIBLE);
            }
        }

        return this;
    }

    /**
     * On the builder path, AlertDialog closes itself after the click and a null listener is
     * tolerated. On the custom path, the listener gets a stand-alone DialogInterface whose
     * cancel() and dismiss() do nothing, and this class closes the dialog only after the listener
     * returns.
     */
    public AlertCustomDialog setPositiveButton(String text, positiveClick listener) {
        if (!isCustom) {
            builder.setPositiveButton(text, (dialog, which) -> {
                if (listener != null)
                    listener.onClick(dialog, which);
            });
        } else {
            binding.applyBtn.setVisibility(View.VISIBLE);
            binding.applyBtn.setText(text);
            binding.applyBtn.setOnClickListener(v -> {
                if (listener != null)
                    listener.onClick(new DialogInterface() {
                        @Override
                        public void cancel() {

                        }

                        @Override
                        public void dismiss() {

                        }
                    }, DialogInterface.BUTTON_POSITIVE);
                // Runs even when the listener is null, so tapping the custom button always closes
                // the dialog.
                dismiss();
            });
        }

        return this;
    }

    public AlertCustomDialog setPositiveButton(int textId, positiveClick listener) {
        if (!isCustom) {
            builder.setPositiveButton(textId, (dialog, which) -> {
                if (listener != null)
                    listener.onClick(dialog, which);
            });
        } else {
            binding.applyBtn.setVisibility(View.VISIBLE);
            binding.applyBtn.setText(textId);
            binding.applyBtn.setOnClickListener(v -> {
                if (listener != null)
                    listener.onClick(new DialogInterface() {
                        @Override
                        public void cancel() {

                        }

                        @Override
                        public void dismiss() {

                        }
                    }, DialogInterface.BUTTON_POSITIVE);
                dismiss();
            });
        }

        return this;
    }

    /** For callers holding a plain DialogInterface.OnClickListener. */
    public AlertCustomDialog setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        // The cast picks the positiveClick overload, so this call does not resolve back to this
        // same method. Evaluating listener::onClick on a null listener throws
        // NullPointerException, so these three adapter overloads need a non-null listener.
        return setPositiveButton(textId, (positiveClick) listener::onClick);
    }

    public AlertCustomDialog setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        return setNegativeButton(textId, (negativeClick) listener::onClick);
    }

    public AlertCustomDialog setNeutralButton(int textId, DialogInterface.OnClickListener listener) {
        return setNeutralButton(textId, (neutralClick) listener::onClick);
    }

    /**
     * Mirrors setPositiveButton, but uses the custom cancelBtn and passes BUTTON_NEGATIVE to the
     * listener.
     */
    public AlertCustomDialog setNegativeButton(String text, negativeClick listener) {
        if (!isCustom) {
            builder.setNegativeButton(text, (dialog, which) -> {
                if (listener != null)
                    listener.onClick(dialog, which);
            });
        } else {
            binding.cancelBtn.setVisibility(View.VISIBLE);
            binding.cancelBtn.setText(text);
            binding.cancelBtn.setOnClickListener(v -> {
                if (listener != null)
                    listener.onClick(new DialogInterface() {
                        @Override
                        public void cancel() {

                        }

                        @Override
                        public void dismiss() {

                        }
                    }, DialogInterface.BUTTON_NEGATIVE);
                dismiss();
            });
        }

        return this;
    }

    public AlertCustomDialog setNegativeButton(int textId, negativeClick listener) {
        if (!isCustom) {
            builder.setNegativeButton(textId, (dialog, which) -> {
                if (listener != null)
                    listener.onClick(dialog, which);
            });
        } else {
            binding.cancelBtn.setVisibility(View.VISIBLE);
            binding.cancelBtn.setText(textId);
            binding.cancelBtn.setOnClickListener(v -> {
                if (listener != null)
                    listener.onClick(new DialogInterface() {
                        @Override
                        public void cancel() {

                        }

                        @Override
                        public void dismiss() {

                        }
                    }, DialogInterface.BUTTON_NEGATIVE);
                dismiss();
            });
        }

        return this;
    }

    /**
     * Mirrors setPositiveButton, but uses neutralBtn and passes BUTTON_NEUTRAL to the listener.
     */
    public AlertCustomDialog setNeutralButton(String text, neutralClick listener) {
        if (!isCustom) {
            builder.setNeutralButton(text, (dialog, which) -> {
                if (listener != null)
                    listener.onClick(dialog, which);
            });
        } else {
            binding.neutralBtn.setVisibility(View.VISIBLE);
            binding.neutralBtn.setText(text);
            binding.neutralBtn.setOnClickListener(v -> {
                if (listener != null)
                    listener.onClick(new DialogInterface() {
                        @Override
                        public void cancel() {

                        }

                        @Override
                        public void dismiss() {

                        }
                    }, DialogInterface.BUTTON_NEUTRAL);
                dismiss();
            });
        }

        return this;
    }

    public AlertCustomDialog setNeutralButton(int textId, neutralClick listener) {
        if (!isCustom) {
            builder.setNeutralButton(textId, (dialog, which) -> {
                if (listener != null)
                    listener.onClick(dialog, which);
            });
        } else {
            binding.neutralBtn.setVisibility(View.VISIBLE);
            binding.neutralBtn.setText(textId);
            binding.neutralBtn.setOnClickListener(v -> {
                if (listener != null)
                    listener.onClick(new DialogInterface() {
                        @Override
                        public void cancel() {

                        }

                        @Override
                        public void dismiss() {

                        }
                    }, DialogInterface.BUTTON_NEUTRAL);
                dismiss();
            });
        }

        return this;
    }

    /**
     * Changes only the builder, so it takes effect only if create() is called afterwards.
     */
    public AlertCustomDialog setCancelable(boolean cancelable) {
        if (builder != null)
            builder.setCancelable(cancelable);

        return this;
    }

    /**
     * The builder path delegates to the created dialog, so create() must have run first. The
     * custom path maps the three AlertDialog button constants to the bound buttons and returns
     * null for any other value.
     */
    public Button getButton(int whichButton) {
        if (!isCustom) {
            return dialog.getButton(whichButton);
        } else {
            switch (whichButton) {
                case AlertDialog.BUTTON_POSITIVE:
                    return binding.applyBtn;
                case AlertDialog.BUTTON_NEGATIVE:
                    return binding.cancelBtn;
                case AlertDialog.BUTTON_NEUTRAL:
                    return binding.neutralBtn;
                default:
                    return null;
            }
        }
    }

    /**
     * Stored for the forwarding listener installed by create(), so it can be replaced at any time.
     */
    public void setDismissListener(DialogInterface.OnDismissListener listener) {
        dismissListener = listener;
    }

    public void setOnShowListener(DialogInterface.OnShowListener listener) {
        onShowListener = listener;
    }

    /**
     * Each call builds a new AlertDialog from the builder's current settings and replaces the
     * previous reference. The lambda parameter named dialog hides the field inside each callback.
     */
    public AlertCustomDialog create() {
        dialog = builder.create();
        dialog.setOnDismissListener(dialog -> {
            if (dismissListener != null)
                dismissListener.onDismiss(dialog);
        });
        dialog.setOnShowListener(dialog -> {
            if (onShowListener != null)
                onShowListener.onShow(dialog);
        });

        return this;
    }

    public boolean isShowing() {
        if (dialog != null)
            return dialog.isShowing();

        return false;
    }

    /**
     * Without create() this only logs. The finishing-activity check stops a dialog from being
     * shown over an activity that is being torn down.
     */
    public void show() {
        if (dialog != null) {
            if (mContext instanceof Activity) {
                if (((Activity) mContext).isFinishing()) {
                    Log.e("AlertCustomDialog", "AlertCustomDialog show() error, because the activity isFinishing");
                    return;
                }
            }

            dialog.show();

            // These window calls follow dialog.show(). The custom layout replaces the whole window
            // content. Clearing both focus flags lets the window take focus and raise the soft
            // keyboard for editable fields.
            if (isCustom && binding != null) {
                dialog.getWindow().setContentView(binding.getRoot());
                // The width is cut by the int cast. For example, a 1080 px screen gives 1080 ×
                // 0.94 = 1015.2, which becomes 1015 px, and the height wraps the content.
                dialog.getWindow().setLayout((int)(getScreenWidth(mContext) * 0.94), ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            } else if (SplashScreen.isTablet){
                // Tablets get a narrower window. For example, a 2560 px wide screen gives 896 px.
                dialog.getWindow().setLayout((int)(getScreenWidth(mContext) * 0.35), ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        } else {
            Log.e("AlertCustomDialog", "dialog is null, you need to call create first!!!");
        }
    }

    /**
     * Does nothing when create() has not run or the dialog is not showing. When a view has focus,
     * its window token is used to close the soft keyboard before the dialog goes away.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            // Hide the soft keyboard before dismissing
            if (dialog.getCurrentFocus() != null) {
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(dialog.getCurrentFocus().getWindowToken(), 0);
            }

            dialog.dismiss();
        }
    }

    public Window getWindow() {
        if (dialog != null) {
            return dialog.getWindow();
        }

        return null;
    }

    /**
     * Reads the default display's width in pixels at call time, so the value follows the current
     * orientation.
     */
    private int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);

        return dm.widthPixels;
    }

    /**
     * The three click interfaces have identical shapes. As separate types, they let each setter
     * overload be chosen by the listener's type.
     */
    public interface positiveClick extends DialogInterface.OnClickListener {
        void onClick(DialogInterface dialog, int which);
    }

    public interface negativeClick extends DialogInterface.OnClickListener {
        void onClick(DialogInterface dialog, int which);
    }

    public interface neutralClick extends DialogInterface.OnClickListener {
        void onClick(DialogInterface dialog, int which);
    }

    /**
     * Receives the dialog field as it is when the button is clicked, which is null if create()
     * never ran.
     */
    public interface customCancelClick {
        void customCancelClick(AlertDialog dialog);
    }
}
