/*
 * Holds two JSON samples as strings: a refer-a-friend message and a three-page onboarding set of
 * web view pages. Newlines are stripped so each sample is one line, but the indentation spaces
 * stay; that is still valid JSON because no string value contains a line break.
 */
package garrorix.libraries.messaging.util

public object SampleData {
    /**
     * "$3" stays literal, because a Kotlin template needs a name or brace after $ and a digit is
     * neither. The sample's programId is an integer, matching the Int that ReferFriendCodeCall
     * sends.
     */
    val TEST_REFER_FRIEND =
        """{
        "title": "Give $3 Get $3",
        "headline": "Invite a friend to try Jukebox Music. You'll earn free music when they do!",
        "assets": [
            {
                "type": "svg",
                "assetURL": "http://assets.example/mobile/assets/img_friends.svg"
            },
            {
                "type": "pdf",
                "assetURL": "http://assets.example/mobile/assets/img_friends.pdf"
            }
        ],
        "message": "Refer us to a friend who's never tried Jukebox Music and we'll add $3 to their account as a gift from you. Best of all, when they add funds, you'll get $3 in free music too!",
        "button": {
            "buttonText": "Invite Now",
            "action": "btnReferFriend"
        },
        "programId": 1
}""".replace("\n", "")

    /**
     * Every page here has pageType webView and a single html asset. Its assetURL values are
     * relative paths, unlike the absolute asset URLs in the refer-friend sample.
     */
    val TEST_ONBOARDING_PAGED =
        """{
  "pages": [
    {
      "assets": [
        {
          "assetURL": "menu/displayMessages/template/onboarding/onboarding0.html",
          "type": "html"
        }
      ],
      "pageType": "webView"
    },
    {
      "assets": [
        {
          "assetURL": "menu/displayMessages/template/onboarding/onboarding1.html",
          "type": "html"
        }
      ],
      "pageType": "webView"
    },
    {
      "assets": [
        {
          "assetURL": "menu/displayMessages/template/onboarding/onboarding2.html",
          "type": "html"
        }
      ],
      "pageType": "webView"
    }
  ]
}""".replace("\n", "")
}
