/*
 * TypeToken subclass that captures AppReviewBean's generic type for Gson.
 */
package com.dalvevan.cast.universal.utils

import com.dalvevan.cast.universal.bean.AppReviewBean
import com.google.gson.reflect.TypeToken

class AppReviewUtilInitJsonString2Obj : TypeToken<AppReviewBean>() {}
