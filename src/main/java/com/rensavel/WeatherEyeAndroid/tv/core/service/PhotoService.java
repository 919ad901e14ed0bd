/*
 * Fetches photo lists by location, either for one category or for every configured category. Each
 * returned photo is tagged with its category id and the display name looked up for it before the
 * result is passed on. The category list is read once, from the photo configuration, when the
 * service is built. The all-categories call starts one request per category and reports through
 * the same callback, so the caller gets one response or error per category rather than one merged
 * result.
 */
package com.rensavel.WeatherEyeAndroid.tv.core.service;

import android.content.Context;

import com.rensavel.WeatherEyeAndroid.core.RensavelApplication;
import com.rensavel.WeatherEyeAndroid.core.model.LocationModel;
import com.rensavel.WeatherEyeAndroid.core.service.ByLocationService;
import com.rensavel.WeatherEyeAndroid.core.service.IUrlBuilder;
import com.rensavel.WeatherEyeAndroid.core.service.ServiceCallback;
import com.rensavel.WeatherEyeAndroid.core.service.ServiceError;
import com.rensavel.WeatherEyeAndroid.tv.core.application.TvApplication;
import com.rensavel.WeatherEyeAndroid.tv.core.model.PhotoModel;
import com.rensavel.WeatherEyeAndroid.tv.core.model.PhotosModel;
import com.rensavel.WeatherEyeAndroid.tv.core.util.PhotoLookup;

public class PhotoService extends ByLocationService {

    private Context context;
    private String[] photoCategoryIdList;

    public PhotoService(RensavelApplication application, IUrlBuilder urlBuilder) {
        super(application, urlBuilder);
        this.context = application;
        this.photoCategoryIdList = ((TvApplication)application).getConfigurationManager().getConfiguration().getPhotoConfig().getPhotoCategories();
    }

    /**
     * Returns null instead of a request result, since several requests are started. An empty
     * category list starts none, and then the callback is never called.
     */
    public String getPhotosModel(LocationModel location, final ServiceCallback<PhotosModel> callback) {
        for(final String categoryId : photoCategoryIdList) {
            getPhotosModel(categoryId, location, callback);
        }
        return null;
    }

    public String getPhotosModel(final String categoryId, LocationModel location, final ServiceCallback<PhotosModel> callback) {

        // Wraps the caller's callback so photos can be tagged before delivery. The category id
        // goes in the argument position that other services use for their data type.
        return getModel(location, categoryId, PhotosModel.class, new ServiceCallback<PhotosModel>() {
            @Override
            public void onResponse(PhotosModel photosModel) {
                if(photosModel != null && photosModel.getPhotos() != null) {
                    String categoryName = PhotoLookup.getPhotoCategoryName(context, categoryId);
                    if(photosModel.getPhotos() != null) {
                        for (PhotoModel photo : photosModel.getPhotos()) {
                            photo.setCategoryId(categoryId);
                            photo.setCategoryName(categoryName);
                        }
                    }
                }
                // A null model or a null photo list is still forwarded, untouched.
                callback.onResponse(photosModel);
            }

            @Override
            public void onError(ServiceError error) {
                callback.onError(error);
            }
        });
    }
}
