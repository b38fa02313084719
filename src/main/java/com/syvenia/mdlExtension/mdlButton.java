/*
 * Button with a chosen corner style, a solid color background, a dimmed look when disabled and an
 * integer id that click handlers can read back. The two constructors let it be made from code or
 * from layout XML.
 */
package com.syvenia.mdlExtension;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.Button;

public class mdlButton extends Button {

    /**
     * Corner radius factor in steps of 4 dp; 0 gives square corners.
     */
    private int buttonType = 0;
    private int identificationID = 0;

    public mdlButton(Context context) {
        super(context);
    }

    public mdlButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //ボタンの形（角の丸み）
    public void setButtonType(int type) {
        this.buttonType = type;
    }

    public void setButtonColor(int color) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        // The radius is buttonType times 4 dp in pixels, so type 2 at density 3.0 gives 24 px; it
        // is computed here, so setButtonType must come before setButtonColor to take effect.
        shape.setCornerRadius(this.buttonType * 4 * this.getResources().getDisplayMetrics().density);
        this.setBackground(shape);
    }

    public void setLabel(String text, int textColor, int style) {
        this.setText(text);
        this.setTextColor(textColor);
        this.setTypeface(this.getTypeface(), style);
    }

    //ボタン全体に画像を表示する
    public void setImage(int resId) {
        // This replaces the whole background, dropping a shape set by setButtonColor, and the
        // reverse holds too.
        this.setBackgroundResource(resId);
    }

    //無効なボタンは薄く表示する
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Disabled buttons are drawn at 40 percent opacity.
        this.setAlpha(enabled ? 1.0f : 0.4f);
    }

    public void setIdentificationID(int id) {
        this.identificationID = id;
    }

    public int getIdentificationID() {
        return this.identificationID;
    }
}
