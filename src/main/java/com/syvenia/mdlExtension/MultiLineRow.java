/*
 * Builder-style ListRowItem holding the text lines, images and id for one row; setters and addLine
 * calls fill it, and MultiLineAdapter reads it back through the interface.
 */
package com.syvenia.mdlExtension;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class MultiLineRow implements ListRowItem {

    public static class Line {
        public final String text;
        public final int size;
        public final int color;

        /**
         * Package-private, so outside this package lines are made only through addLine and
         * addColorLine.
         */
        Line(String text, int size, int color) {
            this.text = text;
            this.size = size;
            this.color = color;
        }
    }

    /**
     * getLines hands out this list itself, so callers see and share the live contents rather than
     * a copy.
     */
    private final List<Line> lines = new ArrayList<Line>();
    /**
     * Image ids and the identification id stay 0 until set.
     */
    private int prefixImage;
    private int suffixImage;
    private int identificationID;

    public static MultiLineRow create() {
        return new MultiLineRow();
    }

    public void clearLines() {
        this.lines.clear();
    }

    public void addLine(String text, int size) {
        // Plain lines are drawn in black.
        this.addColorLine(text, size, Color.BLACK);
    }

    public void addColorLine(String text, int size, int color) {
        this.lines.add(new Line(text, size, color));
    }

    public void setPrefixImage(int resId) {
        this.prefixImage = resId;
    }

    public void setSuffixImage(int resId) {
        this.suffixImage = resId;
    }

    public void setIdentificationID(int id) {
        this.identificationID = id;
    }

    @Override
    public List<Line> getLines() {
        return this.lines;
    }

    @Override
    public int getPrefixImage() {
        return this.prefixImage;
    }

    @Override
    public int getSuffixImage() {
        return this.suffixImage;
    }

    @Override
    public int getIdentificationID() {
        return this.identificationID;
    }
}
