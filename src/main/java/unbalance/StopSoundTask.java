/*
 * Calls App.onStopSound with the player's m_cb when run, and skips the call when m_cb is zero.
 */
package unbalance;

class StopSoundTask implements Runnable {
    final AudioPlayer m_player;

    StopSoundTask(AudioPlayer player) {
        m_player = player;
    }

    public void run() {
        if (m_player.m_cb != 0) {
            App.onStopSound(m_player.m_cb);
        }
    }
}
