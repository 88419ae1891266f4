// Stand-in for Firebase In-App Messaging's message model (not served here): the types its click listener receives.
package com.google.firebase.inappmessaging.model

class InAppMessage

class Action(val actionUrl: String?)
