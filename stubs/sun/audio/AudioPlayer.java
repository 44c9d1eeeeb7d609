/*
 * Stand-in for the JDK's sun.audio.AudioPlayer, gone since Java 9 (used by traymsg2.sound).
 * Plays the stream through javax.sound.sampled on a thread of its own; where the machine
 * has no sound device it says so and goes on, as the JDK's player did.
 */
package sun.audio;

import java.io.BufferedInputStream;
import java.io.InputStream;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.LineEvent;

public class AudioPlayer {

	public static final AudioPlayer player = new AudioPlayer();

	public void start(InputStream in) {
		new Thread(() -> {
			try (AudioInputStream audio = AudioSystem.getAudioInputStream(new BufferedInputStream(in))) {
				Clip clip = AudioSystem.getClip();
				clip.addLineListener(event -> {
					if (event.getType() == LineEvent.Type.STOP) clip.close();
				});
				clip.open(audio);
				clip.start();
			} catch (Exception e) {
				System.out.println("AudioPlayer: no sound played: " + e);
			}
		}, "AudioPlayer").start();
	}
}
