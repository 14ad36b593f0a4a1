// Stand-in for com.venuenext.vnwebsdk.models.User (VenueNext web SDK): the user handed to the web experience.
package com.venuenext.vnwebsdk.models

class User(
    val id: String,
    val email: String,
    val firstName: String,
    val lastName: String,
    val provider: String? = null
)
