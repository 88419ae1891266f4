package com.bradanix.core_kmm

import dev.icerock.moko.resources.ResourceContainer
import dev.icerock.moko.resources.StringResource

/**
 * Android side of the shared string set. Each entry wraps an id from the generated R class, so
 * code that reads CoreRes.strings never references R directly.
 */
object CoreRes {
    /**
     * The lowercase name and the ResourceContainer type follow the moko-resources layout, so
     * callers keep writing CoreRes.strings.x. Property names mirror the resource keys one to one.
     * A new string needs both the resource entry and a val here, and a key missing from R.string
     * fails the build.
     */
    object strings : ResourceContainer<StringResource> {
        /**
         * Each value stores only the integer id. The text is looked up for the current locale when
         * it is read, not when this object is created.
         */
        val join_now = StringResource(R.string.join_now)
        val start_date = StringResource(R.string.start_date)
        val end_date = StringResource(R.string.end_date)
        val entry_fee = StringResource(R.string.entry_fee)

        val tournament_history = StringResource(R.string.tournament_history)
        val my_tournaments = StringResource(R.string.my_tournaments)
        val my_tournaments_details = StringResource(R.string.my_tournaments_details)
        val upcoming = StringResource(R.string.upcoming)
        val in_progress = StringResource(R.string.in_progress)
        val completed = StringResource(R.string.completed)
        /**
         * Only the id is kept here. Any arguments the text needs are supplied where the string is
         * resolved, not in this declaration.
         */
        val rank_param = StringResource(R.string.rank_param)
        val final_rank_param = StringResource(R.string.final_rank_param)
        val tap_here_to_see_details = StringResource(R.string.tap_here_to_see_details)
        val unranked = StringResource(R.string.unranked)
        val winners = StringResource(R.string.winners)
        val bad_animation_message = StringResource(R.string.bad_animation_message)

        val play_tournament_title = StringResource(R.string.play_tournament_title)
        val play_tournament_message = StringResource(R.string.play_tournament_message)
        val play_for_fun = StringResource(R.string.play_for_fun)
        val play_bragging_rights = StringResource(R.string.play_bragging_rights)

        val songs = StringResource(R.string.songs)
        val videos = StringResource(R.string.videos)
        val albums = StringResource(R.string.albums)
        val top = StringResource(R.string.top)
        val artists = StringResource(R.string.artists)
        val song_title = StringResource(R.string.song_title)
        val popularity = StringResource(R.string.popularity)
        val release_year = StringResource(R.string.release_year)
        val video_title = StringResource(R.string.video_title)
        val album_title = StringResource(R.string.album_title)
        val edit_track_order = StringResource(R.string.edit_track_order)

        val trivia_ended_alert_title = StringResource(R.string.trivia_ended_alert_title)
        val trivia_ended_alert_message = StringResource(R.string.trivia_ended_alert_message)
        val trivia_scheduled_alert_title = StringResource(R.string.trivia_scheduled_alert_title)
        val trivia_scheduled_alert_message = StringResource(R.string.trivia_scheduled_alert_message)
        val trivia_game_over_alert_title = StringResource(R.string.trivia_game_over_alert_title)
        val trivia_game_over_alert_message = StringResource(R.string.trivia_game_over_alert_message)
        val trivia_nothing_scheduled_message = StringResource(R.string.trivia_nothing_scheduled_message)

        val music_tab = StringResource(R.string.music_tab)
        val arcade_tab = StringResource(R.string.arcade_tab)
        val funds_tab = StringResource(R.string.funds_tab)

        val onboarding_animation_title = StringResource(R.string.onboarding_animation_title)
        val got_it_all = StringResource(R.string.got_it_all)
        val onboarding_title1 = StringResource(R.string.onboarding_title1)
        val onboarding_title2 = StringResource(R.string.onboarding_title2)
        val onboarding_message2 = StringResource(R.string.onboarding_message2)
        val onboarding_title3 = StringResource(R.string.onboarding_title3)
        val onboarding_message3 = StringResource(R.string.onboarding_message3)

        val onboarding_raf_title = StringResource(R.string.onboarding_raf_title)
        val onboarding_raf_message = StringResource(R.string.onboarding_raf_message)
        val onboarding_eos_title = StringResource(R.string.onboarding_eos_title)
        val onboarding_eos_message = StringResource(R.string.onboarding_eos_message)

        val onboarding_account_card_music = StringResource(R.string.onboarding_account_card_music)
        val onboarding_account_card_arcade = StringResource(R.string.onboarding_account_card_arcade)
        val onboarding_account_card_trivia = StringResource(R.string.onboarding_account_card_trivia)

        val create_playlist = StringResource(R.string.create_playlist)
        val edit_playlist_name = StringResource(R.string.edit_playlist_name)
        val playlist_name = StringResource(R.string.playlist_name)

        val album_results = StringResource(R.string.album_results)
    }
}
