/*
 * A MediaPlayer that plays one sound file from the APK's "snd/" assets. setData resets the player,
 * points it at the asset's slice of the APK, and prepares it synchronously. When playback
 * completes, a StopSoundTask for this player is posted to the shared static handler 100 ms later.
 * init must create that handler before any sound completes.
 */
package unbalance;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Vibrator;

class AudioPlayer extends MediaPlayer implements MediaPlayer.OnCompletionListener {

	static Handler m_handler;
	Runnable m_run;
	/**
	 * An id given at construction and carried by this player; release sets it to 0.
	 */
	int m_cb;

	AudioPlayer(int cb) {
		super();

		this.m_cb = cb;
		setAudioStreamType(AudioManager.STREAM_MUSIC);
		setOnCompletionListener(this);
	}

	static void init() {
		m_handler = new Handler();
	}

	static void vibrate() {
		Vibrator vibrator = (Vibrator) Main.getInstance().getSystemService(
				Context.VIBRATOR_SERVICE);
		vibrator.vibrate(500);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		m_run =  new StopSoundTask(this);
		// Posted rather than run here, so the follow-up runs on the handler's thread after a 100
		// ms delay.
		m_handler.postDelayed(m_run, 100);
	}

	@Override
	public void release() {
		m_cb = 0;
		super.release();
	}

	boolean setData(String file) {

		boolean succeeded = false;

		try {
			// reset returns the player to the idle state, so setDataSource is accepted even if a
			// sound was loaded before.
			reset();

			try (AssetFileDescriptor afd = Main.getInstance().getAssets()
					.openFd("snd/" + file)) {
				// Offset and length pick out the sound's bytes inside the APK file;
				// try-with-resources closes the descriptor afterwards.
				setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
						afd.getLength());
			}
			prepare();
			succeeded = true;

		} catch (Exception e) {
			e.printStackTrace();
		}

		return succeeded;
	}
}
