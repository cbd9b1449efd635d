/*
 * Plain holder pairing a display name with an image resource id for one list row.
 */
package app.ads;

public class IconItem {
    public String name;
    public int iconRes;
}
