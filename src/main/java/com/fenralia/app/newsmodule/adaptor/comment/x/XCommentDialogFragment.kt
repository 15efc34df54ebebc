/*
 * Builds the bottom sheet's comment panel once its view exists, reading the article, comment type
 * and icon flag from the arguments. The icon hands the same article to XCommentActivity and closes
 * the sheet. Every dismissal, by the close button, the icon or any other way, runs the close
 * callback, and destroying the view disposes the panel's requests.
 */
package com.fenralia.app.newsmodule.adaptor.comment.x

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * A bottom sheet with the comments of the article in argument "data" and an input to publish.
 * "type" is the comment's content type (the article's own type if absent); "HIDE_COMMENT_ICO" hides
 * the icon that opens the full comment screen.
 */
class XCommentDialogFragment : BottomSheetDialogFragment() {
    private var panel: XCommentPanel? = null
    private var closeCallBack: (() -> Unit)? = null

    /**
     * Only one callback is kept, and a later call replaces it; set it before the sheet is
     * dismissed.
     */
    fun setOnFragmentCloseCallBack(callBack: () -> Unit) {
        closeCallBack = callBack
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_x_comment_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = arguments
        val article = args?.getParcelable<ArticleItem>("data")
        if (article == null) {
            // Without an article the sheet dismisses itself before any view is wired, leaving
            // panel null.
            dismiss()
            return
        }
        // getInt with a default gives the article's own type when the argument is absent; for
        // example, no "type" and an article of type 5 gives 5.
        val type = args.getInt("type", article.type)
        val ico = view.findViewById<View>(R.id.xCommentIco)
        if (args.getBoolean("HIDE_COMMENT_ICO", false)) {
            ico.visibility = View.GONE
        } else {
            ico.setOnClickListener {
                val intent = Intent(requireContext(), XCommentActivity::class.java)
                intent.putExtra("data", article)
                startActivity(intent)
                dismiss()
            }
        }
        view.findViewById<View>(R.id.xCommentClose).setOnClickListener { dismiss() }
        panel = XCommentPanel(view.findViewById(R.id.xCommentPanel), article, type)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        closeCallBack?.invoke()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        panel?.destroy()
    }
}
