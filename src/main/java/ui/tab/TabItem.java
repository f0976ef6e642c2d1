/*
 * Supplies a tab's title and its drawable resource ids for the selected and normal states.
 */
package ui.tab;

import androidx.annotation.DrawableRes;

public interface TabItem {
    @DrawableRes
    int getSelectedIconRes();

    @DrawableRes
    int getNormalIconRes();

    String getTitle();
}
