package com.fenralia.app.quanzi

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.adaptor.comment.x.XCommentPanel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * The comments of a post (argument "data", an ArticleItem with the post's id) in a bottom sheet:
 * the list and an input to publish. The sheet stops topOffset pixels below the top of the screen
 * and first opens to peekHeight (a fraction of the screen's height).
 */
class DongTaiDetailFullBottomSheetCommentFragment : BottomSheetDialogFragment() {
    private var topOffset = 0
    /**
     * A fraction of the screen height. Example: screen 2000 px and 0.5 give a peek of 1000 px.
     */
    var peekHeight = 0.5f
    private var panel: XCommentPanel? = null

    /**
     * Takes effect at the next onStart. Example: screen 2000 px with an offset of 200 gives a
     * sheet 1800 px tall.
     */
    fun setTopOffset(offset: Int) {
        topOffset = offset
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.x_comment_panel, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without the "data" argument, the sheet closes at once.
        val article = arguments?.getParcelable<ArticleItem>("data") ?: return dismiss()
        panel = XCommentPanel(view, article, 10)
    }

    override fun onStart() {
        super.onStart()
        // The sheet view exists only once the dialog is shown, which is why this runs in onStart
        // rather than earlier. The sizes are set again on every start.
        val sheet = dialog?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet) ?: return
        val screen = resources.displayMetrics.heightPixels
        sheet.layoutParams.height = screen - topOffset
        BottomSheetBehavior.from(sheet).peekHeight = (screen * peekHeight).toInt()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The panel belongs to this view and is released with it.
        panel?.destroy()
    }
}
