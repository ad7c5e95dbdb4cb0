/*
 * Streams 16-bit mono PCM synthesis chunks to an AudioTrack on a dedicated HandlerThread, and
 * reports marker, completion and error events to native code through the cPlayer handle. Each
 * play() call queues the chunk's phoneme markers plus an end marker and arms the track's
 * notification marker. It also appends the chunk's duration to timingsQueue and posts the write to
 * the player thread. A chain of MyTimerTask runs consumes one duration per tick. A 0 entry, added
 * by setAllSoundSent(), ends the chain with call_onPlayingDone(). cancel() stops further work, and
 * release() posts the teardown and quits the thread.
 */
package ru.yandex.speechkit.internal;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.AudioTrack.OnPlaybackPositionUpdateListener;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;

import ru.yandex.speechkit.Marker;
import ru.yandex.speechkit.Synthesis;

class SoundPlayerHelper implements OnPlaybackPositionUpdateListener {

	static final String TAG = "SpeechKit";
	/**
	 * Bytes per 16-bit mono sample, used to turn byte offsets into frame positions.
	 */
	static final int BYTES_IN_FRAME = 2;

	private HandlerThread playerThread;
	AudioTrack at;

	private ConcurrentLinkedQueue<Marker> markerQueue = null;
	/**
	 * Total bytes passed to play() so far. A value of 0 marks the first chunk, which resets the
	 * timing state.
	 */
	int offset;
	/**
	 * Native handle passed back in every callback. When it is 0, marker callbacks are skipped.
	 */
	long cPlayer = 0;
	Timer timer = null;
	/**
	 * Playback head position recorded at the last timer tick, or -1 after playing is done.
	 */
	int lastPosition = -1;
	/**
	 * Durations in ms of chunks not yet timed out, with 0 as the end terminator. It is guarded by
	 * timingsQueueGuard and set to null when playing finishes.
	 */
	ConcurrentLinkedQueue<Integer> timingsQueue = null;
	Object timingsQueueGuard = new Object();
	private Synthesis synthesis;
	/**
	 * Set only by cancel(). After that, play(), setAllSoundSent() and any pending writes do
	 * nothing.
	 */
	boolean stopped;

	SoundPlayerHelper(long cPlayer, int samplingRate) {
		Log.v(TAG, "SoundPlayerHelper()");

		this.cPlayer = cPlayer;
		stopped = false;

		// initialize stuff for playing
		playerThread = new HandlerThread("PlayerThread");
		playerThread.start();

		int minSize = AudioTrack.getMinBufferSize(samplingRate,
				AudioFormat.CHANNEL_CONFIGURATION_MONO,
				AudioFormat.ENCODING_PCM_16BIT);

		at = new AudioTrack(AudioManager.STREAM_MUSIC, samplingRate,
				AudioFormat.CHANNEL_CONFIGURATION_MONO,
				AudioFormat.ENCODING_PCM_16BIT, minSize, AudioTrack.MODE_STREAM);

		// A failed track setup is reported to native code, but construction continues. Every later
		// play() on the player thread checks the state first.
		if (at.getState() == AudioTrack.STATE_UNINITIALIZED) {
			this.onError(ru.yandex.speechkit.Error.fromCode(3));
		}

		// queue	
		markerQueue = new ConcurrentLinkedQueue<Marker>();

		// start playing packet
		new Handler(playerThread.getLooper()).post(new Runnable() {

			@Override
			public void run() {
				if (at.getState() != AudioTrack.STATE_UNINITIALIZED) {
					at.play();
				}
			}
		});
	}

	public void onError(ru.yandex.speechkit.Error err) {
		call_onPlayerError(cPlayer, err.getCode());
	}

	@Override
	public void onMarkerReached(AudioTrack app) {

		// Removes the marker just reached, so that the next queued marker can be armed.
		final Marker m = markerQueue.poll();
		Log.v(TAG,
				"Marker reached: " + m.getTtsPhoneme()
						+ ", "
						+ Integer.toString(m.getPositionInBytesStream())
						+ " on position "
						+ Integer.toString(at.getPlaybackHeadPosition()));

		// The native marker callback fires only while further markers remain after the removal.
		if (markerQueue.size() > 0) {
			// frame is BYTES_IN_FRAME bytes long
			Marker nextMarker = markerQueue.peek();
			at.setNotificationMarkerPosition(nextMarker
					.getPositionInBytesStream());

			if (cPlayer != 0) {
				call_onMarkerReached(cPlayer);
			}
		}
	}

	@Override
	public void onPeriodicNotification(AudioTrack track) {
		Log.v(TAG, "onPeriodicNotification()");
	}

	public void play(final Synthesis synthesis) {
		if (stopped) {
			return;
		}

		this.synthesis = synthesis;

		Log.v(TAG, "SoundPlayerHelper.play()");
		Log.v(TAG, "Offset: " + Integer.toString(offset));

		// Error code 9 is reported for an empty audio array.
		if (synthesis.getAudio().getData().length <= 0) {
			call_onPlayerError(cPlayer, 9);
			return;
		}

		// this is last buffer from stream
		if (synthesis.getAudio().getData().length == 1) {
			setAllSoundSent(0);
		}

		for (int i = 0; i < synthesis.getMarkers().length; ++i) {
			Marker m = synthesis.getMarkers()[i];

            // this is important, because we consider samples ordered in time, not bytes
            int localPosition = m.getPositionInBytesStream() / BYTES_IN_FRAME;

			markerQueue.add(new Marker(m.getTtsPhoneme(),
					m.getIPAPhoneme(), m.getViseme(), m.getDuration(),
					localPosition));

			Log.v(TAG, "phoneme = " + m.getIPAPhoneme() + ", localPosition = "
					+ Integer.toString(localPosition));
		}

		// add terminator marker
		markerQueue.add(new Marker(
				"end",
				"",
				0,
				0,
				(offset + synthesis.getAudio().getData().length) / BYTES_IN_FRAME));
		Log.v(TAG, Integer.toString(synthesis.getAudio().getData().length));

        // frame is BYTES_IN_FRAME bytes long
        at.setNotificationMarkerPosition(markerQueue.peek()
                .getPositionInBytesStream() + 1);
        
		this.at.setPlaybackPositionUpdateListener(this);
        

        // The chunk's duration in ms. For example, 16000 samples at 16000 Hz gives 1000.
        int period = (int)(1000 * synthesis.getAudio().getSoundInfo().getSampleCount()) / synthesis.getAudio().getSoundInfo().getSampleRate();

		synchronized (timingsQueueGuard) {
			// The first chunk creates a fresh timings queue and a daemon timer.
			if (offset == 0) {
				timingsQueue = new ConcurrentLinkedQueue<Integer>();
				timer = new Timer(true);
			}

			timingsQueue.add(period);

			// A task is scheduled only when the queue was empty. Otherwise the running task chain
			// will reach this duration in turn.
			if (timingsQueue.size() == 1) {
				timer.schedule(new MyTimerTask(this), period);
			}
		}
        
		// and then start playing packet
		new Handler(playerThread.getLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!stopped) {
					// start playing packet
					try {
						at.play();
						// Writes are serialized on the AudioTrack class object, a lock shared by
						// every track instance.
						synchronized (at.getClass()) {
							at.write(synthesis.getAudio().getData(), 0,
									synthesis.getAudio().getData().length);
						}
					} catch (Exception e) {
						onError(ru.yandex.speechkit.Error.fromCode(3));
					}
				}
			}
		});

		// offset is advanced on the calling thread right after posting; the posted write does not
		// read it.
		offset += synthesis.getAudio().getData().length;
	}
	
	public void cancel(long cPlayer) {
		Log.v(TAG, "SoundPlayerHelper.cancel()");
		stopped = true;
		if (timer != null) {
			timer.cancel();
			timer.purge();
		}
		
		// pause() and flush() stop the sound now and drop any buffered audio, but the track is
		// kept until release().
		if (at != null && at.getState() != AudioTrack.STATE_UNINITIALIZED) {
			at.pause();
			at.flush();
		}
	}

	public void setAllSoundSent(long cPlayer) {
		if (stopped) {
			return;
		}

		Log.v(TAG, "SoundPlayerHelper.setAllSoundSent()");
		// The queue is null before the first chunk and after playing is done, so the terminator is
		// dropped then.
		if (timingsQueue != null) {
			timingsQueue.add(0);
		}
	}

	public void release() {
		Log.v(TAG, "SoundPlayerHelper::release()");
		// The teardown is posted to the player thread, so it runs after writes already queued
		// there, and it then ends that thread's looper.
		new Handler(playerThread.getLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (at.getState() != AudioTrack.STATE_UNINITIALIZED) {
					at.stop();
				}
				at.flush();
				at.release();
				playerThread.getLooper().quit();
			}
		});
	}

	class MyTimerTask extends TimerTask {

		private final SoundPlayerHelper helper;

		MyTimerTask(SoundPlayerHelper sh) {
			helper = sh;
		}

		/**
		 * Each tick drops the elapsed duration. It schedules the next task when the next duration
		 * is positive, and finishes when it is 0. If the track is not playing, it returns without
		 * polling, and nothing is rescheduled.
		 */
		public void run() {
			synchronized (helper.timingsQueueGuard) {
				if (helper.timingsQueue == null) {
					return;
				}

				// skip the callback unless the track is playing
				if (at.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
					return;
				}

				helper.timingsQueue.poll();
				int newPosition = helper.at.getPlaybackHeadPosition();
				helper.lastPosition = newPosition;

				if (helper.timingsQueue.size() > 0) {
					int newPeriod = helper.timingsQueue.peek();
					if (newPeriod > 0) {
						Log.d(TAG, "TimerTask.run(): new period = "+Integer.toString(newPeriod));
						helper.timer.schedule(new MyTimerTask(helper), newPeriod);
					} else {
						Log.d(TAG, "TimerTask.run(): playing done.");
						helper.timer = null;
						helper.lastPosition = -1;
						helper.timingsQueue = null;
						// Clearing the timer and queue first means a later setAllSoundSent() or
						// tick does nothing until play() starts over at offset 0.
						call_onPlayingDone(cPlayer);
					}
				} else {
					Log.d(TAG, "TimerTask.run(): queue is empty.");
				}
			}
		}
	}

	/**
	 * Native callbacks, each keyed by the cPlayer handle.
	 */
	private native void call_onMarkerReached(long cPlayer);

	final native void call_onPlayingDone(long cPlayer);

	private native void call_onPlayerError(long cPlayer, int error);
}
