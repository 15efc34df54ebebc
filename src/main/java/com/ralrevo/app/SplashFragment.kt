/*
 * Shows a splash image described by a SplashImageLoadData argument, and for type 2 also plays
 * looping audio and makes the image open a link when tapped. getInstance stores the data under the
 * "data" key, and onViewCreated reads it back. The host activity must implement SendMsgByFragment
 * so a tap can stop its countdown. The player is created in onViewCreated, started in onResume,
 * paused in onPause, and stopped and dropped in onDestroy.
 */
package com.ralrevo.app

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions
import com.fenralia.app.appfactory.StartAdInfoActivity
import com.fenralia.app.appfactory.view.FaceBookImage
import com.fenralia.app.cloud.ijkplayersdk.music.MusicPlayer
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.utils.SDKNewsItemJump
import com.fenralia.app.newsmodule.service.AudioItem
import com.fenralia.appcloud.project.gxapp.model.utils.GlideUtils

class SplashFragment : Fragment() {
    private var sendMsg: SendMsgByFragment? = null
    private var data: SplashImageLoadData? = null
    private var player: MusicPlayer? = null
    /**
     * The host context must implement SendMsgByFragment, or attaching fails with a new
     * ClassCastException that carries no message.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            sendMsg = context as SendMsgByFragment
        } catch (e: ClassCastException) {
            throw ClassCastException()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_splash, container, false)
    }

    /**
     * Lets the host stop its splash countdown before the fragment leaves the screen for the ad
     * target.
     */
    interface SendMsgByFragment {
        fun stopCounterTime()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This is null when the fragment was built without getInstance, and then Glide is given a
        // null url.
        data =
            arguments?.getParcelable("data")
        val requestOptions =
            RequestOptions()
                .priority(Priority.HIGH)//广告图高优先级加载
        // Only type 1 gets a placeholder image while the high-priority load runs.
        if (data != null && data!!.type == 1) {
            requestOptions.placeholder(R.drawable.sbapp_homeimg)
        }
        GlideUtils.load(
            requireView().findViewById<FaceBookImage>(R.id.fb_splash_img).context,
            requireView().findViewById<FaceBookImage>(R.id.fb_splash_img),
            data?.url,
            requestOptions
        )
        // Only type 2 gets audio and a click handler, so other types stay a static image.
        if (data?.type == 2) {
            initAdvertAudio(data?.audioUrl)
            requireView().findViewById<FaceBookImage>(R.id.fb_splash_img).setOnClickListener {
                sendMsg?.stopCounterTime() // 结束计时
                // Links that SDKNewsItemJump recognises go to its own handler. All other links
                // open StartAdInfoActivity with an ArticleItem built around jumpUrl.
                if (SDKNewsItemJump.isMoreFunSDK(data?.jumpUrl)) {
                    SDKNewsItemJump.jumpMoFunSDK(activity, data?.jumpUrl)
                } else {
                    val articleItem = ArticleItem()
                    articleItem.type = 100861
                    articleItem.content = "95599"
                    articleItem.isLinkNews = false
                    articleItem.title = resources.getString(R.string.adtitile)
                    articleItem.url = data?.jumpUrl
                    val catItem = CatalogItem()
                    catItem.catname = resources.getString(R.string.adtitile)
                    val intent = Intent(activity, StartAdInfoActivity::class.java)
                    intent.putExtra("data", articleItem)
                    intent.putExtra("catalog", catItem)
                    intent.putExtra("url", data?.jumpUrl)
                    intent.putExtra("tag", 2)
                    intent.putExtra("title", resources.getString(R.string.adtitile))
                    intent.putExtra("share", true)
                    intent.putExtra("newsType", "100861")
                    // Started through the host activity with request code 10086, so the result
                    // goes to the activity, not to this fragment.
                    activity?.startActivityForResult(intent, 10086)
                }
            }
        }
    }

    private fun initAdvertAudio(advertAudio: String?) {
        val audioItem = AudioItem()
        // The player is kept in a field so the lifecycle callbacks below can control it.
        player = MusicPlayer(activity)
        player!!.playCode = MusicPlayer.PlayCode.LOOP_PLAY
        audioItem.url = advertAudio
        player!!.addMediaObjs(audioItem)
    }

    override fun onResume() {
        super.onResume()
        // onViewCreated runs before onResume, so the player already exists here for type 2, and
        // playback restarts on every resume.
        if (data != null && data!!.type == 2) {
            player?.play()
        }
    }

    override fun onPause() {
        super.onPause()
        if (data != null && data!!.type == 2) {
            // This check stops pause from being called on a player that is not playing.
            if (player?.isPlaying == true) {
                player?.pause()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The null-aware call skips fragments that never created a player, and clearing the field
        // releases the reference.
        player?.stop()
        player = null
    }

    companion object {
        /**
         * The data travels in the arguments Bundle so onViewCreated can read it back under the
         * same "data" key.
         */
        fun getInstance(data: SplashImageLoadData): SplashFragment {
            val fragment = SplashFragment()
            val bundle = Bundle()
            bundle.putParcelable("data", data)
            fragment.arguments = bundle
            return fragment
        }
    }
}
