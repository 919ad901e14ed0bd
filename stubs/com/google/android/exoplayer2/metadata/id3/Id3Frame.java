// Stand-in for ExoPlayer 2: an ID3 frame as a stream's timed metadata carries it (its four-letter id).
package com.google.android.exoplayer2.metadata.id3;

public abstract class Id3Frame {
    public final String id;

    public Id3Frame(String id) {
        this.id = id;
    }
}
