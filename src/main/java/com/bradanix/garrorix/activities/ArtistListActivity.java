/*
 * Shows a titled list of artists and opens the artist screen for the one the user picks. The list
 * title, metadata and artist options all come from the launching intent's extras. The list
 * fragment is built from them only on first creation, and it reports selections back through
 * onArtistSelected.
 */
package com.bradanix.GarroRix.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.data.model.json.ArtistJson;
import com.bradanix.GarroRix.data.model.json.ListMetadataJson;
import com.bradanix.GarroRix.fragments.ArtistListFragment;
import com.bradanix.GarroRix.staticdef.SelectionCode;

import java.util.ArrayList;

public class ArtistListActivity extends AblActivity implements ArtistListFragment.ArtistListFragmentListener  {

    TextView mListName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_artist_list);

        // The intent must carry "listMetadata"; its display title is used right away.
        ListMetadataJson listMetadata =
                getIntent().getExtras().getParcelable("listMetadata");

        ArrayList<ArtistJson>artistSelectionOptions =
                getIntent().getExtras().getParcelableArrayList("artists");

        mListName = (TextView) findViewById(R.id.tv_list_name);
        mListName.setText(listMetadata.getDisplayTitle());

        Fragment currentFragment;
        FragmentTransaction fragmentTransaction =
                getSupportFragmentManager().beginTransaction();
        int fragmentLocation = R.id.ll_container;

        // After recreation the fragment manager restores the list fragment itself, so a new one is
        // added only when there is no saved state. This stops two lists from stacking in the
        // container.
        if (savedInstanceState == null) {
            currentFragment = ArtistListFragment.newInstance(listMetadata,artistSelectionOptions);
            fragmentTransaction.add(fragmentLocation, currentFragment);

            fragmentTransaction.commit();
        }
    }

    @Override
    public void onArtistSelected(ArtistJson artist, int listSelectionCode) {

        // Prepare the activity
        Intent intent = new Intent(this, ArtistActivity.class);

        // Pass the artist and the selection code
        intent.putExtra("artistArtist", artist);
        // The numeric selection code from the list becomes a SelectionCode. The extra keys
        // "artistArtist" and "songSelectionCode" are the ones ArtistActivity reads.
        intent.putExtra("songSelectionCode", SelectionCode.getFromId(listSelectionCode));

        // Start the artist activity
        startActivityForResult(intent, 0);
    }
}
