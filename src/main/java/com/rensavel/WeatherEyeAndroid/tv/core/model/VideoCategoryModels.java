/*
 * Holds videos grouped into categories under the JSON key Videos and offers them both by category
 * and as one flat list. The flat list is built on first request by walking every category in order
 * and copying its videos, then cached for the life of the object.
 */
package com.rensavel.WeatherEyeAndroid.tv.core.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.rensavel.WeatherEyeAndroid.core.model.ExpirableModel;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class VideoCategoryModels extends ExpirableModel {
    @JsonProperty("Videos")
    private List<VideosListModel> mVideoCategoryList;

    private List<VideoModel> videos;

    public List<VideosListModel> getVideoCategoryList() {
        if (mVideoCategoryList == null) {
            mVideoCategoryList = new ArrayList<>();
        }

        return mVideoCategoryList;
    }

    public void setVideoCategoryList(List<VideosListModel> videoCategoryList) {
        mVideoCategoryList = videoCategoryList;
    }

    /**
     * Reads the field directly instead of calling getVideoCategoryList, so an absent category list
     * gives an empty result without creating one, and categories with null video lists are
     * skipped. Two categories of 3 and 2 videos give 5 entries, in category order. Once built, the
     * cache is kept even if setVideoCategoryList is called later.
     */
    public List<VideoModel> getVideos()
    {

        if (this.videos == null)
        {
            this.videos = new ArrayList<VideoModel>();

            if ( this.mVideoCategoryList != null )
            {
                for (int index = 0; index < this.mVideoCategoryList.size(); index++)
                {
                    VideosListModel videoCategoryModel = this.mVideoCategoryList.get(index);

                    List<VideoModel> videoModelList = videoCategoryModel.getVideoModelList();

                    if ( videoModelList != null )
                    {
                        for(int videoIndex = 0; videoIndex < videoModelList.size(); videoIndex++)
                        {
                            this.videos.add(videoModelList.get(videoIndex));
                        }
                    }
                }

            }
        }

        return this.videos;
    }
}
