package com.fenralia.app.reslib.enums;

/** The style of one tab bar, as the server sends it with a catalog. */
public class NavigateTableStyle {
    /**
     * Null when the server leaves them out; the int and float fields then stay 0.
     */
    public ShowType navigate_show_unselected;
    public ShowType navigate_show_selected;
    public int navigate_show_underline;
    public String navigate_show_underline_color;
    public float font_size_select;
    public float font_size_selected;
    public int navigate_show_size;
    public int navigate_show_spacing;

    /** type 1 the default colour, 2 the theme colour, 3 the given colour. */
    public static class ShowType {
        public int type;
        public String color;
    }
}
