package com.fenralia.app.newsmodule.adaptor.groupimage;

/** The row type a gallery item gets in extra style 3, a cycle of four. */
public class GroupImgItemExtendsType {
    /** The cycle: 1 big picture, 2 title and picture, 3 the same without comments, 4 big picture without comments. */
    public static int[] TypeReflected = {1, 2, 3, 4};

    /**
     * It defaults to 0, which is outside the 1–4 cycle, until set.
     */
    public int type;
}
