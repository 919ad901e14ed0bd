/*
 * Turns service data into recommendation models and hands them to the caller's ServiceCallback.
 * getVideoRecommendation asks the video service for the videos of the default location and wraps
 * the first one. getWeatherRecommendation resolves the follow-me location and falls back to the
 * default location if that fails. It then wraps that location's current weather through
 * getWeatherRecommendationFor. Service errors are passed straight through to the caller's onError.
 */
package com.rensavel.WeatherEyeAndroid.tv.core.recommendation;

import com.rensavel.WeatherEyeAndroid.core.model.LocationModel;
import com.rensavel.WeatherEyeAndroid.core.service.ServiceCallback;
import com.rensavel.WeatherEyeAndroid.core.service.ServiceError;
import com.rensavel.WeatherEyeAndroid.tv.core.application.TvApplication;
import com.rensavel.WeatherEyeAndroid.tv.core.model.CurrentWeatherModel;
import com.rensavel.WeatherEyeAndroid.tv.core.model.RecommendationType;
import com.rensavel.WeatherEyeAndroid.tv.core.model.VideoCategoryModels;
import com.rensavel.WeatherEyeAndroid.tv.core.model.VideoModel;
import com.rensavel.WeatherEyeAndroid.tv.core.model.VideoRecommendationModel;
import com.rensavel.WeatherEyeAndroid.tv.core.model.WeatherRecommendationModel;
import com.rensavel.WeatherEyeAndroid.tv.core.repository.LocationRepository;
import com.rensavel.WeatherEyeAndroid.tv.core.service.LocationService;

import java.util.List;

public class RecommendationProvider {

    private TvApplication application;

    public RecommendationProvider(TvApplication application) {
        this.application = application;
    }

    /**
     * Replies at most once: with a null model or an empty video list, neither onResponse nor
     * onError is called, so the caller gets no reply in that case.
     */
    public void getVideoRecommendation(final ServiceCallback<VideoRecommendationModel> serviceCallback) {
        application.getVideoService().getVideosModel(LocationRepository.getDefaultLocation(), new ServiceCallback<VideoCategoryModels>() {
            @Override
            public void onResponse(VideoCategoryModels videosModel) {
                if (videosModel != null) {
                    List<VideoModel> videoModels = videosModel.getVideos();
                    if (videoModels != null && videoModels.size() > 0) {
                        // Example: with videos [A, B, C], only A becomes the recommendation, with
                        // id "02", type VIDEO and A's thumbnail URL as its card image.
                        VideoModel videoModel = videosModel.getVideos().get(0);
                        VideoRecommendationModel videoRecommendationModel = new VideoRecommendationModel();
                        videoRecommendationModel.setVideo(videoModel);
                        videoRecommendationModel.setId("02");
                        videoRecommendationModel.setType(RecommendationType.VIDEO);
                        videoRecommendationModel.setCardImageUrl(videoModel.getThumbnailUrl());
                        serviceCallback.onResponse(videoRecommendationModel);
                    }
                }
            }

            @Override
            public void onError(ServiceError serviceError) {
                serviceCallback.onError(serviceError);
            }
        });
    }

    public void getWeatherRecommendation(final ServiceCallback<WeatherRecommendationModel> serviceCallback) {
        // Both branches end in getWeatherRecommendationFor, so a failed location lookup never
        // reaches the caller; only a weather service error does.
        application.getLocationService().getFollowMeLocation(new LocationService.LocationServiceCallback() {
            @Override
            public void onResponse(LocationModel locationModel) {
                getWeatherRecommendationFor(locationModel, serviceCallback);
            }

            @Override
            public void onError() {
                getWeatherRecommendationFor(LocationRepository.getDefaultLocation(), serviceCallback);
            }
        });
    }

    /**
     * The location is final so that the anonymous callback can capture it and store it in the
     * model next to the returned weather, which is passed on as is, even when null.
     */
    private void getWeatherRecommendationFor(final LocationModel locationModel, final ServiceCallback<WeatherRecommendationModel> serviceCallback) {
        application.getCurrentWeatherService().getCurrentWeatherModel(locationModel, new ServiceCallback<CurrentWeatherModel>() {
            @Override
            public void onResponse(CurrentWeatherModel currentWeatherModel) {
                WeatherRecommendationModel recommendationModel = new WeatherRecommendationModel();
                recommendationModel.setLocation(locationModel);
                recommendationModel.setCurrentWeather(currentWeatherModel);
                // Id "01" keeps this weather recommendation apart from the video recommendation's
                // "02".
                recommendationModel.setId("01");
                recommendationModel.setType(RecommendationType.WEATHER);
                serviceCallback.onResponse(recommendationModel);
            }

            @Override
            public void onError(ServiceError serviceError) {
                serviceCallback.onError(serviceError);
            }
        });
    }
}
