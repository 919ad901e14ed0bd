/*
 * Groups the backend feature settings into one Gson-parsed object that can be parcelled: the
 * lshape config, the timer, the disabled features and the recommendation fields. The reading
 * constructor and writeToParcel must keep the same four-step order.
 */
package com.rensavel.WeatherEyeAndroid.tv.models.backendconfigurations

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class AppFeatures(

	@SerializedName("lshape")
	var lshape: LShapeFeatureConfig?,

	@SerializedName("timer")
	var timer: Timer?,

	@SerializedName("disabled_features")
	var disabledFeatures: List<DisabledFeatureItem>?,

	@SerializedName("recommendation_fields")
	var recommendedFields: MutableList<RecommendedField>?
) : Parcelable {
	/**
	 * The DisabledFeatureItem and RecommendedField companions serve as creators.
	 * createTypedArrayList yields an ArrayList, which fits the MutableList field, or null for a
	 * null list.
	 */
	constructor(parcel: Parcel) : this(
		parcel.readParcelable(LShapeFeatureConfig::class.java.classLoader),
		parcel.readParcelable(Timer::class.java.classLoader),
		parcel.createTypedArrayList(DisabledFeatureItem),
		parcel.createTypedArrayList(RecommendedField)
	) {
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeParcelable(lshape, flags)
		parcel.writeParcelable(timer, flags)
		parcel.writeTypedList(disabledFeatures)
		parcel.writeTypedList(recommendedFields)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<AppFeatures> {
		override fun createFromParcel(parcel: Parcel): AppFeatures {
			return AppFeatures(parcel)
		}

		override fun newArray(size: Int): Array<AppFeatures?> {
			return arrayOfNulls(size)
		}
	}
}
