// The views of the radio detail's layout by id, as the retired kotlin-android-extensions plugin
// generated them for activities (the layout is broadcast_detail_activity2).
package kotlinx.android.synthetic.main.activity_broadcast_detail

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.appfactory.R
import com.fenralia.app.view.TextSeekBar
import com.fenralia.app.view.XSmartRefreshLayout

/**
 * Each property looks the view up again on every read; keep it in a local when reading often.
 */
val Activity.look_back_layout: View get() = findViewById(R.id.look_back_layout)
val Activity.living_layout: View get() = findViewById(R.id.living_layout)
/**
 * The declared type is a cast: if the layout's view with this id is another class, reading it
 * throws ClassCastException.
 */
val Activity.refresh_layout: XSmartRefreshLayout get() = findViewById(R.id.refresh_layout)
/**
 * Reading before setContentView, or on a layout without this id, fails the non-null return with an
 * exception instead of giving null.
 */
val Activity.previous_recycler: RecyclerView get() = findViewById(R.id.previous_recycler)
val Activity.date_recycler: RecyclerView get() = findViewById(R.id.date_recycler)
val Activity.program_recycler: RecyclerView get() = findViewById(R.id.program_recycler)
val Activity.say_recycler: RecyclerView get() = findViewById(R.id.say_recycler)
val Activity.forward: ImageView get() = findViewById(R.id.forward)
val Activity.backoff: ImageView get() = findViewById(R.id.backoff)
val Activity.speed: ImageView get() = findViewById(R.id.speed)
/**
 * The layout must use TextSeekBar or a subclass of it for this id.
 */
val Activity.seek: TextSeekBar get() = findViewById(R.id.seek)
val Activity.icon_collect: ImageView get() = findViewById(R.id.icon_collect)
val Activity.play_status: ImageView get() = findViewById(R.id.play_status)
val Activity.programme: TextView get() = findViewById(R.id.programme)
val Activity.say: TextView get() = findViewById(R.id.say)
