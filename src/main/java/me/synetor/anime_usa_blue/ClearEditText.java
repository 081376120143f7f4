/*
 * A text field that shows a white clear icon at its right edge while it has focus and holds text,
 * and empties itself when that icon is tapped. It registers itself as its own touch, focus and
 * text listener. It overrides the public listener setters to store the caller's listeners, which
 * it calls after its own handling. onTouch checks the icon's visible flag, which is set together
 * with the compound drawable.
 */
package me.synetor.anime_usa_blue;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

public class ClearEditText extends AppCompatEditText implements TextWatcher, View.OnTouchListener, View.OnFocusChangeListener {

    public Drawable clearIcon;  // display icon
    public View.OnTouchListener touchListener;
    public View.OnFocusChangeListener focusChangeListener;

    public final void init() {
        clearIcon = DrawableCompat.wrap(ContextCompat.getDrawable(getContext(), R.drawable.ic_custom_x)); // new clear icon
        clearIcon.setTintList(ColorStateList.valueOf(Color.WHITE)); // icon color
        // setCompoundDrawables draws with the drawable's own bounds, so they are set here to its
        // intrinsic size.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());  // icon size
        setClearIconVisible(false); // default visiablity is false
        // Registers through super because this class's own setters only store the caller's
        // listener.
        super.setOnTouchListener(this); // set to default touch listener
        super.setOnFocusChangeListener(this); // set to default focus listener
        addTextChangedListener(this);  // set edittext text change listener
    }

    /**
     * Every constructor calls init, so the icon and listeners exist however the view is created.
     */
    public ClearEditText(Context context) { super(context); init(); }
    public ClearEditText(Context context, AttributeSet attrs) { super(context, attrs); init(); }
    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); init(); }

    private void setClearIconVisible(boolean visible) { clearIcon.setVisible(visible, false); setCompoundDrawables(null, null, visible ? clearIcon : null, null); }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Losing focus hides the icon even when text remains; regaining focus shows it again if
        // text is present.
        setClearIconVisible(hasFocus && getText().length() > 0);
        if (focusChangeListener != null) focusChangeListener.onFocusChange(view, hasFocus);
    }

    // edittext text changed => show or hide icon
    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Text set while the field is unfocused leaves the icon unchanged; onFocusChange corrects
        // it when focus arrives.
        if (isFocused()) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
    @Override public void afterTextChanged(Editable editable) {}

    // clear icon click event
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        final int x = (int) motionEvent.getX();
        // A hit is any x to the right of width − paddingRight − icon width; for example, width
        // 600, padding 20 and icon 48 give x above 532. Every event in that strip is consumed so
        // the caret does not move, and the text is cleared only on ACTION_UP.
        if (clearIcon.isVisible() && x > getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth()) {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                setError(null);
                // Clearing fires onTextChanged with an empty string, which hides the icon while
                // the field is focused.
                setText(null);
            }
            return true;
        }
        if (touchListener != null) return touchListener.onTouch(view, motionEvent);
        return false;
    }

    @Override
    public void setOnTouchListener(View.OnTouchListener onTouchListener) {
        this.touchListener = onTouchListener;
    }

    @Override
    public void setOnFocusChangeListener(View.OnFocusChangeListener onFocusChangeListener) {
        this.focusChangeListener = onFocusChangeListener;
    }

}
