// Stand-in for JW Player (Android SDK): a player device that keeps its state, position, duration
// and the ID3 metadata it is handed, tells its listeners, and draws nothing.
package com.jwplayer.pub.api.events;

import com.google.android.exoplayer2.metadata.id3.Id3Frame;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MetaEvent {
    private final Metadata metadata;

    public MetaEvent(List<Id3Frame> id3Frames) {
        this.metadata = new Metadata(id3Frames);
    }

    public Metadata getMetadata() {
        return metadata;
    }

    /** The timed metadata of the stream at this point. */
    public static class Metadata {
        private final List<Id3Frame> id3Metadata;

        Metadata(List<Id3Frame> id3Metadata) {
            this.id3Metadata = Collections.unmodifiableList(new ArrayList<>(id3Metadata));
        }

        public List<Id3Frame> getId3Metadata() {
            return id3Metadata;
        }
    }
}
