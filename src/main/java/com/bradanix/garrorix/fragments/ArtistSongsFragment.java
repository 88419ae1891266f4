/*
 * Abstract base for artist fragments that must accept an artist's stats together with the artist's
 * name.
 */
package com.bradanix.GarroRix.fragments;

import com.bradanix.GarroRix.data.model.json.ArtistStatsJson;

public abstract class ArtistSongsFragment extends AblFragment {
  public abstract void onArtistStatsReceived(ArtistStatsJson artistStats, String artistName);
}
