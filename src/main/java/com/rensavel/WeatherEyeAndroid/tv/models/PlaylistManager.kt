/*
 * Keeps the user's video playlist in memory as one shared object and loads it from
 * LocalPreferences on first use. Adding or removing a video saves the change through
 * LocalPreferences and replaces the in-memory list with the list that call returns. Updating a
 * video's enclosures changes only the in-memory entry, so writePlaylist must be called afterwards
 * to save it. The current list can also be wrapped in a playlist-type VideosCategory.
 */
package com.rensavel.WeatherEyeAndroid.tv.models

import com.rensavel.WeatherEyeAndroid.tv.DictionaryPreferences
import com.rensavel.WeatherEyeAndroid.tv.LocalPreferences
import com.rensavel.WeatherEyeAndroid.tv.models.videos.VideoModel
import com.rensavel.WeatherEyeAndroid.tv.models.videos.VideosCategory

object PlaylistManager {

    // MARK - the list of videos in the user's playlist
    var playlist: List<VideoModel>? = null

    /**
     * Runs once, on first access to the object, so playlist is loaded before any method reads it.
     */
    init {
        refreshPlaylist()
    }

    fun addVideo(videoModel: com.rensavel.WeatherEyeAndroid.tv.models.videos.VideoModel?) {
        if (videoModel != null) {
            playlist = LocalPreferences.addVideoToPlaylist(videoModel)
        }
    }

    fun removeVideo(videoModel: com.rensavel.WeatherEyeAndroid.tv.models.videos.VideoModel?) {
        if (videoModel != null) {
            playlist = LocalPreferences.removeVideoFromPlaylist(videoModel)
        }
    }

    fun isVideoInPlaylist(videoModelId: String?): Boolean {
        // Returns false when the playlist is null or when no entry's id equals the given id.
        return playlist?.find { it?.id.equals(videoModelId) } != null
    }

    fun refreshPlaylist() {
        playlist = LocalPreferences.getVideosPlaylist()
    }

    fun updatePlaylistVideoModel(updatedVideoModelCopy: com.rensavel.WeatherEyeAndroid.tv.models.videos.VideoModel) {
        // MARK: - Compare using the ID
        val videoModel = playlist?.find { it?.id == updatedVideoModelCopy.id }
        // Only the first entry with a matching id is changed, and nothing happens if no entry
        // matches.
        videoModel?.apply {
            hlsEnclosure = updatedVideoModelCopy.hlsEnclosure
            mp4Enclosure = updatedVideoModelCopy.mp4Enclosure
        }

    }

    // MARK - saves the playlist to the local preferences
    fun writePlaylist() {
        playlist?.let {
            LocalPreferences.setVideosPlaylist(it)
        }
    }

    // MARK - returns a category object containing the playlist
    fun createPlaylistVideoCategory(): com.rensavel.WeatherEyeAndroid.tv.models.videos.VideosCategory {
        val videosCategory = com.rensavel.WeatherEyeAndroid.tv.models.videos.VideosCategory(
            playlist,
            DictionaryPreferences.getUserPlaylistTitle()
        )
        videosCategory.videosCategoryType = com.rensavel.WeatherEyeAndroid.tv.models.videos.VideosCategory.VideosCategoryType.CATEGORY_PLAYLIST
        return videosCategory
    }


}
