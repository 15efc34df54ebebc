// The views of layout fragment_first_scene by id, as the retired kotlin-android-extensions plugin
// generated them for fragments.
package kotlinx.android.synthetic.main.fragment_first_scene

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.newsmodule.R
import com.fenralia.app.view.XSmartRefreshLayout

/**
 * requireView() throws before onCreateView has returned and after onDestroyView; each access
 * repeats the lookup.
 */
val Fragment.refreshLayout: XSmartRefreshLayout
    get() = requireView().findViewById(R.id.refreshLayout)

val Fragment.recyclerView: RecyclerView
    get() = requireView().findViewById(R.id.recyclerView)
