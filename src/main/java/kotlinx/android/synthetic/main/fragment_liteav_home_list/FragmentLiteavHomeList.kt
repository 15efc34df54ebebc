// The views of layout fragment_liteav_home_list by id, as the retired kotlin-android-extensions
// plugin generated them for fragments.
package kotlinx.android.synthetic.main.fragment_liteav_home_list

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.newsmodule.R
import com.fenralia.app.view.XSmartRefreshLayout
import com.orient.tea.barragephoto.ui.BarrageView

/**
 * Every getter goes through requireView(), so using one outside the fragment's view lifetime
 * throws. Each access looks the view up again; nothing is kept.
 */
val Fragment.mRefreshLayout: XSmartRefreshLayout
    get() = requireView().findViewById(R.id.mRefreshLayout)

val Fragment.mRecyclerView1: RecyclerView
    get() = requireView().findViewById(R.id.mRecyclerView1)

val Fragment.mRecyclerView2: RecyclerView
    get() = requireView().findViewById(R.id.mRecyclerView2)

val Fragment.barrage: BarrageView
    get() = requireView().findViewById(R.id.barrage)
