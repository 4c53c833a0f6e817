package app.repository.callanswer

import android.media.MediaPlayer

class RingUtils {

    companion object {
        /** The caller keeps the looping player returned, to stop and release it. */
        fun playRingtone(filePath: String): MediaPlayer {
            val mPlayer = MediaPlayer()
            mPlayer.reset()
            mPlayer.setDataSource(filePath)
            // prepare() is synchronous and blocks the caller while the file loads; the tone then
            // loops.
            mPlayer.prepare()
            mPlayer.isLooping = true
            mPlayer.start()
            return mPlayer
        }
    }

}
