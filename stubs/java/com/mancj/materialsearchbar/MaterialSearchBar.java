/*
 * Stand-in for MaterialSearchBar (com.mancj.materialsearchbar), which Maven Central does not
 * serve. Written from the app's caller (ProjectAndTaskListActivity, where it is a view of the
 * layout): a single-line text field. Confirming from the keyboard (search action or Enter) calls
 * OnSearchActionListener.onSearchConfirmed with the text. It shows no suggestions.
 */
package com.mancj.materialsearchbar;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MaterialSearchBar extends FrameLayout {

    private final EditText editText;
    /** Copy of the field's text: the app reads getText() from a worker thread. */
    private volatile String text = "";
    private OnSearchActionListener listener;

    public MaterialSearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        editText = new EditText(context);
        editText.setSingleLine(true);
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                text = s.toString();
            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN;
                if (actionId != EditorInfo.IME_ACTION_SEARCH && !enter) {
                    return false;
                }
                if (listener != null) {
                    listener.onSearchConfirmed(text);
                }
                return true;
            }
        });
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** There are no suggestions in this stand-in; the app passes 0. */
    public void setMaxSuggestionCount(int count) {
    }

    public void setHint(CharSequence hint) {
        editText.setHint(hint);
    }

    public String getText() {
        return text;
    }

    public void setOnSearchActionListener(OnSearchActionListener listener) {
        this.listener = listener;
    }

    public interface OnSearchActionListener {
        void onSearchStateChanged(boolean enabled);

        void onSearchConfirmed(CharSequence text);

        void onButtonClicked(int buttonCode);
    }
}
