/*
 * Callbacks a playback control surface receives: attachment to a LayerManager, show and hide
 * requests, release, and changes in playback state.
 */
package com.google.android.libraries.mediaframework.layeredvideo;

public interface PlaybackControlSurface {

  void onAttach(LayerManager layerManager);
  void show();
  void hide();
  void release();
  void onBuffering();
  void onPreparing();
  void onEnded();

  void onVideoPlay();
  void onVideoPause();
}
