/*
 * What a list row gives MultiLineAdapter: its text lines, two images and an id for its button.
 */
package com.syvenia.mdlExtension;

import java.util.List;

public interface ListRowItem {
    List<MultiLineRow.Line> getLines();
    int getPrefixImage();
    int getSuffixImage();
    int getIdentificationID();
}
