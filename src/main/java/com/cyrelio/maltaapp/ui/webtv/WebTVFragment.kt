/*
 * Inflates the web TV layout and, once the view exists, sets up a YouTube player view and a banner
 * ad inside it. The player view is first registered on the view lifecycle, then switched to full
 * screen with the live-video UI and no fullscreen button, and only then initialized. Video loading
 * is chained through two callbacks: the init listener stores the player on success and attaches a
 * second listener whose onReady loads a fixed video from the start. All other player callbacks are
 * left empty, so errors and state changes go unhandled.
 */
package com.cyrelio.maltaapp.ui.webtv

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.cyrelio.maltaapp.R
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.pierfrancescosoffritti.androidyoutubeplayer.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayerView
import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerInitListener
import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerListener

class WebTVFragment : Fragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_webtv, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The player only becomes available asynchronously, so it is kept in a lateinit field.
        // onReady reads that field, which is already assigned by then because the inner listener
        // is added only after the assignment.
        val initListener = object : YouTubePlayerInitListener {
            lateinit var youtubePlayer: YouTubePlayer

            override fun onInitSuccess(initializedYouTubePlayer: YouTubePlayer) {
                youtubePlayer = initializedYouTubePlayer
                initializedYouTubePlayer.addListener(object : YouTubePlayerListener {
                    override fun onReady() {
                        // Loading waits for onReady instead of running in onInitSuccess. The
                        // second argument is the start position in seconds, so 0F plays from the
                        // beginning.
                        youtubePlayer.loadVideo("ylpb2ehXhVk", 0F)
                    }

                    override fun onApiChange() {

                    }

                    override fun onCurrentSecond(second: Float) {

                    }

                    override fun onError(error: PlayerConstants.PlayerError) {

                    }

                    override fun onPlaybackQualityChange(playbackQuality: PlayerConstants.PlaybackQuality) {

                    }

                    override fun onPlaybackRateChange(playbackRate: PlayerConstants.PlaybackRate) {

                    }

                    override fun onStateChange(state: PlayerConstants.PlayerState) {

                    }

                    override fun onVideoDuration(duration: Float) {

                    }

                    override fun onVideoId(videoId: String) {

                    }

                    override fun onVideoLoadedFraction(loadedFraction: Float) {

                    }
                })
            }
        }
        // Registers the player view as an observer so it receives the lifecycle events of this
        // fragment's view, and is let go with that view.
        viewLifecycleOwner.lifecycle.addObserver(requireView().findViewById<YouTubePlayerView>(R.id.youtube_player_view))
        // Each call looks the player view up again by id. These UI settings are applied before
        // initialize is called at the end of this sequence.
        requireView().findViewById<YouTubePlayerView>(R.id.youtube_player_view).enterFullScreen()
        requireView().findViewById<YouTubePlayerView>(R.id.youtube_player_view).playerUIController.enableLiveVideoUI(true)
        requireView().findViewById<YouTubePlayerView>(R.id.youtube_player_view).playerUIController.showFullscreenButton(false)
        // This starts initialization; the video itself is requested later, through onInitSuccess
        // and then onReady.
        requireView().findViewById<YouTubePlayerView>(R.id.youtube_player_view).initialize(initListener, true)



        //ADS
        val mAdView = requireView().findViewById<AdView>(R.id.adView)
        // The request registers one test device, so ads shown on that device are served as test
        // ads.
        mAdView.loadAd(AdRequest.Builder()
            .addTestDevice("85CC55730FB7A8D44AFE483A85BC13F0")
            .build())    }

}
