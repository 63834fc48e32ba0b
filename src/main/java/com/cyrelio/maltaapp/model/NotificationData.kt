/*
 * Parcelable notification record whose seen flag is mutable; seen and isWarning both default to
 * false.
 */
package com.cyrelio.maltaapp.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class NotificationData(val title:String, val message:String, val date:String, val isWarning:Boolean = false, var seen:Boolean = false): Parcelable
