/*
 * Stand-in for the JDK's sun.audio.AudioStream, gone since Java 9 (used by traymsg2.sound).
 * It only carries the stream; AudioPlayer reads its format when it plays it.
 */
package sun.audio;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class AudioStream extends FilterInputStream {

	public AudioStream(InputStream in) throws IOException {
		super(in);
	}
}
