/*
 * Resolver for the BLINKUP feature: resolve runs the inherited parseYCUrl on the given URL and
 * then always returns null, so no Intent comes back.
 */
package com.belravel.nba.mobile.util.urlresolver.resolvers

import android.content.Context
import android.content.Intent

import com.belravel.common.android.util.AbstractYcUrlResolver
import com.belravel.common.android.util.YCUrl

 class BlinkSDKResolver : AbstractYcUrlResolver() {

     override fun resolve(ycUrl : YCUrl, context : Context): Intent? {

        this.parseYCUrl(ycUrl)
         return null
    }

    public override fun getFeatures(): Array<String> {
        return arrayOf("BLINKUP")

    }
}
