/*
 * Pages through the signed-in user's likes of one type into a three-column grid. onViewCreated
 * binds the subclass's adapter and asks for the first page, and a scroll listener asks again
 * whenever the list can no longer scroll down. loadNext fetches 20 records of the next page on the
 * io scheduler. Each record's ralaInfo object becomes a T through Gson and the subclass's Type,
 * and the results are appended on the main thread. GenericType lets a subclass get that Type from
 * the type argument of an anonymous subclass.
 */
package com.fenralia.app.appfactory.fragment.home.like

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.fragment.home.PageRecords
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.user.net.AppfacUserSDK
import com.google.gson.Gson
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/** The type argument of a subclass, read at run time (the anonymous-subclass pattern). */
abstract class GenericType<T> {
    /**
     * Reads the type argument of the direct superclass: object : GenericType<List<String>>() {}
     * gives List<String>. The cast fails when the direct superclass carries no type argument.
     */
    fun getType(): Type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]
}

/**
 * A page of "my likes" of one kind ([typeNew]): the signed-in user's liked items, read as
 * [genericType], in the grid of [setAdapter]; scrolling to the end loads the next page.
 */
abstract class BaseMyLikeFragment<T> : Fragment() {
    abstract fun setAdapter(): BaseQuickAdapter<PageRecords<T>, BaseViewHolder>
    abstract fun genericType(): Type
    abstract fun typeNew(): Int

    private lateinit var adapter: BaseQuickAdapter<PageRecords<T>, BaseViewHolder>
    /**
     * The last page loaded. Requests ask for page + 1, so the first request asks for page 1.
     */
    private var page = 0
    private var more = true
    private var request: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_my_like, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val list = view.findViewById<RecyclerView>(R.id.like_list)
        list.layoutManager = GridLayoutManager(context, 3)
        adapter = setAdapter()
        adapter.bindToRecyclerView(list)
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (!recyclerView.canScrollVertically(1)) loadNext()
            }
        })
        loadNext()
    }

    private fun loadNext() {
        // Skips the call when the server reported no next page, or while a request is still
        // running. Once a subscription has ended it reads as disposed, so a new request may start.
        if (!more || request?.isDisposed == false) return
        val uid = UserInfo.getUserInfo(requireContext()).userid
        // The error handler does nothing, so after a failed request page stays the same and the
        // next scroll to the end retries it.
        request = AppfacUserSDK.getUserApi().likes(uid, typeNew(), page + 1, 20)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ json ->
                val data = json.optJSONObject("data") ?: return@subscribe
                val records = data.optJSONArray("pageRecords")
                val gson = Gson()
                // When pageRecords is missing the range is empty, so the records!! below is never
                // reached.
                val items = (0 until (records?.length() ?: 0)).map { i ->
                    PageRecords<T>().apply {
                        // A record without ralaInfo is kept with a null ralaInfo rather than
                        // dropped.
                        ralaInfo = records!!.optJSONObject(i).optJSONObject("ralaInfo")
                            ?.let { gson.fromJson<T>(it.toString(), genericType()) }
                    }
                }
                // page advances only for a reply that has data. A missing hasNextPage reads as
                // false and ends paging.
                page++
                more = data.optBoolean("hasNextPage")
                adapter.addData(items)
                // The empty view shows only while no item has been loaded on any page.
                view?.findViewById<View>(R.id.like_empty)?.visibility =
                    if (adapter.itemCount == 0) View.VISIBLE else View.GONE
            }, {})
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposing here keeps a late reply from reaching the adapter after the view is gone.
        request?.dispose()
    }
}
