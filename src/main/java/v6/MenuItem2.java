/*
 * One menu row: the title shown and the drawable resource id of its icon.
 */
package v6;

public class MenuItem2 {

    public String title;
    public int iconRes;

    public MenuItem2(String title, int iconRes) {
        this.title = title;
        this.iconRes = iconRes;
    }

    public String getTitle() {
        return title;
    }

    public int getIconRes() {
        return iconRes;
    }
}
