package app.repository.callanswer

import android.media.MediaPlayer

class RingUtils {

    companion object {
        fun playRingtone(filePath: String) {
            val mPlayer = MediaPlayer()
            mPlayer.reset()
            mPlayer.setDataSource(filePath)
            // prepare() is synchronous and blocks the caller while the file loads; the tone then
            // loops.
            mPlayer.prepare()
            mPlayer.isLooping = true
            mPlayer.start()
        }
    }

}
