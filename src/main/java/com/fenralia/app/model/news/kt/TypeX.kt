package com.fenralia.app.model.news.kt

/** Article types with special meaning in lists. */
object TypeX {
    /** Live types whose rows carry a type label: 3 TV live, 10 radio live. */
    val specialNewsTypeArr4Label = intArrayOf(3, 10)

    /**
     * The component widget codes ComponentListItemStyleAdaptor knows, one list-row view type each;
     * codes sharing a layout and holder share a type (99993/999912, 99996/999965,
     * 999929/999933, 999932/9999120). Unknown codes get the last type.
     */
    private val componentTypes = arrayOf(
        intArrayOf(99991), intArrayOf(99992), intArrayOf(99993, 999912), intArrayOf(99994),
        intArrayOf(99995), intArrayOf(99996, 999965), intArrayOf(99997), intArrayOf(99998),
        intArrayOf(99999), intArrayOf(999910), intArrayOf(999911), intArrayOf(999913),
        intArrayOf(999916), intArrayOf(999917), intArrayOf(999919), intArrayOf(999920),
        intArrayOf(999921), intArrayOf(999922), intArrayOf(999923), intArrayOf(999924),
        intArrayOf(999925), intArrayOf(999927), intArrayOf(999928), intArrayOf(999929, 999933),
        intArrayOf(999930), intArrayOf(999931), intArrayOf(999932, 9999120), intArrayOf(999934),
        intArrayOf(999935), intArrayOf(999936), intArrayOf(999939), intArrayOf(999942),
        intArrayOf(999949), intArrayOf(999962), intArrayOf(999963), intArrayOf(999980),
        intArrayOf(998080), intArrayOf(9999108), intArrayOf(9999109), intArrayOf(9999110),
        intArrayOf(9999117), intArrayOf(9999118), intArrayOf(9999119)
    )

    /** Number of component row view types (the known groups plus one for unknown codes). */
    val componentSize: Int
        get() = componentTypes.size + 1

    /** Whether a list item's type is a component widget code rather than an article type. */
    fun isComponent(type: Int): Boolean = componentTypes.any { type in it }

    /** The row view type of a widget code, in [0, componentSize). */
    fun getListItemViewType(widget: Int): Int {
        val index = componentTypes.indexOfFirst { widget in it }
        // Unknown codes map to componentTypes.size, which is componentSize - 1. For example, 99991
        // gives 0, 999912 gives 2 and 12345 gives 43.
        return if (index >= 0) index else componentTypes.size
    }
}
